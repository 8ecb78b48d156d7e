/*
 * Edits the PPPoE WAN setup through the four-row form. The constructor gets a WAN handle replying
 * to mSaveRecall, labels the rows and prefills them from cached WAN info. save requires account
 * and password and checks any DNS given. It then sends a new WifiWanPPPOE after startSave, and the
 * result arrives through the recall inherited from WSConfNetCV.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.text.InputType;

import com.SelvoTro.Language.Strings;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanInfo;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanPPPOE;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.setting.handle.DeviceWiFiManageHandle;
import valsadex.BasicHandleRelated.setting.handle.WiFiWanInfoHandle;

import midatro.wd.activities.R;

/**
 * PPPoE WAN page: account, password and optional DNS, sent as WAN mode 2 (2222). Success goes
 * back to the Internet page (11).
 */
public class WSPPPOECV extends WSConfNetCV {

	private WiFiWanInfoHandle mWiFiWanInfoHandle;

	public WSPPPOECV(Context context) {
		super(context);
		// The same handle serves the page and the save, so save errors read their text from it.
		mSaveHandle = mWiFiWanInfoHandle = DeviceWiFiManageHandle.getDeviceWiFiManageHandle()
				.instanceWiFiWanInfoHandle(mSaveRecall);
		// Four titles fill rows 0-3, and the fifth row is hidden.
		showRows(R.string.WS_Label_PPPoE_Account, R.string.WS_Label_PPPoE_Password,
				R.string.Settings_Label_Frist_DNS, R.string.Settings_Label_Second_DNS);
		// The second row holds the password, so its input is masked.
		getWs_confnet_infoll_secondet().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		WifiWanInfo wanInfo = mWiFiWanInfoHandle.getWifiWanInfo();
		// Prefills only when cached WAN info with PPPoE data exists; otherwise the fields stay
		// empty.
		if (wanInfo != null && wanInfo.getWanPPPOE() != null) {
			WifiWanPPPOE pppoe = wanInfo.getWanPPPOE();
			getWs_confnet_infoll_firstet().setText(pppoe.getName());
			getWs_confnet_infoll_secondet().setText(pppoe.getPwd());
			getWs_confnet_infoll_thridet().setText(pppoe.getDNS1());
			getWs_confnet_infoll_fourthet().setText(pppoe.getDNS2());
		}
		showSaveButton();
	}

	@Override
	void save() {
		String name = getWs_confnet_infoll_firstet().getText().toString().trim();
		String pwd = getWs_confnet_infoll_secondet().getText().toString().trim();
		String dns1 = getWs_confnet_infoll_thridet().getText().toString().trim();
		String dns2 = getWs_confnet_infoll_fourthet().getText().toString().trim();
		// Both are required after trimming, so an account of only spaces counts as empty.
		if (name.equals("") || pwd.equals("")) {
			UtilTools.showToast(getContext(), Strings.getString(R.string.WS_Msg_PPPoE_Error, getContext()));
			return;
		}
		// DNS is optional; a non-empty DNS such as "8.8.8" fails and stops the save.
		if ((!dns1.equals("") && WSInputCheck.isAddressError(dns1))
				|| (!dns2.equals("") && WSInputCheck.isAddressError(dns2))) {
			UtilTools.showToast(getContext(), Strings.getString(R.string.wifi_StaticDNS_Error, getContext()));
			return;
		}
		WifiWanPPPOE pppoe = new WifiWanPPPOE();
		pppoe.setName(name);
		pppoe.setPwd(pwd);
		pppoe.setDNS1(dns1);
		pppoe.setDNS2(dns2);
		// Sets the recall and shows waiting before the command is sent.
		startSave();
		mWiFiWanInfoHandle.sendSetPPPOECmd(pppoe);
	}
}
