package com.android.internal.telephony;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.common.Constant;
import com.common.PhoneStatus;
import com.obvovia.wifi.wifilockphone.AlgorithmLocation;
import com.model.AccessPoint;
import com.model.Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Runs one location pass per start: scans Wi-Fi, matches the readings against stored points,
 * applies the point's ring status, then stops itself.
 */
public class DetectWifiServiceIntent extends Service {
	WifiManager wifiManager;
	CollectWifiReceiver receiverWifi;
	BroadcastReceiver mReceiver;
	Context mContext;
	PowerManager.WakeLock wakeLock;
	List<AccessPoint> lst_accesspoint;
	Point collect_point;
	private boolean isRunning = false;
	int count_collect = 0;
	AlgorithmLocation alg;
	/**
	 * Static so it records across passes that this service switched Wi-Fi on and must switch it
	 * back off.
	 */
	private static boolean flg_enabled = false;
	/** Longest wait, in ms, for the results of one scan. */
	private static final long SCAN_TIMEOUT = 10000;
	@Override
	public void onCreate() {
		Constant.LogI("***onCreate Service***");
		isRunning = true;
		wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		lst_accesspoint = new ArrayList<AccessPoint>();
		collect_point = new Point();
		mContext = this;
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		mReceiver = new StartUpServiceReceive();
		this.registerReceiver(mReceiver, filter);

		PowerManager powerManager = (PowerManager) mContext
				.getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				"MyWakeLock");
		// Held from creation until onDestroy so the scan thread keeps running with the screen off;
		// every acquire here is matched by the release in onDestroy.
		wakeLock.acquire();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				if (!wifiManager.isWifiEnabled()) {
					Constant.LogI("----open wifi----");
					flg_enabled = true;
					wifiManager.setWifiEnabled(true);

				}
				// At most 15 passes; a pass that finds a point with a ring status sets i to 15 so
				// the loop ends after it.
				for (int i = 0; i < 15; i++) {

					try {
						if (!isRunning)
							break;
						// Resetting the count makes the next scan result fill a fresh list instead
						// of averaging into the previous pass; a pass that gets no result is decided
						// from that empty list.
						count_collect = 0;
						lst_accesspoint = new ArrayList<AccessPoint>();
						collect_point.lst_access_point = lst_accesspoint;
						scanning();
						alg = new AlgorithmLocation(mContext);
						Point result_p = alg.DetermineLocation(collect_point);
						if (result_p != null
								&& result_p.mStatusRingtones != null) {
							Constant.STATUS_VALUE = result_p.mStatusRingtones;
							// location found: end the loop after this pass
							i = 15;
						} else {
							Constant.STATUS_VALUE = PhoneStatus.NONE;
						}
						Constant.LogI("----detecting wifi----action:"
								+ Constant.STATUS_VALUE);

					} catch (Exception e) {
						Constant.LogE(e.toString());
					}
				}
				if (flg_enabled) {
					Constant.LogI("----off wifi----");
					flg_enabled = false;					
					wifiManager.setWifiEnabled(false);
				}
				// Only VIBRATE mutes the ring stream, and only while the call still rings: once it
				// is answered or ended the idle or off-hook reset has run already. Any other status
				// leaves the audio settings untouched.
				TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				if (Constant.STATUS_VALUE.equals(PhoneStatus.VIBRATE)
						&& telephony.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
					
						Constant.audioManager.setStreamMute(
								AudioManager.STREAM_RING, true);

					
					Constant.LogI("************ring call*************");
				}
				// Stopping here ends the pass even though START_STICKY is returned, so each call
				// starts a new detection.
				DetectWifiServiceIntent.this.stopSelf();

			}
		}).start();

		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		synchronized (this) {
			// Clearing the flag makes the scan thread stop scanning and leave its loop; the
			// receiver of the scan that it waits for is unregistered here.
			isRunning = false;
			Constant.intent_service = null;
			if (receiverWifi != null) {
				unregisterReceiver(receiverWifi);
				receiverWifi = null;
			}
			notifyAll();
		}
		unregisterReceiver(mReceiver);
		Constant.LogI("*****************Destroy service****************");
		wakeLock.release();
	}

	private void scanning() {
		// Each iteration registers a new receiver, requests a scan and, if the scan started, waits
		// at most SCAN_TIMEOUT ms for its result, then unregisters the receiver;
		// NUMBER_COLLECT_WIFI times, 100 ms apart. Nothing is registered once onDestroy has run.
		for (int i = 0; i < Constant.NUMBER_COLLECT_WIFI; i++) {
			try {
				Thread.sleep(100);
				synchronized (this) {
					if (!isRunning)
						return;
					receiverWifi = new CollectWifiReceiver();
					registerReceiver(
							receiverWifi,
							new IntentFilter(
									WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
					if (wifiManager.startScan())
						wait(SCAN_TIMEOUT);
					if (receiverWifi != null) {
						unregisterReceiver(receiverWifi);
						receiverWifi = null;
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	class CollectWifiReceiver extends BroadcastReceiver {
		List<ScanResult> wifiList;
		AccessPoint m_accpoint;

		@Override
		public void onReceive(Context c, Intent intent) {
			// The lock keeps the lists apart from the scan thread; a result that comes after its
			// scan's wait has ended is dropped.
			synchronized (DetectWifiServiceIntent.this) {
				if (this != receiverWifi)
					return;
				wifiList = wifiManager.getScanResults();
				// Sorted strongest first: levels are negative dBm, so -40 comes before -70.
				Collections.sort(wifiList, new Comparator<ScanResult>() {

					@Override
					public int compare(ScanResult lhs, ScanResult rhs) {
						return (lhs.level > rhs.level ? -1 : (lhs.level == rhs.level ? 0 : 1));
					}
				});
				for (int i = 0; i < wifiList.size(); i++) {
					m_accpoint = new AccessPoint();
					// Levels from -1 to 1 are skipped as invalid readings.
					if (wifiList.get(i).level <= 1 && wifiList.get(i).level >= -1)
						continue;
				
					// The first result fixes the access-point set; later results only update points
					// already in it.
					if (count_collect == 0) {
						m_accpoint.mSsid = wifiList.get(i).SSID;
						m_accpoint.mBssid = wifiList.get(i).BSSID;
						m_accpoint.mFrequency = wifiList.get(i).frequency;
						m_accpoint.mLevel = wifiList.get(i).level;
						lst_accesspoint.add(m_accpoint);
						continue;
					} else {
						for(AccessPoint accessPoint : lst_accesspoint){
							if (accessPoint.mSsid.equals(wifiList.get(i).SSID) &&
									accessPoint.mBssid.equals(wifiList.get(i).BSSID)){
								// Running average with the stored value: -60 then -70 gives -65, and a
								// third reading of -80 gives -72.5.
								accessPoint.mLevel = (accessPoint.mLevel + wifiList.get(i).level)/2;
								break;
							}
						}
					}

				}
				// The point shares this list, so later updates are visible through it.
				collect_point.lst_access_point = lst_accesspoint;

				count_collect++;
				DetectWifiServiceIntent.this.notifyAll();
			}
		}

	}

}
