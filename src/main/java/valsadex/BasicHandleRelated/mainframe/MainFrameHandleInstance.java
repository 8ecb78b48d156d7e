/*
 * Process-wide singleton that starts screens, owns the centre progress dialog and drives logins.
 * Logins are queued on one worker thread that calls DeviceRegHandle. Each result is posted back to
 * the main thread, where the session status, the status broadcast and the home page banner are
 * updated together. It keeps the home page and the top screen as Contexts set by those screens.
 * The first time a home page is set, it registers a logout receiver on the application context.
 * Dialog work is posted to the main looper, so worker threads can call those methods.
 */
package valsadex.BasicHandleRelated.mainframe;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.SelvoTro.AudioPlayer.MusicPlayerActivity;
import com.SelvoTro.DLNA.DlnaFileManageActivity;
import com.SelvoTro.Explorer.ExplorerFileManageActivity;
import com.SelvoTro.HomePage.FixDiskHelpActivity;
import com.SelvoTro.HomePage.HomePageSmartHDDActivity;
import com.SelvoTro.backupContact.BackupContactActivity;
import com.SelvoTro.newphonebackup.activity.InitPhoneBackupActivity;
import com.SelvoTro.sdbackup.SDBackupActivity;
import com.SelvoTro.setting.SettingExtendedWarrantyActivity;
import com.SelvoTro.setting.SettingPrivacyActivity;
import com.SelvoTro.setting.SmartHDDWifiSettingActivity;
import com.SelvoTro.setting.WifiSettingActivity;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.dbmanage.table.RegisterDeviceInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.nfc.ExternalConnectedActivity;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.BasicHandleRelated.wifimanage.WiFiCheckDialog;
import valsadex.UILogicHandleRelated.VideoPlayer.VideoPlayerActivity;

/**
 * The app frame: opens the screens, keeps the current screens, the centre progress dialog and
 * runs the device login (search, log in, report the result to the home page and by the
 * broadcast "DeviceStatusChangeNotifyReflash" with int extra "DeviceStatus", 1 online / 2 offline).
 */
public class MainFrameHandleInstance {
	public static final String DEVICE_STATUS_ACTION = "DeviceStatusChangeNotifyReflash";

	/**
	 * Created lazily in getInstance, which is synchronized on the class, so two threads cannot
	 * create two instances.
	 */
	private static MainFrameHandleInstance mInstance = null;

	/**
	 * Dialog, banner and result work is posted here, so it runs on the UI thread whichever thread
	 * calls.
	 */
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private final DeviceRegHandle mDeviceRegHandle = new DeviceRegHandle();

	/**
	 * Only a home page that implements IConnectStatusShow gets banner codes.
	 */
	private Context mContext = null; // the home page
	private Context mCurrentContext = null; // the screen on top
	/**
	 * The application context the logout receiver is registered on. A reference compare with it
	 * keeps the receiver from being registered twice for the same application.
	 */
	private Context mLogoutReceiverApp = null;
	private Dialog mCenterProgressWin = null;
	private View mProgressParentView = null;
	private WiFiCheckDialog mWiFiCheckDialog = null;

	/**
	 * A single thread, so logins never overlap; each one waits for the one before.
	 */
	private final ExecutorService mLoginExecutor = Executors.newSingleThreadExecutor();
	/**
	 * Counts logins queued or running. It goes up before the task is submitted and down in
	 * finally, so an exception still frees the slot.
	 */
	private final AtomicInteger mPendingLogins = new AtomicInteger();
	private int mNFCorQRcodeConnectWifi = 0; // 1 joining, 2 joined, 3 login started after joining
	/**
	 * Set after a successful login that has an SSID; cleared on logout.
	 */
	private String mLastRecodeingSSID = null;
	private boolean isNeedFirmwareUpdata = false;
	private boolean isShowSDBackupResult = false;
	private String mNewVersion = "";

	public static synchronized MainFrameHandleInstance getInstance() {
		if (mInstance == null) {
			mInstance = new MainFrameHandleInstance();
		}
		return mInstance;
	}

	// ---------------- screens ----------------

	public Context getCurrentContext() {
		return mCurrentContext;
	}

	public void setCurrentContext(Context context) {
		mCurrentContext = context;
	}

	public Context getmContext() {
		return mContext;
	}

