/*
 * Sends access-point commands through the base class and keeps the reply: any WifiInfo reply
 * replaces mWifiInfo, and a successful set of either band marks the device for restart.
 */
package valsadex.BasicHandleRelated.setting.handle;

import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiInfo;
import com.wd.jnibean.sendstruct.sendwifinetstruct.Get5GWifiInfo;
import com.wd.jnibean.sendstruct.sendwifinetstruct.GetWifiInfo;
import com.wd.jnibean.sendstruct.sendwifinetstruct.Set5GWifiInfo;
import com.wd.jnibean.sendstruct.sendwifinetstruct.SetWifiInfo;

import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

/**
 * The device's access point: 2203 get / 2204 set (2.4 GHz), 2245 get / 2246 set (5 GHz). The
 * last band read or set is kept in mWifiInfo.
 */
public class WiFiApInfoHandle extends WiFiCmdBaseHandle {

	private WifiInfo mWifiInfo;

	public WiFiApInfoHandle(WiFiCmdRecallHandle recallHandle) {
		super(recallHandle);
	}

	public WifiInfo getmWifiInfo() {
		return mWifiInfo;
	}

	public void setmWifiInfo(WifiInfo wifiInfo) {
		mWifiInfo = wifiInfo;
	}

	public void sendGetWifiApCmd() {
		send(2203, new GetWifiInfo(deviceIP()));
	}

	public void sendSetWifiApCmd(WifiInfo wifiInfo) {
		send(2204, new SetWifiInfo(wifiInfo, deviceIP()));
	}

	public void sendGet5GWifiInfoCmd() {
		send(2245, new Get5GWifiInfo(deviceIP()));
	}

	/**
	 * Sends mWifiInfo rather than a parameter, so the caller must store the edited values with
	 * setmWifiInfo first; otherwise the last band read is written back.
	 */
	public void sendSet5GWifiInfoCmd() {
		send(2246, new Set5GWifiInfo(mWifiInfo, deviceIP()));
	}

	@Override
	void acceptData(int taskTypeID, Object receiveData) {
		if (receiveData instanceof WifiInfo) {
			mWifiInfo = (WifiInfo) receiveData;
		}
		// Only a successful set reaches here, since acceptData runs on success; a failed set
		// leaves the restart flag as it was.
		if (taskTypeID == 2204 || taskTypeID == 2246) {
			DeviceWiFiManageHandle.getDeviceWiFiManageHandle().setRestartDevice(true);
		}
	}
}
