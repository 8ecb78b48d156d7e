/*
 * Reacts to two Wi-Fi broadcasts and decides whether Wi-Fi was lost. When it was, it checks the
 * current session in RegistDeviceUserInfoInStance and calls deviceOfflineHandler only for a login
 * with status 1 whose device serial isStorageDevSN rejects. Other broadcasts are logged and
 * ignored.
 */
package valsadex.BasicHandleRelated.wifimanage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 * Wi-Fi changes: when the phone leaves Wi-Fi, a Wi-Fi disk logged in over the LAN goes offline.
 */
public class WifiChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		boolean isWifiLost = false;
		// A network-state broadcast counts as lost only when its NetworkInfo is present and
		// DISCONNECTED; connecting or suspended states don't count.
		if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
			NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			isWifiLost = (info != null) && (info.getState() == NetworkInfo.State.DISCONNECTED);
		} else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
			// A missing extra defaults to WIFI_STATE_UNKNOWN, so only an explicit DISABLED counts
			// as lost, not DISABLING.
			isWifiLost = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)
					== WifiManager.WIFI_STATE_DISABLED;
		}
		LogWD.writeMsg(this, 2, "onReceive() action = " + action + " isWifiLost = " + isWifiLost);
		if (isWifiLost) {
			RegistDeviceUserInfoInStance session = RegistDeviceUserInfoInStance.getInstance();
			// Both conditions must hold. A storage-device serial is excluded here, since such a
			// login does not depend on Wi-Fi.
			boolean isLanWifiDisk = (session.getRegestDeviceUserInfo().getDevUserInfoBean().getRegStatus() == 1)
					&& !UtilTools.isStorageDevSN(session.getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN());
			if (isLanWifiDisk) {
				MainFrameHandleInstance.getInstance().deviceOfflineHandler();
			}
		}
	}
}
