package host;

import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadow.api.Shadow;

/**
 * Stand-in for the phone's telephony, a device that the Robolectric host does not have. It holds
 * the call state, tells it to the listeners as a phone does ("" for no number; a new listener
 * hears the current state later, through the main looper) and hands PhoneCallReceiver a telephony
 * service whose endCall() ends the ringing call. PhoneRunner installs it.
 */
@Implements(TelephonyManager.class)
public class Phone extends ShadowTelephonyManager {
	private int state = TelephonyManager.CALL_STATE_IDLE;
	private String number = "";

	/** The phone that the app's TelephonyManager stands for. */
	public static Phone get() {
		return Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class));
	}

	/** The call state changes to state, from number ("" for none), and every listener hears it. */
	public void call(int state, String number) {
		this.state = state;
		this.number = number;
		for (PhoneStateListener listener : getListenersForFlags(PhoneStateListener.LISTEN_CALL_STATE)) {
			listener.onCallStateChanged(state, number);
		}
	}

	@Override
	@Implementation
	protected int getCallState() {
		return state;
	}

	@Override
	protected void initListener(final PhoneStateListener listener, int flags) {
		if ((flags & PhoneStateListener.LISTEN_CALL_STATE) != 0) {
			new Handler(Looper.getMainLooper()).post(() -> listener.onCallStateChanged(state, number));
		}
	}

	@Implementation
	protected static ITelephony getITelephony() {
		return () -> {
			Phone phone = get();
			if (phone.state == TelephonyManager.CALL_STATE_IDLE) {
				return false;
			}
			phone.call(TelephonyManager.CALL_STATE_IDLE, "");
			return true;
		};
	}
}
