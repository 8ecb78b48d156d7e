/*
 * Sends LAN and DLNA commands through the base class and keeps the last reply of each kind, chosen
 * by the reply's type rather than the command id. Only a successful LAN set (2242) marks the
 * device for restart; a DLNA change does not.
 */
package valsadex.BasicHandleRelated.setting.handle;

import com.wd.jnibean.receivestruct.receiveservicestruct.GetItunesDlnaInfo;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiLanIP;
import com.wd.jnibean.sendstruct.sendservicestruct.GetDlnaInfo;
import com.wd.jnibean.sendstruct.sendservicestruct.SetDlnaInfo;
import com.wd.jnibean.sendstruct.sendwifinetstruct.GetWifiLanIP;
import com.wd.jnibean.sendstruct.sendwifinetstruct.SetWifiLanIP;

import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

/**
 * The device's LAN side (MAC, IP, mask): 2241 get, 2242 set; its DLNA service: 518 get, 519 set.
 */
public class WiFiLanInfoHandle extends WiFiCmdBaseHandle {

	private WifiLanIP mWifiLanIP;

	private GetItunesDlnaInfo mDlnaInfo;

	public WiFiLanInfoHandle(WiFiCmdRecallHandle recallHandle) {
		super(recallHandle);
	}

	public WifiLanIP getmWifiLanIP() {
		return mWifiLanIP;
	}

	public void sendGetWiFiLanIpCmd() {
		send(2241, new GetWifiLanIP(deviceIP()));
	}

	public void sendSetWiFiLanIpCmd(WifiLanIP wifiLanIP) {
		send(2242, new SetWifiLanIP(wifiLanIP, deviceIP()));
	}

	public GetItunesDlnaInfo getDlnaInfo() {
		return mDlnaInfo;
	}

	public void sendGetDlnaCmd() {
		send(518, new GetDlnaInfo(deviceIP()));
	}

	public void sendSetDlnaCmd(boolean enable) {
		send(519, new SetDlnaInfo(enable, deviceIP()));
	}

	@Override
	void acceptData(int taskTypeID, Object receiveData) {
		// A reply of neither type changes no stored value; both getters return null until a
		// matching reply arrives.
		if (receiveData instanceof WifiLanIP) {
			mWifiLanIP = (WifiLanIP) receiveData;
		} else if (receiveData instanceof GetItunesDlnaInfo) {
			mDlnaInfo = (GetItunesDlnaInfo) receiveData;
		}
		if (taskTypeID == 2242) {
			DeviceWiFiManageHandle.getDeviceWiFiManageHandle().setRestartDevice(true);
		}
	}
}
