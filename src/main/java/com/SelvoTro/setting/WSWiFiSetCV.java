/*
 * Edits the name, security and password of the device's 2.4 GHz or 5 GHz access point. The
 * constructor only builds the form and the handle. The band is read, and the first get command
 * sent, on the first uiShow; refreshChildValue sends the get again when the page returns to the
 * top. Each successful reply sets isLoaded and reloads the fields from the handle's WifiInfo, so a
 * save reply also redisplays what the handle holds. Saving and opening the mode page are refused
 * until a reply has arrived; saving writes the checked input into that same WifiInfo and sends it
 * for the chosen band.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiInfo;

import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.setting.handle.DeviceWiFiManageHandle;
import valsadex.BasicHandleRelated.setting.handle.WiFiApInfoHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

import midatro.wd.activities.R;

/**
 * Wi-Fi page of the device's access point, 2.4 GHz or 5 GHz as WifiSettingActivity.
 * isInto5GWiFiSetView says: name, security, password (checked by WSInputCheck) and the mode
 * page (WSModeCV).
 */
public class WSWiFiSetCV extends CenterView implements View.OnClickListener {

	/** Security values in the order of the spinner: none, WPA-PSK, WPA2-PSK, mixed. */
	private static final int[] SECURITY_VALUES = { 0, 2, 3, 4 };

	private Context context;

	private WiFiApInfoHandle mWiFiApInfoHandle;

	/**
	 * Chosen once, on the first show; later refreshes and saves reuse it.
	 */
	private boolean is5G;

	/**
	 * Keeps uiShow from reading the band again and resending the get each time the page is shown.
	 */
	private boolean isRequested = false;

	/**
	 * False until a successful reply and reset on each refresh; it gates both saving and the mode
	 * page.
	 */
	private boolean isLoaded = false;

	private EditText mSsidEt;
	private EditText mPwdEt;
	private Spinner mSecuritySp;

	private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {

		@Override
		public void successRecall(int commandSendID) {
			sendHandleMsg(27);
			isLoaded = true;
			// Only these two ids show the save message; other successful replies, such as the
			// first read, just refresh the fields.
			if (commandSendID == 2204 || commandSendID == 2246) {
				UtilTools.showToast(context, Strings.getString(R.string.WS_Msg_Save_Success, context));
			}
			showWifiInfo();
		}

		@Override
		public void errorRecall(int commandSendID) {
			sendHandleMsg(27);
			// The error text is taken from the handle, and the broadcast lets the activity show
			// it.
			NotifyCode.sendBoradcastNotify("settingError", 0, mWiFiApInfoHandle.getErrorInfo());
		}
	};

