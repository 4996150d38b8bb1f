/*
 * Drives tab 2 of MainActivity and reads the rows back through LockSchedule. A new database is
 * expected to hold seven rows, Monday to Sunday, each inactive from 08:00 to 17:00 with status
 * NONE. The test then edits one row's hours, ticks and cycles rows, uses the select-all box and
 * resets everything to the default.
 */
package com.obvovia.wifi.wifilockphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.common.PhoneStatus;
import com.model.LockSchedule;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The schedule screen, one row a weekday. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
	private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	private final View screen = StartTest.tab(activity, 2).getView();
	private final ListView list = (ListView) screen.findViewById(R.id.lv_lock_schedule);

	private ArrayList<LockSchedule> stored() {
		return new LockSchedule(activity).getLockSchedule();
	}

	/**
	 * Makes a fresh row view on each call, so it shows the adapter's current data.
	 */
	private View row(int i) {
		return list.getAdapter().getView(i, null, list);
	}

	@Test
	public void seedEditTickCycleAllAndDefault() {
		String[] days = { "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday" };
		ArrayList<LockSchedule> rows = stored();
		assertEquals(7, rows.size());
		for (int i = 0; i < 7; i++) {
			assertEquals(days[i], rows.get(i).mDate);
			// The four fields are joined so that one assert checks them all.
			assertEquals("0" + "08:00" + "17:00" + PhoneStatus.NONE,
					rows.get(i).mActive + rows.get(i).mStartTime + rows.get(i).mEndTime + rows.get(i).mStatus);
		}

		list.performItemClick(row(1), 1, 1);
		TimePicker start = (TimePicker) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tp_start_time);
		TimePicker end = (TimePicker) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tp_end_time);
		// The start 18:05 and end 07:30 are stored zero-padded as HH:mm. A start after the end
		// turns row 1's start time red, while row 0 keeps another colour.
		start.setCurrentHour(18);
		start.setCurrentMinute(5);
		end.setCurrentHour(7);
		end.setCurrentMinute(30);
		BlockedNumbersTest.ok();
		assertEquals("18:05-07:30", stored().get(1).mStartTime + "-" + stored().get(1).mEndTime);
		assertEquals(Color.RED, ((TextView) row(1).findViewById(R.id.tv_start_time_value)).getCurrentTextColor());
		assertNotEquals(Color.RED, ((TextView) row(0).findViewById(R.id.tv_start_time_value)).getCurrentTextColor());

		row(0).findViewById(R.id.cb_active).performClick();
		assertEquals("1", stored().get(0).mActive);
		View icon = row(0).findViewById(R.id.imv_ring);
		// Starting from NONE, each tap moves the status one step: SILENCE_CALL, VIBRATE, then back
		// to NONE.
		String[] cycle = { PhoneStatus.SILENCE_CALL, PhoneStatus.VIBRATE, PhoneStatus.NONE };
		for (String status : cycle) {
			icon.performClick();
			assertEquals(status, stored().get(0).mStatus);
		}

		CheckBox all = (CheckBox) screen.findViewById(R.id.cb_active_all);
		all.performClick();
		for (LockSchedule row : stored()) {
			assertEquals("1", row.mActive);
		}
		// Unticking one row also clears the select-all box.
		row(3).findViewById(R.id.cb_active).performClick();
		assertEquals("0", stored().get(3).mActive);
		assertFalse(all.isChecked());

		all.performClick();
		assertTrue(all.isChecked());
		// The default differs from the seed: every row becomes inactive from 08:00 to 19:00 with
		// NONE, and select-all is cleared.
		screen.findViewById(R.id.btn_set_default).performClick();
		for (LockSchedule row : stored()) {
			assertEquals("0" + "08:00" + "19:00" + PhoneStatus.NONE, row.mActive + row.mStartTime + row.mEndTime + row.mStatus);
		}
		assertFalse(all.isChecked());
	}
}
