package com.SelvoTro.setting;

import android.content.Context;
import android.text.InputType;
import android.view.View;

import com.SelvoTro.Language.Strings;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanInfo;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanPPPOE;

import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.setting.handle.DeviceWiFiManageHandle;
import valsadex.BasicHandleRelated.setting.handle.WiFiWanInfoHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

import midatro.wd.activities.R;

/**
 * PPPoE WAN page: account, password and optional DNS, sent as WAN mode 2 (2222). Success goes
 * back to the Internet page (11).
 */
public class WSPPPOECV extends WSConfNetCV {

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

	public WSPPPOECV(Context context) {
		super(context);
		this.context = context;
		mWiFiWanInfoHandle = DeviceWiFiManageHandle.getDeviceWiFiManageHandle()
				.instanceWiFiWanInfoHandle(mWiFiCmdRecallHandle);
		getWs_confnet_infoll_firsttv().setText(Strings.getString(R.string.WS_Label_PPPoE_Account, context));
		getWs_confnet_infoll_secondtv().setText(Strings.getString(R.string.WS_Label_PPPoE_Password, context));
		getWs_confnet_infoll_secondet().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		getWs_confnet_infoll_thridtv().setText(Strings.getString(R.string.Settings_Label_Frist_DNS, context));
		getWs_confnet_infoll_fourthtv().setText(Strings.getString(R.string.Settings_Label_Second_DNS, context));
		((View) getWs_confnet_infoll_fifthtv().getParent()).setVisibility(View.GONE);
		WifiWanInfo wanInfo = mWiFiWanInfoHandle.getWifiWanInfo();
		if (wanInfo != null && wanInfo.getWanPPPOE() != null) {
			WifiWanPPPOE pppoe = wanInfo.getWanPPPOE();
			getWs_confnet_infoll_firstet().setText(pppoe.getName());
			getWs_confnet_infoll_secondet().setText(pppoe.getPwd());
			getWs_confnet_infoll_thridet().setText(pppoe.getDNS1());
			getWs_confnet_infoll_fourthet().setText(pppoe.getDNS2());
		}
		getWs_confnet_infoll02_okbtn().setText(Strings.getString(R.string.Settings_Button_Save, context));
		getWs_confnet_infoll02_okbtn().setVisibility(View.VISIBLE);
		getWs_confnet_infoll02_okbtn().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				savePPPOE();
			}
		});
	}

	private void savePPPOE() {
		String name = getWs_confnet_infoll_firstet().getText().toString().trim();
		String pwd = getWs_confnet_infoll_secondet().getText().toString().trim();
		String dns1 = getWs_confnet_infoll_thridet().getText().toString().trim();
		String dns2 = getWs_confnet_infoll_fourthet().getText().toString().trim();
		if (name.equals("") || pwd.equals("")) {
			UtilTools.showToast(context, Strings.getString(R.string.WS_Msg_PPPoE_Error, context));
			return;
		}
		if ((!dns1.equals("") && WSInputCheck.isAddressError(dns1))
				|| (!dns2.equals("") && WSInputCheck.isAddressError(dns2))) {
			UtilTools.showToast(context, Strings.getString(R.string.wifi_StaticDNS_Error, context));
			return;
		}
		WifiWanPPPOE pppoe = new WifiWanPPPOE();
		pppoe.setName(name);
		pppoe.setPwd(pwd);
		pppoe.setDNS1(dns1);
		pppoe.setDNS2(dns2);
		mWiFiWanInfoHandle.setRecallHandle(mWiFiCmdRecallHandle);
		sendHandleMsg(26);
		mWiFiWanInfoHandle.sendSetPPPOECmd(pppoe);
	}
}
