/*
 * Hosts the settings pages as a stack in one FrameLayout, with only the top page attached.
 * pushView and popView keep mViewStack, the shown content, the title and each page's handler in
 * step, and the pages drive them through mHandler messages. mReceiver shows error toasts, closes
 * the screen on logout and refreshes the top page on a language change. onDestroy releases every
 * page on the stack and clears the shared Wi-Fi handle manager.
 */
package com.SelvoTro.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.handle.DeviceWiFiManageHandle;

import java.util.ArrayList;

import midatro.wd.activities.R;

/**
 * Wi-Fi disk Internet settings screen (MainFrameHandleInstance.showWiFiConfigActivity): a stack
 * of CenterView pages, first WSInternetSetCV. Pages post 21 (push obj), 11/24 (back), 26/27
 * (waiting on/off) and 23 (title changed) to its handler. Also holds the band the Wi-Fi pages
 * work on.
 */
public class WifiSettingActivity extends Activity implements View.OnClickListener {

	public enum IsConnect5GWiFi {
		IS_CONNECT_5G_WIFI, NO_CONNECT_5G_WIFI
	}

	public enum IsInto5GWiFiSetView {
		IS_INTO_5G_WIFI_SETVIEW, NO_INTO_5G_WIFI_SETVIEW
	}

	/** The device has a 5 GHz access point (set by WSConfigurationCV). */
	public static IsConnect5GWiFi isConnect5GWiFi = IsConnect5GWiFi.NO_CONNECT_5G_WIFI;

	/** The Wi-Fi page was opened for the 5 GHz access point. */
	public static IsInto5GWiFiSetView isInto5GWiFiSetView = IsInto5GWiFiSetView.NO_INTO_5G_WIFI_SETVIEW;

	/**
	 * The first entry is the root page and the last is the shown page; it is never empty from
	 * onCreate until onDestroy clears it.
	 */
	private ArrayList<CenterView> mViewStack = new ArrayList<CenterView>();

	private FrameLayout mContentLayout;

	private View mTopBar;

	private TextView mTitleTv;

	private ProgressBar mWaitPb;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 21:
				pushView((CenterView) msg.obj);
				break;
			case 11:
			case 24:
			// 104 pops the top page the same way as 11 and 24.
			case 104:
				popView();
				break;
			case 23:
				// Title updates from pages below the top are ignored, so a hidden page cannot
				// change the header.
				if (msg.obj == getTopView()) {
					mTitleTv.setText(((CenterView) msg.obj).getCvTitle());
				}
				break;
			case 26:
				mWaitPb.setVisibility(View.VISIBLE);
				break;
			case 27:
				mWaitPb.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogWD.writeMsg(this, 8192, "onReceive() action = " + action);
			if ("settingError".equals(action)) {
				String err = intent.getStringExtra("BroadcastDefaultStringKey");
				// A null or empty error text shows no toast.
				if (err != null && !err.isEmpty()) {
					UtilTools.showToast(WifiSettingActivity.this, err);
				}
			} else if ("settinglogout".equals(action)) {
				// 30 tells the home page to clear its device title.
				WifiSettingActivity.this.setResult(30);
				finish();
			} else if ("languageChangeNotify".equals(action)) {
				CenterView top = getTopView();
				if (top != null) {
					top.refreshChildValue();
					mTitleTv.setText(top.getCvTitle());
				}
			}
		}
	};

	/** The first page of the stack. */
	protected CenterView createRootView() {
		CenterView root = new WSInternetSetCV(this);
		root.setCvTitle(R.string.Settings_Label_Internet_Settings);
		return root;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_setting);
		mContentLayout = (FrameLayout) findViewById(R.id.fl_wifiSetting_content);
		mTopBar = findViewById(R.id.rl_wifiSetting_topbar);
		mTitleTv = (TextView) findViewById(R.id.tv_wifiSetting_title);
		mWaitPb = (ProgressBar) findViewById(R.id.pb_wifiSetting_wait);
		findViewById(R.id.iv_wifiSetting_back).setOnClickListener(this);
		// Set again in onResume, so it points back at this activity after another screen has set
		// its own.
		MainFrameHandleInstance.getInstance().setCurrentContext(this);
		MainFrameHandleInstance.getInstance().initCenterProgressDialog(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("settingError");
		filter.addAction("settinglogout");
		filter.addAction("languageChangeNotify");
		// RECEIVER_NOT_EXPORTED limits the three actions to broadcasts sent from within this app.
		registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		// The root page goes through pushView like any other page, so it also gets the handler,
		// its title and its first uiShow.
		pushView(createRootView());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MainFrameHandleInstance.getInstance().setCurrentContext(this);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		// Every page on the stack, not only the top one, gets deleteObject, just as popView
		// releases each page it removes.
		for (CenterView view : mViewStack) {
			view.deleteObject();
		}
		mViewStack.clear();
		DeviceWiFiManageHandle.getDeviceWiFiManageHandle().clearHandle();
		super.onDestroy();
	}

	public CenterView getTopView() {
		return mViewStack.isEmpty() ? null : mViewStack.get(mViewStack.size() - 1);
	}

	private void pushView(CenterView view) {
		view.setHandler(mHandler);
		// Only the new top page is attached; pages below stay in mViewStack, detached, with their
		// state kept.
		mContentLayout.removeAllViews();
		mViewStack.add(view);
		mContentLayout.addView(view, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		mTitleTv.setText(view.getCvTitle());
		// uiShow runs last, once the view is attached and titled, so a page posting 23 from it is
		// already the top page.
		view.uiShow();
	}

	/** Closes the top page; closing the first page closes the screen. */
	private void popView() {
		// The root is never removed: going back on it finishes the activity and leaves the stack
		// for onDestroy to release.
		if (mViewStack.size() <= 1) {
			finish();
			return;
		}
		CenterView top = mViewStack.remove(mViewStack.size() - 1);
		top.deleteObject();
		mContentLayout.removeAllViews();
		// Clears any waiting indicator the removed page left on, so it does not stay over the page
		// shown next.
		mWaitPb.setVisibility(View.GONE);
		CenterView previous = getTopView();
		mContentLayout.addView(previous);
		if (mViewStack.size() == 1) {
			// Back on the root, the bar gets the app colour again, in case a deeper page changed
			// it through changeTopBarColor.
			mTopBar.setBackgroundResource(R.color.apptopbgcolor);
		}
		// The revealed page reloads its values before its title is read and uiShow runs again, so
		// changes made on the popped page show up.
		previous.refreshChildValue();
		mTitleTv.setText(previous.getCvTitle());
		previous.uiShow();
	}

	/** Colours the top bar (back to the app colour when the first page shows again). */
	public void changeTopBarColor(int colorRes) {
		mTopBar.setBackgroundResource(colorRes);
	}

	@Override
	public void onBackPressed() {
		popView();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_wifiSetting_back) {
			popView();
		}
	}
}
