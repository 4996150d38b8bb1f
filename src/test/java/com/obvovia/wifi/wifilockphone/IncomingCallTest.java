/*
 * Changes the call state through PhoneRunner's Phone, broadcasts PHONE_STATE and checks what
 * PhoneCallReceiver does. A blocked number is ended. Today's schedule row, when it covers the
 * hour, silences the ringer or mutes the ring stream until the call leaves ringing. Otherwise each
 * ring starts DetectWifiServiceIntent, which scans, matches the scan against stored points and
 * mutes the ring for a VIBRATE point. Every test first sets the sandbox clock to noon.
 */
package com.obvovia.wifi.wifilockphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.DetectWifiServiceIntent;
import com.android.internal.telephony.PhoneCallReceiver;
import com.common.Constant;
import com.common.PhoneStatus;
import com.model.AccessPoint;
import com.model.Contact;
import com.model.LockSchedule;
import com.model.Point;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowScanResult;

import host.Phone;
import host.PhoneRunner;

/** What a PHONE_STATE broadcast sets off in PhoneCallReceiver. */
@RunWith(PhoneRunner.class)
public class IncomingCallTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
	private final TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
	private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	/**
	 * The weekday in English, such as Monday, which is how the schedule rows name their days. The
	 * fixed locale keeps it independent of the host's language.
	 */
	private final String today = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date());

	@Before
	public void atNoon() {
		// The receiver reads the hour from System.currentTimeMillis, which is the sandbox's clock.
		Calendar noon = Calendar.getInstance();
		// Noon on the third day after the epoch, in the default time zone. Setting hour 12 on the
		// epoch's own local date could fall before the epoch in zones behind UTC, such as the day
		// before at UTC-5; two days later stays positive in any zone. Noon lies inside the 08:00
		// to 17:00 rows used below.
		noon.setTimeInMillis(0);
		noon.add(Calendar.DATE, 2);
		noon.set(Calendar.HOUR_OF_DAY, 12);
		SystemClock.setCurrentTimeMillis(noon.getTimeInMillis());
	}

	/** The call state changes, and the phone broadcasts it. */
	private void call(int state, String number) {
		Phone.get().call(state, number);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void ring(String number) {
		call(TelephonyManager.CALL_STATE_RINGING, number);
	}

	private LockSchedule schedule(String day, String active, String start, String end, String status) {
		LockSchedule row = new LockSchedule(app);
		row.mDate = day;
		row.mActive = active;
		row.mStartTime = start;
		row.mEndTime = end;
		row.mStatus = status;
		// The id is kept so that updateLockSchedule can rewrite this row later.
		row.id = (int) row.insertLockSchedule();
		return row;
	}

	/** Stores a point with two access points, its id. */
	static long storePoint(String name, String status, int level) {
		Point point = new Point(name, "", status, new Date());
		point.lst_access_point.add(new AccessPoint(0, "home", "00:11:22:33:44:55", level, 2412));
		// The second access point is 20 lower, so level -50 stores -50 and -70.
		point.lst_access_point.add(new AccessPoint(0, "shop", "00:11:22:33:44:66", level - 20, 2437));
		return point.insertPoint(RuntimeEnvironment.getApplication());
	}

	private String startedService() {
		// Each call takes the next queued service start, so repeated calls see later starts; it
		// returns null when none is left.
		Intent started = shadowOf(app).getNextStartedService();
		return started == null ? null : started.getComponent().getClassName();
	}

	@Test
	public void callFromABlockedNumberIsEnded() {
		Contact blocked = new Contact(app);
		blocked.mNumberphone = "0912345678";
		blocked.mStatus = "Locked";
		blocked.insertContact();

		// Only the last digit differs from the blocked number, so this call is expected to keep
		// ringing. The state is then reset without a broadcast, so the receiver does not run.
		ring("0912345679");
		assertEquals(TelephonyManager.CALL_STATE_RINGING, telephony.getCallState());
		Phone.get().call(TelephonyManager.CALL_STATE_IDLE, "");

		ring("0912345678");
		// The call is ended through Phone's endCall, which sets the state to idle.
		assertEquals(TelephonyManager.CALL_STATE_IDLE, telephony.getCallState());
	}

	@Test
	public void scheduleInForceSilencesOrMutesTheRingUntilTheCallEnds() {
		// The row is for today, active, from 08:00 to 17:00, so noon is inside it.
		LockSchedule row = schedule(today, "1", "08:00", "17:00", PhoneStatus.SILENCE_CALL);
		ring("0123");
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		call(TelephonyManager.CALL_STATE_IDLE, "");
		// Leaving the ringing state restores the normal ringer.
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

		// VIBRATE mutes the ring stream instead of changing the ringer mode, and answering unmutes
		// it. With a schedule in force, neither ring queues a detection service.
		row.mStatus = PhoneStatus.VIBRATE;
		row.updateLockSchedule();
		ring("0123");
		assertTrue(audio.isStreamMute(AudioManager.STREAM_RING));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		call(TelephonyManager.CALL_STATE_OFFHOOK, "");
		assertFalse(audio.isStreamMute(AudioManager.STREAM_RING));
		assertNull(startedService());
	}

	@Test
	public void withoutTheHiddenTelephonyTheScheduleStillSilencesAndABlockedCallRingsOn() {
		schedule(today, "1", "08:00", "17:00", PhoneStatus.SILENCE_CALL);
		Contact blocked = new Contact(app);
		blocked.mNumberphone = "0912345678";
		blocked.insertContact();
		Constant.audioManager = null; // as in a new process
		// A telephony manager whose class declares no getITelephony, so the lookup fails.
		TelephonyManager telephony = new TelephonyManager(app) {
		};
		// Only TELEPHONY_SERVICE is swapped; the audio service still comes from the application,
		// which is the one the asserts read.
		Context context = new ContextWrapper(app) {
			@Override
			public Object getSystemService(String name) {
				return Context.TELEPHONY_SERVICE.equals(name) ? telephony : super.getSystemService(name);
			}
		};
		// The Phone shadow of this separate manager, whose call state is kept apart from
		// Phone.get()'s.
		Phone phone = Shadow.extract(telephony);
		phone.call(TelephonyManager.CALL_STATE_RINGING, "0123");
		new PhoneCallReceiver().onReceive(context, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

		phone.call(TelephonyManager.CALL_STATE_RINGING, "0912345678");
		new PhoneCallReceiver().onReceive(context, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// Without getITelephony the blocked call cannot be ended, yet onReceive returns normally,
		// and the silent ringer asserted above shows the schedule rule still ran.
		assertEquals(TelephonyManager.CALL_STATE_RINGING, telephony.getCallState());
	}

	@Test
	public void onlyTodaysFirstActiveRowCountsAndOnlyInsideItsHours() {
		// Of the four rows only today's first active row counts, and that is the 12:00 to 17:00
		// one. The test expects it not to cover noon itself and the later 08:00 row to be ignored,
		// so the ringer stays normal and detection starts.
		String otherDay = today.equals("Monday") ? "Tuesday" : "Monday";
		schedule(otherDay, "1", "08:00", "17:00", PhoneStatus.SILENCE_CALL);
		schedule(today, "0", "08:00", "17:00", PhoneStatus.SILENCE_CALL);
		schedule(today, "1", "12:00", "17:00", PhoneStatus.SILENCE_CALL);
		schedule(today, "1", "08:00", "17:00", PhoneStatus.SILENCE_CALL);
		ring("0123");
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertEquals(DetectWifiServiceIntent.class.getName(), startedService());
	}

	@Test
	public void eachRingStartsOneDetection() {
		// Two rings with an idle state between them queue two starts and no more.
		ring("0123");
		call(TelephonyManager.CALL_STATE_IDLE, "");
		ring("0123");
		assertEquals(DetectWifiServiceIntent.class.getName(), startedService());
		assertEquals(DetectWifiServiceIntent.class.getName(), startedService());
		assertNull(startedService());
	}

	/** Starts the service that the ring started as Android would. */
	private ServiceController<DetectWifiServiceIntent> startDetection() {
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(DetectWifiServiceIntent.class.getName(), started.getComponent().getClassName());
		// Builds the service from the intent the receiver sent, then creates it and starts it with
		// flags 0 and start id 1.
		return Robolectric.buildService(DetectWifiServiceIntent.class, started).create().startCommand(0, 1);
	}

	/** Runs the main looper, which delivers the scans' results, until the service stops itself. */
	private void untilStopped(ServiceController<DetectWifiServiceIntent> service) throws InterruptedException {
		// Runs at most 500 rounds of 20 ms, about 10 seconds, until the service calls stopSelf.
		for (int i = 0; i < 500 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	private void detect() throws InterruptedException {
		untilStopped(startDetection());
	}

	private void scanSeesTheOffice() {
		// The scan sees -52 and -71 for the same two BSSIDs that are stored with -50 and -70.
		storePoint("Office", PhoneStatus.VIBRATE, -50);
		shadowOf(wifi).setScanResults(Arrays.asList(
				ShadowScanResult.newInstance("home", "00:11:22:33:44:55", "", -52, 2412),
				ShadowScanResult.newInstance("shop", "00:11:22:33:44:66", "", -71, 2437)));
	}

	@Test
	public void withNoScheduleTheNearestVibratePointMutesTheRing() throws Exception {
		scanSeesTheOffice();
		// Wi-Fi starts off. Detection is expected to turn it on to scan, then turn it off again
		// and unregister its scan receiver.
		wifi.setWifiEnabled(false);
		ring("0123");
		detect();
		assertTrue(audio.isStreamMute(AudioManager.STREAM_RING));
		assertFalse(wifi.isWifiEnabled());
		assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)));
	}

	@Test
	public void scanResultsThatComeSecondsLaterStillDecideThePlace() throws Exception {
		scanSeesTheOffice();
		ring("0123");
		ServiceController<DetectWifiServiceIntent> service = startDetection();
		// Five seconds pass before the looper runs, so the scan results reach the service only
		// then.
		Thread.sleep(5000);
		untilStopped(service);
		assertTrue(audio.isStreamMute(AudioManager.STREAM_RING));
	}

	@Test
	public void aCallAnsweredBeforeThePlaceIsFoundKeepsItsRing() throws Exception {
		scanSeesTheOffice();
		ring("0123");
		// The call is answered before detection ends, so the ring is expected to stay unmuted.
		call(TelephonyManager.CALL_STATE_OFFHOOK, "");
		detect();
		assertFalse(audio.isStreamMute(AudioManager.STREAM_RING));
	}

	@Test
	public void aScanThatMatchesNoPointLeavesTheRing() throws Exception {
		storePoint("Office", PhoneStatus.VIBRATE, -50);
		// Its only BSSID belongs to no stored point.
		shadowOf(wifi).setScanResults(Arrays.asList(
				ShadowScanResult.newInstance("cafe", "00:aa:bb:cc:dd:ee", "", -40, 2412)));
		ring("0123");
		detect();
		assertFalse(audio.isStreamMute(AudioManager.STREAM_RING));
	}

	@Test
	public void theNearestOfSeveralPointsIsChosen() {
		storePoint("Far", PhoneStatus.NONE, -80);
		storePoint("Here", PhoneStatus.VIBRATE, -50);
		storePoint("Near", PhoneStatus.NONE, -55);
		Point live = new Point();
		live.lst_access_point.add(new AccessPoint(0, "home", "00:11:22:33:44:55", -50, 2412));
		live.lst_access_point.add(new AccessPoint(0, "shop", "00:11:22:33:44:66", -70, 2437));
		// The stored pairs are Far -80/-100, Here -50/-70 and Near -55/-75. The live scan equals
		// Here exactly, and DetermineLocation is expected to return that point.
		assertEquals("Here", new AlgorithmLocation(app).DetermineLocation(live).mName);
	}
}
