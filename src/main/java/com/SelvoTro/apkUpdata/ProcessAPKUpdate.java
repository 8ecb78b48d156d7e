/*
 * Reads the installed app's versionName from the package manager and writes it to the log; no
 * comparison, prompt or download follows.
 */
package com.SelvoTro.apkUpdata;

import android.content.Context;
import android.content.pm.PackageManager;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * App update check. The code names no app update server, so the check only reads and logs the
 * installed version; nothing is offered.
 */
public class ProcessAPKUpdate {

	private Context mContext;

	public ProcessAPKUpdate(Context context) {
		mContext = context;
	}

	public void checkVersionIsNeedUpdate() {
		try {
			String version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
			LogWD.writeMsg(this, 2, "checkVersionIsNeedUpdate() installed version = " + version + ", no update server");
		} catch (PackageManager.NameNotFoundException e) {
			// If the lookup of the app's own package fails, the error is logged and the check
			// simply ends.
			LogWD.writeMsg(e);
		}
	}
}
