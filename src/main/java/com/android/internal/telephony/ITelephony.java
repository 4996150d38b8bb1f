package com.android.internal.telephony;

/**
 * The phone's internal telephony service, as PhoneCallReceiver reaches it through
 * TelephonyManager.getITelephony(); only the member that the app calls.
 */
public interface ITelephony {

	/**
	 * Ends the ringing or current call; true when a call was ended.
	 */
	boolean endCall();
}
