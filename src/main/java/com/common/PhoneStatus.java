/*
 * String values for a call action, stored in schedules and points and compared with equals.
 */
package com.common;

public class PhoneStatus {
	public static final String SILENCE_CALL = "Silence";
	public static final String END_CALL = "Lock Call";
	public static final String VIBRATE = "Vibrate";
	public static final String NONE = "None";
}
