/*
 * Home screen activity that shows the device-connection and network-LED status, sends button taps
 * to the settings and file explorer screens, and keeps a notification mini player and call-time
 * music pausing working while it lives. onCreate binds the views, builds the exit dialog and the
 * network-status helper around mHandler, registers three receivers and starts the cache watcher;
 * finish stops the player, the call listener, the receivers and the cache watcher before the
 * activity closes. Device-status broadcasts go to receiveDeviceStatusChangeNotifyHandle, which
 * switches between the local and device views and starts or stops the LED query, whose results
 * come back as mHandler messages. mIsShowLocal is shared by the view switches and
 * setComponentValue, so a language change redraws the current connection label.
 */
package com.SelvoTro.HomePage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.AudioPlayer.MusicPlayerActivity;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.AppExitDialog;
import com.SelvoTro.dialog.UpdataDialog;
import com.SelvoTro.newmusicplayer.musichandler.MusicSQLManager;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.cache.CacheSetHandle;
import valsadex.BasicHandleRelated.common.utils.MiniPlayerUtils;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.BasicHandleRelated.wifimanage.receiver.WifiChangeReceiver;
import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;

import midatro.wd.activities.R;

public class HomePagePrincetonActivity extends Activity implements ISuperHomePageActivity, View.OnClickListener
{
	// 界面控件变量定义区
	private ImageView settingBtnIV;
	private TextView topTitleTV;
	private TextView fileManageBtnTV;
	private TextView networkStatusBtnTV;
	private TextView loginStatusBtnTV;

	// 控制元器件变量定义区
	private HomePageRegisterReceiver mRegisterBoadcastReceiver = null;
	/**
	 * Built at the end of initChildViewControlValue, so it is null until then; the LED paths below
	 * read and drive it.
	 */
	private NetworkStatusLogicHandler mNetStatusLogic = null;
	private AppExitDialog mAppExitdDialog = null;
	/**
	 * The dialog is reused only while it is showing: case 16 builds a new one when this is null or
	 * hidden, and case 18 and the dismiss broadcast close it only if it is showing.
	 */
	private UpdataDialog updataDialog;

	// 普通变量定义区域
	private boolean mIsShowLocal = true;
	/**
	 * Stays true until a resume finds device status 2 and starts auto-registration, so each resume
	 * before that checks again.
	 */
	private boolean isFistRun = true;

	// Handle定义区
	
	private static final int HANDLER_MESSAGE_REFRESH_LED_STATUS = 0;
	private static final int HANDLER_MESSAGE_GET_LED_STATUS = 1;
	private static final int HANDLER_MESSAGE_REFRESH_LED_OFFLINE = 2;

