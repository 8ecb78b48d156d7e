/*
 * Sends WAN and access-point commands through the base class and keeps the replies by type: the
 * Wi-Fi mode, the WAN settings and the joined access point picked from an access-point list. The
 * two set-WAN senders build a fresh WifiWanInfo holding only the mode and the relevant part, a
 * static/DHCP address or a PPPoE account. Successful sets of the WAN (2222) or of the joined
 * access point (2214) mark the device for restart.
 */
package valsadex.BasicHandleRelated.setting.handle;

import com.wd.jnibean.receivestruct.receivewifinetstruct.ApInfo;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiApList;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiInfo;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiMode;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanIP;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanInfo;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanPPPOE;
import com.wd.jnibean.sendstruct.sendwifinetstruct.GetApList;
import com.wd.jnibean.sendstruct.sendwifinetstruct.GetWifiMode;
import com.wd.jnibean.sendstruct.sendwifinetstruct.GetWifiWan;
import com.wd.jnibean.sendstruct.sendwifinetstruct.SetCurAp;
import com.wd.jnibean.sendstruct.sendwifinetstruct.SetWifiWan;

import valsadex.BasicHandleRelated.setting.bean.WSApInfoBean;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

/**
 * The device's Internet (WAN) side: 2201 Wi-Fi mode (1 wired WAN, 3 wireless client), 2221 get
 * WAN, 2222 set WAN (mode 0 static, 1 DHCP, 2 PPPoE); in mode 3, 2213 lists the access points
 * (the joined one is kept) and 2214 sets the joined one's address (DHCP status 1 DHCP, 0 static).
 */
public class WiFiWanInfoHandle extends WiFiCmdBaseHandle {

	private WifiWanInfo mWifiWanInfo;

	private WifiMode mWifiMode;

	private WSApInfoBean mJoinedApInfo;

	public WiFiWanInfoHandle(WiFiCmdRecallHandle recallHandle) {
		super(recallHandle);
	}

	public WifiWanInfo getWifiWanInfo() {
		return mWifiWanInfo;
	}

	public WifiMode getmWifiMode() {
		return mWifiMode;
	}

	/** The access point the device has joined (Wi-Fi mode 3), null when none. */
	public WSApInfoBean getJoinedApInfo() {
		return mJoinedApInfo;
	}

	public void sendGetApListCmd() {
		send(2213, new GetApList(deviceIP()));
	}

	public void sendGetWiFiModeCmd() {
		send(2201, new GetWifiMode(deviceIP()));
	}

	public void sendGetWiFiWanCmd() {
		send(2221, new GetWifiWan(deviceIP()));
	}

	public void sendSetWiFiwanCmd(WifiWanIP wifiWanIP, int mode) {
		// Only mode and address are filled; the PPPoE fields are left unset in this request.
		WifiWanInfo wifiWanInfo = new WifiWanInfo();
		wifiWanInfo.setMode(mode);
		wifiWanInfo.setWanIP(wifiWanIP);
		send(2222, new SetWifiWan(wifiWanInfo, deviceIP()));
	}

	public void sendSetPPPOECmd(WifiWanPPPOE wanPPPOE) {
		WifiWanInfo wifiWanInfo = new WifiWanInfo();
		// Mode 2 is PPPoE; no address is attached.
		wifiWanInfo.setMode(2);
		wifiWanInfo.setWanPPPOE(wanPPPOE);
		send(2222, new SetWifiWan(wifiWanInfo, deviceIP()));
	}

	/** mode becomes the access point's DHCP status, as in WSJNIDaoImpl.setApInfo. */
	public void sendSetApInfo(WifiInfo wifiInfo, WifiWanIP wifiWanIP, int mode, int active,
			boolean isSetIP) {
		ApInfo apInfo = new ApInfo();
		// Example: mode 1 becomes DHCP status 1 and mode 0 becomes status 0 (static); wifiWanIP is
		// attached either way.
		apInfo.setDhcpStatus(mode);
		apInfo.setWifiInfo(wifiInfo);
		apInfo.setWanIP(wifiWanIP);
		SetCurAp setCurAp = new SetCurAp(apInfo, deviceIP());
		setCurAp.setActive(active);
		send(2214, setCurAp);
	}

	@Override
	void acceptData(int taskTypeID, Object receiveData) {
		if (receiveData instanceof WifiMode) {
			mWifiMode = (WifiMode) receiveData;
		} else if (receiveData instanceof WifiWanInfo) {
			mWifiWanInfo = (WifiWanInfo) receiveData;
		} else if (receiveData instanceof WifiApList) {
			// Cleared first, so a list without a default entry leaves no stale joined access
			// point.
			mJoinedApInfo = null;
			for (ApInfo apInfo : ((WifiApList) receiveData).getApInfoList()) {
				// If several entries carry default 1, the last one in the list wins.
				if (apInfo.getDefault() == 1) {
					mJoinedApInfo = new WSApInfoBean(apInfo);
				}
			}
		}
		if (taskTypeID == 2222 || taskTypeID == 2214) {
			DeviceWiFiManageHandle.getDeviceWiFiManageHandle().setRestartDevice(true);
		}
	}
}
