/*
 * Drives tab 0 of a freshly set-up MainActivity through its add dialog, list and counter. It then
 * reads the stored contacts back through Contact to check that a delete also reaches the database.
 */
package com.obvovia.wifi.wifilockphone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.model.Contact;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The blocked numbers screen adds, lists, counts and deletes numbers. */
@RunWith(RobolectricTestRunner.class)
public class BlockedNumbersTest {
	private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	private final View screen = StartTest.tab(activity, 0).getView();

	/**
	 * Confirms the latest dialog and runs the main looper, so work the dialog posts, such as
	 * refreshing the list and counter, is done before anything is asserted. PointsTest and
	 * ScheduleTest reuse it.
	 */
	static void ok() {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void add(String number) {
		screen.findViewById(R.id.btnAddContact).performClick();
		((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txtNumberPhone)).setText(number);
		ok();
	}

	private String count() {
		return ((TextView) screen.findViewById(R.id.txt_count_contacts)).getText().toString();
	}

	@Test
	public void addListCountAndDeleteNumbers() {
		// An empty number is expected to store nothing: the count stays 0 and the empty-list image
		// stays shown.
		add("");
		assertEquals("0 contact was locked incoming call!", count());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.im_add_contact).getVisibility());

		add("0912345678");
		add("0987654321");
		assertEquals("2 contacts was locked incoming call!", count());
		assertEquals(View.GONE, screen.findViewById(R.id.im_add_contact).getVisibility());
		ListView list = (ListView) screen.findViewById(R.id.lst_contacts);
		// Rows keep insertion order, so position 0 is the first number added.
		assertEquals("0912345678", ((Contact) list.getAdapter().getItem(0)).mNumberphone);

		// The listener is called directly with no row view. Position 0 picks 0912345678, ok()
		// confirms the delete, and only 0987654321 is left.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ok();
		assertEquals("1 contact was locked incoming call!", count());
		ArrayList<Contact> stored = new Contact(activity).getAllContacts();
		assertEquals(1, stored.size());
		assertEquals("0987654321", stored.get(0).mNumberphone);
	}
}
