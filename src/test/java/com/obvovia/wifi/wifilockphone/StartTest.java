/*
 * Checks that MainActivity's pager has four pages, each with the expected fragment class, English
 * title and one of its own views. The other screen tests share tab().
 */
package com.obvovia.wifi.wifilockphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher opens the four screens as tabs, in order. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** The screen that MainActivity shows as tab i. */
	static Fragment tab(MainActivity activity, int i) {
		// FragmentPagerAdapter's tag for page i; the lookup gives null if that page has not been
		// added.
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
	}

	@Test
	public void mainActivityShowsTheFourScreensInOrder() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		Class<?>[] screens = { LockComingPhoneFragment.class, LockByPointFragment.class,
				LockByScheduleFragment.class, SettingFragment.class };
		String[] titles = { "Blocked numbers", "Points", "Schedule", "Settings" };
		// One view id per screen, looked up to show that its layout was inflated.
		int[] views = { R.id.lst_contacts, R.id.lst_item, R.id.lv_lock_schedule, R.id.spn_time_detect_signal };
		assertEquals(4, pager.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			Fragment screen = tab(activity, i);
			assertEquals(screens[i], screen.getClass());
			assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
			assertNotNull(screen.getView().findViewById(views[i]));
		}
	}
}
