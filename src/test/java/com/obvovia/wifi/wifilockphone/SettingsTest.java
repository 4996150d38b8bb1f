/*
 * Drives tab 3 of MainActivity. The three spinners show the stored setting, and each change is
 * written to the Setting row and the matching Constant fields. A start later than the end shows a
 * warning and is not saved.
 */
package com.obvovia.wifi.wifilockphone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.common.Constant;
import com.model.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings screen loads the stored row and saves each change. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void spinnersShowAndSaveTheSettingsButNotAStartAfterTheEnd() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View screen = StartTest.tab(activity, 3).getView();
		Spinner interval = (Spinner) screen.findViewById(R.id.spn_time_detect_signal);
		Spinner start = (Spinner) screen.findViewById(R.id.spn_start_time_detect_signal);
		Spinner end = (Spinner) screen.findViewById(R.id.spn_end_time_detect_signal);
		assertEquals("5 6 24", interval.getSelectedItem() + " " + start.getSelectedItem() + " " + end.getSelectedItem());

		// Index 2 of the interval spinner holds 15 and index 17 of the end spinner holds 18.
		// Idling lets the posted selection listeners run.
		interval.setSelection(2);
		end.setSelection(17);
		shadowOf(Looper.getMainLooper()).idle();
		Setting stored = new Setting(activity).getSetting();
		assertEquals("15 6 18", stored.mDistanceTimeDetect + " " + stored.mStartTimeDetect + " " + stored.mEndTimeDetect);
		// The interval is in minutes, so 15 minutes becomes 900000 ms.
		assertEquals(15 * 60000, Constant.FREQUENCY_UPDATE_LOCATION_TIME);
		assertEquals(18, Constant.END_HOUR_COLLECT_SIGNAL);
		assertEquals(View.GONE, screen.findViewById(R.id.tv_warning).getVisibility());

		// This start lies after the end of 18, so the warning shows and the stored start stays 6.
		start.setSelection(19);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_warning).getVisibility());
		assertEquals("6", new Setting(activity).getSetting().mStartTimeDetect);
	}
}
