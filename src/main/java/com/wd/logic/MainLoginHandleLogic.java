/*
 * intiLogin reads the start result once and either enters the browser directly or opens one popup
 * through the activity's shared PopWinLogic, passing its own handler to receive the answer. That
 * handler closes all three popups whatever the answer, then records the side in mIntoMainMode and
 * posts MAIN_INTO to the parent handler, which reads getIntoMainMode. An unknown start result goes
 * straight to the phone side.
 */
package com.wd.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.wd.activities.MainBrowerActivity;
import com.wd.app.AppInitGlobal;
import com.wd.common.CommonConst;

/**
 * Turns the start's result (AppInitGlobal.loginMode) into the browser's side: connected -> device;
 * else the password, device-choice or Wi-Fi popup first. The popups answer 2 (logged in), 3
 * (cancel: phone side) or 4 (open the Wi-Fi settings); then MAIN_INTO goes to the browser.
 */
public class MainLoginHandleLogic {
	/** Sides of getIntoMainMode. */
	public static final int INTO_DEVICE = 1, INTO_LOCAL = 2, INTO_WIFI_SETTING = 3;

	private final Context mContext;
	private final Handler mParentHandler;
	private final MainBrowerActivity mMainBA;
	private final RelativeLayout mParent;
	/**
	 * Stays INTO_LOCAL until into() runs, so a read before MAIN_INTO reports the phone side.
	 */
	private int mIntoMainMode = INTO_LOCAL;

	public MainLoginHandleLogic(Context context, Handler parentHandler, MainBrowerActivity ac, RelativeLayout parent) {
		mContext = context;
		mParentHandler = parentHandler;
		mMainBA = ac;
		mParent = parent;
	}

	public int getIntoMainMode() {
		return mIntoMainMode;
	}

	public void intiLogin() {
		PopWinLogic pwl = MainBrowerActivity.mPopWinLogic;
		switch (AppInitGlobal.loginMode) {
		case CommonConst.REGISTER_MODE_SUCCESS:
			into(INTO_DEVICE);
			break;
		case CommonConst.REGISTER_MODE_SIMPLE:
			pwl.ShowLoginPopWin(mContext, mParent, mMainBA, mHandler);
			break;
		case CommonConst.REGISTER_MODE_COMPLEX:
			pwl.ShowMoreDevcieLoginPopWin(mContext, mParent, mMainBA, mHandler);
			break;
		case CommonConst.REGISTER_MODE_SELWIFI:
			pwl.ShowCutWifiWin(mContext, mParent, mMainBA, mHandler);
			break;
		case CommonConst.REGISTER_MODE_FIRMWARE:
			login_isCompareWirm();
			break;
		default:
			into(INTO_LOCAL);
			break;
		}
	}

	/** The device's firmware does not fit this app: a notice, then the phone side. */
	public void login_isCompareWirm() {
		// Opens the same Wi-Fi popup with an extra false argument; its answer comes back to the
		// same handler as the other popups.
		MainBrowerActivity.mPopWinLogic.ShowCutWifiWin(mContext, mParent, mMainBA, mHandler, false);
	}

	private void into(int mode) {
		mIntoMainMode = mode;
		mParentHandler.sendEmptyMessage(MainBrowerActivity.MAIN_INTO);
	}

	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			PopWinLogic pwl = MainBrowerActivity.mPopWinLogic;
			// All three popups are closed because the handler cannot tell which one answered; a
			// what other than 2, 3 or 4 only closes them and posts nothing.
			pwl.CloseLoginPopWin();
			pwl.CloseMoreDevcieLoginPopWin();
			pwl.CloseCutWifiWin();
			if (msg.what == 2) {
				into(INTO_DEVICE);
			} else if (msg.what == 3) {
				into(INTO_LOCAL);
			} else if (msg.what == 4) {
				into(INTO_WIFI_SETTING);
			}
		}
	};
}
