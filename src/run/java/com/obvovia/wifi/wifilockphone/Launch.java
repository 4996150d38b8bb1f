/*
 * Builds MainActivity under PhoneRunner with native graphics, so views draw real pixels. It then
 * goes through the pager's tabs in order: each tab is scrolled to, printed as its title and the
 * texts it shows, and drawn to a PNG. The @Test method asserts nothing.
 */
package com.obvovia.wifi.wifilockphone;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import host.PhoneRunner;

/**
 * Starts the app under Robolectric, the host's part only: builds MainActivity, shows each tab in
 * turn, prints its title and the texts that it shows, and writes a screenshot of it to
 * target/screen-N.png. Not a test: run it with the README's start command.
 */
@RunWith(PhoneRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			pager.setCurrentItem(i, true);
			// idleFor moves the looper clock on by one second, so the smooth scroll started by
			// setCurrentItem finishes before the page is printed and drawn.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			System.out.println("== " + pager.getAdapter().getPageTitle(i));
			// FragmentPagerAdapter tags each page it adds as android:switcher:<pager
			// id>:<position>.
			print(activity.getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.pager + ":" + i).getView());
			View screen = activity.getWindow().getDecorView();
			// createBitmap throws if the decor view has not been laid out to a nonzero width and
			// height.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			File file = new File("target/screen-" + i + ".png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("   screenshot: " + file);
		}
	}

	/**
	 * Walks the views depth-first and skips any view that is not VISIBLE, together with its whole
	 * subtree. Spinner is tested first because it is a ViewGroup: its selected item is printed in
	 * brackets instead of its children. TextViews, buttons and edit fields included, print only
	 * when they hold text.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof Spinner) {
			System.out.println("   [" + ((Spinner) view).getSelectedItem() + "]");
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
