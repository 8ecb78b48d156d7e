/*
 * Shows one switch row for the device's DLNA service. The constructor reads the current state
 * (518). A tap on the switch arrives as adapter message 1001 and sends the opposite state (519).
 * The page then reads again, and the row shows what the device reports rather than what was asked.
 * Waiting shows during a change and ends when the read answers or any command fails.
 */
package com.SelvoTro.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.SelvoTro.Language.Strings;

import valsadex.BasicHandleRelated.common.utils.ListHeightUtils;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.setting.adapter.WSAdapter;
import valsadex.BasicHandleRelated.setting.bean.WSBean;
import valsadex.BasicHandleRelated.setting.handle.DeviceWiFiManageHandle;
import valsadex.BasicHandleRelated.setting.handle.WiFiLanInfoHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

import java.util.ArrayList;

import midatro.wd.activities.R;

/**
 * The device's DLNA service switch: read with 518, the switch (adapter message 1001) sends 519.
 */
public class WSDlnaServiceCV extends WSCenterView {

	private WiFiLanInfoHandle mWiFiLanInfoHandle;

	private ArrayList<WSBean> mBeans = new ArrayList<WSBean>();

	private WSAdapter mAdapter;

	/**
	 * The only row; its on state mirrors the last state read from the device.
	 */
	private WSBean mDlnaBean = new WSBean();

	@SuppressLint("HandlerLeak")
	private Handler mSwitchHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 1001 is sent by the adapter when the row's switch is tapped; other codes are
			// ignored.
			if (msg.what == 1001) {
				sendHandleMsg(26);
				// Points the handle's replies back to this page before sending.
				mWiFiLanInfoHandle.setRecallHandle(mWiFiCmdRecallHandle);
				// Asks for the opposite of what the row shows.
				mWiFiLanInfoHandle.sendSetDlnaCmd(!mDlnaBean.isOn());
			}
		}
	};

	private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {

		@Override
		public void successRecall(int commandSendID) {
			// A successful set is followed by a fresh read, and waiting stays on until that read
			// answers.
			if (commandSendID == 519) {
				mWiFiLanInfoHandle.sendGetDlnaCmd();
				return;
			}
			sendHandleMsg(27);
			// Takes the state from the latest read, so a set the device did not apply shows the
			// old state again.
			mDlnaBean.setOn(mWiFiLanInfoHandle.getDlnaInfo().isEnable());
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void errorRecall(int commandSendID) {
			sendHandleMsg(27);
			// Waiting also ends on a failure, and the error text goes out as a "settingError"
			// broadcast.
			NotifyCode.sendBoradcastNotify("settingError", 0, mWiFiLanInfoHandle.getErrorInfo());
		}
	};

	public WSDlnaServiceCV(Context context) {
		super(context);
		mDlnaBean.setWSTitle(Strings.getString(R.string.Settings_Label_Dlna_Service, context));
		// A switch-only row that cannot be selected, so only the switch reacts to taps.
		mDlnaBean.setHasOnOff(true);
		mDlnaBean.setCanNotSelect(true);
		mBeans.add(mDlnaBean);
		mAdapter = new WSAdapter(context, mBeans, mSwitchHandler);
		getWs_main_onell_lv().setAdapter(mAdapter);
		ListHeightUtils.setListViewHeightBasedOnChildren(getWs_main_onell_lv());
		// The handle is created with this page's recall, so the first read below reports back
		// here.
		mWiFiLanInfoHandle = DeviceWiFiManageHandle.getDeviceWiFiManageHandle()
				.instanceWiFiLanInfoHandle(mWiFiCmdRecallHandle);
		// No waiting message here, since no handler is set yet during construction.
		mWiFiLanInfoHandle.sendGetDlnaCmd();
	}
}
