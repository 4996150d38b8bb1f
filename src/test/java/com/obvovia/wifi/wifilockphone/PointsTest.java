/*
 * Stores points through the model and drives tab 1 of MainActivity: its counter, rename dialog and
 * ring toggle, the add button that opens CollectWifi for a result, and long-press deletion. The
 * database is read back after each step.
 */
package com.obvovia.wifi.wifilockphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.common.PhoneStatus;
import com.model.AccessPoint;
import com.model.Point;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The points screen lists, renames, switches, deletes and adds points. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

	private static long store(String name) {
		return IncomingCallTest.storePoint(name, PhoneStatus.NONE, -50);
	}

	private static ArrayList<Point> stored() {
		return new Point().getAllPoints(RuntimeEnvironment.getApplication());
	}

	@Test
	public void listRenameSwitchAddAndDeletePoints() {
		// Stored before the activity is built, so the tab lists it from the start and hides its
		// empty-list image.
		long office = store("Office");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View screen = StartTest.tab(activity, 1).getView();
		TextView count = (TextView) screen.findViewById(R.id.txt_count_points);
		ListView list = (ListView) screen.findViewById(R.id.lst_item);
		assertEquals("1 Point", count.getText().toString());
		assertEquals(View.GONE, screen.findViewById(R.id.im_add_point).getVisibility());

		// The adapter makes a fresh row view to pass with the click, and clicking row 0 opens the
		// rename dialog.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txtPointName)).setText("Home");
		BlockedNumbersTest.ok();
		assertEquals("Home", stored().get(0).mName);

		View ring = list.getAdapter().getView(0, null, list).findViewById(R.id.imv_ring);
		// The ring icon toggles between VIBRATE and NONE and stores each change at once.
		ring.performClick();
		assertEquals(PhoneStatus.VIBRATE, stored().get(0).mStatusRingtones);
		ring.performClick();
		assertEquals(PhoneStatus.NONE, stored().get(0).mStatusRingtones);

		screen.findViewById(R.id.btnAddPoint).performClick();
		Intent collect = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(CollectWifi.class.getName(), collect.getComponent().getClassName());
		// A second point is stored directly. Even with RESULT_CANCELED the tab is expected to
		// reload its list, so the counter reads 2 Points.
		store("Shop");
		shadowOf(activity).receiveResult(collect, Activity.RESULT_CANCELED, null);
		assertEquals("2 Points", count.getText().toString());

		// Deleting row 0, the renamed Office, also removes its access points, which are looked up
		// by Office's id.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		BlockedNumbersTest.ok();
		assertEquals("1 Point", count.getText().toString());
		assertEquals("Shop", stored().get(0).mName);
		assertTrue(new AccessPoint().getAccessPointByPointID(activity, office).isEmpty());
	}
}
