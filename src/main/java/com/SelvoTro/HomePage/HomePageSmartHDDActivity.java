/*
 * Drives the home screen for a connected storage device: a pager of per-disk capacity pages, a
 * grid of feature items, a connection tip banner and top-bar music, battery and settings icons.
 * Status broadcasts reach HomePageRegisterReceiver and are routed by serial number to the Wi-Fi
 * disk path (receiveDeviceStatusChangeNotifyHandle) or to the USB storage path (loginStatusChange,
 * fed by iFileSystemInitSucc). Both paths post to mHandler, which runs self-rearming polls for
 * disk info every 30 s and network LED status every 10 s, and rebuilds the pages and grid from the
 * replies. Shared flags such as isGetDisking, isHaveDisk and isHaveChangeDev decide when requests
 * go out and when pages are rebuilt.
 */
package com.SelvoTro.HomePage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.AudioPlayer.MusicPlayerActivity;
import com.SelvoTro.AutoBackup.Dialog.AutoBackupPointDialog;
import com.SelvoTro.AutoBackup.Util.InitBackupDataInstance;
import com.SelvoTro.HomePage.FirmUpgrade.ISmartHDDAutoUpgrade;
import com.SelvoTro.HomePage.adapter.MoreFragment;
import com.SelvoTro.HomePage.adapter.MyFragmentPagerAdapter;
import com.SelvoTro.HomePage.adapter.RecyclerAdapter;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.apkUpdata.ProcessAPKUpdate;
import com.SelvoTro.backupsdcard.DiskPlugMountInstance;
import com.SelvoTro.backupsdcard.ISBrandDskMonitoStatusDelegate;
import com.SelvoTro.dialog.AppExitDialog;
import com.SelvoTro.dialog.MultiOnlineDevDialog;
import com.SelvoTro.dialog.UpdataDialog;
import com.SelvoTro.dialog.devicecheck.InputAdminPWDDialog;
import com.SelvoTro.encyptdeciphering.EncyptDecipheringInstance;
import com.SelvoTro.firmareupdata.FirmwareUpdataHandler;
import com.SelvoTro.firmareupdata.IFirmwareUpdataDelegate;
import com.SelvoTro.initframe.CheckAndRequestPermissionsInstance;
import com.SelvoTro.initframe.UstorageDeviceInstance;
import com.SelvoTro.newCamera.utils.FileUtil;
import com.SelvoTro.newmusicplayer.bean.CurrentPlayMusicInfo;
import com.SelvoTro.newmusicplayer.musichandler.MusicSQLManager;
import com.SelvoTro.newphonebackup.activity.InitPhoneBackupActivity;
import com.SelvoTro.newphonebackup.datasourcehandler.DataSourceManager;
import com.SelvoTro.sdbackup.ISDBackupStatusDelegate;
import com.SelvoTro.sdbackup.SDBackupStartDialog;
import com.SelvoTro.sdbackup.datahandler.AcceptSdBackupStatusLoopHandler;
import com.SelvoTro.setting.SmartHDDWifiSettingActivity;
import com.SelvoTro.sharetowifidisk.ShareToWifiDiskActivity;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.UsbDiskInfo;
import com.renvenix.utils.Constants;
import com.jni.AOADeviceHandle.AOADevicePlugHandle;
import com.jni.UStorageDeviceModule;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;
import com.wd.jnibean.DeviceInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfoList;
import com.wd.jnibean.receivestruct.receivestoragestruct.SDBackupInfo;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.cache.CacheSetHandle;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.MiniPlayerUtils;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.common.utils.SpUtils;
import valsadex.BasicHandleRelated.common.utils.ToastSwitchView;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.table.RegisterDeviceInfoBean;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop.DeleteFile;
import valsadex.BasicHandleRelated.logmanage.LogManagerWD;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.IConnectStatusShow;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.BasicHandleRelated.transfer.handlemode.CopyTaskTransferHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.BasicHandleRelated.userregister.remote.TUTKP2PTunnelHandler;
import valsadex.BasicHandleRelated.wifimanage.receiver.WifiChangeReceiver;
import valsadex.LibRelated.searchmodule.DeviceSearchJniLibInstance;
import valsadex.LibRelated.searchmodule.DeviceSearchStorageInstance;
import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;
import valsadex.UILogicHandleRelated.VideoPlayer.util.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import midatro.wd.activities.R;

/**
 * Home page: storage pager, function grid and device connection status.
 */
public class HomePageSmartHDDActivity extends FragmentActivity implements ISuperHomePageActivity, RecyclerAdapter.RecyclerViewItemClickListener, IUpdataStorageView,ISBrandDskMonitoStatusDelegate,ISDBackupStatusDelegate,IFirmwareUpdataDelegate, IConnectStatusShow {

	// --------------define msg-----------------
	private final int SENDGETDISKINFO = 1;
	/**
	 * Message codes for mHandler. SENDGETDISKINFO starts a disk request, and these two report its
	 * outcome. They carry no payload: the reply is stored in mDiskInfoList or mStorageDiskInfoList
	 * before they are posted, so the handler only reads fields.
	 */
	private final int GETDATASUCHANDLER = 2;
	private final int GETDATAERRORHANDLER = 3;

	/**
	 * Public codes handled by mBackHandler. That handler is passed to InitBackupDataInstance and
	 * DataSourceManager, and its switch acts on these values.
	 */
	public static final int LOAD_DATA_FINISH = 0;
	public static final int CAMLIST_GET_FINIS = 4;
	private static final int USBDEVICE_DEVICE_INPUT = 0;
	private static final int USBDEVICE_DEVICE_INPUT_END = 1;
	private static final int USBDEVICE_DEVICE_OUTPUT = 2;
	private static final int USBDEVICE_DEVICE_OUTPUT_END = 3;
	private static final int USBDEVICE_CARD_INPUT = 4;
	private static final int USBDEVICE_CARD_INPUT_END = 5;
	private static final int USBDEVICE_CARD_OUTPUT = 6;
	private static final int USBDEVICE_CARD_OUTPUT_END = 7;
	private static final int TOAST_RUN_HANDLER = 10;
	private static final int SENDGETNETWORKSTATUS = 11;
	/**
	 * Millisecond gaps of the two polls: 10 000 ms between LED status requests
	 * (delayGetNetWorkStatus) and 30 000 ms between disk info requests (delaySendGetDiskInfoCmd).
	 */
	private static final int NETWORK_DELAY_TIME = 10000;
	private static final int DISK_DELAY_TIME = 30000;
	/**
	 * Three music states drive the top-bar icon. musicStaus starts at MUSIC_PLAY_STATUS_NULL, so
	 * musicPlayerIsOpen only redraws once the player state moves away from that.
	 */
	private static final int MUSIC_PLAY_STATUS_NULL = 1;
	private static final int MUSIC_PLAY_STATUS_PLAY = 2;
	private static final int MUSIC_PLAY_STATUS_PAUSE = 3;
	/**
	 * Codes 150 and 151 move SD backup grid updates and the firmware banner onto mHandler, so the
	 * view changes run on the thread that owns the views.
	 */
	private static final int REFLASH_HOMEITEM_FROM_SDBACKUP = 150;
	private static final int REFLASH_FW_NEED_VIEW = 151;

	/** 屏幕灭屏 */
	public static final int SCREEN_OFF = 2;

	/**
	 * Tip codes posted from the command callbacks. MSG_TIP_NO_CONNECT_NETWORK shows its tip only
	 * when the registration status is 1.
	 */
	private static final int MSG_TIP_DISKERROR = 60;
	private static final int MSG_TIP_NO_CONNECT_NETWORK = 61;

	/**
	 * Model names are compared with TextUtils.equals against getDeviceName(). These exact,
	 * case-sensitive matches decide which grid and which features are shown in updataItemStatus,
	 * receiveDeviceStatusChangeNotifyHandle and loginStatusChange.
	 */
	public static final String SMARTHDD_DEV_IN = "IN";
	public static final String SMARTHDD_DEV_U1 = "U1";
	public static final String SMARTHDD_DEV_WIFISTORAGE = "Wifi-storage";
	public static final String SMARTHDD_DEV_N1 = "N1";
	public static final String SMARTHDD_DEV_D1 = "D1";
	public static final String SMARTHDD_DEV_MOBLIEBAO2 = "B2";
	public static final String SMARTHDD_DEV_MOBLIEBAO = "Mobile Bao";
	public static final String SMARTHDD_DEV_WIFIDISK = "WiFiDisk";
	public static final String SMARTHDD_DEV_Z1 = "Z1";
	public static final String SMARTHDD_DEV_H1 = "H1";
	public static final String SMARTHDD_DEV_T1 = "T1";
	public static final String SMARTHDD_DEV_Z2 = "Z2";
	public static final String SMARTHDD_DEV_F1 = "F1";
	public static final String SMARTHDD_DEV_S2 = "S2";
	public static final String SMARTHDD_DEV_S3 = "S3";
	//FileHub type
	public static final String FILEHUB_WD07 = "WD07";
	/**
	 * FILEHUB_WD01 and FILEHUB_WD02 switch off the speed test and guest user features in
	 * updataItemStatus and get the grid without DLNA items.
	 */
	public static final String FILEHUB_WD02 = "WD02";
	public static final String FILEHUB_WD03 = "RP-WD03";
	public static final String FILEHUB_WD01 = "WD01";

	public static boolean isNoDlnaDevice = true; // The WiFi disk currently supports or does not support DLNA
	/**
	 * These flags are static, so their values outlive this activity instance and are visible
	 * app-wide. isHaveDisk is set by the disk reply handlers and cleared whenever the device or
	 * its disks go away.
	 */
	public static boolean isHaveDisk = false;
	public static boolean isAppFistInit = false;

	/**
	 * The pager and fragments must stay in step. vpAdapter is handed the same list, and on_Click
	 * indexes mDiskInfoList with the pager's current item, relying on page i showing disk i.
	 */
	private ViewPager showStorageViewVP;
	private List<MoreFragment> fragments;

	private CirclePageIndicator indicatorLayout; // Disk Display

	// -----------UI control-----------
	private ToastSwitchView connectStatusTipTv;
	private TextView homeTitleTv;
	private RelativeLayout mFwUpdata;
	private ImageView musicStatusIV;
	private ImageView qrcodeViewIV;
	private ImageView mSettingBtn;
	private ImageView batteryStatusIV;
	private ImageView batteryChargeIV;

	// -----------Service-----------
	private UpdataDialog updataDialog;

	// ---------The adapter----------
	private MyFragmentPagerAdapter vpAdapter;

	private FragmentManager supportFragmentManager;

	private SpUtils spUtil;
	/**
	 * Counts taps on the title. It only resets after reaching 12, so the taps need not be
	 * consecutive in time.
	 */
	private int switchLogClick;

	private RecyclerAdapter mRecyclerAdapter;

	private AppExitDialog mAppExitdDialog = null;
	/**
	 * Last network LED value reported by the device. The tip changes only when a new value
	 * differs. It is reset to 0 when the device goes offline, and one grid item opens its screen
	 * only while it is 0.
	 */
	private int mLedStatus;

	/**
	 * Replaced on each successful disk reply (command 606). It is read on the main thread by
	 * getWiFiDiskValueSucHandler, updataFragmentsHandler and the file manager click.
	 */
	private DiskInfoList mDiskInfoList = null;

	private ISmartHDDAutoUpgrade mHomeAutoUpgradeLogic;

	public static boolean isShowKuKeVideo = false;

	/**
	 * Builds the grid item lists. onCreate sets it to the admin variant before
	 * initChildViewControlValue, which needs it to fill the grid.
	 */
	private IGetAdapterItemDatas getItemtDatasInterface;

	private int musicStaus = MUSIC_PLAY_STATUS_NULL;

	/**
	 * Makes onResume start the automatic login only on the first resume that finds the device
	 * offline.
	 */
	private boolean isFirstRun = true;

	/**
	 * True between onResume and onPause. needFirmwareUpdata shows the firmware banner only while
	 * it is true.
	 */
	private boolean isShowAble = false;

	/**
	 * Last SD backup status passed to sdBackupStatus. It starts at 0, so a first report of 0 posts
	 * nothing.
	 */
	private int mLastStatus;

	private boolean isGetDisking = false;// Whether to get the disk size start tag
	private boolean isUpgradgeFrame = false;// Whether the current frame upgrade dialog box is displayed marked
	private AcceptSdBackupStatusLoopHandler mAcceptSdBackupStatusLoopHandler;

	/**
	 * The list behind mRecyclerAdapter. onItemClick indexes it by adapter position, so each new
	 * list must also be handed to updateDatas.
	 */
	private ArrayList<HomeItemBean> homeItemDatas; // gridview data
	/**
	 * Counts sdBackupStatus calls; every 15th call refreshes disk info.
	 */
	private int num;
	/**
	 * namesId and iconsId are parallel: entry i of one pairs with entry i of the other, so both
	 * must change together. The full grid has six items.
	 */
	private int[] namesId = {
			R.string.Main_Label_Vedio,R.string.Main_Label_Photo,R.string.Main_Label_Music,
			R.string.Main_Label_Photo_backup,R.string.Backup_Label_Contacts,R.string.OneSaveActivity_OneSave
			};
	private int[] iconsId = {R.drawable.homeview_video_selector,R.drawable.homeview_picture_selector,R.drawable.homeview_music_selector,
			R.drawable.homeview_photo_backup_selector,R.drawable.homeview_contact_backup_selector,R.drawable.homeview_sdcard_backup_selector};

