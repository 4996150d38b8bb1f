package com.common;

/**
 * String flags as stored with schedules; compare with equals, not ==.
 */
public class Flag {

	public static final String ON = "1"; // flag on
	public static final String OFF = "0"; // flag off
}
