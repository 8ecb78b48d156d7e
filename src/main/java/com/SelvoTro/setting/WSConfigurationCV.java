/*
 * Builds the device-settings menu as a list of WSBean rows and opens the matching sub-view when a
 * row is tapped. On construction sendCmd shows a progress dialog and, when the 5G feature switch
 * is on, asks WiFiApInfoHandle for 5G Wi-Fi info. This class is that handle's recall target, and
 * its reply sets the shared WifiSettingActivity.isConnect5GWiFi flag before posting to
 * curUIHandler. With the switch off it posts to curUIHandler at once. Either way initUI fills the
 * rows only after the flag is settled, and a tapped row is handed to the host handler as message
 * 21 carrying the new view.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.renvenix.utils.Constants;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiInfo;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.ListHeightUtils;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.adapter.WSAdapter;
import valsadex.BasicHandleRelated.setting.bean.WSBean;
import valsadex.BasicHandleRelated.setting.handle.WiFiApInfoHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import midatro.wd.activities.R;

/**
 *
 * Settings configuration interface
 */
public class WSConfigurationCV extends WSCenterView implements
		WiFiCmdRecallHandle {
	/**
	 * Backing list shared by reference with mConfLvAdapter; while it is non-null,
	 * addBeansConflvList clears and refills this same list, so the adapter sees the new rows after
	 * notifyDataSetChanged.
	 */
	private ArrayList<WSBean> mConfLvbeans = new ArrayList<WSBean>();
	private WSAdapter mConfLvAdapter;
	private Context context;
	/**
	 * Created on the first sendCmd; on later calls only its recall target is pointed back at this
	 * view.
	 */
	private WiFiApInfoHandle sendCmdHandler = null;

	public WSConfigurationCV(Context context) {
		super(context);
		this.context = context;
		mConfLvAdapter = new WSAdapter(context, mConfLvbeans, null);
		sendCmd();
	}

	public WSConfigurationCV(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		mConfLvAdapter = new WSAdapter(context, mConfLvbeans, null);
		sendCmd();
	}

	private void sendCmd() {
		if (sendCmdHandler == null) {
			sendCmdHandler = new WiFiApInfoHandle(this);
		} else {
			sendCmdHandler.setRecallHandle(this);
		}
		MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
		// With the switch off no command is sent, so isConnect5GWiFi keeps whatever value it
		// already holds when the rows are built.
		if (FunctionSwitch.support_showorset_5gapinfo) {
			sendCmdHandler.sendGet5GWifiInfoCmd();
		} else {
			curUIHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Runs initUI for any message, whatever its what value. Field initializers run before the
	 * constructor body, so this handler already exists when the constructor calls sendCmd; it is
	 * bound to the Looper of the thread that builds the view.
	 */
	private Handler curUIHandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			initUI();
		};
	};

	private void initUI() {
		addBeansConflvList();
		getWs_main_onell_lv().setAdapter(mConfLvAdapter);
		// Must follow setAdapter, because the height is measured from the adapter's rows.
		ListHeightUtils.setListViewHeightBasedOnChildren(getWs_main_onell_lv());
		MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
	}

	@Override
	public void deleteObject() {
		super.deleteObject();
		mConfLvbeans = null;
	}

	@Override
	public void refreshChildValue() {
		// Rebuilds the rows, so a changed device name or 5G flag shows up after a refresh.
		super.refreshChildValue();
		addBeansConflvList();
		mConfLvAdapter.notifyDataSetChanged();
	}

	/**
	 *
	 * Add data to the list
	 */
	private void addBeansConflvList() {
		if (mConfLvbeans == null) {
			mConfLvbeans = new ArrayList<WSBean>();
		} else {
			mConfLvbeans.clear();
		}

		boolean isT1;
		isT1 = TextUtils.equals(RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceName(),
				"T1");
		if (isT1 == false) {
			WSBean mWSBean01 = new WSBean();
			String show = Strings.getString(
					R.string.Settings_Label_LAN_Settings, context);
			show = show.replace("_", "&");
			mWSBean01.setWSTitle(show);
			mWSBean01.setHasOnOff(false);
			mWSBean01.setClickType(7);
			mConfLvbeans.add(mWSBean01);
		}

		WSBean mWSBean03 = new WSBean();
		mWSBean03.setWSTitle(Strings.getString(
				R.string.Settings_Label_Internet_Settings, context));
		mWSBean03.setClickType(8);
		mWSBean03.setHasOnOff(false);
		mConfLvbeans.add(mWSBean03);

		if (isT1 == false) {
			WSBean mWSBean02 = new WSBean();
			mWSBean02.setWSTitle(Strings.getString(
					R.string.Settings_Label_WiFi_Settings, context));
			mWSBean02.setClickType(9);
			mWSBean02.setHasOnOff(false);
			mConfLvbeans.add(mWSBean02);

			// Reads the flag written by successRecall or errorRecall, so the 5G row reflects the
			// last 5G query.
			if (WifiSettingActivity.isConnect5GWiFi == WifiSettingActivity.IsConnect5GWiFi.IS_CONNECT_5G_WIFI) {
				WSBean mWSBean02_1 = new WSBean();
				mWSBean02_1
						.setWSTitle(Strings.getString(
								R.string.Settings_Label_5GWiFi_Settings,
								context));
				mWSBean02_1.setHasOnOff(false);
				mWSBean02_1.setClickType(10);
				mConfLvbeans.add(mWSBean02_1);
			}
		}

		WSBean mWSBean04 = new WSBean();
		mWSBean04.setWSTitle(Strings.getString(
				R.string.Settings_Label_System_Settings, context));
		mWSBean04.setHasOnOff(false);
		mWSBean04.setClickType(11);
		mConfLvbeans.add(mWSBean04);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		if (parent.getId() == R.id.ws_main_onell_lv) {
			CenterView centerView = null;
			int title = 0;
			boolean isT1;
			isT1 = TextUtils
					.equals(RegistDeviceUserInfoInStance.getInstance()
							.getRegestDeviceUserInfo().getDeviceInfoBean()
							.getDeviceName(), "T1");
			// The position indexes mConfLvbeans directly, which matches the rows only while the
			// adapter is backed by this same list.
			WSBean mWSBean = mConfLvbeans.get(position);
			int type = mWSBean.getClickType();
			if (type == 7) {
				centerView = new WSLANSetCV(context);
				title = R.string.Settings_Label_LAN_Settings;

				// Each branch also logs an analytics event through UMengEventUtil naming the
				// chosen settings entry.
				Map<String, String> umengMap = new HashMap<String, String>();
				umengMap.put("设备设置", "局域网设置");
				UMengEventUtil.onSettingsModulEvent(this.getContext(), umengMap);
			}

			if (type == 8) {
				centerView = new WSInternetSetCV(context);
				title = R.string.Settings_Label_Internet_Settings;

				Map<String, String> umengMap = new HashMap<String, String>();
				umengMap.put("设备设置", "互联网设置");
				UMengEventUtil.onSettingsModulEvent(this.getContext(), umengMap);
			}

			if (type == 9) {
				centerView = new WSWiFiSetCV(context);
				title = R.string.Settings_Label_WiFi_Settings;
				// Both Wi-Fi rows open WSWiFiSetCV; they differ only in the title and in the
				// static isInto5GWiFiSetView value set before the view is handed over.
				WifiSettingActivity.isInto5GWiFiSetView = WifiSettingActivity.IsInto5GWiFiSetView.NO_INTO_5G_WIFI_SETVIEW;

				Map<String, String> umengMap = new HashMap<String, String>();
				umengMap.put("设备设置", "Wi-Fi设置");
				UMengEventUtil.onSettingsModulEvent(this.getContext(), umengMap);
			}

			if (type == 10) {
				centerView = new WSWiFiSetCV(context);
				title = R.string.Settings_Label_5GWiFi_Settings;
				WifiSettingActivity.isInto5GWiFiSetView = WifiSettingActivity.IsInto5GWiFiSetView.IS_INTO_5G_WIFI_SETVIEW;

				Map<String, String> umengMap = new HashMap<String, String>();
				umengMap.put("设备设置", "Wi-Fi(5G)设置");
				UMengEventUtil.onSettingsModulEvent(this.getContext(), umengMap);
			}

			if (type == 11) {
				centerView = new WSSystemSetCV(context);
				title = R.string.Settings_Label_System_Settings;

				Map<String, String> umengMap = new HashMap<String, String>();
				umengMap.put("设备设置", "系统设置");
				UMengEventUtil.onSettingsModulEvent(this.getContext(), umengMap);
			}

			// On a SMARTHDDDEVICE login the Internet row opens the Wi-Fi config activity instead,
			// and the WSInternetSetCV built above is not used.
			if (type == 8
					&& Constants.loginDeviceType == Constants.LoginDdevice.SMARTHDDDEVICE) {
				MainFrameHandleInstance.getInstance().showWiFiConfigActivity();
			} else {
				centerView.setCvTitle(Strings.getString(title, getContext()));
				Message msg = new Message();
				msg.what = 21;
				msg.obj = centerView;
				// The child gets the same host handler so it can post its own messages.
				centerView.setHandler(getHandler());
				getHandler().sendMessage(msg);
			}
		}
	}

	/**
	 * The dialog is hidden for any reply. For reply 2245, a null info or an empty SSID clears the
	 * 5G flag, and a non-empty SSID sets it only while the 5G switch is on. Example: SSID
	 * non-empty with the switch on gives IS_CONNECT_5G_WIFI, and the 5G row is added when the list
	 * is built.
	 */
	@Override
	public void successRecall(int commandSendID) {
		MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
		switch (commandSendID) {
		case 2245:
			WifiInfo mWifiInfo = sendCmdHandler.getmWifiInfo();
			if (mWifiInfo == null || mWifiInfo.getSSID().equals("")) {
				WifiSettingActivity.isConnect5GWiFi = WifiSettingActivity.IsConnect5GWiFi.NO_CONNECT_5G_WIFI;
			} else {
				if (FunctionSwitch.support_showorset_5gapinfo) {
					WifiSettingActivity.isConnect5GWiFi = WifiSettingActivity.IsConnect5GWiFi.IS_CONNECT_5G_WIFI;
				} else {
					WifiSettingActivity.isConnect5GWiFi = WifiSettingActivity.IsConnect5GWiFi.NO_CONNECT_5G_WIFI;
				}

			}
			curUIHandler.sendEmptyMessage(0);
			break;
		default:
			break;
		}
	}

	/**
	 * A failed 2245 leaves the 5G row out but still builds the list, so the menu appears without
	 * 5G info; any other failure broadcasts the handle's error text as settingError.
	 */
	@Override
	public void errorRecall(int commandSendID) {
		MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
		switch (commandSendID) {
		case 2245:
			WifiSettingActivity.isConnect5GWiFi = WifiSettingActivity.IsConnect5GWiFi.NO_CONNECT_5G_WIFI;
			curUIHandler.sendEmptyMessage(0);
			break;
		default:
			String errContentStr = sendCmdHandler.getErrorInfo();
			NotifyCode.sendBoradcastNotify("settingError", 0,
					errContentStr);
			break;
		}
	}

}
