package com.SelvoTro.setting;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.SelvoTro.Language.Strings;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiLanIP;

import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.setting.handle.DeviceWiFiManageHandle;
import valsadex.BasicHandleRelated.setting.handle.WiFiLanInfoHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

import midatro.wd.activities.R;

/**
 * One-field page that changes one LAN address of the device (2242); success goes back (11).
 */
abstract class WSModifyLanCV extends WSConfNetCV {

	protected Context context;

	protected WiFiLanInfoHandle mWiFiLanInfoHandle;

	private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {

		@Override
		public void successRecall(int commandSendID) {
			sendHandleMsg(27);
			sendHandleMsg(11);
		}

		@Override
		public void errorRecall(int commandSendID) {
			sendHandleMsg(27);
			NotifyCode.sendBoradcastNotify("settingError", 0, mWiFiLanInfoHandle.getErrorInfo());
		}
	};

	WSModifyLanCV(Context context, int titleId) {
		super(context);
		this.context = context;
		mWiFiLanInfoHandle = DeviceWiFiManageHandle.getDeviceWiFiManageHandle()
				.instanceWiFiLanInfoHandle(mWiFiCmdRecallHandle);
		getWs_confnet_infoll_firsttv().setText(Strings.getString(titleId, context));
		((View) getWs_confnet_infoll_secondtv().getParent()).setVisibility(View.GONE);
		((View) getWs_confnet_infoll_thridtv().getParent()).setVisibility(View.GONE);
		((View) getWs_confnet_infoll_fourthtv().getParent()).setVisibility(View.GONE);
		((View) getWs_confnet_infoll_fifthtv().getParent()).setVisibility(View.GONE);
		if (mWiFiLanInfoHandle.getmWifiLanIP() != null) {
			getWs_confnet_infoll_firstet().setText(getValue(mWiFiLanInfoHandle.getmWifiLanIP()));
		}
		getWs_confnet_infoll02_okbtn().setText(Strings.getString(R.string.Settings_Button_Save, context));
		getWs_confnet_infoll02_okbtn().setVisibility(View.VISIBLE);
		getWs_confnet_infoll02_okbtn().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				save(getWs_confnet_infoll_firstet());
			}
		});
	}

	/** The address this page shows. */
	abstract String getValue(WifiLanIP lanIP);

	/** Puts the new address into the copy to send. */
	abstract void setValue(WifiLanIP lanIP, String value);

	/** The error text when the address cannot be used. */
	abstract int getErrorId();

	private void save(EditText et) {
		String value = et.getText().toString().trim();
		WifiLanIP curLanIP = mWiFiLanInfoHandle.getmWifiLanIP();
		if (curLanIP == null) {
			return;
		}
		if (WSInputCheck.isAddressError(value)) {
			UtilTools.showToast(context, Strings.getString(getErrorId(), context));
			return;
		}
		WifiLanIP lanIP = new WifiLanIP();
		lanIP.setMac(curLanIP.getMac());
		lanIP.setIP(curLanIP.getIP());
		lanIP.setMask(curLanIP.getMask());
		setValue(lanIP, value);
		mWiFiLanInfoHandle.setRecallHandle(mWiFiCmdRecallHandle);
		sendHandleMsg(26);
		mWiFiLanInfoHandle.sendSetWiFiLanIpCmd(lanIP);
	}
}
