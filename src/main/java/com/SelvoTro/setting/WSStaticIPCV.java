/*
 * Pre-fills and saves static WAN addresses. The constructor binds one WiFiWanInfoHandle as the
 * save handle and shows five input rows. It fills them from the joined access point's WAN IP when
 * that is static (DHCP status 0), or from the device WAN info when WAN mode is 0 and no access
 * point is joined. save() trims the five fields and stops at the first error string from
 * WSInputCheck. It then builds one WifiWanIP and calls startSave() before sending it by the route
 * isApClient() picks.
 */
package com.SelvoTro.setting;

import android.content.Context;

import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanIP;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanInfo;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.setting.bean.WSApInfoBean;
import valsadex.BasicHandleRelated.setting.handle.DeviceWiFiManageHandle;
import valsadex.BasicHandleRelated.setting.handle.WiFiWanInfoHandle;

import midatro.wd.activities.R;

/**
 * Static IP WAN page: the five addresses are checked (WSInputCheck) and sent as WAN mode 0
 * (2222), or in Wi-Fi mode 3 as the joined access point's address (2214, DHCP status 0). Success
 * goes back to the Internet page (11).
 */
public class WSStaticIPCV extends WSConfNetCV {

	private WiFiWanInfoHandle mWiFiWanInfoHandle;

	public WSStaticIPCV(Context context) {
		super(context);
		// Both fields get the same handle object, so the inherited save flow and this class share
		// one handle, and its replies go to mSaveRecall.
		mSaveHandle = mWiFiWanInfoHandle = DeviceWiFiManageHandle.getDeviceWiFiManageHandle()
				.instanceWiFiWanInfoHandle(mSaveRecall);
		showRows(R.string.Settings_Label_IP, R.string.Settings_Label_Mask, R.string.Settings_Label_GateWay,
				R.string.Settings_Label_Frist_DNS, R.string.Settings_Label_Second_DNS);
		WifiWanInfo wanInfo = mWiFiWanInfoHandle.getWifiWanInfo();
		// Outside Wi-Fi mode 3, joinedAp stays null, so only the WAN-info branch below can fill
		// the fields.
		WSApInfoBean joinedAp = isApClient() ? mWiFiWanInfoHandle.getJoinedApInfo() : null;
		// The fields start with the addresses in use only when the device is already static.
		WifiWanIP wanIP = null;
		if (joinedAp != null && joinedAp.getApInfo().getDhcpStatus() == 0) {
			wanIP = joinedAp.getApInfo().getWanIP();
		} else if (joinedAp == null && wanInfo != null && wanInfo.getMode() == 0) {
			wanIP = wanInfo.getWanIP();
		}
		// A device on DHCP, or with no WAN info, leaves all five fields empty for the user to
		// type.
		if (wanIP != null) {
			getWs_confnet_infoll_firstet().setText(wanIP.getIP());
			getWs_confnet_infoll_secondet().setText(wanIP.getMask());
			getWs_confnet_infoll_thridet().setText(wanIP.getGateWay());
			getWs_confnet_infoll_fourthet().setText(wanIP.getDNS1());
			getWs_confnet_infoll_fifthet().setText(wanIP.getDNS2());
		}
		showSaveButton();
	}

	private boolean isApClient() {
		// A null mode counts as not a client, so save() then takes the WAN command route.
		return mWiFiWanInfoHandle.getmWifiMode() != null && mWiFiWanInfoHandle.getmWifiMode().getMode() == 3;
	}

	private String text(android.widget.EditText et) {
		return et.getText().toString().trim();
	}

	@Override
	void save() {
		String ip = text(getWs_confnet_infoll_firstet());
		String mask = text(getWs_confnet_infoll_secondet());
		String gateway = text(getWs_confnet_infoll_thridet());
		String dns1 = text(getWs_confnet_infoll_fourthet());
		String dns2 = text(getWs_confnet_infoll_fifthet());
		String error = WSInputCheck.getStaticIpError(getContext(), ip, mask, gateway, dns1, dns2);
		// An empty string means every address passed; any other text is shown as it is and nothing
		// is sent.
		if (!error.equals("")) {
			UtilTools.showToast(getContext(), error);
			return;
		}
		WifiWanIP wanIP = new WifiWanIP();
		wanIP.setIP(ip);
		wanIP.setMask(mask);
		wanIP.setGateWay(gateway);
		wanIP.setDNS1(dns1);
		wanIP.setDNS2(dns2);
		// Reached only after validation passes, so a rejected form never starts a save.
		startSave();
		if (isApClient()) {
			// Passes the joined access point's current Wi-Fi info together with the new addresses.
			mWiFiWanInfoHandle.sendSetApInfo(mWiFiWanInfoHandle.getJoinedApInfo().getApInfo().getWifiInfo(),
					wanIP, 0, 0, true);
		} else {
			mWiFiWanInfoHandle.sendSetWiFiwanCmd(wanIP, 0);
		}
	}
}
