/*
 * Exercises CollectWifi against the Wi-Fi shadow's scan results. The first test goes through the
 * buttons end to end: a name is required, and Wi-Fi is switched on for the scans and off after. An
 * empty scan leaves a weak signal and no save, while a real scan is saved with its ring status.
 * The second test calls the scan receiver and the result step directly to check averaging, the
 * signal icons and refresh.
 */
package com.obvovia.wifi.wifilockphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.common.PhoneStatus;
import com.model.AccessPoint;
import com.model.Point;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

/** The Wi-Fi collection screen records a named point from 15 scans and saves it. */
@RunWith(RobolectricTestRunner.class)
public class CollectWifiTest {
	private final CollectWifi activity = Robolectric.buildActivity(CollectWifi.class).setup().get();
	private final WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);

	private void scanResults(int home, int shop) {
		shadowOf(wifi).setScanResults(Arrays.asList(
				ShadowScanResult.newInstance("home", "00:11:22:33:44:55", "", home, 2412),
				ShadowScanResult.newInstance("shop", "00:11:22:33:44:66", "", shop, 2437)));
	}

	/**
	 * Fails unless the signal icon is shown, then returns the drawable resource it was loaded
	 * from, for comparison with R.drawable ids.
	 */
	private int signalIcon() {
		ImageView signal = (ImageView) activity.findViewById(R.id.im_evaluate_signal);
		assertEquals(View.VISIBLE, signal.getVisibility());
		return shadowOf(signal.getDrawable()).getCreatedFromResId();
	}

	/** Runs the main looper, which delivers the scans' results, until the 15 scans are done. */
	private void untilCollected() throws InterruptedException {
		View progress = activity.findViewById(R.id.proBar);
		// Runs at most 600 rounds of 50 ms, about 30 seconds. Each idle delivers scan results and
		// other work posted to the main looper, and the loop ends once the progress bar is hidden.
		// The assert after it turns a timeout into a failure.
		for (int i = 0; i < 600 && progress.getVisibility() == View.VISIBLE; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(View.GONE, progress.getVisibility());
	}

	@Test
	public void collectsANamedPointAndSavesItWithItsRingStatus() throws Exception {
		View collect = activity.findViewById(R.id.collect_wifi);
		collect.performClick();
		assertEquals("Where are you?", ShadowToast.getTextOfLatestToast());
		assertTrue(collect.isEnabled());

		((EditText) activity.findViewById(R.id.edit_text_name)).setText("Office");
		wifi.setWifiEnabled(false);
		collect.performClick();
		assertTrue(wifi.isWifiEnabled());
		untilCollected();
		assertFalse(wifi.isWifiEnabled());
		// No scan results have been set yet, so the collection ends with the weak icon and saving
		// disabled, while refresh stays usable.
		assertEquals(R.drawable.ic_signal_weak, signalIcon());
		assertFalse(activity.findViewById(R.id.save_collect_data).isEnabled());
		assertTrue(activity.findViewById(R.id.btn_back).isEnabled());
		View refresh = activity.findViewById(R.id.btn_refresh);
		assertTrue(refresh.isEnabled());
		refresh.performClick();

		// Levels of -45 and -72 give the strong icon. Every scan returns the same list, so the
		// saved first level stays -45.
		scanResults(-45, -72);
		collect.performClick();
		untilCollected();
		assertFalse(shadowOf(activity.getApplication()).hasReceiverForIntent(
				new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)));
		assertEquals(R.drawable.ic_signal_strong, signalIcon());

		// One tap on the ring icon is expected to give the saved point VIBRATE.
		activity.findViewById(R.id.imv_ringtones).performClick();
		activity.findViewById(R.id.save_collect_data).performClick();
		assertTrue(activity.isFinishing());
		Point saved = new Point().getAllPoints(activity).get(0);
		assertEquals("Office", saved.mName);
		assertEquals(PhoneStatus.VIBRATE, saved.mStatusRingtones);
		assertEquals(2, saved.lst_access_point.size());
		assertEquals(-45f, saved.lst_access_point.get(0).mLevel, 0f);
		assertEquals("00:11:22:33:44:66", saved.lst_access_point.get(1).mBssid);
	}

	@Test
	public void laterScansAverageTheFirstScansAccessPointsSetTheSignalIconAndRefreshClearsThem() {
		CollectWifi.CollectWifiReceiver receiver = activity.new CollectWifiReceiver();
		scanResults(-60, -80);
		receiver.onReceive(activity, new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		shadowOf(wifi).setScanResults(Arrays.asList(
				ShadowScanResult.newInstance("home", "00:11:22:33:44:55", "", -70, 2412),
				ShadowScanResult.newInstance("cafe", "00:11:22:33:44:77", "", -40, 2462)));
		// Trace: the first scan sets home to -60 and shop to -80. The second sees home at -70 and
		// a new cafe at -40. Home averages to (-60 + -70) / 2 = -65, shop keeps -80 although it is
		// absent now, and cafe is not added because the first scan did not have it.
		receiver.onReceive(activity, new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		List<AccessPoint> read = activity.point.lst_access_point;
		assertEquals(2, read.size());
		assertEquals(-65f, read.get(0).mLevel, 0f);
		assertEquals(-80f, read.get(1).mLevel, 0f);

		// onPostExecute is called directly to rate the signal. With -65 first the icon is good,
		// and lowering that level to -75 makes it weak; saving is still enabled here, with access
		// points present.
		activity.new CollectWifiAsync().onPostExecute("");
		assertEquals(R.drawable.ic_signal_good, signalIcon());
		read.get(0).mLevel = -75;
		activity.new CollectWifiAsync().onPostExecute("");
		assertEquals(R.drawable.ic_signal_weak, signalIcon());
		assertTrue(activity.findViewById(R.id.save_collect_data).isEnabled());

		// Refresh empties the list, re-enables collecting, disables saving and hides the icon;
		// back then finishes the activity.
		activity.findViewById(R.id.btn_refresh).performClick();
		assertTrue(activity.point.lst_access_point.isEmpty());
		assertTrue(activity.findViewById(R.id.collect_wifi).isEnabled());
		assertFalse(activity.findViewById(R.id.save_collect_data).isEnabled());
		assertEquals(View.GONE, activity.findViewById(R.id.im_evaluate_signal).getVisibility());
		activity.findViewById(R.id.btn_back).performClick();
		assertTrue(activity.isFinishing());
	}
}
