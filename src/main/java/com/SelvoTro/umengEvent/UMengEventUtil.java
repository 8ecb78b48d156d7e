/*
 * Static helpers that send one named event per app module to the analytics agent, each with a map
 * of string attributes. Callers pick the module by the method they call, because each method fixes
 * its event name internally. newMap builds the usual one-entry attribute map.
 */
package com.SelvoTro.umengEvent;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Usage events of the app's modules, reported through the analytics agent.
 */
public class UMengEventUtil {

	/**
	 * Returns a mutable HashMap, so a caller can put further attributes into it before passing it
	 * to one of the event methods.
	 */
	public static Map<String, String> newMap(String key, String value) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(key, value);
		return map;
	}

	public static void onDeviceConnectModulEvent(Context context, Map<String, String> map) {
		// Each event method differs only in the event name string passed to the agent. Adding a
		// module means adding one more method with its own name, and an existing name must not
		// change or its reports split into two events.
		MobclickAgent.onEvent(context, "DeviceConnect", map);
	}

	public static void onFileModulEvent(Context context, Map<String, String> map) {
		MobclickAgent.onEvent(context, "File", map);
	}

	public static void onMovieModulEvent(Context context, Map<String, String> map) {
		MobclickAgent.onEvent(context, "Movie", map);
	}

	public static void onPictureModulEvent(Context context, Map<String, String> map) {
		MobclickAgent.onEvent(context, "Picture", map);
	}

	public static void onMusicModulEvent(Context context, Map<String, String> map) {
		MobclickAgent.onEvent(context, "Music", map);
	}

	public static void onContactBackupModulEvent(Context context, Map<String, String> map) {
		MobclickAgent.onEvent(context, "ContactBackup", map);
	}

	public static void onOneSaveModulEvent(Context context, Map<String, String> map) {
		MobclickAgent.onEvent(context, "OneSave", map);
	}

	public static void onBaiduCloudModulEvent(Context context, Map<String, String> map) {
		MobclickAgent.onEvent(context, "BaiduCloud", map);
	}

	public static void onKuKeMovieModulEvent(Context context, Map<String, String> map) {
		MobclickAgent.onEvent(context, "KuKeMovie", map);
	}

	public static void onSettingsModulEvent(Context context, Map<String, String> map) {
		MobclickAgent.onEvent(context, "Settings", map);
	}
}
