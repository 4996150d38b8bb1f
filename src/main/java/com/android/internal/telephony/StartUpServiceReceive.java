/*
 * Receives the screen on and off broadcasts that the detection service registers it for, and
 * ignores both.
 */
package com.android.internal.telephony;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StartUpServiceReceive extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

	private void startService(Context mContext) {
	}

}
