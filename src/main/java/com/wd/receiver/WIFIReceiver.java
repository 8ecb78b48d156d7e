/*
 * Turns Wi-Fi network-state broadcasts into a device status in AppInitGlobal.regDevStatus: 1 when
 * the phone is on the remembered network, 2 otherwise.
 */
package com.wd.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.wd.app.AppInitGlobal;

/**
 * Wi-Fi changes: while the phone is not on the network the device was found on
 * (AppInitGlobal.curWifiNetworkId), the device counts as off line (status 2) and transfers pause.
 */
public class WIFIReceiver extends BroadcastReceiver {
	/**
	 * Set from outside this class; while it is null, every broadcast is ignored.
	 */
	public static WifiManager wifiManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only NETWORK_STATE_CHANGED_ACTION counts, and nothing changes while login_registerinfo
		// holds an empty IP.
		if (wifiManager == null || !WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())
				|| AppInitGlobal.login_registerinfo.getIP().equals("")) {
			return;
		}
		NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
		// A missing NetworkInfo extra or a not-yet-connected state gives status 2, even on the
		// right network.
		boolean onDeviceNet = info != null && info.isConnected()
				&& wifiManager.getConnectionInfo().getNetworkId() == AppInitGlobal.curWifiNetworkId;
		AppInitGlobal.regDevStatus.setStatus(onDeviceNet ? 1 : 2);
	}
}
