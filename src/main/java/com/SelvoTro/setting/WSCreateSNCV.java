/*
 * Shows a code fetched from the device through WifiDeviceHandle, with an OK button that appears
 * once the code arrives. initObj creates the handle with mWiFiCmdRecallHandle as its callback. It
 * then queues message 2 (waiting animation via 26) and message 3 (send the get-SN command) on the
 * local handler, so the animation starts before the request goes out. Success stops the animation
 * and posts message 1, which shows the code and reveals the button; failure stops it and shows a
 * failure text or broadcasts the handle's error.
 */
package com.SelvoTro.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;

import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

import midatro.wd.activities.R;

/**
 *
 * View created by verification code interface
 */
public class WSCreateSNCV extends CenterView {
	private Context context;
	/**
	 * Kept apart from 1 to 3 so the failure step cannot collide with the normal steps.
	 */
	private final int MSG_FAIL = 101;
	private Button ws_create_sn_ll02_okbtn;
	private TextView ws_create_sn_ll_title;
	private WifiDeviceHandle mWifiDeviceHandle;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				upgradeSN();
				break;
			case 2:
				sendHandleMsg(26); // Start waiting animation
				break;
			case 3:
				mWifiDeviceHandle.sendGetSNCommand();
				break;
			case MSG_FAIL:
				errorSN();
				break;
			default:
				break;
			}
		}
	};

	public WSCreateSNCV(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		getInflater().inflate(R.layout.ws_create_sn_info, this);

		ws_create_sn_ll_title = (TextView) findViewById(R.id.ws_create_sn_ll_title);
		ws_create_sn_ll02_okbtn = (Button) findViewById(R.id.ws_create_sn_ll02_okbtn);
		// onListener is a field initializer and so is already set when the constructor body runs.
		ws_create_sn_ll02_okbtn.setOnClickListener(onListener);
		initUI();
		initObj();
	}

	public WSCreateSNCV(Context context) {
		super(context);
		this.context = context;
		getInflater().inflate(R.layout.ws_create_sn_info, this);

		ws_create_sn_ll_title = (TextView) findViewById(R.id.ws_create_sn_ll_title);
		ws_create_sn_ll02_okbtn = (Button) findViewById(R.id.ws_create_sn_ll02_okbtn);
		ws_create_sn_ll02_okbtn.setOnClickListener(onListener);
		initUI();
		initObj();
	}

	@SuppressLint("NewApi")
	private void initUI() {
		// The title stays empty and the button hidden until upgradeSN fills them.
		ws_create_sn_ll_title.setText("");
		// setAllCaps is only available from API level 21.
		if (Build.VERSION.SDK_INT >= 21) {
			ws_create_sn_ll02_okbtn.setAllCaps(false);
		}
		ws_create_sn_ll02_okbtn.setText(Strings.getString(
				R.string.App_Button_OK, context));
		ws_create_sn_ll02_okbtn.setVisibility(View.GONE);
	}

	private void initObj() {
		// mWiFiCmdRecallHandle is already initialized here because field initializers run before
		// the constructor body.
		mWifiDeviceHandle = new WifiDeviceHandle(mWiFiCmdRecallHandle);
		handler.sendEmptyMessage(2);
		handler.sendEmptyMessage(3);
	}

	private void upgradeSN() {
		String info = mWifiDeviceHandle.getSN();
		ws_create_sn_ll_title.setText(info);
		ws_create_sn_ll02_okbtn.setVisibility(View.VISIBLE);
	}

	private void errorSN() {
		String info = Strings.getString(R.string.Login_Label_Create_SN_Failed,
				context);
		ws_create_sn_ll_title.setText(info);
	}

	OnClickListener onListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.ws_create_sn_ll02_okbtn) {
				// Code 104 goes to the host handler from getHandler, not to this view's own
				// handler.
				getHandler().sendEmptyMessage(104);
			}
		}
	};

	private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {

		@Override
		public void successRecall(int commandSendID) {
			viewRefresh();
		}

		@Override
		public void errorRecall(int commandSendID) {
			String errorInfo = mWifiDeviceHandle.getErrorInfo();
			// An empty error text shows the local failure message; a non-empty one is broadcast
			// instead and the title stays as it was.
			if (errorInfo == null || errorInfo.equals("")) {
				handler.sendEmptyMessage(MSG_FAIL);
				sendHandleMsg(27);
			} else {
				NotifyCode.sendBoradcastNotify(
						"settingError", 0,
						mWifiDeviceHandle.getErrorInfo());
				sendHandleMsg(27);
			}
		}
	};

	public void viewRefresh() {
		sendHandleMsg(27);// Stop waiting animation
		handler.sendEmptyMessage(1);
	}
}
