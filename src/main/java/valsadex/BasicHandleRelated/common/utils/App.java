/*
 * Static helpers post messages to a Handler and do nothing when it is null; two static fields hold
 * app-wide values.
 */
package valsadex.BasicHandleRelated.common.utils;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

/**
 * Handler message helpers and a few app-wide values.
 */
public class App {

	/** obj of a command message that carries no object. */
	public static final Object DEFAULT_Obj = new Object();

	/** Cache-setting preferences, loaded by CacheSetHandle. */
	public static SharedPreferences cacheRecord;

	public static void sendCommandHandlerMessage(Handler handler, int what, int arg1, int arg2, Object obj) {
		if (handler != null) {
			// Message.obtain takes a message from the system pool instead of allocating a new one.
			handler.sendMessage(Message.obtain(handler, what, arg1, arg2, obj));
		}
	}

	public static void sendCommandHandlerMessageDelayed(Handler handler, int what, long delayMillis) {
		if (handler != null) {
			handler.sendEmptyMessageDelayed(what, delayMillis);
		}
	}
}