	/**
	 * Created while the activity is constructed on the main thread, so it uses the main Looper and
	 * every case below runs on the UI thread; it is handed to the LED helper and to the update
	 * dialog.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case HANDLER_MESSAGE_REFRESH_LED_STATUS:
					handlerRefreshLedStatus();
					break;
				case HANDLER_MESSAGE_GET_LED_STATUS:
					mNetStatusLogic.sendGetLedStatus();
					break;
				case HANDLER_MESSAGE_REFRESH_LED_OFFLINE:
					handlerRefreshLedOffline();
					break;
				// new version available
				case 16:
					String newVersion = (String) msg.obj;
					// The dialog opens only when the application permits this version, and at most
					// one is shown at a time.
					if(WDApplication.getInstance().getPormit(newVersion))
					{
					if(updataDialog==null || !updataDialog.isShowing())
					{
					updataDialog = new UpdataDialog(HomePagePrincetonActivity.this, HomePagePrincetonActivity.this.mHandler);
					updataDialog.setVersion(newVersion);
					updataDialog.show();
					}
					}
					break;
				// update failed
				case 18:
					// The failure toast appears only while the dialog is still open; a failure
					// that arrives after it closed shows nothing.
					if(updataDialog!=null && updataDialog.isShowing())
					{
						updataDialog.dismiss();
						UtilTools.showToast(HomePagePrincetonActivity.this, Strings.getString(R.string.Settings_MSG_Updata_Fail, HomePagePrincetonActivity.this));
					}
					break;
				default:
					break;
			}
		}
	};

	// Other object definition
	private WifiChangeReceiver mWifiChangeReceiver = null;
	private BroadcastReceiver mNotificationClickReceiver;
	private PhoneStateListener mPhoneStateListener = null;
	/**
	 * Set when a call interrupts music that was playing and cleared on the next idle state;
	 * MyPhoneStateListener uses it to decide whether to resume.
	 */
	private boolean mPausedByCall = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_homepage_princeton);
		// 设置为沉浸式菜单栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		initChildViewControlValue();
		// The views and mNetStatusLogic must exist before the receivers are registered, because
		// device-status broadcasts go straight to the view switches and the LED checks.
		registerBoadcastReceiverHandle();
		registerNotificationClickReciver();
		autoClearCache();
		initTelephonyManager();

		MusicSQLManager.getInstance().initDao(this);
	}

	@Override
	protected void onResume()
	{
		// The current context is set before super.onResume, and the centre progress dialog is
		// rebuilt on every resume.
		MainFrameHandleInstance.getInstance().setCurrentContext(this);
		MainFrameHandleInstance.getInstance().initCenterProgressDialog(this);
		// Example: a first resume with device status 1 leaves the flag true; a later resume with
		// status 2 starts auto-registration and clears it, so it never runs again for this
		// instance.
		if (isFistRun)
		{
			if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 2)
			{
				autoRegisterDevice();
				isFistRun = false;
			}
		}
		super.onResume();
	}

	private void setComponentValue()
	{
		topTitleTV.setText(Strings.getString(R.string.Explorer_Label_WiFi_Disk, this));
		fileManageBtnTV.setText(Strings.getString(R.string.Main_Label_Explorer, this));
		networkStatusBtnTV.setText(Strings.getString(R.string.Princeton_Homepage_NoNetwork, this));
		// The network label always falls back to the no-network text here, so after a language
		// change it shows no-network until the next LED refresh, while the login label follows
		// mIsShowLocal.
		if (mIsShowLocal)
		{
			loginStatusBtnTV.setSelected(false);
			loginStatusBtnTV.setText(Strings.getString(R.string.Princeton_Homepage_DeviceDisConnected,this));
		}
		else
		{
			loginStatusBtnTV.setSelected(true);
			loginStatusBtnTV.setText(Strings.getString(R.string.Princeton_Homepage_DeviceConnected, this));
		}
	}

	@Override
	public void finish()
	{
		// Notification id 7 is also cancelled by the mini player's close action.
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(7);
		MiniPlayerUtils.stop();

		// The listener service is stopped through whatever context is current, which may be
		// another activity rather than this one.
		if (MainFrameHandleInstance.getInstance().getCurrentContext()!=null)
		{
			MiniPlayerUtils.stopListenerService(MainFrameHandleInstance.getInstance().getCurrentContext());
		}

		// Removes the call listener installed by the PHONE_STATE broadcast, so it stops pausing or
		// resuming music once the home screen closes.
		if (mPhoneStateListener != null)
		{
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
			mPhoneStateListener = null;
		}
		// All three receivers must still be registered here, because unregisterReceiver throws
		// IllegalArgumentException for one that is not; this must run once per instance.
		unRegisterBoadcastReceiverHandle();
		stopClearCache();
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Menu is ignored and back opens the exit confirmation instead of closing; false is
		// returned for every key, these two included.
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			mAppExitdDialog.dialogshow(R.string.Login_MSG_Exit_Info);
		}

		return false;
	}

	@Override
	public void initChildViewControlValue()
	{
		LogWD.writeMsg(this, 2, "initChildViewControlValue()");
		settingBtnIV = (ImageView) findViewById(R.id.iv_homeView_princeton_settingBtn);
		topTitleTV = (TextView) findViewById(R.id.tv_homeView_princeton_top_title);
		fileManageBtnTV = (TextView) findViewById(R.id.tv_homeView_princeton_fileManager);
		networkStatusBtnTV = (TextView) findViewById(R.id.tv_homeView_princeton_network_status);
		loginStatusBtnTV = (TextView) findViewById(R.id.tv_homeView_princeton_login_status);

		mAppExitdDialog = new AppExitDialog(this);

		setComponentValue();
		bandingClickListener();

		// Built last, after the views it refreshes exist; it receives mHandler, the same handler
		// whose cases 0 to 2 read and drive it.
		mNetStatusLogic = new NetworkStatusLogicHandler(mHandler);
	}

	@Override
	public void bandingClickListener()
	{
		LogWD.writeMsg(this, 2, "bandingClickListener()");
		settingBtnIV.setOnClickListener(this);
		fileManageBtnTV.setOnClickListener(this);
		networkStatusBtnTV.setOnClickListener(this);
		loginStatusBtnTV.setOnClickListener(this);
	}

	@Override
	public void registerBoadcastReceiverHandle()
	{
		LogWD.writeMsg(this, 2, "registerBoadcastReceiverHandle()");
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("DeviceStatusChangeNotifyReflash");
		intentFilter.addAction("languageChangeNotify");
		intentFilter.addAction("ClearCacheFileNotify");
		intentFilter.addAction("languageChangeNotify");
		intentFilter.addAction("updata dialog dismiss");
		// Call broadcasts come through here too: an outgoing call pauses music, and the first
		// PHONE_STATE broadcast installs the call-state listener.
		intentFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
		intentFilter.addAction("android.intent.action.PHONE_STATE");

		mRegisterBoadcastReceiver = new HomePageRegisterReceiver();
		registerReceiver(mRegisterBoadcastReceiver, intentFilter);

		registerWiFiChangeReciver();
	}

	private void registerWiFiChangeReciver()
	{
		LogWD.writeMsg(this, 2, "registerWiFiChangeReciver()");
		IntentFilter mWiFiChangeFilter = new IntentFilter();
		// Wi-Fi and connectivity changes go to a separate WifiChangeReceiver, kept in
		// mWifiChangeReceiver so finish can unregister it.
		mWiFiChangeFilter.addAction("android.net.wifi.STATE_CHANGE");
		mWiFiChangeFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
		mWiFiChangeFilter.addAction("android.net.wifi.supplicant.STATE_CHANGE");
		mWiFiChangeFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

		mWifiChangeReceiver = new WifiChangeReceiver();
		registerReceiver(mWifiChangeReceiver, mWiFiChangeFilter);
	}

	@Override
	public void unRegisterBoadcastReceiverHandle()
	{
		LogWD.writeMsg(this, 2, "unRegisterBoadcastReceiverHandle()");
		unregisterReceiver(mRegisterBoadcastReceiver);
		unregisterReceiver(mNotificationClickReceiver);
		unregisterReceiver(mWifiChangeReceiver);
	}

	@Override
	public void deviceStatusChange(Intent intent)
	{
		LogWD.writeMsg(this, 2, "deviceStatusChange()");
		// A missing extra defaults to 0, which takes the local-view branch, since only 1 selects
		// the device view.
		int nDeviceStatus = intent.getIntExtra("DeviceStatus", 0);
		receiveDeviceStatusChangeNotifyHandle(nDeviceStatus);
	}

	@Override
	public void languageChange()
	{
		LogWD.writeMsg(this, 2, "languageChange()");
		setComponentValue();
	}
	
	@Override
	public void registerNotificationClickReciver()
	{
		LogWD.writeMsg(this, 2, "registerNotificationClickReciver()");
		IntentFilter mNotificationIntentFilter = new IntentFilter();
		mNotificationIntentFilter.addAction("ActionMiniPlayerLast");
		mNotificationIntentFilter.addAction("ActionMiniPlayerNext");
		mNotificationIntentFilter.addAction("ActionMiniPlayerPlayOrPause");
		mNotificationIntentFilter.addAction("ActionMiniPlayerClose");

		mNotificationClickReceiver = new NotificationInforReceiver();
		// From API 33 the receiver is registered as not exported, so broadcasts from other apps do
		// not reach it; earlier versions use the plain two-argument registration.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
		{
			registerReceiver(mNotificationClickReceiver, mNotificationIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		}
		else
		{
			registerReceiver(mNotificationClickReceiver, mNotificationIntentFilter);
		}
	}

	@Override
	public void autoRegisterDevice()
	{
		LogWD.writeMsg(this, 2, "autoRegisterDevice()");
		MainFrameHandleInstance.getInstance().beginAutoRegisterDeviceHandle();
	}

	@Override
	public void autoClearCache()
	{
		LogWD.writeMsg(this, 2, "autoClearCache()");
		// Starts the watcher that stopClearCache halts in finish by clearing its running flag.
		CacheSetHandle.getInstance(this).startWatchOnCache();
	}

	@Override
	public void stopClearCache()
	{
		LogWD.writeMsg(this, 2, "stopClearCache()");
		CacheSetHandle.getInstance(this).setRunning(false);
	}

	@Override
	public void initTelephonyManager()
	{
	}

	@Override
	public void initUpdataApk()
	{
		LogWD.writeMsg(this, 2, "initUpdataApk()");
	}

	@Override
	public void musicPlayerIsOpen()
	{
		LogWD.writeMsg(this, 2, "musicPlayerIsOpen()");
	}

	@Override
	public void refreshMusicStatusView(int status)
	{
		LogWD.writeMsg(this, 2, "refreshMusicStatusView() status = " + status);
	}

	@Override
	public void onClick(View v)
	{
		// A tap on the network label reaches the default branch and does nothing; the login label
		// retries auto-registration only while device status is 2, and showDeviceView disables
		// that label while the device view is shown.
		switch (v.getId())
		{
			case R.id.iv_homeView_princeton_settingBtn:
				MainFrameHandleInstance.getInstance().showSettingActivity(this);
				break;
			case R.id.tv_homeView_princeton_fileManager:
				MainFrameHandleInstance.getInstance().showExplorerActivity(this);
				break;

			case R.id.tv_homeView_princeton_login_status:
				if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 2)
				{
					autoRegisterDevice();
				}
				break;

			default:
				break;
		}
	}

	// Function define area
	public void handlerRefreshLedStatus()
	{
		// Status 0 marks the label selected with the has-network text, 1 unselects it with the
		// no-network text, and any other value leaves the label as it was.
		int status = mNetStatusLogic.getLedStatus();
		if (status == 0)
		{
			networkStatusBtnTV.setSelected(true);
			networkStatusBtnTV.setText(Strings.getString(R.string.Princeton_Homepage_HasNetwork,this));
		}
		else if (status == 1)
		{
			networkStatusBtnTV.setSelected(false);
			networkStatusBtnTV.setText(Strings.getString(R.string.Princeton_Homepage_NoNetwork,this));
		}
	}

	public void handlerRefreshLedOffline()
	{
		// Resets the helper's LED state as well as the label, so later refreshes start from
		// disconnected.
		mNetStatusLogic.setLedDisconnect();
		networkStatusBtnTV.setSelected(false);
		networkStatusBtnTV.setText(Strings.getString(R.string.Princeton_Homepage_NoNetwork,this));
	}

	// 收到设备状态改变的广播
	private void receiveDeviceStatusChangeNotifyHandle(int status)
	{
		LogWD.writeMsg(this, 2, "receiveDeviceStatusChangeNotifyHandle() isOnLine = " + status);

		musicPlayerIsOpen();

		// Only 1 selects the device view; 0, 2 or any other value shows the local view.
		if (status == 1)
		{
			showDeviceView();
		}
		else
		{
			showLocalView();
		}

		checkNetworkLedStatus();
	}

	private void checkNetworkLedStatus()
	{
		LogWD.writeMsg(this, 2, "checkNetworkLedStatus()");
		// The LED query starts only when the registration singleton reports status 1; otherwise
		// the LED state is reset, the label is unselected with its text left as it was, and any
		// pending get-LED message is removed so no further query fires.
		if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1)
		{
			if (mNetStatusLogic != null)
			{
				mNetStatusLogic.sendGetLedStatus();
			}
		}
		else
		{
			if (mNetStatusLogic != null)
			{
				mNetStatusLogic.setLedDisconnect();
				networkStatusBtnTV.setSelected(false);
				mHandler.removeMessages(HANDLER_MESSAGE_GET_LED_STATUS);
			}
		}
	}

	/* 切换到本地视图 */
	public void showLocalView()
	{
		LogWD.writeMsg(this, 2, "showLocalView()");
		// Also re-enables the login label and records show status 2 in the singleton, the
		// counterpart of showDeviceView, which records 1 and disables it.
		mIsShowLocal = true;
		loginStatusBtnTV.setText(Strings.getString(R.string.Princeton_Homepage_DeviceDisConnected,this));
		loginStatusBtnTV.setSelected(false);
		loginStatusBtnTV.setEnabled(true);

		RegistDeviceUserInfoInStance.getInstance().setCurShowStatus(2);
	}

	/* 切换到设备视图 */
	public void showDeviceView()
	{
		LogWD.writeMsg(this, 2, "showDeviceView()");
		mIsShowLocal = false;
		loginStatusBtnTV.setText(Strings.getString(R.string.Princeton_Homepage_DeviceConnected,this));
		loginStatusBtnTV.setSelected(true);
		loginStatusBtnTV.setEnabled(false);

		RegistDeviceUserInfoInStance.getInstance().setCurShowStatus(1);
	}

	private class HomePageRegisterReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			LogWD.writeMsg(this, 2, "HomePageRegisterReceiver onReceive() action = " + action);

			switch (action)
			{
				case "DeviceStatusChangeNotifyReflash":
					deviceStatusChange(intent);
					break;
				case "languageChangeNotify":
					languageChange();
					break;
				case "updata dialog dismiss":
					if(updataDialog!=null && updataDialog.isShowing())
					{
						updataDialog.dismiss();
					}
					break;
				case "android.intent.action.NEW_OUTGOING_CALL":
					MiniPlayerUtils.pauseMusicPlay(HomePagePrincetonActivity.this);
					musicPlayerIsOpen();
					break;
				case "android.intent.action.PHONE_STATE":
					// 获取系统服务电话管理器
					TelephonyManager tm = (TelephonyManager) HomePagePrincetonActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
					// 监听状态变化：状态监听系统服务TELEPHONY_SERVICE
					// 手机状态发生改变则调用系统服务执行后面同名的方法

					if (mPhoneStateListener == null)
					{
						mPhoneStateListener = new MyPhoneStateListener();
						tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
					}
					break;

				default:
					break;
			}
		}
	}

	private class MyPhoneStateListener extends PhoneStateListener
	{
		@Override
		public void onCallStateChanged(int state, String incomingNumber)
		{

			LogWD.writeMsg(this, 2, "MyPhoneStateListener onCallStateChanged() state = " + state);

			// Example: music playing when the phone rings sets mPausedByCall and pauses; answering
			// (offhook) keeps the flag set and pauses again; hanging up (idle) clears it and
			// toggles playback back on through playpause. If nothing was playing, the flag stays
			// false and idle leaves the player alone.
			switch (state)
			{
				case TelephonyManager.CALL_STATE_IDLE:
					// Only music that was playing when the call came is resumed.
					if (mPausedByCall)
					{
						mPausedByCall = false;
						MiniPlayerUtils.playpause(HomePagePrincetonActivity.this);
					}
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
				case TelephonyManager.CALL_STATE_RINGING:
					if (MusicPlayerInstance.getInstance().getMusicStatus())
					{
						mPausedByCall = true;
					}
					MiniPlayerUtils.pauseMusicPlay(HomePagePrincetonActivity.this);
					break;

				default:
					break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}

	}

	class NotificationInforReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();

			LogWD.writeMsg(this, 2, "NotificationInforReceiver onReceive() action = " + action);

			// Last and next map to playMusic with false and true.
			if (action.equals("ActionMiniPlayerLast"))
			{
				MiniPlayerUtils.playMusic(false, HomePagePrincetonActivity.this);
			}
			else if (action.equals("ActionMiniPlayerNext"))
			{
				MiniPlayerUtils.playMusic(true, HomePagePrincetonActivity.this);
			}
			else if (action.equals("ActionMiniPlayerPlayOrPause"))
			{
				MiniPlayerUtils.playpause(HomePagePrincetonActivity.this);
			}
			else if (action.equals("ActionMiniPlayerClose"))
			{
				NotificationManager nm = (NotificationManager) HomePagePrincetonActivity.this.getSystemService(Context.NOTIFICATION_SERVICE);
				nm.cancel(7);

				// The music player screen is closed only when it is the current context, and this
				// happens before playback is stopped.
				if (MainFrameHandleInstance.getInstance().getCurrentContext()instanceof MusicPlayerActivity)
				{
					MainFrameHandleInstance.getInstance().finishCurrActivity();
				}

				MiniPlayerUtils.stop();
			}
		}

	}
}
