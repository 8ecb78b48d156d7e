/*
 * Shows the device's WAN address (IP, mask, gateway, two DNS servers) in read-only fields with a
 * save button. initObj takes a WiFiWanInfoHandle from the shared DeviceWiFiManageHandle with
 * mWiFiCmdRecallHandle as recall target, reads the cached WAN info and fills the fields through
 * loadDHCPUI. A WSApInfoBean passed later through setApInfo replaces the address source and takes
 * priority in loadDHCPUI. Saving sends a set-AP-info or a set-WAN command depending on the
 * handle's current Wi-Fi mode, and replies post 11 and 27 to the host handler.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.SelvoTro.Language.Strings;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanIP;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanInfo;

import valsadex.BasicHandleRelated.setting.bean.WSApInfoBean;
import valsadex.BasicHandleRelated.setting.handle.DeviceWiFiManageHandle;
import valsadex.BasicHandleRelated.setting.handle.WiFiWanInfoHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

import midatro.wd.activities.R;

/**
 *
 * Automatically obtain IP address interface
 */
public class WSDHCPCV extends WSConfNetCV {

	private WifiWanInfo mWifiWanInfo = null;
	private WifiWanIP mWifiWanIP = null;
	private Context context;
	private WiFiWanInfoHandle mWiFiWanInfoHandle;
	/**
	 * When set, its DHCP status decides whether the fields are blanked, and its WAN IP replaces
	 * the one read from mWifiWanInfo.
	 */
	private WSApInfoBean mWSApInfoBean = null;

	public WSDHCPCV(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		initUI();
		initObj();
		setUIListener();
	}

	public WSDHCPCV(Context context) {
		super(context);
		this.context = context;

		initUI();
		initObj();
		setUIListener();
	}

	private void initUI() {
		getWs_confnet_infoll_firsttv().setText(
				Strings.getString(R.string.Settings_Label_IP, context));
		getWs_confnet_infoll_secondtv().setText(
				Strings.getString(R.string.Settings_Label_Mask, context));
		getWs_confnet_infoll_thridtv().setText(
				Strings.getString(R.string.Settings_Label_GateWay, context));
		getWs_confnet_infoll_fourthtv()
				.setText(
						Strings.getString(R.string.Settings_Label_Frist_DNS,
								context));
		getWs_confnet_infoll_fifthtv().setText(
				Strings.getString(R.string.Settings_Label_Second_DNS, context));
		initChildValue();
	}

	private void initObj() {
		mWiFiWanInfoHandle = DeviceWiFiManageHandle.getDeviceWiFiManageHandle()
				.instanceWiFiWanInfoHandle(mWiFiCmdRecallHandle);
		// May be null; then mWifiWanIP stays null and the fields stay unchanged until an AP bean
		// arrives.
		mWifiWanInfo = mWiFiWanInfoHandle.getWifiWanInfo();
		if (mWifiWanInfo != null) {
			mWifiWanIP = mWifiWanInfo.getWanIP();
		}
		loadDHCPUI();
		getWs_confnet_infoll_firstet().setEnabled(false);
		getWs_confnet_infoll_secondet().setEnabled(false);
		getWs_confnet_infoll_thridet().setEnabled(false);
		getWs_confnet_infoll_fourthet().setEnabled(false);
		getWs_confnet_infoll_fifthet().setEnabled(false);
		getWs_confnet_infoll02_okbtn().setEnabled(true);
		getWs_confnet_infoll02_okbtn().setText(
				Strings.getString(R.string.Settings_Button_Save, context));
		/* Automatically obtain IP mode is not allowed to modify */
		if (mWifiWanInfo != null && mWifiWanInfo.getMode() == 1) {
			getWs_confnet_infoll02_okbtn().setEnabled(false);
		}
	}

	private void setUIListener() {
		/* Can automatically acquire IP mode */
		getWs_confnet_infoll02_okbtn().setVisibility(View.VISIBLE);
		getWs_confnet_infoll02_okbtn().setOnClickListener(onClickListener);
	}

	/**
	 *
	 * Load IP exhibition page information
	 */
	private void loadDHCPUI() {
		// With an AP bean, DHCP status 0 blanks the fields and any other value shows mWifiWanIP;
		// without one, WAN mode 0 blanks them and any other mode shows them. With both null
		// nothing changes.
		if (mWifiWanInfo != null || mWSApInfoBean != null) {
			if (mWSApInfoBean != null) {
				int ipStatus;
				ipStatus = mWSApInfoBean.getApInfo().getDhcpStatus();
				if (ipStatus == 0) {
					initEdittextContent();
				} else {
					setWanipInfo();
				}
			} else {
				if (mWifiWanInfo.getMode() == 0) {
					initEdittextContent();
				} else {
					setWanipInfo();
				}
			}
		}
	}

