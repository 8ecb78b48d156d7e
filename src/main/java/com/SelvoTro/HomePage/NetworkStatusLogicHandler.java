/*
 * Every path that starts a request or queues a poll first removes any queued message 1.
 * sendGetLedStatus removes it before sending, and each successful reply removes it before queuing
 * the next, so at most one poll is ever pending. mLedStatus keeps its last value after a failed
 * request.
 */
package com.SelvoTro.HomePage;

import android.os.Handler;

import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

/**
 * Polls the device's Internet LED (command 2232) for a home page: each reply sends message 0
 * (refresh, getLedStatus() 0 = Internet, 1 = none) and queues message 1 (poll again) 10 s later;
 * a failed request sends message 2 (shown as no Internet).
 */
public class NetworkStatusLogicHandler implements WiFiCmdRecallHandle {

	public static final int MSG_REFRESH_LED_STATUS = 0;
	public static final int MSG_GET_LED_STATUS = 1;
	public static final int MSG_REFRESH_LED_OFFLINE = 2;
	private static final int POLL_DELAY = 10000;

	private final Handler mCmdHandler;
	private final WifiDeviceHandle mWifiDeviceHandle;
	/**
	 * Starts at 1 until the first reply arrives; setLedDisconnect puts it back to 1.
	 */
	private int mLedStatus = 1;

	public NetworkStatusLogicHandler(Handler handler) {
		mCmdHandler = handler;
		mWifiDeviceHandle = new WifiDeviceHandle(this);
	}

	public void sendGetLedStatus() {
		mCmdHandler.removeMessages(MSG_GET_LED_STATUS);
		mWifiDeviceHandle.sendGetLedStatus();
	}

	public int getLedStatus() {
		return mLedStatus;
	}

	public void setLedDisconnect() {
		mLedStatus = 1;
	}

	@Override
	public void successRecall(int commandSendID) {
		// Replies for other command ids are ignored.
		if (commandSendID == 2232) {
			mLedStatus = mWifiDeviceHandle.getLedStatus();
			mCmdHandler.sendEmptyMessage(MSG_REFRESH_LED_STATUS);
			mCmdHandler.removeMessages(MSG_GET_LED_STATUS);
			mCmdHandler.sendEmptyMessageDelayed(MSG_GET_LED_STATUS, POLL_DELAY);
		}
	}

	@Override
	public void errorRecall(int commandSendID) {
		if (commandSendID == 2232) {
			// No poll is queued after an error, so polling stops until sendGetLedStatus is called
			// again.
			mCmdHandler.sendEmptyMessage(MSG_REFRESH_LED_OFFLINE);
		}
	}
}
