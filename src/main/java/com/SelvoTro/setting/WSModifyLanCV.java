/*
 * Base class for one-field pages that change a single LAN value. Its constructor gets a LAN handle
 * replying to mSaveRecall, shows one row and prefills it through getValue. save copies the current
 * settings, replaces one value through setValue and sends the result. Subclasses only choose the
 * field, its title and its error text.
 */
package com.SelvoTro.setting;

import android.content.Context;

import com.SelvoTro.Language.Strings;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiLanIP;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.setting.handle.DeviceWiFiManageHandle;
import valsadex.BasicHandleRelated.setting.handle.WiFiLanInfoHandle;

/**
 * One-field page that changes one LAN address of the device (2242); success goes back (11).
 */
abstract class WSModifyLanCV extends WSConfNetCV {

	protected WiFiLanInfoHandle mWiFiLanInfoHandle;

	WSModifyLanCV(Context context, int titleId) {
		super(context);
		// The same handle serves as save handle and page handle, so save errors read their text
		// from it.
		mSaveHandle = mWiFiLanInfoHandle = DeviceWiFiManageHandle.getDeviceWiFiManageHandle()
				.instanceWiFiLanInfoHandle(mSaveRecall);
		// Only the first row stays; the other four are hidden.
		showRows(titleId);
		// With no LAN settings cached the field starts empty.
		if (mWiFiLanInfoHandle.getmWifiLanIP() != null) {
			getWs_confnet_infoll_firstet().setText(getValue(mWiFiLanInfoHandle.getmWifiLanIP()));
		}
		showSaveButton();
	}

	/** The address this page shows. */
	abstract String getValue(WifiLanIP lanIP);

	/** Puts the new address into the copy to send. */
	abstract void setValue(WifiLanIP lanIP, String value);

	/** The error text when the address cannot be used. */
	abstract int getErrorId();

	@Override
	void save() {
		String value = getWs_confnet_infoll_firstet().getText().toString().trim();
		// Without current settings there is nothing to copy, so save returns silently with no
		// toast.
		WifiLanIP curLanIP = mWiFiLanInfoHandle.getmWifiLanIP();
		if (curLanIP == null) {
			return;
		}
		if (WSInputCheck.isAddressError(value)) {
			UtilTools.showToast(getContext(), Strings.getString(getErrorId(), getContext()));
			return;
		}
		// A new object is filled, so the cached settings are never changed in place.
		WifiLanIP lanIP = new WifiLanIP();
		lanIP.setMac(curLanIP.getMac());
		lanIP.setIP(curLanIP.getIP());
		lanIP.setMask(curLanIP.getMask());
		setValue(lanIP, value);
		// Sets the recall and shows waiting before the command goes out.
		startSave();
		mWiFiLanInfoHandle.sendSetWiFiLanIpCmd(lanIP);
	}
}