	private void initEdittextContent() {
		getWs_confnet_infoll_firstet().setText("");
		getWs_confnet_infoll_secondet().setText("");
		getWs_confnet_infoll_thridet().setText("");
		getWs_confnet_infoll_fourthet().setText("");
		getWs_confnet_infoll_fifthet().setText("");
	}

	private void setWanipInfo() {
		if (mWifiWanIP != null) {
			getWs_confnet_infoll_firstet().setText(mWifiWanIP.getIP());
			getWs_confnet_infoll_secondet().setText(mWifiWanIP.getMask());
			getWs_confnet_infoll_thridet().setText(mWifiWanIP.getGateWay());
			getWs_confnet_infoll_fourthet().setText(mWifiWanIP.getDNS1());
			String dns2 = mWifiWanIP.getDNS2();
			if (dns2.equals("0.0.0.0")) {// When the user manually sets the IP
				// DNS2 is hidden on the interface
				dns2 = "";
			}
			getWs_confnet_infoll_fifthet().setText(dns2);
		}
	}

	public void setWSApInfoBean(WSApInfoBean mWSApInfoBean) {
		this.mWSApInfoBean = mWSApInfoBean;
		// The bean's WAN IP replaces the one read at init, so later saves and isCanSaveIpSetting
		// use it.
		mWifiWanIP = mWSApInfoBean.getApInfo().getWanIP();
		loadDHCPUI();
	}

	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Points the handle's recall back at this view before each send, so the reply reaches
			// this view's mWiFiCmdRecallHandle.
			mWiFiWanInfoHandle.setRecallHandle(mWiFiCmdRecallHandle);
			sendWifiWanInfo();
		}
	};

	private void sendWifiWanInfo() {
		viewSendCommand();
	}

	/**
	 *
	 * Sending command interface
	 */
	public void viewSendCommand() {
		int wifiMode;
		// Mode 3 sends the AP bean's Wi-Fi info with the current WAN IP; mode 1 sends only the WAN
		// IP; any other mode sends nothing and posts no 26.
		if (mWiFiWanInfoHandle.getmWifiMode().getMode() == 3) {
			wifiMode = 1;// Automatic wired WAN access
			int active = 0;
			if (DeviceWiFiManageHandle.getDeviceWiFiManageHandle()
					.isRestartDevice()) {
				active = 0;
			}
			mWiFiWanInfoHandle.sendSetApInfo(
					mWSApInfoBean.getApInfo().getWifiInfo(), mWifiWanIP,
					wifiMode, active, true);
			getHandler().sendEmptyMessage(26);
		} else if (mWiFiWanInfoHandle.getmWifiMode().getMode() == 1) {
			wifiMode = 1;
			mWiFiWanInfoHandle.sendSetWiFiwanCmd(mWifiWanIP, wifiMode);
			getHandler().sendEmptyMessage(26);
		}

	}

	private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {

		@Override
		public void successRecall(int commandSendID) {
			// Success posts 11 at once and stops the waiting animation with 27 after 200 ms;
			// failure stops it at once.
			getHandler().sendEmptyMessage(11);
			getHandler().sendEmptyMessageDelayed(27, 200);
		}

		@Override
		public void errorRecall(int commandSendID) {
			getHandler().sendEmptyMessage(27);
		}
	};

	public void setApInfo(WSApInfoBean mtempApInfo) {
		setWSApInfoBean(mtempApInfo);
	}

	/**
	 *
	 * False: IP setup is the same as the previous one, can't be saved.If true,
	 * is modified
	 *
	 */
	public boolean isCanSaveIpSetting(String ip, String mask, String gateway,
			String dns1, String dns2) {
		boolean isCanSave = false;
		if (!ip.equals(mWifiWanIP.getIP())) {
			isCanSave = true;
		}

		if (!mask.equals(mWifiWanIP.getMask())) {
			isCanSave = true;
		}

		if (!gateway.equals(mWifiWanIP.getGateWay())) {
			isCanSave = true;
		}

		if (!dns1.equals(mWifiWanIP.getDNS1())) {
			isCanSave = true;
		}

		if (!dns2.equals(mWifiWanIP.getDNS2())) {
			isCanSave = true;
		}
		return isCanSave;
	}

	@Override
	public void deleteObject() {
		super.deleteObject();
		mWifiWanInfo = null;
		mWifiWanIP = null;
		mWSApInfoBean = null;
	}

	@Override
	public void refreshChildValue() {
		super.refreshChildValue();
		// Relabels and reloads the fields, then reruns loadDHCPUI so a bean set earlier still
		// decides what is shown.
		initUI();
		loadDHCPUI();
	}

}