	/** The home page; the session also starts listening for the settings' logout here. */
	public void setmContext(Context context) {
		mContext = context;
		Context app = context.getApplicationContext();
		if (mLogoutReceiverApp != app) {
			mLogoutReceiverApp = app;
			IntentFilter filter = new IntentFilter("settinglogout");
			// RECEIVER_NOT_EXPORTED exists from API 33; with it, other apps cannot deliver
			// "settinglogout" to this receiver.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				app.registerReceiver(mLogoutReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				app.registerReceiver(mLogoutReceiver, filter);
			}
		}
	}

	/** Logout in the settings: the device session ends and the device goes offline. */
	private final BroadcastReceiver mLogoutReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogWD.writeMsg(this, 2, "settinglogout");
			// The device session ends first. The status flips and is broadcast only when it was
			// online (1), so a repeated logout sends nothing.
			mDeviceRegHandle.unRegister();
			mLastRecodeingSSID = null;
			if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {
				RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(2);
				sendDeviceStatusChangeBoradcastNotify(2);
			}
		}
	};

	public void finishCurrActivity() {
		// Does nothing when the top screen is not an Activity.
		if (mCurrentContext instanceof Activity) {
			((Activity) mCurrentContext).finish();
		}
	}

	/** Starts that screen (the screen on top, else the application, starts it). */
	private void startActivity(Context context, Class<?> screen, Bundle extras) {
		if (context == null) {
			// A null context falls back to the top screen, then the application.
			context = (mCurrentContext != null) ? mCurrentContext : WDApplication.getInstance();
		}
		LogWD.writeMsg(this, 2, "startActivity() " + screen.getName());
		Intent intent = new Intent(context, screen);
		if (extras != null) {
			intent.putExtras(extras);
		}
		if (!(context instanceof Activity)) {
			// The platform requires a new task when an Activity is started from a non-Activity
			// context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	private void startDlnaActivity(Context context, int dlnaType) {
		Bundle bundle = new Bundle();
		// The DLNA type set by the callers below: 1 audio, 2 movies, 3 images.
		bundle.putInt(AppPathInfo.DLNA_FILE_TYPE_KEY, dlnaType);
		startActivity(context, DlnaFileManageActivity.class, bundle);
	}

	public void showHomePageActivity(Context context) {
		startActivity(context, HomePageSmartHDDActivity.class, null);
	}

	/** NFC / QR code Wi-Fi credentials: the screen joins that Wi-Fi. */
	public void showExternalConnectedActivityNew(Context context, Bundle bundle) {
		startActivity(context, ExternalConnectedActivity.class, bundle);
	}

	public void showExplorerActivity(Context context) {
		startActivity(context, ExplorerFileManageActivity.class, null);
	}

	public void showMovieActivity(Context context) {
		startDlnaActivity(context, 2);
	}

	public void showImageActivity(Context context) {
		startDlnaActivity(context, 3);
	}

	public void showAudioActivity(Context context) {
		startDlnaActivity(context, 1);
	}

	public void showMusicPlayerActivity(Context context) {
		startActivity(context, MusicPlayerActivity.class, null);
	}

	public void showVideoPlayerActivity(Context context) {
		startActivity(context, VideoPlayerActivity.class, null);
	}

	public void showNewBackupActivity(Context context) {
		startActivity(context, InitPhoneBackupActivity.class, null);
	}

	public void showBackupContactActivity(Context context) {
		startActivity(context, BackupContactActivity.class, null);
	}

	/** The data migration screen is not part of this app: nothing opens. */
	public void showMigrationActivity(Context context) {
		LogWD.writeMsg(this, 2, "showMigrationActivity(): not available");
	}

	public void showSDBackupActivity() {
		startActivity(null, SDBackupActivity.class, null);
	}

	public void showSettingActivity(Context context) {
		if (context instanceof Activity) {
			// An Activity caller gets the result in its onActivityResult with request code 900;
			// other callers start the screen with no result.
			Intent intent = new Intent(context, SmartHDDWifiSettingActivity.class);
			((Activity) context).startActivityForResult(intent, 900);
		} else {
			startActivity(context, SmartHDDWifiSettingActivity.class, null);
		}
	}

	public void showWiFiConfigActivity() {
		startActivity(null, WifiSettingActivity.class, null);
	}

	public void showPrivacyActivity() {
		startActivity(null, SettingPrivacyActivity.class, null);
	}

	public void showExtendedWarrantyActivity() {
		startActivity(null, SettingExtendedWarrantyActivity.class, null);
	}

	public void showFixDiskActivity() {
		startActivity(null, FixDiskHelpActivity.class, null);
	}

	/** Remote access is a sign-in service that is not part of this app: nothing opens. */
	public void showOpenRemoteActivity(Context context) {
		LogWD.writeMsg(this, 2, "showOpenRemoteActivity(): no remote service");
	}

	/** The QR remote-login scanner is not part of this app: nothing opens. */
	public void showQRCodeRemoteLoginActivity() {
		LogWD.writeMsg(this, 2, "showQRCodeRemoteLoginActivity(): no remote service");
	}

	/** The KuKe video service is not part of this app: nothing opens. */
	public void showKuKeVideoActivity() {
		LogWD.writeMsg(this, 2, "showKuKeVideoActivity(): not available");
	}

	/** The Baidu cloud login is not part of this app: nothing opens. */
	public void showBaiduCloudActivity(Context context) {
		LogWD.writeMsg(this, 2, "showBaiduCloudActivity(): not available");
	}

	public void showWiFiCheckDialog(Context context) {
		// Rebuilt when the screen changes, since a dialog belongs to the Context it was created
		// with.
		if ((mWiFiCheckDialog == null) || (mWiFiCheckDialog.getContext() != context)) {
			mWiFiCheckDialog = new WiFiCheckDialog(context);
		}
		// The check keeps a second show call from stacking the dialog.
		if (!mWiFiCheckDialog.isShowing()) {
			mWiFiCheckDialog.show();
		}
	}

	/** Closes the Wi-Fi check dialog once a device is online. */
	public void sendFinishWiFiCheckDialog() {
		// Posted, so it can be called from the login worker.
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if ((mWiFiCheckDialog != null) && mWiFiCheckDialog.isShowing()) {
					mWiFiCheckDialog.dismiss();
				}
			}
		});
	}

	// ---------------- centre progress dialog ----------------

	public Dialog getmCenterProgressWin() {
		return mCenterProgressWin;
	}

	public void initCenterProgressDialog(Context context) {
		// The old dialog is dismissed before it is replaced, so its window is not left showing
		// with no reference to close it.
		if ((mCenterProgressWin != null) && mCenterProgressWin.isShowing()) {
			mCenterProgressWin.dismiss();
		}
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setIndeterminate(true);
		// Only touches outside are blocked; the back key still cancels, since cancelability is
		// left at its default.
		dialog.setCanceledOnTouchOutside(false);
		mCenterProgressWin = dialog;
	}

	/** With a parent view set, progress is shown by that view instead of the dialog. */
	public void alterProgressParentView(View parentView) {
		mProgressParentView = parentView;
	}

	public void showCenterProgressDialog(final boolean isShow) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				// A parent view takes priority, and the dialog is left untouched.
				if (mProgressParentView != null) {
					mProgressParentView.setVisibility(isShow ? View.VISIBLE : View.GONE);
					return;
				}
				Dialog dialog = mCenterProgressWin;
				if (dialog == null) {
					return;
				}
				if (isShow) {
					Context owner = dialog.getContext();
					// Unwraps ContextWrapper layers until an Activity or a plain Context is
					// reached.
					while ((owner instanceof ContextWrapper) && !(owner instanceof Activity)) {
						owner = ((ContextWrapper) owner).getBaseContext();
					}
					// Example: a dialog built on a finishing Activity gives canShow false and
					// nothing is shown; a non-Activity owner gives true.
					boolean canShow = !(owner instanceof Activity) || !((Activity) owner).isFinishing();
					if (!dialog.isShowing() && canShow && (owner != null)) {
						dialog.show();
					}
				} else if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	public void closeProgressWin() {
		if ((mCenterProgressWin != null) && mCenterProgressWin.isShowing()) {
			mCenterProgressWin.dismiss();
		}
		// After this, showCenterProgressDialog does nothing until initCenterProgressDialog runs
		// again.
		mCenterProgressWin = null;
	}

	// ---------------- login ----------------

	public DeviceRegHandle getDeviceRegHandle() {
		return mDeviceRegHandle;
	}

	public void beginAutoRegisterDeviceHandle(Context context) {
		// The context is not used.
		beginAutoRegisterDeviceHandle();
	}

	/** Searches the LAN for a device and logs in (last login record first). */
	public void beginAutoRegisterDeviceHandle() {
		runLogin(null, false);
	}

	/** Logs in with what the user chose or typed (device, user, password). */
	public void registerDeviceHandleWithInput(RegisterDeviceInfoBean bean) {
		runLogin(bean, false);
	}

	/** The session was lost (e.g. error 20100002): logs in again to the current device. */
	public void reConnectLoginHandler() {
		// The session request is built now, on the caller's thread, before the login is queued.
		runLogin(mDeviceRegHandle.getSessionLoginInfo(), true);
	}

	/** Logins run one after another; an automatic one is skipped while another is waiting or running. */
	private void runLogin(final RegisterDeviceInfoBean bean, final boolean isReconnect) {
		// Only automatic logins (bean null) are dropped. Example: with one automatic login running
		// (count 1), a second automatic one returns here, while a typed login is queued and the
		// count becomes 2.
		if ((bean == null) && (mPendingLogins.get() > 0)) {
			LogWD.writeMsg(this, 2, "runLogin() a login is already running");
			return;
		}
		mPendingLogins.incrementAndGet();
		// Shown before queueing; loginResultHandler hides it for every outcome, failures and
		// exceptions included.
		showCenterProgressDialog(true);
		mLoginExecutor.execute(new Runnable() {
			@Override
			public void run() {
				int result;
				try {
					// These calls block for the search wait and the device reply, which is why
					// they run on the worker.
					result = (bean == null) ? mDeviceRegHandle.autoRegister() : mDeviceRegHandle.register(bean);
				} catch (Exception e) {
					LogWD.writeMsg(e);
					// An unexpected exception is reported as RESULT_FAILED, so the page shows
					// banner 33.
					result = DeviceRegHandle.RESULT_FAILED;
				} finally {
					mPendingLogins.decrementAndGet();
				}
				final int code = result;
				// The result is handled on the main thread, since it touches the dialog and the
				// home page.
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						loginResultHandler(code, isReconnect);
					}
				});
			}
		});
	}

	private void loginResultHandler(int code, boolean isReconnect) {
		LogWD.writeMsg(this, 2, "loginResultHandler() code = " + code + " isReconnect = " + isReconnect);
		showCenterProgressDialog(false);
		if (code == DeviceRegHandle.RESULT_SUCCESS) {
			// The SSID register stored in the session; empty becomes null.
			String ssid = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSSID();
			mLastRecodeingSSID = ((ssid != null) && !ssid.isEmpty()) ? ssid : null;
			RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(1);
			// The status is set to online before the broadcast, so receivers that read it see 1.
			sendFinishWiFiCheckDialog();
			sendDeviceStatusChangeBoradcastNotify(1);
			changeShowConnectStatus(mDeviceRegHandle.getOnlineShowCode());
		} else {
			// Only a failed reconnect turns an online device offline; a failed automatic or typed
			// login leaves the status unchanged.
			if (isReconnect && (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1)) {
				RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(2);
				sendDeviceStatusChangeBoradcastNotify(2);
			}
			// Failure codes go to the home page as they are, for example 20104030 or 8.
			changeShowConnectStatus(code);
		}
	}

	/** Hands a connect status code (27, 28, 29, 33, 7, 8, 20104030, 20104033) to the home page. */
	private void changeShowConnectStatus(int code) {
		if (mContext instanceof IConnectStatusShow) {
			((IConnectStatusShow) mContext).changeShowConnectStatus(code);
		}
	}

	/** Device went offline (Wi-Fi lost): status 2, broadcast and banner. */
	public void deviceOfflineHandler() {
		// The guard makes repeated offline events send one broadcast and one banner.
		if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {
			RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(2);
			sendDeviceStatusChangeBoradcastNotify(2);
			changeShowConnectStatus(7);
		}
	}

	public void sendDeviceStatusChangeBoradcastNotify(int status) {
		LogWD.writeMsg(this, 2, "sendDeviceStatusChangeBoradcastNotify() status = " + status);
		Intent intent = new Intent(DEVICE_STATUS_ACTION);
		intent.putExtra("DeviceStatus", status);
		// Sent through the application, so it works when no screen is open.
		WDApplication.getInstance().sendBroadcast(intent);
	}

	/** A card of the storage device was pulled out while others stay: screens on that card close. */
	public void sendCardPullOutBoradcastNotify(int cardId) {
		// Action "CARD_PULL_OUT" with the card id in the int extra "CARD_PULL_OUT_VALUE".
		Intent intent = new Intent("CARD_PULL_OUT");
		intent.putExtra("CARD_PULL_OUT_VALUE", cardId);
		WDApplication.getInstance().sendBroadcast(intent);
	}

	// ---------------- app state ----------------

	/** SSID of the device of the last login in this run, or null. */
	public String getLastRecodeingSSID() {
		return mLastRecodeingSSID;
	}

	/**
	 * Despite the name it returns the int state 0 to 3 described on the field.
	 */
	public int isNFCorQRcodeConnectWifi() {
		return mNFCorQRcodeConnectWifi;
	}

	public void setNFCorQRcodeConnectWifi(int status) {
		mNFCorQRcodeConnectWifi = status;
	}

	public boolean isNeedFirmwareUpdata() {
		return isNeedFirmwareUpdata;
	}

	public void setNeedFirmwareUpdata(boolean needFirmwareUpdata) {
		isNeedFirmwareUpdata = needFirmwareUpdata;
	}

	public boolean isShowSDBackupResult() {
		return isShowSDBackupResult;
	}

	public void setShowSDBackupResult(boolean showSDBackupResult) {
		isShowSDBackupResult = showSDBackupResult;
	}

	public void setVersion(String newVersion, String localVersion) {
		LogWD.writeMsg(this, 2, "setVersion() new = " + newVersion + " local = " + localVersion);
		// localVersion is only logged; only the new version is kept.
		mNewVersion = newVersion;
	}

	public String getNewVersion() {
		return mNewVersion;
	}

	public void setBaiduErrorCode(long errorCode) {
		// The code is only logged, not stored.
		LogWD.writeMsg(this, 2, "setBaiduErrorCode() errorCode = " + errorCode);
	}
}