	/**
	 * The grid without DLNA items holds three entries, again paired by index between the two
	 * arrays.
	 */
	private int[] noDlnaNamesID = {
			R.string.Main_Label_Photo_backup,R.string.ContactsBackupVC_title,R.string.OneSaveActivity_OneSave
	};
	private int[] noDlnaIconsID = {R.drawable.homeview_photo_backup_selector,R.drawable.homeview_contact_backup_selector,R.drawable.homeview_sdcard_backup_selector};
	// ----------define logic handler-----------------------------
	Handler mHandler = new Handler() {
		// Created with no Looper argument while the activity is constructed, so it runs on the
		// main thread. Every UI change driven by device callbacks and pool threads is routed
		// through it.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LogWD.writeMsg(this, 2, "mHandler handleMessage() msgWhat = " + msg.what);

			switch (msg.what) {
			case SENDGETDISKINFO:
				// Only request the disk information when no request is pending
				if ((mWifiDeviceHandle != null) && !isGetDisking) {
					// isGetDisking stays true until a reply path clears it: GETDATAERRORHANDLER,
					// getWiFiDiskValueSucHandler with disks, devOfflineHandler or
					// getStorageValueSucHandler. Repeated SENDGETDISKINFO messages therefore send
					// no new request while one is pending.
					isGetDisking = true;
					mWifiDeviceHandle.sendGetDiskInfo();
				}
				break;
			case GETDATASUCHANDLER:
				// The serial number decides which reply to read. Storage devices fill
				// mStorageDiskInfoList through isShowStorageValue; others fill mDiskInfoList
				// through command 606.
				String deviceSNStr = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN();
				if (UtilTools.isStorageDevSN(deviceSNStr)) {
					getStorageValueSucHandler();
				} else {
					getWiFiDiskValueSucHandler();
				}
				break;
			case GETDATAERRORHANDLER:
				// Clearing the flag lets the next SENDGETDISKINFO send a request again. The grid
				// switches to its offline items.
				isGetDisking = false;
				updataItemStatus(false);
				break;
			case TOAST_RUN_HANDLER:
				// arg1 is the status code given to changeShowConnectStatus or
				// inputPwdDialogDismissHandler. Codes not listed here are ignored.
				int status = msg.arg1;
				switch (status) {
				case 27: // Local online
					connectStatusTipTv.setShowContent(Strings.getString(R.string.SmartHDD_Login_Msg_LanConnect, HomePageSmartHDDActivity.this)
							, true);
					break;
				case 28: // Network online
					connectStatusTipTv.setShowContent(Strings.getString(R.string.SmartHDD_Login_Msg_WiFiConnect, HomePageSmartHDDActivity.this),
							true);
					break;
				case 29: // Remote online
					connectStatusTipTv.setShowContent(Strings.getString(R.string.SmartHDD_Login_Msg_RemoteConnect, HomePageSmartHDDActivity.this)
							, true);
					break;
				case 33: // Offline
					connectStatusTipTv.setShowContent(true, Strings.getString(R.string.SmartHDD_Login_Msg_DeviceNoConnect, HomePageSmartHDDActivity.this)
							, Strings.getString(R.string.SmartHDD_Login_Label_Retest, HomePageSmartHDDActivity.this));
					// The center progress dialog is closed for this result and for the
					// disconnected result below.
					MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
					break;
				case 20104030: // Login password error
					// The password dialog is created once and reused. setErrorCode runs before
					// every show, so the dialog carries the latest error (20104030 here, 20104033
					// below).
					if (mInputAdminPWDDialog == null) {
						mInputAdminPWDDialog = new InputAdminPWDDialog(HomePageSmartHDDActivity.this, inputDialogListener);
						mInputAdminPWDDialog.setErrorCode(20104030);
						mInputAdminPWDDialog.show();
					} else {
						mInputAdminPWDDialog.setErrorCode(20104030);
						mInputAdminPWDDialog.show();
					}
					break;
				case 20104033: // Login account locked
					if (mInputAdminPWDDialog == null) {
						mInputAdminPWDDialog = new InputAdminPWDDialog(HomePageSmartHDDActivity.this, inputDialogListener);
						mInputAdminPWDDialog.setErrorCode(20104033);
						mInputAdminPWDDialog.show();
					} else {
						mInputAdminPWDDialog.setErrorCode(20104033);
						mInputAdminPWDDialog.show();
					}
					break;
				case 8: // Multiple devices have been connected
					// The device selection dialog is also created once and shown again on later
					// reports.
					if (mMultiDeviceSelectDialog == null) {
						mMultiDeviceSelectDialog = new MultiOnlineDevDialog(HomePageSmartHDDActivity.this
								,Strings.getString(R.string.SlideHomeLeftView_Label_SelectedAccessDev, HomePageSmartHDDActivity.this));
						mMultiDeviceSelectDialog.show();
					} else {
						mMultiDeviceSelectDialog.show();
					}
					break;
				case 7: // Device disconnected
					connectStatusTipTv.setShowContent(true, Strings.getString(R.string.Princeton_Homepage_DeviceDisConnected, HomePageSmartHDDActivity.this)
							, Strings.getString(R.string.SmartHDD_Login_Label_GoConnect, HomePageSmartHDDActivity.this));
					MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
					break;
				default:
					break;
				}
				break;
			case SENDGETNETWORKSTATUS:
				if (mWifiDeviceHandle != null) {
					mWifiDeviceHandle.sendGetLedStatus();
				}
				break;
			case 16:
				// msg.obj must be the new version String. The dialog opens only when getPormit
				// allows that version and no upgrade dialog is already showing. isUpgradgeFrame
				// lets dismissUpgradeDialog close it later.
				String newVersion = (String) msg.obj;
				boolean isNewPitch = WDApplication.getInstance().getPormit(newVersion);
				if (isNewPitch) {
					if ((updataDialog == null) || !updataDialog.isShowing()) {
						updataDialog = new UpdataDialog(HomePageSmartHDDActivity.this, mHandler);
						updataDialog.setVersion(newVersion);
						updataDialog.show();
						isUpgradgeFrame = true;
					}
				}
				break;
			case 17:
				// After getting the right to upgrade, notify the WiFi disk upgrade
				mHomeAutoUpgradeLogic.sendFrameUpgradeCmd();
				break;
			case 18: // Software version number upgrade failed
				// Failure and success both act only if the dialog is still showing, so a result
				// arriving after dismissal produces no toast.
				if ((updataDialog != null) && updataDialog.isShowing()) {
					updataDialog.dismiss();
					UtilTools.showToast(HomePageSmartHDDActivity.this, Strings.getString(R.string.Settings_MSG_Updata_Fail, HomePageSmartHDDActivity.this));
				}
				break;
			case 19: // The software version number is upgraded successfully
				if ((updataDialog != null) && updataDialog.isShowing()) {
					updataDialog.dismiss();
					UtilTools.showToast(HomePageSmartHDDActivity.this, Strings.getString(R.string.Settings_MSG_Updata_Success, HomePageSmartHDDActivity.this));
				}
				break;
			case MSG_TIP_DISKERROR:
				connectStatusTipTv.setShowContent(true,Strings.getString(R.string.SmartHDD_Home_Msg_DiskDamageTip, HomePageSmartHDDActivity.this));
				break;
			case MSG_TIP_NO_CONNECT_NETWORK:
				// Registration status 1 is the only case that shows this tip. For other modes,
				// such as 2, which showOnlineTipContent treats as remote, the message is dropped.
				int mRegStatus = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean().getRegStatus();
				if (mRegStatus == 1) {
					connectStatusTipTv.setShowContent(false,Strings.getString(R.string.WiFiConfigView_Msg_DeviceNoConnectNetWork, HomePageSmartHDDActivity.this)
							,Strings.getString(R.string.SmartHDD_Login_Label_GoConnect, HomePageSmartHDDActivity.this));
				}
				break;
			case REFLASH_HOMEITEM_FROM_SDBACKUP:
				// msg.obj is the Integer status from sdBackupStatus. 0 rebuilds with false and
				// calls the plain updateDatas. 1 rebuilds with true and marks the adapter running.
				// Any other value, e.g. 2, rebuilds with true but marks it not running.
				int sdstatus = (Integer) msg.obj;
				if (getItemtDatasInterface != null) {
					if (sdstatus == 0) { // no
						homeItemDatas = getItemtDatasInterface.getSDBackupItemDatas(namesId,  iconsId, homeItemDatas, false);
						mRecyclerAdapter.updateDatas(homeItemDatas);
					} else if (sdstatus == 1) {// making
						homeItemDatas = getItemtDatasInterface.getSDBackupItemDatas(namesId,  iconsId, homeItemDatas, true);
						mRecyclerAdapter.updateDatas(homeItemDatas,true);
					} else {// Completed or unknown status
						homeItemDatas = getItemtDatasInterface.getSDBackupItemDatas(namesId,  iconsId, homeItemDatas, true);
						mRecyclerAdapter.updateDatas(homeItemDatas,false);
					}
				}
				break;

			case REFLASH_FW_NEED_VIEW:
				// onResume hides this banner again, so it lasts until the next resume unless
				// needFirmwareUpdata posts this code once more.
				mFwUpdata.setVisibility(View.VISIBLE);
				break;
			case 200: // Start polling the SD backup status
				// Reuses the loop handler from initSDBackupHandler. setShowSDBackupResult(true) is
				// what later lets sdBackupErrorHandler open its result dialog.
				if (mAcceptSdBackupStatusLoopHandler == null) {
					mAcceptSdBackupStatusLoopHandler = new AcceptSdBackupStatusLoopHandler(HomePageSmartHDDActivity.this);
				}
				mAcceptSdBackupStatusLoopHandler.sendSDBackupBegin();
				mAcceptSdBackupStatusLoopHandler.setSdBackupIsRunning(true);
				MainFrameHandleInstance.getInstance().setShowSDBackupResult(true);
				break;
			case 54:
				sdBackupErrorHandler(msg);
				break;
			case 50:// Received Notice of successful start of task
				UtilTools.showToast(HomePageSmartHDDActivity.this, Strings.getString(R.string.NewSDBackup_StartBackup_Started, HomePageSmartHDDActivity.this));
				break;
			case 312:
				// No power status request is sent once the activity is finishing.
				if (!isFinishing()) {
					mPowerStatusLogic.sendGetPowerStatus();
				}
				break;
			case 315:
			case 316:
				if (mPowerStatusLogic != null) {
					// 315 and 316 share one path. The charge icon follows isCharge() of
					// mPowerStatusLogic, not any message payload.
					boolean mCharge = mPowerStatusLogic.isCharge();
					if (mCharge) {
						batteryChargeIV.setVisibility(View.VISIBLE);
					} else {
						batteryChargeIV.setVisibility(View.GONE);
					}
				}
				break;
			case 310:
				if (mPowerStatusLogic != null) {
					// Level mapping: 7 gives the 100 image, 6 gives 80, 5 gives 60, 4 gives 40,
					// and 3 and 2 both give 20; 1 gives the lower image. Any other level keeps the
					// previous image but still makes the icon visible.
					int powerLevel = mPowerStatusLogic.getPowerLevel();
					if (powerLevel == 7) {
						batteryStatusIV.setImageResource(R.drawable.ic_homeview_power_point100);
					} else if (powerLevel == 6) {
						batteryStatusIV.setImageResource(R.drawable.ic_homeview_power_point80);
					} else if (powerLevel == 5) {
						batteryStatusIV.setImageResource(R.drawable.ic_homeview_power_point60);
					} else if (powerLevel == 4) {
						batteryStatusIV.setImageResource(R.drawable.ic_homeview_power_point40);
					} else if (powerLevel == 3) {
						batteryStatusIV.setImageResource(R.drawable.ic_homeview_power_point20);
					} else if (powerLevel == 2) {
						batteryStatusIV.setImageResource(R.drawable.ic_homeview_power_point20);
					} else if (powerLevel == 1) {
						batteryStatusIV.setImageResource(R.drawable.ic_homeview_power_point_lower);
					}
					batteryStatusIV.setVisibility(View.VISIBLE);
				}
				break;
			case 313:
				// Code 313 sets the lowest battery image and shows the icon.
				batteryStatusIV.setImageResource(R.drawable.ic_homeview_power_point_lower);
				batteryStatusIV.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};

	View.OnClickListener on_Click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_topBar_showTitle:
				// Twelve taps on the title toggle logging
				switchLogClick++;
				if (switchLogClick == 12) {
					// The flag is stored in preferences under "logSwitch", and setLogStatus reads
					// it on each view setup, so the choice survives restarts.
					boolean isOpenLog = spUtil.getBoolean("logSwitch", false);
					if (isOpenLog) {
						spUtil.putBoolean("logSwitch", false);
						closeLog();
						UtilTools.showToast(HomePageSmartHDDActivity.this, "Log is Close");
					} else {
						spUtil.putBoolean("logSwitch", true);
						openLog();
						UtilTools.showToast(HomePageSmartHDDActivity.this, "Log is Open");
					}
					switchLogClick = 0;
				}
				break;
			case R.id.tv_homeview_top_center_storage_fileManager_Btn:
				// The current pager index selects the disk; this matches because
				// updataFragmentsHandler builds page i from list entry i. The analytics value
				// compares the second nickname to "SDCARD", ignoring case.
				DiskInfo diskInfo = (DiskInfo) mDiskInfoList.getmListDiskInfo().get(showStorageViewVP.getCurrentItem());
				Map<String, String> map = UMengEventUtil.newMap("Click", "点击");
				map.put("储存方式", diskInfo.getNickySecond() != null && TextUtils.equals(diskInfo.getNickySecond().toUpperCase(), "SDCARD") ? "SD卡" : "硬盘");
				UMengEventUtil.onFileModulEvent(HomePageSmartHDDActivity.this, map);
				LogWD.writeMsg(this, 2, "点击 ExplorerFileManageActivity()");
				MainFrameHandleInstance.getInstance().showExplorerActivity(HomePageSmartHDDActivity.this);
				break;
			case R.id.iv_qrcode_icon:
				Map<String, String> clickRecodeDiscoverMap = UMengEventUtil.newMap("Click", "点击");
				clickRecodeDiscoverMap.put("qrcode icon", "左上角扫描图标点击");
				UMengEventUtil.onMusicModulEvent(HomePageSmartHDDActivity.this, clickRecodeDiscoverMap);
				// Request code 121 goes through CheckAndRequestPermissionsInstance. The answer
				// returns in onRequestPermissionsResult, which hands it back to the same instance.
				CheckAndRequestPermissionsInstance.getInstance().requestPermisssion(HomePageSmartHDDActivity.this, 121);
				break;
			case R.id.iv_music_icon:
				// The player opens only when a current song is stored; otherwise the tap does
				// nothing.
				CurrentPlayMusicInfo curSong = MusicSQLManager.getInstance().getCurSong();
				if (curSong != null) {
					Map<String, String> clickRecodeDiscoverMap2 = UMengEventUtil.newMap("Click", "点击");
					clickRecodeDiscoverMap2.put("music icon", "左上角音乐图标点击");
					UMengEventUtil.onMusicModulEvent(HomePageSmartHDDActivity.this, clickRecodeDiscoverMap2);
					MainFrameHandleInstance.getInstance().showMusicPlayerActivity(HomePageSmartHDDActivity.this);

				}
				break;
			case R.id.iv_topBar_otherFuncBtn:
				Map<String, String> clickMap = UMengEventUtil.newMap("Click", "点击");
				UMengEventUtil.onSettingsModulEvent(HomePageSmartHDDActivity.this, clickMap);
				Intent intent = new Intent(HomePageSmartHDDActivity.this, SmartHDDWifiSettingActivity.class);
				// Request code 900 is matched in onActivityResult, where result code 30 clears the
				// title.
				startActivityForResult(intent, 900);
				break;
			default:
				break;
			}
		}
	};
	private InputAdminPWDDialog mInputAdminPWDDialog;
	private MultiOnlineDevDialog mMultiDeviceSelectDialog;
	private BroadcastReceiver mRegisterBoadcastReceiver = null;
	private BroadcastReceiver mNotificationClickReceiver;
	private WifiChangeReceiver mWifiChangeReceiver = null;
	/**
	 * Receives the results of commands sent through mWifiDeviceHandle; initChildViewControlValue
	 * passes it to the WifiDeviceHandle constructor. Both callbacks switch on the command id.
	 */
	private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {

		@Override
		public void successRecall(int commandSendID) {
			LogWD.writeMsg(this, 2, "successRecall() commandSendID = " + commandSendID);
			switch (commandSendID) {
			case 606: // Disk information
				if (mWifiDeviceHandle != null) {
					// Removing before sending keeps at most one GETDATASUCHANDLER pending, so
					// back-to-back replies are handled once, with the newest list.
					mDiskInfoList = mWifiDeviceHandle.getDiskInfoList();
					mHandler.removeMessages(GETDATASUCHANDLER);
					mHandler.sendEmptyMessage(GETDATASUCHANDLER);
				}
				break;
			case 2232: // Network LED status
				// The LED status is read only for the "admin" user. For other users nothing is
				// re-armed here, so the LED poll stops after its first successful reply.
				if (TextUtils.equals(RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().getUname(), "admin")) { // 管理员
					int curNetLedStatus = mWifiDeviceHandle.getLedStatus();// Internet connection LED status
					int WifiLedStatus = mWifiDeviceHandle.getWifiLedStatus();// WiFi hotspot LED status
					// A hotspot LED value of 2 skips both the update and the re-arm. Otherwise,
					// with a last value of 0, a new 1 posts the no-network tip, and a later 0
					// shows the online tip on the UI thread. Repeating the same value changes
					// nothing.
					if (WifiLedStatus != 2) {
						if (mLedStatus != curNetLedStatus) {
							mLedStatus = curNetLedStatus;
							if (mLedStatus == 1) { // Abnormal wireless network
								mHandler.sendEmptyMessage(MSG_TIP_NO_CONNECT_NETWORK);
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										showOnlineTipContent();
									}
								});
							}
						}
						// Re-arms the LED poll for 10 s later while the device is online.
						delayGetNetWorkStatus();
					}
				}
				break;

			default:
				break;
			}
		}

		@Override
		public void errorRecall(int commandSendID) {
			// The error code is read once from mWifiDeviceHandle and is used by the 606 and 631
			// cases.
			long errorCode = mWifiDeviceHandle.getErrorCode();
			LogWD.writeMsg(this, 2, "errorRecall() commandSendID = " + commandSendID + " errorCode = " + errorCode);
			switch (commandSendID) {
			case 146:// Upgrade confirmation
				if ((updataDialog != null) && updataDialog.isShowing()) {
					updataDialog.dismiss();
					// The failure is forwarded as a "settingError" broadcast only when the upgrade
					// dialog was showing.
					NotifyCode.sendBoradcastNotify("settingError", 0, mWifiDeviceHandle.getErrorInfo());
				}
				break;
			case 147:
				mHandler.sendEmptyMessage(18);
				break;

			case 606:
				// Any disk-info error marks the disk as gone. Error 20100002 stops the disk poll
				// and starts a new login; every other error retries after DISK_DELAY_TIME.
				isHaveDisk = false;
				if (errorCode == 20100002L) {
					mHandler.removeMessages(GETDATAERRORHANDLER);
					// GETDATAERRORHANDLER is posted in both branches, so isGetDisking is cleared
					// before any retry sends.
					mHandler.sendEmptyMessage(GETDATAERRORHANDLER);
					mHandler.removeMessages(SENDGETDISKINFO);
					// Log in again after this error
					MainFrameHandleInstance.getInstance().reConnectLoginHandler();
				} else {
					mHandler.removeMessages(GETDATAERRORHANDLER);
					mHandler.sendEmptyMessage(GETDATAERRORHANDLER);
					delaySendGetDiskInfoCmd();
				}
				break;
			case 2232:
				// A failed LED request posts the no-network tip and re-arms the poll, whatever the
				// user name.
				mHandler.sendEmptyMessage(MSG_TIP_NO_CONNECT_NETWORK);
				delayGetNetWorkStatus();
				break;

			case 631:
				if (errorCode == 20106602L) {
					LogWD.writeMsg(this, 2, "磁盘检测命令错误回调,提示磁盘修复");
					mHandler.sendEmptyMessage(MSG_TIP_DISKERROR);
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Dismissing the password dialog shows the offline tip by posting status 33 through mHandler.
	 */
	private InputAdminPWDDialog.IDialogIsDismiss inputDialogListener = new InputAdminPWDDialog.IDialogIsDismiss() {
		@Override
		public void dialogDismiss() {
			inputPwdDialogDismissHandler();
		}
	};
	/**
	 * Built in onCreate with mHandler. Message 312 asks it for the power status, and cases 310,
	 * 315 and 316 read values from it.
	 */
	private PowerStatusLogicHandler mPowerStatusLogic = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here: getItemtDatasInterface, spUtil and supportFragmentManager must be
		// set before initChildViewControlValue, which fills the grid, reads the log preference and
		// creates the pager adapter.
		super.onCreate(savedInstanceState);
		LogWD.writeMsg(this, 2, "onCreate()");
		// Static flag, set again on every creation of this activity.
		isAppFistInit = true;
		setContentView(R.layout.activity_homepage_smrathdd);
		UtilTools.setStatusBarColor(this,R.color.bg_leftHome_userManagerView_top_end);
		MainFrameHandleInstance.getInstance().initCenterProgressDialog(this);
		getItemtDatasInterface = new AcceptAdminItemDatasImpl();
		spUtil = new SpUtils(this);
		mPowerStatusLogic = new PowerStatusLogicHandler(mHandler);
		registerBoadcastReceiverHandle();
		// Both init calls start pool threads and return at once. Device attach results come back
		// through iFileSystemInitSucc.
		initDeviceSDK();
		initUstorageManager();
		if (mAppExitdDialog == null) {
			mAppExitdDialog = new AppExitDialog(this);
		}
		supportFragmentManager = getSupportFragmentManager();
		initChildViewControlValue();
		initSDBackupHandler();
		MusicSQLManager.getInstance().initDao(this);
		autoClearCache();
		MainFrameHandleInstance.getInstance().setmContext(this);
		// Runs on its own thread, so onCreate does not wait for the deletion.
		deleteLogDir();
		// Shows the warranty dialog at most once for the stored preferences.
		showExtendWarrantyDialog();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onResume() {
		LogWD.writeMsg(this, 2, "onResume()");
		musicPlayerIsOpen();
		MainFrameHandleInstance.getInstance().setCurrentContext(HomePageSmartHDDActivity.this);
		MainFrameHandleInstance.getInstance().initCenterProgressDialog(this);
		// Status 2 is offline and 1 is online in RegistDeviceUserInfoInStance. Only the first
		// offline resume starts the automatic login; later offline resumes do not.
		if (isFirstRun && RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 2) { // offline
			autoRegisterDevice();
			isFirstRun = false;
		} else if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) { // online
			String deviceSNStr = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN();
			LogWD.writeMsg(this, 2, "onResume() deviceSNStr = " + deviceSNStr);
			if ((deviceSNStr != null) && !deviceSNStr.isEmpty()) {
				// Three fixed serial strings are excluded. For any other non-empty serial, both
				// polls restart at once, undoing the removal done in onPause.
				boolean isWifiDiskDev = !TextUtils.equals(deviceSNStr, "11111111") && !TextUtils.equals(deviceSNStr, "22222222")
						&& !TextUtils.equals(deviceSNStr, "33333333");
				if (isWifiDiskDev) {
					mHandler.removeMessages(SENDGETDISKINFO);
					mHandler.sendEmptyMessage(SENDGETDISKINFO);
					mHandler.removeMessages(SENDGETNETWORKSTATUS);
					mHandler.sendEmptyMessage(SENDGETNETWORKSTATUS);
				}
			}
		}
		showSharePaths();
		// A value of 2 while offline triggers a login. The value is then set to 3, so the next
		// resume does not trigger it again.
		boolean isNFCConnectSuccess = MainFrameHandleInstance.getInstance().isNFCorQRcodeConnectWifi() == 2;
		boolean isOffLine = RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 2;
		LogWD.writeMsg(this, 2, "onResume() isNFCConnectSuccess = " + isNFCConnectSuccess + " isOffLine = " + isOffLine);
		if (isNFCConnectSuccess && isOffLine) {
			autoRegisterDevice();
			MainFrameHandleInstance.getInstance().setNFCorQRcodeConnectWifi(3);
		}
		super.onResume();
		MobclickAgent.onResume(this);
		FileUtil.checkAndClearFile(this);
		// The firmware banner is hidden on each resume; needFirmwareUpdata can show it again once
		// isShowAble is true.
		if (mFwUpdata != null) {
			mFwUpdata.setVisibility(View.GONE);
		}
		isShowAble = true;
	}

	private void showSharePaths() {
		// Opens the share screen whenever the application holds pending share paths and the device
		// is online. It is called from onResume and from the online path of
		// receiveDeviceStatusChangeNotifyHandle.
		if (WDApplication.getInstance().getSharePaths().size() != 0
				&& RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {
			Intent intent = new Intent(HomePageSmartHDDActivity.this, ShareToWifiDiskActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogWD.writeMsg(this, 2, "onPause()");
		isShowAble = false;
		// Both polls stop while paused. onResume restarts them only for an online device whose
		// serial is not one of the excluded values.
		mHandler.removeMessages(SENDGETDISKINFO);
		mHandler.removeMessages(SENDGETNETWORKSTATUS);
		MobclickAgent.onPause(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogWD.writeMsg(this, 2, "onConfigurationChanged()");
		// Re-inflates the layout, then re-registers receivers and looks up views, grid and
		// listeners again from the new layout.
		setContentView(R.layout.activity_homepage_smrathdd); // Custom layout layout id
		registerBoadcastReceiverHandle();
		initChildViewControlValue();
	}
	 @SuppressLint("HandlerLeak")
		private Handler mBackHandler = new Handler() {

			// Overrides dispatchMessage instead of handleMessage, so only the what codes in this
			// switch are acted on. Runnables posted to this handler, and Message callbacks, are
			// not run.
			@Override
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case LOAD_DATA_FINISH:

					// isGetData is a one-shot flag: it is cleared before initCameraListData, so a
					// second LOAD_DATA_FINISH does nothing until autoBackupHandler or a reset
					// branch below sets it again.
					InitPhoneBackupActivity.uploadDevicePhoneDir = InitBackupDataInstance.getInstance().uploadDevicePhoneDir;
					boolean isGetData = RegistDeviceUserInfoInStance.getInstance().isGetData();
					com.renvenix.logmanage.LogWD.writeMsg(this, 8, "isGetData: " + isGetData);
					if (isGetData) {
						RegistDeviceUserInfoInStance.getInstance().setGetData(false);
						DataSourceManager.getInstance().initCameraListData(mBackHandler);
					}

					break;

				case CAMLIST_GET_FINIS:

					// With no card counted and a transfer way other than 1, the flow resets the
					// stored dialog and isGetData. Otherwise the count-down starts only when
					// getNoBackupData() returns items.
					if (Constants.CARD == 0 && FunctionSwitch.TRANSFER_CURRENT_WAY != 1) {
						RegistDeviceUserInfoInStance.getInstance().setAutoBackupPointDialog(null);
						RegistDeviceUserInfoInStance.getInstance().setGetData(true);
					} else {
						List<FileNode> noBackupData = DataSourceManager.getInstance().getNoBackupData();
						if (noBackupData.size() != 0) {
							showCountDownDialog();
						}
					}

					break;
				case SCREEN_OFF:
					com.renvenix.logmanage.LogWD.writeMsg(this, 8, "屏幕加锁广播(即灭屏了)...: ");
					// Lets showCountDownDialog proceed while the screen is off.
					Constant.isScreenOFF = true;
					break;
				case 100:
					// Show the auto backup dialog only once
					AutoBackupPointDialog autoBackupPointDialog = RegistDeviceUserInfoInStance.getInstance().getAutoBackupPointDialog();
					// This condition is the exact opposite of the reset branch in
					// CAMLIST_GET_FINIS, rechecked because CARD or the transfer way can change
					// during the count-down. The dialog is stored in RegistDeviceUserInfoInStance,
					// so a second 100 finds it and takes the reset branch.
					if (autoBackupPointDialog == null && (Constants.CARD != 0 || FunctionSwitch.TRANSFER_CURRENT_WAY == 1)) {
						AutoBackupPointDialog autoBackupPointDialog1 = new AutoBackupPointDialog(HomePageSmartHDDActivity.this, R.style.wdDialog);
						autoBackupPointDialog1.show();
						autoBackupPointDialog1.setCanceledOnTouchOutside(false);
						RegistDeviceUserInfoInStance.getInstance().setAutoBackupPointDialog(autoBackupPointDialog1);
					} else {
						RegistDeviceUserInfoInStance.getInstance().setAutoBackupPointDialog(null);
						RegistDeviceUserInfoInStance.getInstance().setGetData(true);
					}
					break;
				default:
					break;
				}
			}
		};

	@Override
	public void finish() {
		LogWD.writeMsg(this, 2, "finish()");
		// Notification id 7 is the same one the ActionMiniPlayerClose action cancels.
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			notificationManager.cancel(7);
		}
		MiniPlayerUtils.stop();
		if (MainFrameHandleInstance.getInstance().getCurrentContext() != null) {
			MiniPlayerUtils.stopListenerService(MainFrameHandleInstance.getInstance().getCurrentContext());
		}
		// Marks the device offline (2) in the shared user info before teardown, so other code that
		// reads it sees offline.
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(2);
		RegistDeviceUserInfoInStance.getInstance().setCurShowStatus(2);
		if (mPhoneStateListener != null) {
			// The call listener is stopped with LISTEN_NONE and cleared, so a later phone
			// broadcast would register a fresh one.
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
			mPhoneStateListener = null;
		}
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so this must run once for each registerBoadcastReceiverHandle.
		unRegisterBoadcastReceiverHandle();
		stopClearCache();
		UstorageDeviceInstance.getInstance().dectoryDeviceModule();
		unBindingRemoteDevice();
		stopRefreshOnlineStatus();
		super.finish();
	}

	/**
	 * Removes the pending poll messages so none fires after finish. The power status code is
	 * removed from mHandler too, since PowerStatusLogicHandler was built with mHandler.
	 */
	private void stopRefreshOnlineStatus() {
		LogWD.writeMsg(this, 2, "stopRefreshOnlineStatus()");
		mHandler.removeMessages(SENDGETDISKINFO);
		mHandler.removeMessages(SENDGETNETWORKSTATUS);
		mHandler.removeMessages(PowerStatusLogicHandler.HANDLER_MESSAGE_GET_POWER_STATUS);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu is ignored, and Back opens the exit dialog created in onCreate. The method returns
		// false for every key.
		if (keyCode == KeyEvent.KEYCODE_MENU) {

		} else if (keyCode == KeyEvent.KEYCODE_BACK) {

			mAppExitdDialog.dialogshow(R.string.Login_MSG_Exit_Info);

		}
		return false;
	}

	@Override
	public void initTelephonyManager() {

	}

	@Override
	public void initChildViewControlValue() {
		LogWD.writeMsg(this, 2, "initChildViewControlValue()");
		initUIViewValue();
		// Created once and kept when this method runs again from onConfigurationChanged, so
		// command results keep reaching mWiFiCmdRecallHandle.
		if (mWifiDeviceHandle == null) {
			mWifiDeviceHandle = new WifiDeviceHandle(mWiFiCmdRecallHandle);
		}
	}

	/**
	 * Initialize UI parts
	 */
	private void initUIViewValue() {
		LogWD.writeMsg(this, 2, "initUIViewValue()");
		RelativeLayout topBarLayout = (RelativeLayout) findViewById(R.id.include_smartHDD_homeView_topbar);
		musicStatusIV = (ImageView) topBarLayout.findViewById(R.id.iv_music_icon);
		batteryStatusIV = (ImageView) topBarLayout.findViewById(R.id.iv_battery_icon);
		batteryChargeIV = (ImageView) topBarLayout.findViewById(R.id.iv_battery_icon_charge);
		qrcodeViewIV = (ImageView) topBarLayout.findViewById(R.id.iv_qrcode_icon);
		homeTitleTv = (TextView) topBarLayout.findViewById(R.id.tv_topBar_showTitle);
		mSettingBtn = (ImageView) topBarLayout.findViewById(R.id.iv_topBar_otherFuncBtn);
		mFwUpdata = (RelativeLayout) topBarLayout.findViewById(R.id.fw_need_updata);
		connectStatusTipTv = (ToastSwitchView) findViewById(R.id.tv_homeView_top_connectStatus_tip);
		showStorageViewVP = (ViewPager) findViewById(R.id.vp_homeView_showStorage_component);
		indicatorLayout = (CirclePageIndicator) findViewById(R.id.vpi_indicator_layout);
		topBarLayout.setBackgroundColor(getResources().getColor(R.color.bg_leftHome_userManagerView_top_end));
		// The QR icon starts hidden. receiveDeviceStatusChangeNotifyHandle shows it only for
		// online devices that pass both new_remote_switch and isShowRemoteTipDev.
		qrcodeViewIV.setVisibility(View.GONE);
		
		connectStatusTipTv.setForegroundGravity(Gravity.CENTER_VERTICAL);
		connectStatusTipTv.setClickHandlerListener(mToastClickHandler);
		// The pager is set up once, with a single placeholder page. isFirstAddFragments = true
		// makes the first disk reply rebuild the pages from real data. An offscreen limit of 2
		// keeps up to two pages on each side alive.
		if (fragments == null) {
			fragments = new ArrayList<MoreFragment>();
			fragments.add(MoreFragment.newInstance(HomePageSmartHDDActivity.this));
			isFirstAddFragments = true;
			vpAdapter = new MyFragmentPagerAdapter(supportFragmentManager, fragments);
			showStorageViewVP.setOffscreenPageLimit(2);
			showStorageViewVP.setAdapter(vpAdapter);
			indicatorLayout.setViewPager(showStorageViewVP);
		}
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_home_honrizontalgrid);
		// The grid starts with the no-DLNA offline items until updataItemStatus replaces them. It
		// uses three columns, laid out vertically.
		homeItemDatas = getItemtDatasInterface.getNoDlnaOfflineItemDatas(noDlnaNamesID,noDlnaIconsID);
		mRecyclerAdapter = new RecyclerAdapter(HomePageSmartHDDActivity.this, homeItemDatas);
		mRecyclerAdapter.setOnItemClickListener(this);
		recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
		recyclerView.setAdapter(mRecyclerAdapter);
		bandingClickListener();
		// Runs last because it colours homeTitleTv, which is looked up above.
		setLogStatus();
	}
	private void initSDBackupHandler(){
			// Created here once; case 200 of mHandler creates another only if this field is null.
			mAcceptSdBackupStatusLoopHandler = new AcceptSdBackupStatusLoopHandler(HomePageSmartHDDActivity.this);
	}
	@Override
	public void bandingClickListener() {
		LogWD.writeMsg(this, 2, "bandingClickListener()");
		
		// Binds four top-bar views to on_Click, then fills texts. setTextValue needs homeTitleTv
		// and connectStatusTipTv to be set already.
		mSettingBtn.setOnClickListener(on_Click);
		musicStatusIV.setOnClickListener(on_Click);
		qrcodeViewIV.setOnClickListener(on_Click);
		homeTitleTv.setOnClickListener(on_Click);

		setTextValue();
	}

	private void setTextValue() {
		LogWD.writeMsg(this, 2, "setTextValue()");
		updateTitleShow();
		((TextView) findViewById(R.id.tv_music_label)).setText(Strings.getString(R.string.Main_Label_Music, HomePageSmartHDDActivity.this));
		((TextView) findViewById(R.id.tv_setting_label)).setText(Strings.getString(R.string.Settings_Label, HomePageSmartHDDActivity.this));
		// Status 1 shows the online tip; every other value, including 0 and 2, shows the offline
		// tip.
		int curDeviceStatus = RegistDeviceUserInfoInStance.getInstance().getDeviceStatus();
		if (curDeviceStatus == 1) {
			showOnlineTipContent();
		} else {
			showOffLineTipContent();
		}
	}

	private void updateTitleShow() {
		LogWD.writeMsg(this, 2, "updateTitleShow()");
		// The recorded SSID wins over the live Wi-Fi name. Either one passes through
		// ssidReplace2g5g before display.
		String lastSSID = MainFrameHandleInstance.getInstance().getLastRecodeingSSID();
		if (lastSSID != null) {
			lastSSID = UtilTools.ssidReplace2g5g(lastSSID);
			homeTitleTv.setText(lastSSID);
		} else {
			String wifiConnectSSID = getWiFiConnectSSID();
			wifiConnectSSID = UtilTools.ssidReplace2g5g(wifiConnectSSID);
			homeTitleTv.setText(wifiConnectSSID);
		}
	}

	private String getWiFiConnectSSID() {
		LogWD.writeMsg(this, 2, "getWiFiConnectSSID()");
		// Returns "" when there is no WifiManager. Otherwise it returns the platform SSID with its
		// first and last characters cut off, since it normally comes wrapped in double quotes:
		// "\"Home\"" has length 6, and substring(1, 5) gives Home. A null or empty SSID is
		// returned unchanged.
		String wifiConnectSSID = "";
		WifiManager wiFimanager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
		if (wiFimanager != null) {
			WifiInfo mWifiInfo = wiFimanager.getConnectionInfo();
			String ssid = mWifiInfo.getSSID();
			if ((ssid != null) && !ssid.isEmpty() && !"unknown ssid".equals(ssid)) {
				ssid = ssid.substring(1, ssid.length() - 1);
			}
			wifiConnectSSID = ssid;
			LogWD.writeMsg(this, 2, "getWiFiConnectSSID() wifiConnectSSID = " + wifiConnectSSID);
		}
		return wifiConnectSSID;
	}

	@Override
	public void onItemClick(View view, int position) {
		// Clicks dispatch on the item's name resource id, not its position, so reordering the
		// lists keeps each item's action. Both branches share most cases, but only the second
		// handles video, photo and music.
		if (isNoDlnaDevice) {
			int showNameID = homeItemDatas.get(position).getNameID();
			switch (showNameID) {

				case R.string.SmartHDD_Home_Label_KuKe:
					UMengEventUtil.onKuKeMovieModulEvent(this, UMengEventUtil.newMap("Click", "点击"));
					MainFrameHandleInstance.getInstance().showKuKeVideoActivity();
					break;
				case R.string.Migration_Label_main:
					CheckAndRequestPermissionsInstance.getInstance().requestPermisssion(HomePageSmartHDDActivity.this, 122);
					break;
				case R.string.ContactsBackupVC_title:
					UMengEventUtil.onContactBackupModulEvent(this, UMengEventUtil.newMap("Click", "点击"));
					CheckAndRequestPermissionsInstance.getInstance().requestPermisssion(HomePageSmartHDDActivity.this, 120);
					break;
				case R.string.Main_Label_Photo_backup:
					UMengEventUtil.onPictureModulEvent(this, UMengEventUtil.newMap("Click", "点击"));
					MainFrameHandleInstance.getInstance().showNewBackupActivity(HomePageSmartHDDActivity.this);
					break;
				case R.string.Settings_Label_baidu:
					UMengEventUtil.onBaiduCloudModulEvent(this, UMengEventUtil.newMap("Click", "点击"));
					// The cloud item opens only while the last network LED value is 0; otherwise a
					// check-internet toast is shown.
					if (mLedStatus == 0) {
						MainFrameHandleInstance.getInstance().showBaiduCloudActivity(HomePageSmartHDDActivity.this);
					} else {
						UtilTools.showToast(HomePageSmartHDDActivity.this, Strings.getString(R.string.baidu_check_internet_connect, HomePageSmartHDDActivity.this));
					}
					break;
				case R.string.OneSaveActivity_OneSave:

					UMengEventUtil.onOneSaveModulEvent(this, UMengEventUtil.newMap("Click", "点击"));
					// Opens the SD backup screen or its start dialog, depending on the adapter's
					// running flag.
					sdbackupItemHandler();
					break;
				default:
					break;
			}
		} else {
			int showNameID = homeItemDatas.get(position).getNameID();
			switch (showNameID) {
			case R.string.Main_Label_Vedio:
				UMengEventUtil.onMovieModulEvent(this, UMengEventUtil.newMap("Click", "点击"));
				LogWD.writeMsg(this, 2, "视频点击()");
				MainFrameHandleInstance.getInstance().showMovieActivity(HomePageSmartHDDActivity.this);
				break;
			case R.string.Main_Label_Photo:
				UMengEventUtil.onPictureModulEvent(this, UMengEventUtil.newMap("Click", "点击"));
				MainFrameHandleInstance.getInstance().showImageActivity(HomePageSmartHDDActivity.this);
				break;
			case R.string.Main_Label_Music:
				UMengEventUtil.onMusicModulEvent(this, UMengEventUtil.newMap("Click", "点击"));
				MainFrameHandleInstance.getInstance().showAudioActivity(HomePageSmartHDDActivity.this);

				break;
			case R.string.Main_Label_Photo_backup:
				UMengEventUtil.onPictureModulEvent(this, UMengEventUtil.newMap("Click", "点击"));
				MainFrameHandleInstance.getInstance().showNewBackupActivity(HomePageSmartHDDActivity.this);
				break;
			case R.string.Backup_Label_Contacts:
				UMengEventUtil.onContactBackupModulEvent(this, UMengEventUtil.newMap("Click", "点击"));
				CheckAndRequestPermissionsInstance.getInstance().requestPermisssion(HomePageSmartHDDActivity.this, 120);
				break;
			case R.string.SmartHDD_Home_Label_KuKe:
				UMengEventUtil.onKuKeMovieModulEvent(this, UMengEventUtil.newMap("Click", "点击"));
				MainFrameHandleInstance.getInstance().showKuKeVideoActivity();
				break;
			case R.string.Migration_Label_main:
				CheckAndRequestPermissionsInstance.getInstance().requestPermisssion(HomePageSmartHDDActivity.this, 122);
				break;
			case R.string.Settings_Label_baidu:
				UMengEventUtil.onBaiduCloudModulEvent(this, UMengEventUtil.newMap("Click", "点击"));
				if (mLedStatus == 0) {
					MainFrameHandleInstance.getInstance().showBaiduCloudActivity(HomePageSmartHDDActivity.this);
				} else {
					UtilTools.showToast(HomePageSmartHDDActivity.this, Strings.getString(R.string.baidu_check_internet_connect, HomePageSmartHDDActivity.this));
				}
				break;
			case R.string.OneSaveActivity_OneSave:
				UMengEventUtil.onOneSaveModulEvent(this, UMengEventUtil.newMap("Click", "点击"));
				sdbackupItemHandler();
				break;
			default:
				break;
			}
		}

	}


	private void setLogStatus() {
		LogWD.writeMsg(this, 2, "setLogStatus()");
		// Applies the stored "logSwitch" preference (default false) each time the views are set
		// up.
		boolean isOpenLog = spUtil.getBoolean("logSwitch", false);
		if (isOpenLog) {
			openLog();
		} else {
			closeLog();
		}
	}

	private void openLog() {
		homeTitleTv.setTextColor(getResources().getColor(R.color.colorAccent));

		// openLog sets each log switch to 0x00FFFFFF (the low 24 bits set) and the SDK switch to
		// 1, and tints the title to mark logging as on. closeLog sets them all to 0 and restores
		// the title colour.
		LogManagerWD.LOG_SWITCH = 0x00FFFFFF;
		UStorageDeviceModule.getInstance();
		UStorageDeviceModule.sdk_switch = 1;
		com.jni.logmanage.LogManagerWD.LOG_SWITCH = 0x00FFFFFF;
		com.renvenix.logmanage.LogManagerWD.LOG_SWITCH = 0x00FFFFFF;
	}

	private void closeLog() {
		homeTitleTv.setTextColor(getResources().getColor(R.color.appwhite));

		LogManagerWD.LOG_SWITCH = 0;
		UStorageDeviceModule.getInstance();
		UStorageDeviceModule.sdk_switch = 0;
		com.jni.logmanage.LogManagerWD.LOG_SWITCH = 0;
		com.renvenix.logmanage.LogManagerWD.LOG_SWITCH = 0;
	}

	public static boolean isStartLogin = false;

	@Override
	public void autoRegisterDevice() {
		LogWD.writeMsg(this, 2, "autoRegisterDevice()");
		// isStartLogin is static. It is read by mToastClickHandler and reset by onNewIntent and
		// storageDevOfflineHandler.
		isStartLogin = true;
		MainFrameHandleInstance.getInstance().beginAutoRegisterDeviceHandle(HomePageSmartHDDActivity.this);
	}

	@Override
	public void initUpdataApk() {
		LogWD.writeMsg(this, 2, "initUpdataApk()");
		// The check runs on a pool thread named "fwUpgrade-pool-1"; this method returns before it
		// finishes.
		final ProcessAPKUpdate processAPKUpdate = new ProcessAPKUpdate(HomePageSmartHDDActivity.this);
		UtilTools.createThreadPool("fwUpgrade-pool-1", new Runnable() {

			@Override
			public void run() {
				processAPKUpdate.checkVersionIsNeedUpdate();
			}
		});
	}

	@Override
	public void autoClearCache() {
		LogWD.writeMsg(this, 2, "autoClearCache()");
		// startWatchOnCache, called from onCreate, pairs with setRunning(false) in stopClearCache,
		// which finish calls.
		CacheSetHandle.getInstance(HomePageSmartHDDActivity.this).startWatchOnCache();
	}

	@Override
	public void stopClearCache() {
		LogWD.writeMsg(this, 2, "stopClearCache()");
		CacheSetHandle.getInstance(HomePageSmartHDDActivity.this).setRunning(false);
	}

	/** Device status change */
	private void receiveDeviceStatusChangeNotifyHandle(int status) {
		LogWD.writeMsg(this, 2, "receiveDeviceStatusChangeNotifyHandle() status = " + status);
		// Online path order: close the upgrade dialog and ask for the version first, then refresh
		// the grid, start the disk, SD card, disk check and LED requests, then battery and share
		// screen. Auto backup runs last, and only for the six listed models. Any other status goes
		// to devOfflineHandler.
		if (status == 1) {
			Constant.isHomepageShow = true;
			RegistDeviceUserInfoInStance.getInstance().setCurShowStatus(1);
			String curDeviceName = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceName();
			boolean isShowRemoteTip = UtilTools.isShowRemoteTipDev(curDeviceName);
			// The QR icon is shown only when both the remote switch and the model check allow it.
			if (FunctionSwitch.new_remote_switch && isShowRemoteTip) {
				qrcodeViewIV.setVisibility(View.VISIBLE);
			} else {
				qrcodeViewIV.setVisibility(View.GONE);
			}
			dismissUpgradeDialog();
			sendGetNewVersion();// Get device version information
			updataItemStatus(true);
			// sendDiskInfo posts its request at once, which starts the 30 s disk poll. The LED
			// command below starts the 10 s poll the same way.
			sendDiskInfo();
			sendGetSDCardInfo();
			checkLoginBtnEnable(status);
			sendCheckDiskCommand();
			sendGetNetWorkLedStatusCommand();

			EncyptDecipheringInstance.getInstance().encyptFile2Command2Enable();
			acceptBattery();
			showSharePaths();
			LogWD.writeMsg(this, 2, "updataItemStatus() curDeviceName = " + curDeviceName);

			boolean autoBackupIsShow =
					TextUtils.equals(curDeviceName, SMARTHDD_DEV_Z1) || TextUtils.equals(curDeviceName, SMARTHDD_DEV_T1) ||
					TextUtils.equals(curDeviceName, SMARTHDD_DEV_Z2) || TextUtils.equals(curDeviceName, SMARTHDD_DEV_F1) ||
					TextUtils.equals(curDeviceName, SMARTHDD_DEV_S2) || TextUtils.equals(curDeviceName, SMARTHDD_DEV_S3);
			if (autoBackupIsShow) {
				//自动备份
				autoBackupHandler();
			}
		} else {
			Constant.isHomepageShow = false;
			// Clearing Constant.isHomepageShow keeps showCountDownDialog from firing while the
			// device is offline.
			devOfflineHandler(status);

		}
	}

	private void acceptBattery() {
		// Message 312 makes mHandler ask mPowerStatusLogic for the power status, unless the
		// activity is finishing.
		mHandler.sendEmptyMessage(312);
	}


	/** Close the upgrade prompt version dialog */
	private void dismissUpgradeDialog() {
		LogWD.writeMsg(this, 2, "dismissUpgradeDialog()");
		// isUpgradgeFrame is cleared only when a showing dialog is actually dismissed.
		if (isUpgradgeFrame) {
			if ( (updataDialog != null) && updataDialog.isShowing()) {
				isUpgradgeFrame = false;
				updataDialog.dismiss();
			}
		}
	}

	/** Offline data response*/
	private void devOfflineHandler(int status) {
		qrcodeViewIV.setVisibility(View.GONE);
		mHandler.removeMessages(SENDGETDISKINFO);
		mHandler.removeMessages(SENDGETNETWORKSTATUS);
		// Every page shows 0/0 capacity. isHaveChangeDev then forces the next disk reply to
		// rebuild the pages, and the flags below are reset so the next online status starts its
		// requests fresh.
		for (Fragment fragment : fragments) {
			((MoreFragment) fragment).setShowDiskValue(0L, 0L);
		}
		if (isHaveChangeDev == false) {
			isHaveChangeDev = true;
		}
		isHaveDisk = false;
		isGetDisking = false;
		isHaveSDCard = false;
		// With mLedStatus back at 0, the next LED reply of 1 posts the no-network tip again.
		mLedStatus = 0;
		homeTitleTv.setText("");
		updataItemStatus(false);
		checkLoginBtnEnable(status);
	}

	/** Update Item Status */
	private void updataItemStatus(final boolean isOnline) {
		LogWD.writeMsg(this, 2, "updataItemStatus() isOnline = " + isOnline);
		// The "guest" check picks an implementation only when getItemtDatasInterface is null; an
		// existing instance is kept.
		String userNameStr = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().getUname();
		LogWD.writeMsg(this, 2, "updataItemStatus() userNameStr = " + userNameStr);
		if (TextUtils.equals(userNameStr, "guest")) { // Tourist
			if (getItemtDatasInterface == null) {
				getItemtDatasInterface = new AcceptGuestItemDatasImpl();
			}
		} else { // administer
			if (getItemtDatasInterface == null) {
				getItemtDatasInterface = new AcceptAdminItemDatasImpl();
			}
		}
		String curDeviceName = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceName();
		LogWD.writeMsg(this, 2, "updataItemStatus() curDeviceName = " + curDeviceName);
		if ((curDeviceName != null) && !curDeviceName.isEmpty()) {
			String deviceSNStr = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN();
			UtilTools.isStorageDevSN(deviceSNStr);
			// Disable speed test function for WD02, WD01 equipment.
			if (TextUtils.equals(curDeviceName, FILEHUB_WD01) || TextUtils.equals(curDeviceName, FILEHUB_WD02)) {
				// These static switches change app-wide each time the grid is refreshed for a
				// named device.
				FunctionSwitch.support_test_speed = false;
				FunctionSwitch.support_guest_user = false;
			} else {
				FunctionSwitch.support_test_speed = true;
				FunctionSwitch.support_guest_user = true;
			}
			// Devices listed here get the grid without the DLNA items
			boolean isHaveDlnaDev = !TextUtils.equals(curDeviceName, SMARTHDD_DEV_MOBLIEBAO) && !TextUtils.equals(curDeviceName, SMARTHDD_DEV_N1)
					&& !TextUtils.equals(curDeviceName, FILEHUB_WD02) && !TextUtils.equals(curDeviceName, FILEHUB_WD01) &&
					!TextUtils.equals(curDeviceName, SMARTHDD_DEV_D1);
			// Four outcomes: online or offline, crossed with DLNA or not. Offline DLNA devices
			// also zero every pager page. A device with no name gets the no-DLNA online items
			// built with false.
			if (isOnline) {
				if (isHaveDlnaDev) {
					homeItemDatas = getItemtDatasInterface.getOnlineItemDatas(namesId, iconsId);
					mRecyclerAdapter.updateDatas(homeItemDatas);
				} else {
					homeItemDatas = getItemtDatasInterface.getNoDlnaOnlineItemDats(noDlnaNamesID,noDlnaIconsID,true);
					mRecyclerAdapter.updateDatas(homeItemDatas);
				}
			} else {
				// The SD backup running mark is cleared on both offline paths and the no-name
				// path, so the grid does not keep showing an active backup.
				mRecyclerAdapter.setSdBackupIsRunning(false);
				if (isHaveDlnaDev) {
					homeItemDatas = getItemtDatasInterface.getOfflineItemDatas(namesId, iconsId);
					mRecyclerAdapter.updateDatas(homeItemDatas);
					if (vpAdapter != null) {
						vpAdapter.notifyDataSetChanged();
						for (Fragment fragment : fragments) {
							((MoreFragment) fragment).setShowDiskValue(0L, 0L);
						}
					}
				} else {
					homeItemDatas = getItemtDatasInterface.getNoDlnaOfflineItemDatas(noDlnaNamesID,noDlnaIconsID);
					mRecyclerAdapter.updateDatas(homeItemDatas);
				}
			}
		} else {
			mRecyclerAdapter.setSdBackupIsRunning(false);
			homeItemDatas = getItemtDatasInterface.getNoDlnaOnlineItemDats(noDlnaNamesID,noDlnaIconsID,false);
			mRecyclerAdapter.updateDatas(homeItemDatas);
		}
	}

	private void unBindingRemoteDevice() {
		// Called from finish. The remote device is unbound before the tunnel layer is
		// uninitialised.
		LogWD.writeMsg(this, 2, "unBindingRemoteDevice()");
		// Unbundled remote p2p
		TUTKP2PTunnelHandler.getInstance().unBindingDevice();
		TUTKP2PTunnelHandler.getInstance().unInitP2P();
	}

	/** Get the latest version No */
	private void sendGetNewVersion() {
		LogWD.writeMsg(this, 2, "sendGetNewVersion() mHomeAutoUpgradeLogic = " + mHomeAutoUpgradeLogic);
		// A new FirmwareUpdataHandler is made on each call and given this activity, which
		// implements IFirmwareUpdataDelegate (needFirmwareUpdata and notFirmwareUpdata below).
		FirmwareUpdataHandler firmwareUpdataHandler = new FirmwareUpdataHandler(HomePageSmartHDDActivity.this);
		firmwareUpdataHandler.requestServerUpdataInfo();
	}

	/** Disk access check command */
	private void sendCheckDiskCommand() {
		LogWD.writeMsg(this, 2, "sendCheckDiskCommand()");
		if (mWifiDeviceHandle != null) {
			// Results of commands sent through mWifiDeviceHandle come back in
			// mWiFiCmdRecallHandle. There, only error code 20106602 for command 631 produces a
			// tip.
			mWifiDeviceHandle.getChkDirRW();
		}
	}

	/** Send the command to get the disk information */
	private void sendDiskInfo() {
		LogWD.writeMsg(this, 2, "sendDiskInfo()");
		// Removing first keeps a queued delayed request from firing soon after this immediate one.
		mHandler.removeMessages(SENDGETDISKINFO);
		mHandler.sendEmptyMessage(SENDGETDISKINFO);
	}

	private void sendGetSDCardInfo() {
		// DiskPlugMountInstance is given this activity, which implements
		// ISBrandDskMonitoStatusDelegate.
		DiskPlugMountInstance.getInstance().initDiskMountThread(HomePageSmartHDDActivity.this);
	}

	/** Get LED status of WiFi hotspot*/
	private void sendGetNetWorkLedStatusCommand() {
		LogWD.writeMsg(this, 2, "sendGetNetWorkLedStatusCommand()");
		mHandler.removeMessages(SENDGETNETWORKSTATUS);
		mHandler.sendEmptyMessage(SENDGETNETWORKSTATUS);
	}

	@Override
	public void showUpStorageItem() {
		LogWD.writeMsg(this, 2, "showUpStorageItem()");
		int curItem = showStorageViewVP.getCurrentItem();
		// Page 0 has no previous page, so the call does nothing there.
		if (curItem > 0) {
			showStorageViewVP.setCurrentItem(curItem - 1);
		}
	}

	@Override
	public void showNextStorageItem() {
		LogWD.writeMsg(this, 2, "showNextStorageItem()");
		int curItem = showStorageViewVP.getCurrentItem();
		// On the last page, curItem + 1 equals the page count. ViewPager clamps that to the last
		// index, so the page stays put.
		if (curItem < fragments.size()) {
			showStorageViewVP.setCurrentItem(curItem + 1);
		}
	}

	private boolean isFirstAddFragments = false;

	private boolean isHaveChangeDev = false;

	@Override
	public void needFirmwareUpdata(boolean isServer) {
		// Acts only while resumed; setNeedFirmwareUpdata(true) is recorded only in that case too.
		if (isShowAble) {
			mHandler.sendEmptyMessage(REFLASH_FW_NEED_VIEW);
			MainFrameHandleInstance.getInstance().setNeedFirmwareUpdata(true);
		}
	}

	/** from WiFi disk */
	private WifiDeviceHandle mWifiDeviceHandle = null;

	private void getWiFiDiskValueSucHandler() {
		LogWD.writeMsg(this, 2, "getWiFiDiskValueSucHandler()");
		// Nothing happens while mDiskInfoList is null. On the first reply with disks after having
		// none, it sets isHaveDisk, scans for an "sdcard" second nickname in any case, and
		// refreshes the grid once; later replies skip that block.
		if (mDiskInfoList != null) {
			int diskSize = mDiskInfoList.getmListDiskInfo().size();
			LogWD.writeMsg(this, 2, "getWiFiDiskValueSucHandler() 获取到的磁盘信息有 磁盘个数 " + diskSize + " Fragment个数 " + fragments.size());
			if (diskSize > 0) {
				isGetDisking = false;
				LogWD.writeMsg(this, 2, "getWiFiDiskValueSucHandler() isHaveDisk = " + isHaveDisk);

				if (!isHaveDisk) {
					isHaveDisk = true;
					for (int i = 0; i < diskSize; i++) {
						if (((DiskInfo) mDiskInfoList.getmListDiskInfo().get(i)).getNickySecond() != null && "sdcard".equals(((DiskInfo) mDiskInfoList.getmListDiskInfo().get(i)).getNickySecond().toLowerCase())) {
							isHaveSDCard = true;
						}
					}
					updataItemStatus(true);
				}

				// Pages are rebuilt when the count differs, e.g. one placeholder page and two
				// disks gives true, or when isFirstAddFragments or isHaveChangeDev forces it. The
				// indicator is visible only for more than one disk. The | evaluates both plain
				// comparisons.
				boolean isNewFragment = fragments.size() <= 0 | (fragments.size() != diskSize);
				LogWD.writeMsg(this, 2, "getWiFiDiskValueSucHandler() isNewFragment = " + isNewFragment);
				if (isFirstAddFragments || isNewFragment || isHaveChangeDev) {
					isFirstAddFragments = false;
					isHaveChangeDev = false;
					LogWD.writeMsg(this, 2, "getWiFiDiskValueSucHandler() 重新创建Fragments");
					if (diskSize > 1) {
						indicatorLayout.setVisibility(View.VISIBLE);
					} else {
						indicatorLayout.setVisibility(View.INVISIBLE);
					}
					updataFragmentsHandler(diskSize);
				}
				// Both branches re-arm the 30 s disk poll, so an empty disk list keeps polling.
				delaySendGetDiskInfoCmd();
			} else {
				devOfflineDiskHandler();
				delaySendGetDiskInfoCmd();
			}
		}
	}

	private void devOfflineDiskHandler() {
		LogWD.writeMsg(this, 2, "devOfflineDiskHandler()");
		// Clears both disk flags and routes through GETDATAERRORHANDLER, so isGetDisking is reset
		// and the grid shows its offline items.
		isHaveDisk = false;
		isHaveSDCard = false;
		mHandler.removeMessages(GETDATAERRORHANDLER);
		mHandler.sendEmptyMessage(GETDATAERRORHANDLER);
	}

	private void delaySendGetDiskInfoCmd() {
		LogWD.writeMsg(this, 2, "delaySendGetDiskInfoCmd()");
		int currentDeviceStatus = RegistDeviceUserInfoInStance.getInstance().getDeviceStatus();
		// Re-arms only while the status is 1 and the activity is not finishing. Otherwise it
		// removes any pending request, which ends the loop.
		if ((currentDeviceStatus == 1 && !isFinishing())) {
			mHandler.removeMessages(SENDGETDISKINFO);
			mHandler.sendEmptyMessageDelayed(SENDGETDISKINFO, DISK_DELAY_TIME);
		} else {// The device is offline or the activity is finishing: stop polling
			mHandler.removeMessages(SENDGETDISKINFO);
		}
	}

	@Override
	public void notFirmwareUpdata(boolean isError) {
		// Records that no firmware update is needed; the banner's visibility is left as it is.
		MainFrameHandleInstance.getInstance().setNeedFirmwareUpdata(false);
	}

	@Override
	public void updataDownloadFWProces(double length) {

	}

	@Override
	public void uploadFW() {

	}

	@Override
	public void updataFW() {

	}

	@Override
	public void languageChange() {
		LogWD.writeMsg(this, 2, "languageChange()");
		// Re-applies texts in the new language, refreshes the copy label used by transfers, and
		// redraws the grid rows.
		setTextValue();
		CopyTaskTransferHandle.COPY = Strings.getString(R.string.Transfer_File_Operation_Copy_Field, getApplicationContext());
		mRecyclerAdapter.notifyDataSetChanged();
	}

	@Override
	public void deviceStatusChange(Intent intent) {
		LogWD.writeMsg(this, 2, "deviceStatusChange()");
		// DeviceStatus defaults to 0 when missing; both routes below treat 0 as not online.
		int nDeviceStatus = intent.getIntExtra("DeviceStatus", 0);
		String deviceSNStr = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN();
		String deviceNameStr = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceName();
		LogWD.writeMsg(this, 2, "deviceStatusChange() nDeviceStatus = " + nDeviceStatus + " deviceSNStr = " + deviceSNStr
				+ " deviceNameStr = " + deviceNameStr);
		// The status is saved before routing, so the handlers and the poll re-arm checks read the
		// new value.
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(nDeviceStatus);
		RegistDeviceUserInfoInStance.getInstance().setCurShowStatus(nDeviceStatus);
		// Storage serials go to loginStatusChange with DLNA push off; any other serial goes to
		// receiveDeviceStatusChangeNotifyHandle with it on.
		if (UtilTools.isStorageDevSN(deviceSNStr)) {
			FunctionSwitch.dlna_push_function_switch = false;
			loginStatusChange(nDeviceStatus);
		} else {
			FunctionSwitch.dlna_push_function_switch = true;
			receiveDeviceStatusChangeNotifyHandle(nDeviceStatus);
		}
	}

	public void changeShowConnectStatus(int status) {
		LogWD.writeMsg(this, 2, "changeShowConnectStatus() status = " + status);
		// Callable from any thread: the status rides in arg1 and is shown on mHandler's thread via
		// TOAST_RUN_HANDLER.
		Message msg = new Message();
		msg.what = TOAST_RUN_HANDLER;
		msg.arg1 = status;
		mHandler.sendMessage(msg);
	}

	private void inputPwdDialogDismissHandler() {
		Message msg = new Message();
		msg.what = TOAST_RUN_HANDLER;
		// Code 33 is the offline case of TOAST_RUN_HANDLER, so each call ends with the offline tip
		// and its retest label.
		msg.arg1 = 33;
		mHandler.sendMessage(msg);
	}

	/** 更新Fragments */
	private void updataFragmentsHandler(int diskSize) {
		LogWD.writeMsg(this, 2, "updataFragmentsHandler() diskSize = " + diskSize);
		// Rebuilds one page per disk, in list order. The first flag is false only for page 0 and
		// the second only for the last page; a single disk gets both false. With three disks:
		// (false,true), (true,true), (true,false).
		fragments = null;
		fragments = new ArrayList<MoreFragment>();
		SmartHDDDiskInfo smartHDDDiskInfo;
		DiskInfo diskInfo;
		for (int i = 0; i < diskSize; i++) {
			diskInfo = (DiskInfo) mDiskInfoList.getmListDiskInfo().get(i);
			smartHDDDiskInfo = new SmartHDDDiskInfo(diskInfo.getNickySecond(), diskInfo.getDiskName());
			smartHDDDiskInfo.setNickySecond(diskInfo.getNickySecond());
			LogWD.writeMsg(this, 2,
					"updataFragmentsHandler() 获取到的第 " + i + " 个磁盘信息有_Create diskName = " + diskInfo.getDiskName());
			if (diskSize == 1) {// only one disk
				fragments.add(MoreFragment.newInstance(HomePageSmartHDDActivity.this, smartHDDDiskInfo, false, false, i));
			} else {
				if (i == 0) {// The first page of the disk
					fragments.add(MoreFragment.newInstance(HomePageSmartHDDActivity.this, smartHDDDiskInfo, false, true, i));
				} else if (i == diskSize - 1) {// Last page
					fragments.add(MoreFragment.newInstance(HomePageSmartHDDActivity.this, smartHDDDiskInfo, true, false, i));
				} else {// Middle disk
					fragments.add(MoreFragment.newInstance(HomePageSmartHDDActivity.this, smartHDDDiskInfo, true, true, i));
				}
			}
		}
		// The adapter takes the new list. fragments and the adapter's list must be the same
		// object, so the size checks and page loops here match what is displayed.
		vpAdapter.setFragmentList(fragments);
	}

	/**
	 * Static and public. It is set by the disk replies, plug broadcasts and storage queries, and
	 * cleared on the offline paths.
	 */
	public static boolean isHaveSDCard = false;

	@Override
	public void unRegisterBoadcastReceiverHandle() {
		LogWD.writeMsg(this, 2, "unRegisterBoadcastReceiverHandle()");
		unregisterReceiver(mRegisterBoadcastReceiver);
		unregisterReceiver(mNotificationClickReceiver);
		unregisterReceiver(mWifiChangeReceiver);
		UstorageDeviceInstance.getInstance().unRegisterReceiver(HomePageSmartHDDActivity.this);
	}

	/**
	 * Initialize broadcast reception
	 */
	@Override
	public void registerBoadcastReceiverHandle() {
		LogWD.writeMsg(this, 2, "registerBoadcastReceiverHandle()");
		// Device Registration Management
		IntentFilter mRegisterBoadcastFilter = new IntentFilter();
		// The phone actions let HomePageRegisterReceiver pause music for calls and register the
		// call-state listener on the first phone broadcast.
		mRegisterBoadcastFilter.addAction("DeviceStatusChangeNotifyReflash");
		mRegisterBoadcastFilter.addAction("languageChangeNotify");// Language switch notification
		mRegisterBoadcastFilter.addAction("ClearCacheFileNotify");// clear cache
		mRegisterBoadcastFilter.addAction("updata dialog dismiss");// dismiss the upgrade dialog
		mRegisterBoadcastFilter.addAction("ustorageformathome");
		mRegisterBoadcastFilter.addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED);// The device is unplugged
		mRegisterBoadcastFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);// The device is unplugged
		mRegisterBoadcastFilter.addAction("DiskPlugAction");
		// Incoming phone control music
		mRegisterBoadcastFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		mRegisterBoadcastFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);

		// The field keeps the receiver so unRegisterBoadcastReceiverHandle can unregister the same
		// instance.
		mRegisterBoadcastReceiver = new HomePageRegisterReceiver();
		registerReceiver(mRegisterBoadcastReceiver, mRegisterBoadcastFilter);
		registerNotificationClickReciver();
		registerWiFiChangeReciver();
		UstorageDeviceInstance.getInstance().registerReceiver(HomePageSmartHDDActivity.this);

	}

	/**
	 * Listen to WiFi changes and broadcast
	 */
	private void registerWiFiChangeReciver() {
		LogWD.writeMsg(this, 2, "registerWiFiChangeReciver()");
		IntentFilter mWiFiChangeFilter = new IntentFilter();
		mWiFiChangeFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);// Network connection changes
		mWiFiChangeFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);// Monitor Wi-Fi status changes
		mWiFiChangeFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);// Wi-Fi search, connection, failure, etc.
		mWiFiChangeFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);// Connectivity changes
		mWifiChangeReceiver = new WifiChangeReceiver();
		// Stored in mWifiChangeReceiver for the same reason, to be unregistered in
		// unRegisterBoadcastReceiverHandle.
		registerReceiver(mWifiChangeReceiver, mWiFiChangeFilter);

	}

	/**
	 * Updates the connection tip and title for the device status.
	 * @param status Device Status, 1 means online
	 */
	private void checkLoginBtnEnable(int status) {
		LogWD.writeMsg(this, 2, "checkLoginBtnEnable() status = " + status);
		if (status == 1) {
			// Online also refreshes the title from the SSID; offline only changes the tip.
			showOnlineTipContent();
			updateTitleShow();
		} else {
			showOffLineTipContent();
		}
	}

	private class HomePageRegisterReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every handled action passes through this switch. A null action is ignored.
			String actionCode = intent.getAction();
			LogWD.writeMsg(this, 2, "HomePageRegisterReceiver onReceive() actionCode = " + actionCode);
			if (actionCode != null) {
				switch (actionCode) {
					case "DeviceStatusChangeNotifyReflash":// 设备状态改变通知
						deviceStatusChange(intent);
						break;
					case "languageChangeNotify":// Language switch notification
						languageChange();
						if (mInputAdminPWDDialog != null) {
							mInputAdminPWDDialog.setComponentValue();
						}
						break;
					case "updata dialog dismiss":
						if ((updataDialog != null) && updataDialog.isShowing()) {
							updataDialog.dismiss();
						}
						break;
					case "DiskPlugAction":
						// Plug broadcasts are acted on only when UstorageDeviceInstance reports no
						// device attached.
						boolean hasDevice = UstorageDeviceInstance.getInstance().isHasDevice();
						if (!hasDevice) {
							String plugStatus = intent.getStringExtra("DiskPlugKey");
							LogWD.writeMsg(this, 2, "HomePageRegisterReceiver onReceive() plugStatus = " + plugStatus);
							if (isHaveChangeDev == false) {
								isHaveChangeDev = true;
							}
							// "DiskPlugKey" must be present, since equals is called on it. "1"
							// clears a card marked present, toasts the unmount message and picks
							// the online or offline grid from the last disk count. Any other value
							// marks a new card, toasts the mount message and shows the online
							// grid. Each branch acts only on a state change.
							if (plugStatus.equals("1")) {
								if (isHaveSDCard) {
									isHaveSDCard = false;
									UtilTools.showToast(HomePageSmartHDDActivity.this,Strings.getString(R.string.DiskMountMonitir_Msg_Unmount,HomePageSmartHDDActivity.this));
									int lastDiskSize = DiskPlugMountInstance.getInstance().getLastDiskSize();
									if (lastDiskSize > 0) {
										updataItemStatus(true);
									} else {
										updataItemStatus(false);
									}
									for (Fragment fragment : fragments) {
										((MoreFragment) fragment).setShowDiskValue(0L, 0L);
									}
								}
							} else {
								if (!isHaveSDCard) {
									isHaveSDCard = true;
									sendDiskInfo();
									UtilTools.showToast(HomePageSmartHDDActivity.this,Strings.getString(R.string.DiskMountMonitir_Msg_Mount,HomePageSmartHDDActivity.this));
									updataItemStatus(true);
								}
							}
							sendDiskInfo();
							// The loop handler's running flag is cleared on every plug change
							// while no device is attached.
							if (mAcceptSdBackupStatusLoopHandler != null) {
								mAcceptSdBackupStatusLoopHandler.setSdBackupIsRunning(false);
							}
						}
						break;

					case Intent.ACTION_NEW_OUTGOING_CALL:// Pause music on an outgoing call
						MiniPlayerUtils.pauseMusicPlay(HomePageSmartHDDActivity.this);
						musicPlayerIsOpen();
						break;
					case TelephonyManager.ACTION_PHONE_STATE_CHANGED: // Listen for phones to pause and resume music
						TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
						// The listener is registered on the first phone state broadcast only, as each
						// listen() reports the current state at once.
						if (mPhoneStateListener == null) {
							mPhoneStateListener = new MyPhoneStateListener();
							tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
						}

						break;
					default:
						break;
				}
			}
		}
	}

	private PhoneStateListener mPhoneStateListener = null;
	/**
	 * Remembers that music was playing when a call rang or went off hook.
	 */
	private boolean mPausedByCall = false;

	private class MyPhoneStateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			LogWD.writeMsg(this, 2, "MyPhoneStateListener onCallStateChanged() state = " + state);
			switch (state) {
			// Only music that was playing when the call came is resumed.
			case TelephonyManager.CALL_STATE_IDLE:
				// Trace: with music playing, RINGING sets the flag and pauses; OFFHOOK finds music
				// paused, but the flag stays true; IDLE clears it and toggles playback back on.
				// Music that was already paused before the call stays paused, because the flag was
				// never set.
				if (mPausedByCall) {
					mPausedByCall = false;
					MiniPlayerUtils.playpause(HomePageSmartHDDActivity.this);
				}
				musicPlayerIsOpen();
				break;
			case TelephonyManager.CALL_STATE_RINGING:
			case TelephonyManager.CALL_STATE_OFFHOOK:
				if (MusicPlayerInstance.getInstance().getMusicStatus()) {
					mPausedByCall = true;
				}
				MiniPlayerUtils.pauseMusicPlay(HomePageSmartHDDActivity.this);
				musicPlayerIsOpen();
				break;
			default:
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}
	/** Displays offline connection status information. */
	private void showOffLineTipContent() {
		LogWD.writeMsg(this, 2, "showOffLineTipContent()");
		connectStatusTipTv.setShowContent(true,Strings.getString(R.string.Princeton_Homepage_DeviceDisConnected, HomePageSmartHDDActivity.this)
				,Strings.getString(R.string.SmartHDD_Login_Label_GoConnect, HomePageSmartHDDActivity.this));
	}

	/** Display connection status information */
	private void showOnlineTipContent() {
		LogWD.writeMsg(this, 2, "showOnlineTipContent()");
		// Registration status 2 shows the remote tip; all others show the standard connected text.
		int mRegStatus = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean().getRegStatus();
		String deviceOnlineContent = "";
		if (mRegStatus == 2) {// Remote online
			deviceOnlineContent = Strings.getString(R.string.SmartHDD_Home_Msg_RemoteLoginTip, HomePageSmartHDDActivity.this);
		} else {
			deviceOnlineContent = Strings.getString(R.string.DLNA_Label_Mini_Box_Connect, HomePageSmartHDDActivity.this);
		}
		connectStatusTipTv.setShowContent(deviceOnlineContent);
	}

	/**
	 * The notification bar click operation receives the broadcast
	 */
	@Override
	public void registerNotificationClickReciver() {
		LogWD.writeMsg(this, 2, "registerNotificationClickReciver()");

		IntentFilter mNotificationIntentFilter = new IntentFilter();
		mNotificationIntentFilter.addAction("ActionMiniPlayerLast");
		mNotificationIntentFilter.addAction("ActionMiniPlayerNext");
		mNotificationIntentFilter.addAction("ActionMiniPlayerPlayOrPause");
		mNotificationIntentFilter.addAction("ActionMiniPlayerClose");

		mNotificationClickReceiver = new NotificationInforReceiver();

		// From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so only broadcasts
		// from within the app reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mNotificationClickReceiver, mNotificationIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mNotificationClickReceiver, mNotificationIntentFilter);
		}
	}

	class NotificationInforReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action != null) {
				LogWD.writeMsg(this, 2, "NotificationInforReceiver onReceive() action = " + action);
				switch (action) {
					case "ActionMiniPlayerLast":// previous
						// The playMusic boolean picks the direction: false for previous, true for
						// next.
						MiniPlayerUtils.playMusic(false, HomePageSmartHDDActivity.this);
						break;
					case "ActionMiniPlayerNext":// next
						MiniPlayerUtils.playMusic(true, HomePageSmartHDDActivity.this);
						break;
					case "ActionMiniPlayerPlayOrPause":// Play or pause
						MiniPlayerUtils.playpause(HomePageSmartHDDActivity.this);
						musicPlayerIsOpen();
						break;
					case "ActionMiniPlayerClose":// Close the notification and stop the music
						NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
						if (notificationManager != null) {
							notificationManager.cancel(7);
						}
						// If the music player screen is current, it is closed before playback
						// stops; the icon is then refreshed.
						if (MainFrameHandleInstance.getInstance().getCurrentContext() instanceof MusicPlayerActivity) {
							MainFrameHandleInstance.getInstance().finishCurrActivity();
						}
						MiniPlayerUtils.stop();
						musicPlayerIsOpen();
						break;
					default:
						break;
				}
			}
		}
	}
	private void delayGetNetWorkStatus() {
		LogWD.writeMsg(this, 2, "delayGetNetWorkStatus()");
		int currentDeviceStatus = RegistDeviceUserInfoInStance.getInstance().getDeviceStatus();
		// Same gate as the disk poll: re-armed only while online and not finishing, otherwise the
		// pending request is removed.
		if ((currentDeviceStatus == 1) && !isFinishing()) {
			mHandler.removeMessages(SENDGETNETWORKSTATUS);
			mHandler.sendEmptyMessageDelayed(SENDGETNETWORKSTATUS, NETWORK_DELAY_TIME);
		} else {
			mHandler.removeMessages(SENDGETNETWORKSTATUS);
		}
	}

	@Override
	public void musicPlayerIsOpen() {
		LogWD.writeMsg(this, 2, "musicPlayerIsOpen()");
		int status;
		// Three states: player not initialised, playing, or initialised but not playing. The icon
		// is redrawn only on a change, so repeated calls do not restart the play animation.
		if (!MusicPlayerInstance.getInstance().isInitPlayer()) {
			status = MUSIC_PLAY_STATUS_NULL;
		} else if (MusicPlayerInstance.getInstance().getMusicStatus()) {
			status = MUSIC_PLAY_STATUS_PLAY;
		} else {
			status = MUSIC_PLAY_STATUS_PAUSE;
		}
		if (status != musicStaus) {
			musicStaus = status;
			refreshMusicStatusView(musicStaus);
		}
	}

	@Override
	public void refreshMusicStatusView(int status) {
		LogWD.writeMsg(this, 2, "refreshMusicStatusView() status = " + status);
		if (status == MUSIC_PLAY_STATUS_NULL) {
			musicStatusIV.setVisibility(View.VISIBLE);
			musicStatusIV.setImageResource(R.drawable.ic_homeview_muiscstatus_plag1);
		} else if (status == MUSIC_PLAY_STATUS_PLAY) {
			musicStatusIV.setVisibility(View.VISIBLE);
			musicStatusIV.setImageResource(R.drawable.music_play_animation);

			// music_play_animation must be an AnimationDrawable for this cast to work; start()
			// runs its frames each time the playing state is drawn.
			AnimationDrawable animationDrawable = (AnimationDrawable) musicStatusIV.getDrawable();
			animationDrawable.start();
		} else if (status == MUSIC_PLAY_STATUS_PAUSE) {
			musicStatusIV.setVisibility(View.VISIBLE);
			musicStatusIV.setImageResource(R.drawable.ic_homeview_muiscstatus_plag1);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// The "isStartLogin" extra overwrites the static flag and defaults to false, so a new
		// intent without it clears the flag.
		isStartLogin = intent.getBooleanExtra("isStartLogin", false);
		LogWD.writeMsg(this, 2, "onNewIntent() isStartLogin = " + isStartLogin);
		if (isStartLogin) {
			autoRegisterDevice();
		}
		super.onNewIntent(intent);
	}

	private IToastClickHandler mToastClickHandler = new IToastClickHandler() {

		@Override
		public void clickHandler(int status) {

			switch (status) {
				// For 111 and 112: if the stored last login info loads, or a login was started
				// before, an automatic login runs; otherwise the Wi-Fi check dialog opens.
				case 111:
				case 112:
					if (MainFrameHandleInstance.getInstance().getDeviceRegHandle().getDatabaseLastLoginInfo()) {
						Map<String, String> clickRecodeMap = new HashMap<String, String>();
						clickRecodeMap.put("login", "登录");
						UMengEventUtil.onDeviceConnectModulEvent(HomePageSmartHDDActivity.this, clickRecodeMap);
						autoRegisterDevice();
					} else {
						if (isStartLogin) {
							Map<String, String> clickRecodeMap = new HashMap<String, String>();
							clickRecodeMap.put("login", "登录");
							UMengEventUtil.onDeviceConnectModulEvent(HomePageSmartHDDActivity.this, clickRecodeMap);
							autoRegisterDevice();
						} else {
							Map<String, String> clickRecodeMap = new HashMap<String, String>();
							clickRecodeMap.put("connectWifi", "手动连接wifi");
							UMengEventUtil.onDeviceConnectModulEvent(HomePageSmartHDDActivity.this, clickRecodeMap);
							MainFrameHandleInstance.getInstance().showWiFiCheckDialog(HomePageSmartHDDActivity.this);
						}
					}
					break;
				case 113:// hardware fix
					MainFrameHandleInstance.getInstance().showFixDiskActivity();
					break;
				case 114:// Network Configuration
					Map<String, String> clickRecodeMap = new HashMap<String, String>();
					clickRecodeMap.put("net settings", "互联网设置");
					UMengEventUtil.onDeviceConnectModulEvent(HomePageSmartHDDActivity.this, clickRecodeMap);
					MainFrameHandleInstance.getInstance().showWiFiConfigActivity();
					break;
				case 115:// Jump to the Wi-Fi selection interface
					// Opens the system Wi-Fi picker through ACTION_PICK_WIFI_NETWORK.
					Intent intent = new Intent();
					intent.setAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
					HomePageSmartHDDActivity.this.startActivity(intent);
					break;
				case 116:
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showOnlineTipContent();
						}
					});
					break;
				default:
					break;

			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogWD.writeMsg(this, 2, "onActivityResult() requestCode = " + requestCode + "; resultCode = " + resultCode);
		if (requestCode == 900 && resultCode == 30) {
			homeTitleTv.setText("");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void storageDeviceLogin() {
		LogWD.writeMsg(this, 2, "storageDeviceLogin()");
		UsbManager mUsbManager = (UsbManager) getSystemService(Context.USB_SERVICE);// Get the hardware management service
		// No login is attempted when no storage device is found through the USB manager. The bean
		// uses user "admin", an empty password, no remembering and registration status 1.
		DeviceInfo uStorageDeviceInfo = DeviceSearchStorageInstance.getInstance().getUStorageDeviceInfo(mUsbManager);
		LogWD.writeMsg(this, 2, "storageDeviceLogin() uStorageDeviceInfo = " + uStorageDeviceInfo);
		if (uStorageDeviceInfo != null) {
			RegisterDeviceInfoBean bean = new RegisterDeviceInfoBean();
			bean.setUserName("admin");
			bean.setUserPwd("");
			bean.setDevID(uStorageDeviceInfo.getmId());
			bean.setDevIP(uStorageDeviceInfo.getmIp());
			bean.setmDevName(uStorageDeviceInfo.getmName());
			bean.setDevSSID(uStorageDeviceInfo.getSSID());
			bean.setRemb(false);
			bean.setRegStatus(1);
			isStartLogin = true;

			// Open login dialogs are closed before the new login; each close first posts the
			// offline tip through inputPwdDialogDismissHandler.
			if ((mMultiDeviceSelectDialog != null) && mMultiDeviceSelectDialog.isShowing()) {
				inputPwdDialogDismissHandler();
				mMultiDeviceSelectDialog.dismiss();
			}
			if ((mInputAdminPWDDialog != null) && mInputAdminPWDDialog.isShowing()) {
				inputPwdDialogDismissHandler();
				mInputAdminPWDDialog.dismiss();
			}
			MainFrameHandleInstance.getInstance().registerDeviceHandleWithInput(bean);
		}
	}

	/** Label current device type after inserting storage devices*/
	private void addStorageDev(int deviceType) {
		LogWD.writeMsg(this, 2, "addStorageDev() deviceType = " + deviceType);
		// Only 0, 1 and 2 are copied into the static device type; any other value leaves the
		// previous type in place.
		if (deviceType == 0) {
			DeviceSearchStorageInstance.CURRENT_DEVICE_TYPE = 0;
		} else if (deviceType == 1) {
			DeviceSearchStorageInstance.CURRENT_DEVICE_TYPE = 1;
		} else if (deviceType == 2) {
			DeviceSearchStorageInstance.CURRENT_DEVICE_TYPE = 2;
		}
	}

	private void storageDevOfflineHandler() {
		LogWD.writeMsg(this, 2, "storageDevOfflineHandler()");
		// Clears the login and card flags, re-reads the last login info from the database, then
		// marks status 2 and broadcasts the change.
		isStartLogin = false;
		isHaveSDCard = false;
		isFirstShowAdminDialog = true;
		MainFrameHandleInstance.getInstance().getDeviceRegHandle().getDatabaseLastLoginInfo();

		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(2);
		RegistDeviceUserInfoInStance.getInstance().setCurShowStatus(2);
		MainFrameHandleInstance.getInstance().sendDeviceStatusChangeBoradcastNotify(2);
	}

	private void initDeviceSDK() {
		LogWD.writeMsg(this, 2, "initDeviceSDK()");
		// Runs on a pool thread. tryAttcheDeviceHandle receives iFileSystemInitSucc, whose
		// branches post their state and view changes with runOnUiThread.
		UtilTools.createThreadPool("initDev-pool-1", new Runnable() {
			@TargetApi(21)
			@Override
			public void run() {
				UstorageDeviceInstance.getInstance().tryAttcheDeviceHandle(HomePageSmartHDDActivity.this, iFileSystemInitSucc);
			}
		});
	}

	private void initUstorageManager() {
		LogWD.writeMsg(this, 2, "initUstorageManager()");
		UtilTools.createThreadPool("initUStorage-pool-1", new Runnable() {

			@Override
			public void run() {
				UStorageDeviceCommandAPI.getInstance().initiStorageDeviceManagerDll(HomePageSmartHDDActivity.this);
			}
		});	
	}

	private int showPage = 0;
	public static boolean isFirstShowAdminDialog = true;
	/**
	 * Device and card events from the storage layer, keyed by type: 0 and 4 initialise, 1 reports
	 * a device result, 3 is unplugging, 5 a card mount and 6 a card removal. rec carries a result
	 * or card index, and deviceType the kind of device.
	 */
	private AOADevicePlugHandle.IFileSystemInitSucc iFileSystemInitSucc = new AOADevicePlugHandle.IFileSystemInitSucc() {
		@Override
		public void fileSystemInitType(final int type, final int rec, final int deviceType) {
			LogWD.writeMsg(this, 2, "iFileSystemInitSucc fileSystemInitType() 设备插入,系统初始化 type = " + type + " rec = " + rec);
			com.renvenix.logmanage.LogWD.writeMsg(this, 8, "iFileSystemInitSucc fileSystemInitType() 设备插入,系统初始化 type = " + type + " rec = " + rec);
			switch (type) {
			case 0:// 系统初始化
			case 4: // 附属设备初始化
				// A failed system init (type 0, rec < 0) tears the module down and returns at
				// once, skipping the UI update.
				if (type == 0 && rec < 0) {
					UstorageDeviceInstance.getInstance().dectoryDeviceModule();
					return;
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (type == 0) {
							showPage = 0;
						} else {
							showPage++;
						}
						LogWD.writeMsg(this, 2, "iFileSystemInitSucc fileSystemInitType() showPage = " + showPage);
						com.renvenix.logmanage.LogWD.writeMsg(this, 8,"iFileSystemInitSucc fileSystemInitType() showPage = " + showPage);
						// Card 0 is marked online for type 4 with rec 0, or for any device type 0
						// or 2. Card 1 is marked online only for type 4 with rec 1.
						if ((type == 4 && rec == 0) || deviceType == 0 || deviceType == 2) {
							Constants.CARD0_IS_ONLINE = true;
						} else if (type == 4 && rec == 1) {
							Constants.CARD1_IS_ONLINE = true;
						}
					}
				});
				break;
			case 1:
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showPage--;
						// rec < 0 toasts unless it is -1 or -10, and rec 0 toasts that there is no
						// SD card. A positive rec leads to a login.
						if (rec < 0) {
							if (rec != -1 && rec != -10) {
							Toast.makeText(HomePageSmartHDDActivity.this,
									Strings.getString(R.string.PhotoPlayer_MSG_Dialog_Title, HomePageSmartHDDActivity.this), Toast.LENGTH_SHORT).show();
							}
						} else if (rec == 0) {
							Toast.makeText(HomePageSmartHDDActivity.this,
									Strings.getString(R.string.Error_MSG_No_Sdcard, HomePageSmartHDDActivity.this), Toast.LENGTH_SHORT).show();
						} else {
							// Trace for rec > 0 while online: storageDevOfflineHandler sets status
							// 2 synchronously, so the next check passes; isCheck has just been
							// set, so storageDeviceLogin runs. addStorageDev then runs again
							// outside the check.
							if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {
								storageDevOfflineHandler();
							}
							if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() != 1) {
								isCheck = true;
								addStorageDev(deviceType);
								if (isCheck || rec == 10) {
									storageDeviceLogin();
								}
							}
							addStorageDev(deviceType);
						}
					}
				});
				break;
			case 3:// Device unplugged
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Unplugging resets the card count to 0 and tears the module down. For a
						// storage serial, it also broadcasts offline and starts an automatic
						// login.
						Constants.CARD = 0;
						Constant.isHomepageShow = false;
						UstorageDeviceInstance.getInstance().dectoryDeviceModule();
						String curDevStr = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN();
						boolean isStorageDev = UtilTools.isStorageDevSN(curDevStr);

						if (isStorageDev) {
							MainFrameHandleInstance.getInstance().sendDeviceStatusChangeBoradcastNotify(2);
							autoRegisterDevice();
						}
						UstorageDeviceInstance.getInstance().setHasDevice(false);
					}
				});
				break;
			case 5:
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showPage--;
						if (showPage < 0) {
						}
						// A successful mount (rec >= 0) marks the home page as shown and sets
						// isCheck unless the licence check switch is on. It logs in offline
						// devices of type 1, increments CARD, and refreshes capacities when
						// online.
						if (rec >= 0) {
							Constant.isHomepageShow = true;
							if (!FunctionSwitch.lincese_check_switch) {
								isCheck = true;
							}
							if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() != 1) {
								if (isCheck && deviceType == 1) {
									storageDeviceLogin();
								}
							}
							Constants.CARD++;
							if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {
								isShowStorageValue(true);
							}
							com.renvenix.logmanage.LogWD.writeMsg(this, 8,"iFileSystemInitSucc fileSystemInitType() rec = " + rec
									+ "---Constants.CARD: " + Constants.CARD + "----Constants.CARD0_IS_ONLINE: " + Constants.CARD0_IS_ONLINE);
						}
					}
				});
				break;
			case 6:
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (rec == 0) {
							Constants.CARD0_IS_ONLINE = false;
						} else if (rec == 1) {
							Constants.CARD1_IS_ONLINE = false;
						}
						// Removal decrements CARD. When the last card of a storage device goes,
						// its database record is deleted by regID, the custom device is cleared
						// and the device goes offline; otherwise the removed card index rec is
						// broadcast.
						Constants.CARD--;
						if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {
							isShowStorageValue(true);
						}
						if (Constants.CARD == 0) {
							String curDevStr = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN();
							boolean isStorageDev = UtilTools.isStorageDevSN(curDevStr);
							if (isStorageDev) {
								int regID = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean().getRegID();
								LogWD.writeMsg(this, 2, "Storage注销_删除数据库 regID = " + regID);
								boolean isDeleteSuccess = SqliteObjInStance.getInstance().deleteSqliteRecodeByRegID(regID);
								LogWD.writeMsg(this, 2, "Storage注销_删除数据库 isDeleteSuccess = " + isDeleteSuccess);
								Constants.loginDeviceType = Constants.LoginDdevice.SMARTHDDDEVICE;
								String deviceSNStr = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN();
								DeviceSearchJniLibInstance.getInstance().clearCustomDevice(deviceSNStr);
								storageDevOfflineHandler();
							}
						} else {
							MainFrameHandleInstance.getInstance().sendCardPullOutBoradcastNotify(rec);
						}
						com.renvenix.logmanage.LogWD.writeMsg(this, 8, "Constants.CARD: " + Constants.CARD);
					}
				});
				break;
			default:
				break;
			}
			if (rec == UstorageDeviceInstance.DEVICE_REQUEST_ERROR) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			}
		}
	};

	private boolean isCheck = false;

	/** Refresh the home page for the storage device login status */
	private void loginStatusChange(int nDeviceStatus) {
		LogWD.writeMsg(this, 2, "loginStatusChange() nDeviceStatus = " + nDeviceStatus);
		// isShowStorageValue runs for both results: true queries capacities on a worker thread,
		// and false goes through devOfflineDiskHandler.
		boolean isLogin = nDeviceStatus == 1;
		checkLoginBtnEnable(nDeviceStatus);
		isShowStorageValue(isLogin);
		if (isLogin) {
			MainFrameHandleInstance.getInstance().sendFinishWiFiCheckDialog();
			String curDeviceName = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceName();
			// equals is called on curDeviceName, so a name is required here. H1 shows a fixed
			// title; any other name is shown after ssidReplace2g5g.
			if (curDeviceName.equals(SMARTHDD_DEV_H1)) {
				homeTitleTv.setText("UStorage");
			} else {
				curDeviceName = UtilTools.ssidReplace2g5g(curDeviceName);
				homeTitleTv.setText(curDeviceName);
			}
			connectStatusTipTv.setShowContent(Strings.getString(R.string.DLNA_Label_Mini_Box_Connect, HomePageSmartHDDActivity.this));
			updataItemStatus(true);
			dismissUpgradeDialog();
			sendGetNewVersion();// Get device version information

			autoBackupHandler();
		} else {
			devOfflineHandler(nDeviceStatus);
			if (mRecyclerAdapter != null) {
				mRecyclerAdapter.setSdBackupIsRunning(false);
				mRecyclerAdapter.notifyDataSetChanged();
			}
		}
	}


	private void autoBackupHandler() {
		// Reads "AUTO_BACKUP_IS_OPEN_OR_OFF", off by default. When it is on, the stored dialog is
		// cleared and isGetData is set before initBackupData, so mBackHandler's LOAD_DATA_FINISH
		// goes on to load the camera list.
		boolean isOpen = spUtil.getBoolean("AUTO_BACKUP_IS_OPEN_OR_OFF", false);
		LogWD.writeMsg(this, 32768, "isOpen: " + isOpen);
		if (isOpen) {
			LogWD.writeMsg(this, 32768, "进入自动备份: ");
			RegistDeviceUserInfoInStance.getInstance().setAutoBackupPointDialog(null);
			RegistDeviceUserInfoInStance.getInstance().setGetData(true);
			InitBackupDataInstance.getInstance().initBackupData(HomePageSmartHDDActivity.this, mBackHandler);
		}
	}

	private void isShowStorageValue(boolean isShow) {
		LogWD.writeMsg(this, 2, "isShowStorageValue() isShow = " + isShow);
		if (isShow) {
			UtilTools.createThreadPool("showExternalValue", new Runnable() {
				@Override
				public void run() {
					// Runs on a pool thread. isGetDisking is set here and cleared by
					// getStorageValueSucHandler on the main thread.
					isGetDisking = true;

					if (mStorageDiskInfoList == null) {
						mStorageDiskInfoList = new SparseArray<>();
					} else {
						mStorageDiskInfoList.clear();
					}
					UsbDiskInfo valsadexDeviceInfo = new UsbDiskInfo();
					UsbDiskInfo valsadexSDDeviceInfo = new UsbDiskInfo();
					LogWD.writeMsg(this, 1, "isShowStorageValue() 开始获取磁盘容量");
					// Indexes 0 and 1 are queried separately, and a return of 0 means success.
					// Keys stay consecutive from 0: disk and card give {0: disk, 1: card}, and a
					// card alone gives {0: card}. updateStorageFragmentsHandler can therefore call
					// get(i) for every i below size().
					int externalResult = UStorageDeviceCommandAPI.getInstance().getDiskInfo(valsadexDeviceInfo, 0);
					int externalSDResult = UStorageDeviceCommandAPI.getInstance().getDiskInfo(valsadexSDDeviceInfo, 1);
					LogWD.writeMsg(this, 1, "isShowStorageValue() 获取磁盘容量结果为: externalResult = " + externalResult + " externalSDResult = " + externalSDResult);
					if (externalResult == 0) {
						isHaveDisk = true;
						// U盘默认为0插入
						mStorageDiskInfoList.append(0, valsadexDeviceInfo);
					} else {
						isHaveDisk = false;
					}

					if (externalSDResult == 0) {
						isHaveSDCard = true;
						if (externalResult == 0) {
							mStorageDiskInfoList.append(1, valsadexSDDeviceInfo);
						} else {
							mStorageDiskInfoList.append(0, valsadexSDDeviceInfo);
						}

					} else {
						isHaveSDCard = false;
					}

					// Posts only when something was found and the device is still online;
					// otherwise the pages keep their previous content.
					if (isHaveDisk || isHaveSDCard) {
						if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {
							mHandler.removeMessages(GETDATASUCHANDLER);
							mHandler.sendEmptyMessage(GETDATASUCHANDLER);
						}
					}
				}
			});
		} else {
			devOfflineDiskHandler();
		}
	}

	private void getStorageValueSucHandler() {
		LogWD.writeMsg(this, 2, "getStorageValueSucHandler()");
		isGetDisking = false;
		if (mStorageDiskInfoList != null) {
			int diskSize = mStorageDiskInfoList.size();
			LogWD.writeMsg(this, 2, "getStorageValueSucHandler() diskSize = " + diskSize);
			// Same rebuild test as the Wi-Fi path, but isFirstAddFragments is set to true here, so
			// every later storage reply rebuilds the pages too.
			boolean isNewFragment = fragments.size() <= 0 | (fragments.size() != diskSize);
			LogWD.writeMsg(this, 2, "getStorageValueSucHandler() isNewFragment = " + isNewFragment);
			if (isFirstAddFragments || isNewFragment || isHaveChangeDev) {
				isFirstAddFragments = true;
				isHaveChangeDev = false;
				LogWD.writeMsg(this, 2, "getStorageValueSucHandler() 重新创建Fragments");
				if (diskSize > 1) {
					indicatorLayout.setVisibility(View.VISIBLE);
				} else {
					indicatorLayout.setVisibility(View.INVISIBLE);
				}
				updateStorageFragmentsHandler(diskSize);
			}
		}
	}

	private void updateStorageFragmentsHandler(int diskSize) {
		LogWD.writeMsg(this, 2, "updateStorageFragmentsHandler() diskSize = " + diskSize);
		fragments = null;
		fragments = new ArrayList<MoreFragment>();
		for (int i = 0; i < diskSize; i++) {
			// SparseArray.get(i) returns null for a missing key; the consecutive keys from
			// isShowStorageValue prevent that. The page flags follow the same first and last page
			// pattern as updataFragmentsHandler.
			UsbDiskInfo usbDiskInfo = mStorageDiskInfoList.get(i);
			if (diskSize == 1) {// only one disk
				fragments.add(MoreFragment.newInstance(HomePageSmartHDDActivity.this, usbDiskInfo, false, false, i));
			} else {
				if (i == 0) {// The first page of the disk
					fragments.add(MoreFragment.newInstance(HomePageSmartHDDActivity.this, usbDiskInfo, false, true, i));
				} else if (i == diskSize - 1) {// Last page
					fragments.add(MoreFragment.newInstance(HomePageSmartHDDActivity.this, usbDiskInfo, true, false, i));
				} else {// Middle disk
					fragments.add(MoreFragment.newInstance(HomePageSmartHDDActivity.this, usbDiskInfo, true, true, i));
				}
			}
		}
		vpAdapter.setFragmentList(fragments);
	}

	/** Disk array */
	private SparseArray<UsbDiskInfo> mStorageDiskInfoList = null;

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards every result to CheckAndRequestPermissionsInstance with this activity,
		// including codes 120, 121 and 122 requested by the grid and the QR icon.
		CheckAndRequestPermissionsInstance.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void sdBackupStatus(int status) {
		// A grid refresh is posted only when the status changes and the grid has items; status 2
		// also calls sendSDBackupProcess(false) once per change. The counter below runs on every
		// call, so with a steady status the 15th call still requests disk info.
		if (mLastStatus != status) {
			mLastStatus = status;
			if ((homeItemDatas != null) && (homeItemDatas.size() > 0)) {
				Message msg = Message.obtain();
				msg.what = REFLASH_HOMEITEM_FROM_SDBACKUP;
				msg.obj = status;
				mHandler.sendMessage(msg);
			}

			if (status == 2) {// completion
				mAcceptSdBackupStatusLoopHandler.sendSDBackupProcess(false);
			}

		}
		num++;
		if (num == 15) { // Re-request the disk information every 15 status updates
			num = 0;
			sendDiskInfo();
		}
	}

	/** SDBackup listening click processing */
	private void sdbackupItemHandler() {
		if (mRecyclerAdapter != null) {
			// Uses the adapter's running flag, set through REFLASH_HOMEITEM_FROM_SDBACKUP and
			// cleared on the offline paths. The start dialog is given mHandler, so it can post to
			// this activity's main-thread handler.
			boolean sdBackupIsRunning = mRecyclerAdapter.isSdBackupIsRunning();
			if (sdBackupIsRunning) {
				MainFrameHandleInstance.getInstance().showSDBackupActivity();
			} else {
				SDBackupStartDialog sdBackupStartDialog = new SDBackupStartDialog(HomePageSmartHDDActivity.this, R.style.wdDialog, mHandler,
						R.string.NewSDBackup_StartBackup_TipMessage);
				sdBackupStartDialog.setCanceledOnTouchOutside(false);
				sdBackupStartDialog.show();
			}
		}
	}

	@Override
	public void sdBackupBeginSuccessful() {
		LogWD.writeMsg(this, 32768, "sdBackupBeginSuccessful()");
		// Reports status 1 through sdBackupStatus, so the grid marks the backup as running, then
		// posts 50 for the started toast.
		sdBackupStatus(1);
		mHandler.sendEmptyMessage(50);
	}

	@Override
	public void sdBackupStopSuccessful() {

	}

	@Override
	public void sdBackupIsRuning(boolean isRuning) {

	}

	@Override
	public void sdBackupProcess(SDBackupInfo sdBackupInfo) {

	}

	@Override
	public void sdBackupError(int type, int errorCode) {
		LogWD.writeMsg(this, 32768, "type: " + type + "   errorCode: " + errorCode);
		// The type rides in arg1 and the code in obj as an Integer; sdBackupErrorHandler unboxes
		// obj, so it must stay an Integer.
		Message msg = Message.obtain();
		msg.what = 54;
		msg.arg1 = type;
		msg.obj = errorCode;
		mHandler.sendMessage(msg);
	}

	private void sdBackupErrorHandler(Message msg) {
		// Codes 4, 6, 8, 9, 10 or 11, and 12 map to titles. Any other code leaves 0 and shows
		// nothing, though the running flag is still cleared. The dialog opens only when
		// isShowSDBackupResult is set (case 200), and it gets no handler.
		int errorMsg = 0;
		int errorCode = (Integer) msg.obj;
		if (errorCode == 4) {
			errorMsg = R.string.NewSDBackup_BackupStatus_Finish_Title;
		} else if (errorCode == 6) {
			errorMsg = R.string.NewSDBackup_BackupStatus_ParamErr_Title;
		} else if (errorCode == 8) {
			errorMsg = R.string.NewSDBackup_BackupStatus_SrcDiskErr_Title;
		} else if (errorCode == 9) {
			errorMsg = R.string.NewSDBackup_BackupStatus_DstDiskErr_Title;
		} else if ((errorCode == 10) || (errorCode == 11)) {
			errorMsg = R.string.NewSDBackup_BackupStatus_CopiedFailed_Title;
		} else if (errorCode == 12) {
			errorMsg = R.string.NewSDBackup_BackupStatus_NoSpace_Title;
		}
		if (mAcceptSdBackupStatusLoopHandler != null) {
			mAcceptSdBackupStatusLoopHandler.setSdBackupIsRunning(false);
		}
		if (errorMsg != 0) {
			if (MainFrameHandleInstance.getInstance().isShowSDBackupResult()) {
				SDBackupStartDialog sdBackupStartDialog = new SDBackupStartDialog(HomePageSmartHDDActivity.this, R.style.wdDialog, null, errorMsg);
				sdBackupStartDialog.setCanceledOnTouchOutside(false);
				sdBackupStartDialog.show();
			}
		}
	}
	public void showCountDownDialog() {
		// Polls every 1.5 s on a pool thread, with no time limit. When the home page is shown or
		// the screen is off, it waits 3 s and checks again, posting 100 to mBackHandler only if
		// that still holds. E.g. true at t=0 posts at about t=3 s; if the state flipped during the
		// wait, it sleeps 1.5 s and tries again.
		UtilTools.createThreadPool("showCountDown-pool-1", new Runnable() {
			@Override
			public void run() {
				while (true) {
					if (Constant.isHomepageShow || Constant.isScreenOFF) { // 如果在对应界面或者灭屏了。延迟3秒来处理
						SystemClock.sleep(3000);
						if (Constant.isHomepageShow || Constant.isScreenOFF) {
							com.renvenix.logmanage.LogWD.writeMsg(this, 8, "可以开始自动备份: ");
							mBackHandler.sendEmptyMessage(100);
							break;
						}
					}
					SystemClock.sleep(1500);
				}
			}
		});
	}
	private void deleteLogDir() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Deletes the whole log directory on a new thread at every creation; nothing waits
				// for it to finish.
				String logPath = AppPathInfo.getLogPath();
				File file = new File(logPath);
				if (file.exists()) {
					DeleteFile deleteFile = new DeleteFile();
					deleteFile.fileAllDel(AppPathInfo.getLogPath(), HomePageSmartHDDActivity.this);
				}
			}
		};
		thread.start();
	}

	private void showExtendWarrantyDialog() {
		// "EXTENDED_WARRANTY" is written before the dialog shows, so the dialog appears only once,
		// even if the activity closes while it is open.
		boolean aBoolean = spUtil.getBoolean("EXTENDED_WARRANTY", false);
		if (aBoolean == false) {
			spUtil.putBoolean("EXTENDED_WARRANTY", true);
			ExtendedWarrantyDialog extendedWarrantyDialog = new ExtendedWarrantyDialog(HomePageSmartHDDActivity.this);
			extendedWarrantyDialog.setCanceledOnTouchOutside(false);
			extendedWarrantyDialog.show();
		}
	}
}
