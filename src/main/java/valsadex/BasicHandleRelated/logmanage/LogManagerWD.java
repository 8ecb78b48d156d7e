/*
 * Static log gate: a message is written to the platform log under tag "WD" only when its mask
 * shares a bit with LOG_SWITCH, and exceptions only when the switch is non-zero.
 */
package valsadex.BasicHandleRelated.logmanage;

import android.util.Log;

/**
 * App log: LOG_SWITCH is the mask of the message kinds that are written (0 = logging off; the hidden
 * switch on the home page sets it to 0x00FFFFFF). LogWD hands every message on to this class.
 */
public class LogManagerWD {

	public static int LOG_SWITCH = 0;

	private static final String TAG = "WD";

	static boolean isOpen(int mask) {
		// Example: mask 2 with LOG_SWITCH 0x00FFFFFF gives 2, so the message is written; with
		// LOG_SWITCH 0 every mask gives 0.
		return (LOG_SWITCH & mask) != 0;
	}

	static void write(Object obj, int mask, String msg) {
		if (!isOpen(mask)) {
			return;
		}
		// A Class argument names itself, so static code can pass its Class.
		String name = obj == null ? "" : (obj instanceof Class ? ((Class<?>) obj).getSimpleName() : obj.getClass().getSimpleName());
		Log.i(TAG, name + ": " + msg);
	}

	static void write(Throwable e) {
		if (e != null && LOG_SWITCH != 0) {
			Log.e(TAG, e.toString(), e);
		}
	}
}
