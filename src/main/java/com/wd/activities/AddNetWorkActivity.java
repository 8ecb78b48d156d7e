/*
 * Lets the user enter or edit a Wi-Fi network name, password and security mode, then send them as
 * a link request. init loads the current link info from WifiSetLogic, fills the fields and seeds
 * the static AppInitGlobal.certificationType and encryptionType. The security row opens
 * AddNetWorkDetailActivity, which rewrites those statics, and onActivityResult reads them back to
 * refresh the label. Connect builds a SetLinkSSIDInfo from the text fields and the statics and
 * passes it to WifiSetLogic along with mHandler, which shows a toast for the reply and closes the
 * screen on success.
 */
package com.wd.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wd.app.AppInitGlobal;
import com.wd.jnibean.receivestruct.receivewifinetstruct.LinkSSIDInfo;
import com.wd.jnibean.sendstruct.sendwifinetstruct.SetLinkSSIDInfo;
import com.wd.logic.WifiSetLogic;

import midatro.wd.activities.R;

public class AddNetWorkActivity extends Activity {

	private Button back, connect;
	private LinearLayout choiceSecurity;
	private TextView enChoiceTV;
	private CheckBox showpaswod;
	private EditText inputSsid;
	private EditText inputPaswod;
	/**
	 * These are the msg.what values mHandler reacts to; it ignores any other value.
	 */
	public static final int SSID_CONNECT_FAIL = 28;
	public static final int SSID_CONNECT_SUCCESS = 29;
	
