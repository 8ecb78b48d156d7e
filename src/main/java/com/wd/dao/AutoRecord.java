/*
 * Rebuilds a RegisterInfo from the CommonConst.SAVE_USER_INFO preferences; an empty device id or
 * IP counts as no record.
 */
package com.wd.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.wd.common.CommonConst;
import com.wd.jnibean.registerinfo.ConnectMode;
import com.wd.jnibean.registerinfo.RegisterInfo;

/** Reads the last successful login that LoginDao saved, for the automatic login. */
public class AutoRecord {

	/** The saved login, or null when none was saved (or it was blanked). */
	public RegisterInfo getAutoRecord(Context context) {
		SharedPreferences sp = context.getSharedPreferences(CommonConst.SAVE_USER_INFO, 0);
		String id = sp.getString(CommonConst.DEVICE_ID_FLAG, "");
		String ip = sp.getString("IP", "");
		if (id.equals("") || ip.equals("")) {
			return null;
		}
		// The connect mode falls back to 1 when none is stored. The user name falls back to
		// CommonConst.DEFAUT_NAME and the password to "". The remaining RegisterInfo arguments are
		// the fixed values 0, 10 and 30000.
		ConnectMode conMode = new ConnectMode(sp.getInt(CommonConst.CONNECTMODE, 1), 0, 0);
		return new RegisterInfo(id, ip, sp.getString(CommonConst.DEVICE_USERNAME_FLAG, CommonConst.DEFAUT_NAME),
				sp.getString(CommonConst.DEVICE_PASSWORD_FALG, ""), conMode, 0, 10, 30 * 1000);
	}
}
