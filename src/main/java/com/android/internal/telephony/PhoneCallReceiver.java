/*
 * Reacts to each phone-state broadcast by storing the audio manager globally, registering a
 * one-shot call-state listener, and fetching the internal telephony interface by reflection so
 * that calls can be ended. The listener ends a call from any stored blocked number. Otherwise,
 * while the phone rings, it asks today's active schedule for an action: NONE starts the wifi
 * detection service, SILENCE_CALL sets the ringer silent and VIBRATE mutes the ring stream. Every
 * other state restores the normal ringer and unmutes the ring stream. The listener reads mContext
 * and telephonyService, which onReceive sets.
 */
package com.android.internal.telephony;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.common.Constant;
import com.common.Flag;
import com.common.PhoneStatus;
import com.model.Contact;
import com.model.LockSchedule;

import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PhoneCallReceiver extends BroadcastReceiver {

	ITelephony telephonyService;
	Context mContext;
	WifiManager wifiManager;
	@Override
	public void onReceive(Context context, Intent intent) {

		try {

			mContext = context;
			wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			// Stored globally because the listener and the detection service both change the
			// ringer through it; set first, so that a failed lookup below doesn't leave it unset.
			Constant.audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			TelephonyManager telephony = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			CustomPhoneStateListener customPhoneListener = new CustomPhoneStateListener();
			telephony.listen(customPhoneListener,
					PhoneStateListener.LISTEN_CALL_STATE);

			// The listener is already registered before this lookup, so call states are still
			// handled when reflection fails; telephonyService then keeps its previous value (null
			// on a new receiver), and the exception is only printed.
			Class<?> c = Class.forName(telephony.getClass().getName());
			Method m = c.getDeclaredMethod("getITelephony");
			m.setAccessible(true);
			telephonyService = (ITelephony) m.invoke(telephony);
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}

	}

	
	public class CustomPhoneStateListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			// Each broadcast registers a new listener: it acts on the state that it hears first and
			// is then removed, so that listeners don't pile up and each state is acted on once.
			((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).listen(this,
					PhoneStateListener.LISTEN_NONE);
			Constant.LogI("call state:" + state + "-----incomingNumber:" + incomingNumber);
			// A blocked number is ended in any call state, before schedule or location rules are
			// considered; without the telephony service it can't be ended and rings on.
			if(checkIncludeLockContact(incomingNumber)){
				if (telephonyService != null)
					telephonyService.endCall();
				Constant.LogI("************was locked*************");
			}
			else if (state == TelephonyManager.CALL_STATE_RINGING) {
				
				String _action = checkDateToLockBySchedule() ;
				Constant.LogI("---_action:"+_action);
				// NONE means no schedule is in force now, so the detection service decides the
				// ring mode from wifi.
				if ((_action.equals(PhoneStatus.NONE))) {
					
					 
					Intent intent_service = new Intent(mContext,
							DetectWifiServiceIntent.class);
					mContext.startService(intent_service);
				}  else if(_action.equals(PhoneStatus.SILENCE_CALL)){
				
						Constant.audioManager
							.setRingerMode(AudioManager.RINGER_MODE_SILENT);
					Constant.LogI("************Silence by schedule*************");
				}
				else if(_action.equals(PhoneStatus.VIBRATE)){
					
						Constant.audioManager.setStreamMute(
								AudioManager.STREAM_RING, true);
					
					Constant.LogI("************Ring by schedule*************");
				}
  
			} else {
				Constant.LogI("----reset ring-------");
				Constant.audioManager
						.setRingerMode (AudioManager.RINGER_MODE_NORMAL);

				Constant.audioManager.setStreamMute(AudioManager.STREAM_RING,
						false);

			}

		}
		
		/**
		 * Finds the first active schedule whose mDate contains today's short day name ("EEE",
		 * compared case-insensitively) and stops there whether or not the time matches. The window
		 * is exclusive at both ends: with 08:00–17:00, a call at 08:00 or 17:00 gives NONE and one
		 * at 12:30 gives the schedule's status. A range whose start is after its end never
		 * matches, and a parse failure also leaves NONE.
		 */
		private String checkDateToLockBySchedule() {
			LockSchedule lsc = new LockSchedule(mContext);
			ArrayList<LockSchedule> lockSchedules = lsc.getLockSchedule();
			String _action = PhoneStatus.NONE;
			DateFormat df = new SimpleDateFormat("EEE");
			Calendar calendar = Calendar.getInstance();
			String date = df.format(calendar.getTime());
			Constant.LogI("---Constant.lockSchedules:"
					+ lockSchedules.size());
			for (LockSchedule lockSchedule : lockSchedules) {
				if (lockSchedule.mActive.equals(Flag.ON)) {
					if (lockSchedule.mDate.toUpperCase().contains(
							date.toUpperCase())) {

						try {

							SimpleDateFormat parser = new SimpleDateFormat(
									"HH:mm");

							Date start_time = parser
									.parse(lockSchedule.mStartTime);
							Date end_time = parser.parse(lockSchedule.mEndTime);
							// All three times are parsed from HH:mm strings onto the same base
							// day, so only hour and minute are compared.
							Date currentDate = parser.parse(getHourCurrent());
							if (currentDate.after(start_time)
									&& currentDate.before(end_time)) {
								Constant.LogI("**setting is OK*****date:"
										+ lockSchedule.mDate);
								_action = lockSchedule.mStatus;
							} else {
								Constant.LogI("**setting is NOT*****date:"
										+ lockSchedule.mDate);
								
							}
						} catch (ParseException e) {
						}
						break;
					}
				}

			}
			return _action;
		}
		
		private String getHourCurrent(){
	        long timeInMillis = System.currentTimeMillis();
	        Calendar cal1 = Calendar.getInstance();
	        cal1.setTimeInMillis(timeInMillis);
	        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
	        return dateFormat.format(cal1.getTime());
		}

		/**
		 * Compares the number with each stored contact by exact string equality, with no
		 * reformatting, so the same number written with and without a country prefix doesn't
		 * match; incomingNumber must be non-null.
		 */
		private boolean checkIncludeLockContact(String incomingNumber) {

			boolean flg = false;
			Contact c = new Contact(mContext);
			ArrayList<Contact> arrLockContacts = c.getAllContacts();
			for (Contact contact : arrLockContacts) {
				if (incomingNumber.equals(contact.mNumberphone)) {
					Constant.LogI("---number phone is lock:"+contact.mNumberphone);
					flg = true;
					break;
				}
			}
			return flg;
		}

	}
}