	/**
	 * These are local copies used only to build the security label; the values sent on connect
	 * come from the AppInitGlobal statics instead.
	 */
	private int certificationType;
	private int encryptionType;
	private LinkSSIDInfo linkSsidInfo=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_other_network);
		init();
	}
	
	public void init() {
		
		linkSsidInfo=WifiSetLogic.getLinkSsidInfo();
		// A received security of 0 still sets the statics to 1 and 0, while the local fields keep
		// the received values for the label. Example: security 0 with encryptype 3 shows "DISABLE"
		// but a connect sends 1 and 0.
		if (linkSsidInfo!=null) {
			certificationType=linkSsidInfo.getSecurity();
			encryptionType=linkSsidInfo.getEncryptype();
			if (certificationType==0) {
				AppInitGlobal.certificationType=1;
				AppInitGlobal.encryptionType=0;
			}else{
				AppInitGlobal.certificationType=certificationType;
				AppInitGlobal.encryptionType=encryptionType;
			}
		}else{
			certificationType=1;
			encryptionType=0;
			AppInitGlobal.certificationType=1;
			AppInitGlobal.encryptionType=0;
		}
		enChoiceTV = (TextView) findViewById(R.id.add_network_input_security_tv);
		enChoiceTV.setText(EnChoiceContnet());
		
		back = (Button) findViewById(R.id.add_network_back_btn);
		connect = (Button) findViewById(R.id.add_network_connect);
		choiceSecurity = (LinearLayout) findViewById(R.id.add_network_security_layout);
		showpaswod = (CheckBox) findViewById(R.id.add_network_showpaswod_cb);
		inputSsid = (EditText) findViewById(R.id.add_network_input_ssid_et);
		inputPaswod = (EditText) findViewById(R.id.add_network_input_paswod_et);
		
		if (linkSsidInfo!=null) {
			inputSsid.setText(linkSsidInfo.getSSID());
			SubPaswod(linkSsidInfo.getPasswd());
			inputPaswod.setText(SubPaswod(linkSsidInfo.getPasswd()));	
		}else{
			inputSsid.setText("");
			inputPaswod.setText("");
		}
		
		
		// Listeners are attached last, after every view field is assigned, because the handlers
		// read inputSsid, inputPaswod and enChoiceTV.
		showpaswod.setOnCheckedChangeListener(onChecked);

		back.setOnClickListener(bt_OnClick);
		connect.setOnClickListener(bt_OnClick);
		choiceSecurity.setOnClickListener(bt_OnClick);
	}
	
	/**
	 * Returns the text that starts 7 characters after the first '[' and ends 2 characters before
	 * the last ']'. For example, "[CDATA[pwd]]" gives "pwd". If there is no '[', the start index
	 * is 6. The call throws if the input is null or if the end index comes before the start.
	 */
	public String SubPaswod(String paswod){
		int firstindex=paswod.indexOf("[")+7;
		int endindex=paswod.lastIndexOf("]")-1;	
		String curPas=paswod.substring(firstindex, endindex);
		return curPas;
	}

	View.OnClickListener bt_OnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 返回
			case R.id.add_network_back_btn:
				finish();
				break;
			// 选择安全密码
			case R.id.add_network_security_layout:
				// Request code 1 is the only one onActivityResult checks; the chosen mode comes
				// back through the AppInitGlobal statics, not through the result Intent.
				Intent intent = new Intent(AddNetWorkActivity.this,AddNetWorkDetailActivity.class);
				startActivityForResult(intent, 1);
				break;
			// 连接SSID
			case R.id.add_network_connect:
				// The target address is the IP from the stored login info; the name and password
				// are sent as typed, with no check for empty text.
				SetLinkSSIDInfo setSsidInfo=new SetLinkSSIDInfo(AppInitGlobal.login_registerinfo.getIP());
				setSsidInfo.setSSID(inputSsid.getText().toString());
				setSsidInfo.setPasswd(inputPaswod.getText().toString());
				setSsidInfo.setSecurity(AppInitGlobal.certificationType);
				setSsidInfo.setEncryptype(AppInitGlobal.encryptionType);
				WifiSetLogic wifiSetLogic=new WifiSetLogic(AddNetWorkActivity.this, mHandler);
				wifiSetLogic.setSsidInfoJNI(setSsidInfo);				
				break;
			}

		}
	};

	CheckBox.OnCheckedChangeListener onChecked = new CheckBox.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				// 显示密码
				inputPaswod.setInputType(0x91);
			}else{
				// 隐藏密码
				inputPaswod.setInputType(0x81);
			}
		}
	};
	
	/*
	 * 获取状态返回值
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case SSID_CONNECT_FAIL:
				showToast(getString(R.string.add_network_connect_fail));
				break;
			case SSID_CONNECT_SUCCESS:
				showToast(getString(R.string.add_network_connect_success));
				// Success closes the screen right after queuing the toast; a failure leaves the
				// form open so the user can try again.
				finish();
				break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked, so a return by the system back key, which skips the detail
		// screen's setSelectType, still refreshes the label from the unchanged statics.
		if (requestCode == 1) {
			certificationType=AppInitGlobal.certificationType;
			encryptionType=AppInitGlobal.encryptionType;
			enChoiceTV.setText(EnChoiceContnet());
		}
	}

	/**
	 * Builds the label as the certification name followed by the encryption name in brackets,
	 * using the numbering the detail screen writes. Example: 3 and 2 give "WPA2PSK(TKIP)". A pair
	 * with no branch, such as 1 and 1, gives just "OPEN". An unknown certification number gives an
	 * empty string.
	 */
	public String EnChoiceContnet() {
		StringBuffer sbStr = new StringBuffer();
		switch (certificationType) {
		case 0:
			sbStr.append("DISABLE");
			break;
		case 1:
			sbStr.append("OPEN");
			if (encryptionType==0) {
				sbStr.append("(NONE)");
			}else if (encryptionType==3) {
				sbStr.append("(WEP)");
			}	
			break;
		case 2:
			sbStr.append("WPAPSK");
			if (encryptionType==1) {
				sbStr.append("(AES)");
			}else if (encryptionType==2) {
				sbStr.append("(TKIP)");
			}else if (encryptionType==4) {
				sbStr.append("(TKIPAES)");
			}	
			break;
		case 3:
			sbStr.append("WPA2PSK");
			if (encryptionType==1) {
				sbStr.append("(AES)");
			}else if (encryptionType==2) {
				sbStr.append("(TKIP)");
			}else if (encryptionType==4) {
				sbStr.append("(TKIPAES)");
			}	
			break;
		case 4:
			sbStr.append("WPAPSKWPA2PSK");
			if (encryptionType==1) {
				sbStr.append("(AES)");
			}else if (encryptionType==2) {
				sbStr.append("(TKIP)");
			}else if (encryptionType==4) {
				sbStr.append("(TKIPAES)");
			}	
			break;
		case 5:
			sbStr.append("SHARED");
			if (encryptionType==0) {
				sbStr.append("(NONE)");
			}else if (encryptionType==3) {
				sbStr.append("(WEP)");
			}	
			break;
		}
		return sbStr.toString();
	}

	public void showToast(String content) {
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}

}