	public WSWiFiSetCV(Context context) {
		super(context);
		this.context = context;
		getInflater().inflate(R.layout.ws_wifi_set_cv, this);
		mSsidEt = (EditText) findViewById(R.id.et_wifiSet_ssid);
		mPwdEt = (EditText) findViewById(R.id.et_wifiSet_pwd);
		mSecuritySp = (Spinner) findViewById(R.id.sp_wifiSet_security);
		((TextView) findViewById(R.id.tv_wifiSet_ssidTitle)).setText(Strings.getString(R.string.WS_Label_WiFi_Name, context));
		((TextView) findViewById(R.id.tv_wifiSet_securityTitle)).setText(Strings.getString(R.string.WS_Label_WiFi_Security, context));
		((TextView) findViewById(R.id.tv_wifiSet_pwdTitle)).setText(Strings.getString(R.string.WS_Label_WiFi_Password, context));
		TextView modeTv = (TextView) findViewById(R.id.tv_wifiSet_mode);
		modeTv.setText(Strings.getString(R.string.WS_Label_WiFi_Mode, context));
		modeTv.setOnClickListener(this);
		Button saveBtn = (Button) findViewById(R.id.btn_wifiSet_save);
		saveBtn.setText(Strings.getString(R.string.Settings_Button_Save, context));
		saveBtn.setOnClickListener(this);
		// Entries are in SECURITY_VALUES order, so a spinner position indexes that array directly.
		mSecuritySp.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item,
				new String[] { Strings.getString(R.string.WS_Label_Security_None, context),
						Strings.getString(R.string.WS_Label_Security_WPA, context),
						Strings.getString(R.string.WS_Label_Security_WPA2, context),
						Strings.getString(R.string.WS_Label_Security_Mixed, context) }));
		mWiFiApInfoHandle = DeviceWiFiManageHandle.getDeviceWiFiManageHandle()
				.instanceWiFiApInfoHandle(mWiFiCmdRecallHandle);
	}

	private void sendGetCmd() {
		// Attaches this page's recall again before sending, so the reply comes here even if the
		// handle's recall was changed after construction.
		mWiFiApInfoHandle.setRecallHandle(mWiFiCmdRecallHandle);
		if (is5G) {
			mWiFiApInfoHandle.sendGet5GWifiInfoCmd();
		} else {
			mWiFiApInfoHandle.sendGetWifiApCmd();
		}
	}

	/** The first show reads the band the opener chose (WSConfigurationCV sets it after construction). */
	@Override
	public void uiShow() {
		super.uiShow();
		if (!isRequested) {
			isRequested = true;
			is5G = WifiSettingActivity.isInto5GWiFiSetView == WifiSettingActivity.IsInto5GWiFiSetView.IS_INTO_5G_WIFI_SETVIEW;
			// Shows the waiting indicator; the recall hides it with 27 on success or error.
			sendHandleMsg(26);
			sendGetCmd();
		}
	}

	private void showWifiInfo() {
		WifiInfo wifiInfo = mWiFiApInfoHandle.getmWifiInfo();
		if (wifiInfo == null) {
			return;
		}
		mSsidEt.setText(wifiInfo.getSSID());
		mPwdEt.setText(wifiInfo.getPasswd());
		// No break and no default: a security value missing from the array leaves the spinner
		// where it was. Example: security 3 selects position 2, WPA2-PSK.
		for (int i = 0; i < SECURITY_VALUES.length; i++) {
			if (SECURITY_VALUES[i] == wifiInfo.getSecurity()) {
				mSecuritySp.setSelection(i);
			}
		}
	}

	private void saveWifiInfo() {
		WifiInfo wifiInfo = mWiFiApInfoHandle.getmWifiInfo();
		// Without loaded WifiInfo there is nothing to edit, so the click does nothing and shows no
		// message.
		if (!isLoaded || wifiInfo == null) {
			return;
		}
		String ssid = mSsidEt.getText().toString().trim();
		String pwd = mPwdEt.getText().toString().trim();
		// Maps the position back to a device value, e.g. position 1 gives 2 and position 3 gives
		// 4.
		int security = SECURITY_VALUES[mSecuritySp.getSelectedItemPosition()];
		if (!WSInputCheck.isSSIDValid(ssid)) {
			UtilTools.showToast(context, Strings.getString(R.string.WS_Msg_SSID_Error, context));
			return;
		}
		if (!WSInputCheck.isPasswordValid(security, pwd)) {
			UtilTools.showToast(context, Strings.getString(R.string.WS_Msg_Password_Error, context));
			return;
		}
		wifiInfo.setSSID(ssid);
		wifiInfo.setSecurity(security);
		// With security 0 (none), the password sent is always empty, whatever the field holds.
		wifiInfo.setPasswd(security == 0 ? "" : pwd);
		mWiFiApInfoHandle.setRecallHandle(mWiFiCmdRecallHandle);
		sendHandleMsg(26);
		// The 5 GHz set takes its data from the handle, so the edited info is stored there first;
		// the 2.4 GHz set takes it as an argument.
		if (is5G) {
			mWiFiApInfoHandle.setmWifiInfo(wifiInfo);
			mWiFiApInfoHandle.sendSet5GWifiInfoCmd();
		} else {
			mWiFiApInfoHandle.sendSetWifiApCmd(wifiInfo);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_wifiSet_save) {
			saveWifiInfo();
		} else if (v.getId() == R.id.tv_wifiSet_mode && isLoaded) {
			CenterView modeView = new WSModeCV(context);
			modeView.setCvTitle(R.string.WS_Label_WiFi_Mode);
			modeView.setHandler(getHandler());
			Message msg = new Message();
			msg.what = 21;
			msg.obj = modeView;
			getHandler().sendMessage(msg);
		}
	}

	@Override
	public void refreshChildValue() {
		super.refreshChildValue();
		// Marks the data stale, so a save waits for this new reply.
		isLoaded = false;
		sendHandleMsg(26);
		sendGetCmd();
	}
}
