/*
 * Holds app-wide constants and mutable static state shared by the call receiver, the detection
 * service and the adapters. The logging wrappers write to Android's log under one tag only when
 * flag_debug is set, and the info, verbose and debug levels also need is_my_app.
 */
package com.common;

import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;
import android.widget.CheckBox;

public class Constant {
	// LOG
	public final static String TAG = "devtag";
	public final static boolean flag_debug = false;
	public final static boolean is_my_app = true;
	public static final String VERSION = "1.0.0";
	public final static String DATABASE_NAME = "WifiObvoVia.db";
	public final static int DATABASE_VERSION = 1;

	// status phone
	public static String STATUS_VALUE = "Normal";
	public final static String BOOT_ACTION = "android.intent.action.BOOT_COMPLETED";
	public final static String KEY_STATUS_PHONE = "StatusPhone";
	public static boolean wasScreenOn = false;

	public final static String PREFERENCES_INFOSETTING = "InfoSetting";
	/**
	 * Null until PhoneCallReceiver has handled a broadcast; the listener and the detection service
	 * use it after that.
	 */
	public static AudioManager audioManager;
	public final static int FREQUENCY_COLLECT_WIFI_TRAINING = 15,
			FREQUENCY_COLLECT_WIFI_HOME = 3,
			NUMBER_COLLECT_WIFI = 3; // number of wifi scans per detection pass
	public static int FREQUENCY_UPDATE_LOCATION_TIME = 1000,
			START_HOUR_COLLECT_SIGNAL = 6, // begin collect wifi signal hour
			END_HOUR_COLLECT_SIGNAL = 24, // end collect wifi signal hour
			minSignal1 = 20, minSignal2 = -80; // default min of sign signal 1 &
												// 2 values

	public static void LogE(String message) {
		if (flag_debug)
			Log.e(TAG, message);
	}

	public static void LogI(String message) {
		if (flag_debug && is_my_app)
			Log.i(TAG, message);
	}

	public static void LogV(String message) {
		if (flag_debug && is_my_app)
			Log.v(TAG, message);
	}

	public static void LogD(String message) {
		if (flag_debug && is_my_app)
			Log.d(TAG, message);
	}

	public static Intent intent_service;
	public static String Indent = " ", temp = "";
	/**
	 * LockScheduleAdapter reads it whenever a row is unchecked, so it must be assigned before that
	 * happens.
	 */
	public static CheckBox cb_active_all;
}
