package com.obvovia.wifi.wifilockphone;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * The launcher: the four screens as tabs, blocked numbers, points, schedule and settings.
 */
public class MainActivity extends FragmentActivity {

	/**
	 * Every page is made at once, so each one gets its FragmentPagerAdapter tag
	 * "android:switcher:<pager id>:<position>". The tests find the screens by that tag.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		final String[] titles = getResources().getStringArray(R.array.tabs);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		// Every page is made at once and in order, since the schedule screen stores the settings
		// row that the settings screen loads.
		pager.setOffscreenPageLimit(titles.length - 1);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// The positions must match the order of R.array.tabs. getCount takes its count
				// from that array, so any position past 2 gets SettingFragment.
				switch (position) {
				case 0:
					return new LockComingPhoneFragment();
				case 1:
					return new LockByPointFragment();
				case 2:
					return new LockByScheduleFragment();
				default:
					return new SettingFragment();
				}
			}

			@Override
			public int getCount() {
				return titles.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}
		});
	}
}
