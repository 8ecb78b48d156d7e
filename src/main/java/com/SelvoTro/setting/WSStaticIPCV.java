package com.SelvoTro.setting;

import android.content.Context;
import android.view.View;

import com.SelvoTro.Language.Strings;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanIP;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanInfo;

import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.setting.bean.WSApInfoBean;
import valsadex.BasicHandleRelated.setting.handle.DeviceWiFiManageHandle;
import valsadex.BasicHandleRelated.setting.handle.WiFiWanInfoHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

import midatro.wd.activities.R;

/**
 * Static IP WAN page: the five addresses are checked (WSInputCheck) and sent as WAN mode 0
 * (2222), or in Wi-Fi mode 3 as the joined access point's address (2214, DHCP status 0). Success
 * goes back to the Internet page (11).
 */
public class WSStaticIPCV extends WSConfNetCV {

	private Context context;

	private WiFiWanInfoHandle mWiFiWanInfoHandle;

	private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {

		@Override
		public void successRecall(int commandSendID) {
			sendHandleMsg(27);
			sendHandleMsg(11);
		}

		@Override
		public void errorRecall(int commandSendID) {
			sendHandleMsg(27);
			NotifyCode.sendBoradcastNotify("settingError", 0, mWiFiWanInfoHandle.getErrorInfo());
		}
	};

	public WSStaticIPCV(Context context) {
		super(context);
		this.context = context;
		mWiFiWanInfoHandle = DeviceWiFiManageHandle.getDeviceWiFiManageHandle()
				.instanceWiFiWanInfoHandle(mWiFiCmdRecallHandle);
		getWs_confnet_infoll_firsttv().setText(Strings.getString(R.string.Settings_Label_IP, context));
		getWs_confnet_infoll_secondtv().setText(Strings.getString(R.string.Settings_Label_Mask, context));
		getWs_confnet_infoll_thridtv().setText(Strings.getString(R.string.Settings_Label_GateWay, context));
		getWs_confnet_infoll_fourthtv().setText(Strings.getString(R.string.Settings_Label_Frist_DNS, context));
		getWs_confnet_infoll_fifthtv().setText(Strings.getString(R.string.Settings_Label_Second_DNS, context));
		WifiWanInfo wanInfo = mWiFiWanInfoHandle.getWifiWanInfo();
		WSApInfoBean joinedAp = isApClient() ? mWiFiWanInfoHandle.getJoinedApInfo() : null;
		// The fields start with the addresses in use only when the device is already static.
		WifiWanIP wanIP = null;
		if (joinedAp != null && joinedAp.getApInfo().getDhcpStatus() == 0) {
			wanIP = joinedAp.getApInfo().getWanIP();
		} else if (joinedAp == null && wanInfo != null && wanInfo.getMode() == 0) {
			wanIP = wanInfo.getWanIP();
		}
		if (wanIP != null) {
			getWs_confnet_infoll_firstet().setText(wanIP.getIP());
			getWs_confnet_infoll_secondet().setText(wanIP.getMask());
			getWs_confnet_infoll_thridet().setText(wanIP.getGateWay());
			getWs_confnet_infoll_fourthet().setText(wanIP.getDNS1());
			getWs_confnet_infoll_fifthet().setText(wanIP.getDNS2());
		}
		getWs_confnet_infoll02_okbtn().setText(Strings.getString(R.string.Settings_Button_Save, context));
		getWs_confnet_infoll02_okbtn().setVisibility(View.VISIBLE);
		getWs_confnet_infoll02_okbtn().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				saveStaticIP();
			}
		});
	}

	private boolean isApClient() {
		return mWiFiWanInfoHandle.getmWifiMode() != null && mWiFiWanInfoHandle.getmWifiMode().getMode() == 3;
	}

	private String text(android.widget.EditText et) {
		return et.getText().toString().trim();
	}

	private void saveStaticIP() {
		String ip = text(getWs_confnet_infoll_firstet());
		String mask = text(getWs_confnet_infoll_secondet());
		String gateway = text(getWs_confnet_infoll_thridet());
		String dns1 = text(getWs_confnet_infoll_fourthet());
		String dns2 = text(getWs_confnet_infoll_fifthet());
		String error = WSInputCheck.getStaticIpError(context, ip, mask, gateway, dns1, dns2);
		if (!error.equals("")) {
			UtilTools.showToast(context, error);
			return;
		}
		WifiWanIP wanIP = new WifiWanIP();
		wanIP.setIP(ip);
		wanIP.setMask(mask);
		wanIP.setGateWay(gateway);
		wanIP.setDNS1(dns1);
		wanIP.setDNS2(dns2);
		mWiFiWanInfoHandle.setRecallHandle(mWiFiCmdRecallHandle);
		sendHandleMsg(26);
		if (isApClient()) {
			mWiFiWanInfoHandle.sendSetApInfo(mWiFiWanInfoHandle.getJoinedApInfo().getApInfo().getWifiInfo(),
					wanIP, 0, 0, true);
		} else {
			mWiFiWanInfoHandle.sendSetWiFiwanCmd(wanIP, 0);
		}
	}
}
