/*
 * Sends app-wide broadcasts through the application object, packing ints and a string under fixed
 * extra keys that receivers read back. When no application object exists yet, the broadcast is
 * dropped silently.
 */
package valsadex.BasicHandleRelated.common.utils;

import android.content.Intent;

import valsadex.BasicHandleRelated.application.WDApplication;

/**
 * In-app broadcasts with the default extras the receivers read.
 */
public class NotifyCode {

	/**
	 * Sender and receivers must use these same key strings; a receiver that asks for a key not
	 * sent gets its own default.
	 */
	public static final String PARAM1 = "BroadcastDefaultParam1Key";
	public static final String PARAM2 = "BroadcastDefaultParam2Key";
	public static final String PARAM3 = "BroadcastDefaultParam3Key";
	public static final String STRING = "BroadcastDefaultStringKey";

	public static void sendBoradcastNotify(String action, int param1, int param2, int param3) {
		Intent intent = new Intent(action);
		intent.putExtra(PARAM1, param1);
		intent.putExtra(PARAM2, param2);
		intent.putExtra(PARAM3, param3);
		send(intent);
	}

	public static void sendBoradcastNotify(String action, int param1, String str) {
		Intent intent = new Intent(action);
		intent.putExtra(PARAM1, param1);
		intent.putExtra(STRING, str);
		send(intent);
	}

	private static void send(Intent intent) {
		WDApplication app = WDApplication.getInstance();
		if (app != null) {
			app.sendBroadcast(intent);
		}
	}
}
