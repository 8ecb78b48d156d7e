/*
 * Builds and runs the settings list for the connected device. It assembles WSBean rows from the
 * login status, user name and feature switches, and shows them in a RecyclerView. Each tap is
 * routed by matching the row's localized title. Background results are posted as messages to
 * mHandler, so view updates run on its thread: cache size, firmware-check progress, guest-lock
 * replies and log-upload replies. Sub-screens open by handing a new CenterView to the parent's
 * handler. mOnellWcWsbeans is shared by list building, the adapter and the click listener, so
 * every rebuild must be followed by notifyDataSetChanged.
 */
package com.SelvoTro.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.SelvoTro.BaiduCloud2.activity.BaiduCloudLoginActivity;
import com.SelvoTro.HomePage.HomePageSmartHDDActivity;
import com.SelvoTro.HomePage.adapter.RecyclerAdapter;
import com.SelvoTro.HomePage.adapter.SpaceColorItemDecoration;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.UpdataDialog;
import com.SelvoTro.dialog.basedialog.CenterDialog;
import com.SelvoTro.dialog.basedialog.IBtnClickListenerRecall;
import com.SelvoTro.firmareupdata.FirmwareUpdataHandler;
import com.SelvoTro.firmareupdata.IFirmwareUpdataDelegate;
import com.SelvoTro.setting.adapter.SettingManagerAdapter;
import com.SelvoTro.setting.model.CleanCacheHandler;
import com.SelvoTro.setting.model.ICleanViewRecall;
import com.SelvoTro.setting.model.LogUploadDevcieHandler;
import com.SelvoTro.transfer.dialog.CenterSigleButtonDialog;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.wd.jnibean.receivestruct.receivesecuritystruct.UserLock;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.common.utils.WiFiZipUtil;
import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.bean.WSBean;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.BasicHandleRelated.userregister.remote.TUTKP2PTunnelHandler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import midatro.wd.activities.R;

/**
 * Settings root view. It is the cache-cleaning callback and the firmware-update delegate for the
 * handlers it creates, so those handlers report back through the methods at the end of the class.
 */
public class SmartHDDMainCV extends CenterView implements ICleanViewRecall, IFirmwareUpdataDelegate{

	private RecyclerView mRecyclerView;
	private Context mContext;
	private SettingManagerAdapter mSettingAdapter;
	/**
	 * Created once in the constructor and kept for the view's life. Both the cache row's tap and
	 * message 4 use it.
	 */
	private CleanCacheHandler cleanHandler;  //处理清除缓存的入口
	/**
	 * Last guest lock state read from the device. It is null until the first get-lock reply, and
	 * while null the guest row is built without setting its on flag.
	 */
	private UserLock mUserLock = null;
	/**
	 * Created lazily by sendCmd with mWifiCmdRecallHandle, so every guest-lock reply lands in that
	 * callback.
	 */
	private WifiDeviceHandle mWifiDeviceHandle;
	/**
	 * Replaced with a new instance on each firmware row tap. Message 17 uses whichever instance is
	 * current.
	 */
	private FirmwareUpdataHandler mFirmwareUpdataHandler;

	/**
	 * Created only on REFLASH_FW_NEED_VIEW. The download, upload, update and 17 messages
	 * dereference it, so they must come after that message.
	 */
	private UpdataDialog mUpdataDialog;

	/**
	 * Codes 11 to 15 share mHandler with codes 1 to 5 and 10, so every code must stay distinct.
	 */
	private final static int REFLASH_FW_NEED_VIEW = 11;		//需要提也信息给用户对固件进行升级
	private final static int REFLASH_FW_NOTHANDLER_OR_ERROR = 12; //出错或者不需要升级
	private final static int REFLASH_DOWNLOAD_VIEW = 13;
	private final static int REFLASH_UPLOADFW_VIEW = 14;
	private final static int REFLASH_UPDATAFW_VIEW = 15;

	/**
	 * Last size string from getFileSizeSuccess. getListDatas reuses it so a rebuild keeps the
	 * shown cache size, and "0B" is shown while it is null or empty.
	 */
	private String curCacheSize;

	/**
	 * Backing list for the adapter. Rows are found by title, because which rows exist, and so
	 * their positions, depends on login and feature state.
	 */
	private ArrayList<WSBean> mOnellWcWsbeans = new ArrayList<WSBean>();

	private final int LOG_UPLOAD_SUCCESS_HANDLER = 1;
	private final int LOG_UPLOAD_FAIL_HANDLER = 2;
	/**
	 * Zip path of the current log upload. It is set on the worker thread, then read by the upload
	 * callback to upload the file and by the success message to delete it.
	 */
	private String logLocalPath;
	private final int UPDATA_LIST_HANDLER = 10;

	/**
	 * Compares the tapped row's title with freshly localized strings instead of using positions,
	 * because the row set varies. A title matching no branch, such as a section row or the disk
	 * device row, does nothing.
	 */
	private RecyclerAdapter.RecyclerViewItemClickListener itemClickListener = new RecyclerAdapter.RecyclerViewItemClickListener(){

		@Override
		public void onItemClick(View v, int position) {
			LogWD.writeMsg(this, 8192, "onItemClick()");
			WSBean bean = mOnellWcWsbeans.get(position);
			if(bean!=null){
				String compareStr = bean.getWSTitle();
				LogWD.writeMsg(this, 8192, "onItemClick() position = " + position + " compareStr = " + compareStr);

				String remoteStr = Strings.getString(R.string.SmartHDD_Setting_Label_RemoteManager, mContext);
				String settingStr = Strings.getString(R.string.Settings_Label_WiFi_Disk_Confi, mContext);
				String cacheStr = Strings.getString(R.string.Settings_Label_Cache, mContext);
				String languageStr = Strings.getString(R.string.Settings_Label_Language, mContext);
				String priiacyPolicy = Strings.getString(R.string.Settings_Label_A_PrivacyPolicy, mContext);
				String backupStr = Strings.getString(R.string.Settings_Main_Label_Backup, mContext);
				String aboutStr = Strings.getString(R.string.Settings_Label_About, mContext);
				String extendedWarranty = Strings.getString(R.string.Settings_Label_Extended_Warranty, mContext);
				String fwUpdataStr = Strings.getString(R.string.Settings_Label_Online_Updata, mContext);
				String guestStr = Strings.getString(R.string.Settings_Label_Guest_User, mContext);
				String loginOutStr = Strings.getString(R.string.Settings_Label_Logout, mContext);
				String upDataLogStr = Strings.getString(R.string.SmartHDD_Settings_UploadLogToDevice, mContext);
				if(compareStr.equals(remoteStr)) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("远程设置", "远程设置");
					UMengEventUtil.onSettingsModulEvent(getContext(), map);
					MainFrameHandleInstance.getInstance().showOpenRemoteActivity(mContext);
				}else if(compareStr.equals(settingStr)){ //网盘设置
					// Only registration status 1 opens device settings; any other value shows a
					// one-button tip instead.
					int loginType = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean().getRegStatus();
					if(loginType==1) {
						CenterView wsCV = new WSConfigurationCV(mContext);
						int title = R.string.Settings_Label_WiFi_Disk_Confi;
						gotoContentView(wsCV, title);

						Map<String, String> map = new HashMap<String, String>();
						map.put("设备设置", "设备设置");
						UMengEventUtil.onSettingsModulEvent(getContext(), map);
					}else{
						String  mSmartHddSettingMsgNoSetTip = Strings.getString(R.string.SmartHDD_Setting_Msg_NoSetTip, mContext);
						CenterSigleButtonDialog sigleButtonDialog = new CenterSigleButtonDialog(mContext, 1,mSmartHddSettingMsgNoSetTip);
						sigleButtonDialog.show();
					}
				}else if(compareStr.equals(cacheStr)){ //清理缓存
					Map<String, String> map = new HashMap<String, String>();
					map.put("清除缓存", "清除缓存");
					UMengEventUtil.onSettingsModulEvent(getContext(), map);
					// Clears only when the handler's size string differs from "0.0B". The result
					// comes back as deleteFileSizeSuccess or handlerStatus(3), and each of these
					// posts a message that hides the progress dialog.
					if(!cleanHandler.getFilesSizeStr().equals("0.0B")){
						MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
						cleanHandler.cleanCache();
					}
				}else if(compareStr.equals(languageStr)){ //语言设置
					Map<String, String> map = new HashMap<String, String>();
					map.put("语言设置", "语言设置");
					UMengEventUtil.onSettingsModulEvent(getContext(), map);
					CenterView wsCV = new WSLanguageCV(mContext);
					int title = R.string.Settings_Label_Language;
					gotoContentView(wsCV, title);
				}else if(compareStr.equals(backupStr)){ //备份设置
					Map<String, String> map = new HashMap<String, String>();
					map.put("备份设置", "备份设置");
					UMengEventUtil.onSettingsModulEvent(getContext(), map);
					CenterView wsCV = new WSAutoBackupCV(mContext);
					int title = R.string.Settings_Main_Label_Backup;
					gotoContentView(wsCV, title);
					// The backup and about screens also recolor the top bar, but only when hosted
					// in SmartHDDWifiSettingActivity.
					if(mContext instanceof SmartHDDWifiSettingActivity){
						((SmartHDDWifiSettingActivity)mContext).changeTopBarColor(R.color.bg_leftHome_userManagerView_top_end);
					}
				}else if(compareStr.equals(priiacyPolicy)){
					MainFrameHandleInstance.getInstance().showPrivacyActivity();
				}else if(compareStr.equals(extendedWarranty)){
					MainFrameHandleInstance.getInstance().showExtendedWarrantyActivity();
				}else if(compareStr.equals(aboutStr)){ //关于
					Map<String, String> map = new HashMap<String, String>();
					map.put("关于", "关于");
					UMengEventUtil.onSettingsModulEvent(getContext(), map);
					CenterView wsCV = new WSAboutOptCv(mContext);
					int title = R.string.Settings_Label_About;
					gotoContentView(wsCV, title);

					if(mContext instanceof SmartHDDWifiSettingActivity){
						((SmartHDDWifiSettingActivity)mContext).changeTopBarColor(R.color.bg_leftHome_userManagerView_top_end);
					}
				}else if(compareStr.equals(fwUpdataStr)){	//固件更新
					Map<String, String> map = new HashMap<String, String>();
					map.put("固件升级", "固件升级");
					UMengEventUtil.onSettingsModulEvent(getContext(), map);
					// Each tap makes a new handler with this view as delegate. The progress dialog
					// stays up until needFirmwareUpdata or notFirmwareUpdata posts message 11 or
					// 12.
					mFirmwareUpdataHandler = new FirmwareUpdataHandler(SmartHDDMainCV.this);
					MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
					mFirmwareUpdataHandler.requestServerUpdataInfo();
					if(mContext instanceof SmartHDDWifiSettingActivity){
					}
				}else if(compareStr.equals(guestStr)){ //是否允许Guest用户登录
					MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
					// Sends the row's current on flag. The reply reaches mWifiCmdRecallHandle: on
					// success it re-reads the lock and rebuilds the list, and on both success and
					// error it hides the dialog.
					mWifiDeviceHandle.sendSetUserLock("guest", bean.isOn());
				}else if(compareStr.equals(loginOutStr)){   // 退出登录 （注销）
					final CenterDialog logoutTipDialog = new CenterDialog(mContext,Strings.getString(R.string.SettingView_Msg_ConformLogoutTip, mContext));
					logoutTipDialog.geOKButton().setText(Strings.getString(R.string.SettingView_Label_BtnLogoutStr, mContext));
					// Only OK logs out and then closes the dialog; cancel does nothing here.
					logoutTipDialog.setBtnClickListener(new IBtnClickListenerRecall() {

						@Override
						public void okBtnClickListener() {
							logoutDetailHandler();
							logoutTipDialog.dismiss();
						}

						@Override
						public void cancelBtnClickListener() {

						}
					});
					logoutTipDialog.show();

				}else if(compareStr.equals(upDataLogStr)){   //设备日志上传
					LogWD.writeMsg(this, 2, "上传日志处理");
					MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
					// Zipping runs off the UI thread. On success the thread only registers
					// uploadLogRecallHandler, and the upload itself starts when that handler gets
					// a success for command 2101 or 2115. An exception posts the failure message,
					// which hides the progress dialog.
					new Thread(new Runnable() {

						@Override
						public void run() {
							try{
								// Produces names like Log_Android_ followed by 14 digits and .zip,
								// so uploads made in different seconds get different files.
								SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());//设置日期格式
								String logFileName = "Log_Android_" + df.format(new Date())+".zip"; // new Date()为获取当前系统时间
								logLocalPath = AppPathInfo.getCachePath() + File.separator + logFileName;
								LogWD.writeMsg(this, 2, "上传日志_本地路径为: " + logLocalPath);
								WiFiZipUtil.zipFolder(AppPathInfo.getLogPath(), logLocalPath);
								LogUploadDevcieHandler.getInstance().setCmdViewRecallHandler(uploadLogRecallHandler);
							}catch(Exception e){
								e.printStackTrace();
								mHandler.sendEmptyMessage(LOG_UPLOAD_FAIL_HANDLER);
							}
						}
					}).start();
				}else if(compareStr.equals(Strings.getString(R.string.App_Baidu_Cloud, mContext))){ // 百度云
					Intent intent = new Intent();
					intent.setClass(mContext, BaiduCloudLoginActivity.class);
					mContext.startActivity(intent);
				}
			}
		}
	};
	
	/**
	 * Every callback in this class posts here instead of touching views directly. Codes 3, 4 and 5
	 * come from the cache callbacks, 1 and 2 from the log upload, 10 from refreshChildValue, and
	 * 11 to 15 from the firmware delegate.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LogWD.writeMsg(this, 8192, "mHandler handleMessage() msgWhat = " + msg.what);
			switch(msg.what){
			case LOG_UPLOAD_SUCCESS_HANDLER:
				MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
				UtilTools.showToast(mContext, "^_^ Upload Success ^_^");
				// Deletes the local zip and clears the upload flag. A later 2101 or 2115 success
				// then posts failure instead of uploading again.
				LogUploadDevcieHandler.getInstance().deleteLocalLog(logLocalPath);
				LogUploadDevcieHandler.getInstance().setCanUpload(false);
				Map<String, String> map = new HashMap<String, String>();
				map.put("上传日志", "日志上传成功");
				UMengEventUtil.onSettingsModulEvent(getContext(), map);
				break;
			case LOG_UPLOAD_FAIL_HANDLER:
				MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
				UtilTools.showToast(mContext, "!_! Upload Fail !_!");
				// Reuses the map variable declared in the previous case, since all cases of a
				// switch share one scope.
				map = new HashMap<String, String>();
				map.put("上传日志", "日志上传失败");
				UMengEventUtil.onSettingsModulEvent(getContext(), map);
				break;

			case UPDATA_LIST_HANDLER:
				// Rebuilds the rows in place. The adapter holds this same list object, so
				// notifying it is enough.
				getListDatas();
				mSettingAdapter.notifyDataSetChanged();
				break;
			case 3: // 清除缓存失败
				MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
				UtilTools.showToast(mContext, Strings.getString(R.string.Settings_MSG_Clear_Cache_Fail, mContext));
				break;
			case 4: // 清除缓存成功
				// Re-reads the cache size; the new value arrives later as message 5 through
				// getFileSizeSuccess.
				cleanHandler.getCacheFileSize();
				MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
				WDApplication.getInstance().showToast(Strings.getString(R.string.Settings_MSG_Clear_Cache_Sucess, mContext),Toast.LENGTH_SHORT);
                break;

			case 5: // 更新缓存大小
				String cacheContent = (String) msg.obj;
				updataCacheInfo(cacheContent);
				break;
			case REFLASH_FW_NEED_VIEW: { //需要显示固件升级提示
				MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
                // obj is the Boolean boxed by needFirmwareUpdata. It is passed to the dialog as
                // its server-update flag.
                boolean isServerUpdata = (boolean) msg.obj;
				mUpdataDialog = new UpdataDialog(mContext, mHandler);
				mUpdataDialog.setServerUpdata(isServerUpdata);
				mUpdataDialog.show();
				break;
			}
			case REFLASH_FW_NOTHANDLER_OR_ERROR: { //不需要升级或者错误，显示最新提示
				MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
				// true shows the already-latest message, false shows the cannot-update message.
				boolean isError = (boolean) msg.obj;
				if (isError) { //不需要升级是因为已经是最新版本
					UtilTools.showToast(mContext, Strings.getString(R.string.More_Label_Upgrage_HasNewVersion_Online, mContext));
				} else {
					UtilTools.showToast(mContext, Strings.getString(R.string.Settings_Label_Can_Not_Updata, mContext));
				}
				break;
			}
			case REFLASH_DOWNLOAD_VIEW: { //设置下载进度
				// obj is the Double boxed by updataDownloadFWProces, passed unchanged to the
				// dialog's download view.
				double process = (double) msg.obj;
				mUpdataDialog.showUpdataDownloadView(process);
				break;
			}
			case REFLASH_UPLOADFW_VIEW:
				mUpdataDialog.showUploadView();
				break;
			case REFLASH_UPDATAFW_VIEW:
				mUpdataDialog.showUpdataView();
				break;
			// Continues the firmware flow from the dialog's flag. A server update fetches the
			// firmware details first; otherwise the upgrade command is sent with false.
			case 17: {
				boolean isServerUpdata = mUpdataDialog.isServerUpdata();
				if (isServerUpdata) {
					mFirmwareUpdataHandler.getServerFwDetailContent();
				} else {
					mFirmwareUpdataHandler.sendFrameUpgradeCmd(false);
				}
				break;
			}
			default:
				break;
			}
		}
	};

	
	/**
	 * Drives the log upload as a two-step chain. A success for 2101 or 2115 starts the upload, but
	 * only when a zip path exists and the upload handler allows it; a success for 2112 reports
	 * completion. Errors on 410, 2112 or 2115 report failure, and other IDs are only logged.
	 */
	private WiFiCmdRecallHandle uploadLogRecallHandler = new WiFiCmdRecallHandle(){

		@Override
		public void successRecall(int commandSendID) {

			LogWD.writeMsg(this, 8192, "successRecall() commandSendID = " + commandSendID);
			switch(commandSendID){
				case 2101:
				case 2115:
					if(logLocalPath != null && LogUploadDevcieHandler.getInstance().isCanUpload()){
						LogUploadDevcieHandler.getInstance().uploadLog(logLocalPath);
					}else{
						mHandler.sendEmptyMessage(LOG_UPLOAD_FAIL_HANDLER);
					}
					break;
				case 2112:
					mHandler.sendEmptyMessage(LOG_UPLOAD_SUCCESS_HANDLER);
					break;
			}
		}

		@Override
		public void errorRecall(int commandSendID) {
			LogWD.writeMsg(this, 8192, "errorRecall() commandSendID = " + commandSendID);
			switch(commandSendID){
				case 410:
				case 2112:
				case 2115:
					mHandler.sendEmptyMessage(LOG_UPLOAD_FAIL_HANDLER);
				break;
			}
		}
	};

	/**
	 * Handles replies to guest-lock commands, both the first query from sendCmd and the set sent
	 * by the guest row's tap.
	 */
	private WiFiCmdRecallHandle mWifiCmdRecallHandle = new WiFiCmdRecallHandle(){

		@Override
		public void successRecall(int commandSendID) {
			LogWD.writeMsg(this, 4096, "mWifiCmdRecallHandle successRecall() commandSendID = " + commandSendID);
			// mUserLock is updated before refreshChildValue so the rebuilt guest row shows the
			// device's state: on when the lock is off.
			mUserLock = mWifiDeviceHandle.getUserLock();
			LogWD.writeMsg(this, 4096, "当前返回的Guest状态为: " + mUserLock.isUserLock());
			refreshChildValue();
			MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
		}

		@Override
		public void errorRecall(int commandSendID) {
			// On error only the progress dialog is hidden; the list is not rebuilt.
			long errorCode = mWifiDeviceHandle.getErrorCode();
			LogWD.writeMsg(this, 4096, "mWifiCmdRecallHandle errorRecall() commandSendID = " + commandSendID + " errorCode = "
					+ errorCode);
			MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
		}
	};


	/**
	 * The call order matters. cleanHandler must exist before initUI asks for the cache size, and
	 * the list must be built before initUI gives it to the adapter. sendCmd runs last, since its
	 * reply rebuilds the list through mHandler.
	 */
	public SmartHDDMainCV(Context context){
		super(context);
		
		mContext = context;
		
		// The field is still null here in a fresh instance, so the handler is created with this
		// view as its callback.
		if(cleanHandler==null){
			cleanHandler = new CleanCacheHandler(context, this);
		}
		View view = getInflater().inflate(
				R.layout.activity_smarthdd_setting_content, this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);
		
		getListDatas();
		initUI();
		sendCmd();
	}

	/**
	 * Creates the device handle once. The guest lock is queried only when device status is 1 and
	 * guest support is switched on; the progress dialog shown for it is hidden by
	 * mWifiCmdRecallHandle.
	 */
	private void sendCmd(){
		if(mWifiDeviceHandle==null){
			mWifiDeviceHandle = new WifiDeviceHandle(mWifiCmdRecallHandle);
			if(RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1){
				if(FunctionSwitch.support_guest_user) {
					MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
					mWifiDeviceHandle.sendGetUserLock("guest");
				}
			}
		}
	}

	/**
	 * Rebuilds the rows from scratch; item type 1 is set on the three grouping rows (disk device,
	 * app and account). Device rows need status 1, a non-empty device name, user "admin" and a
	 * serial that isStorageDevSN rejects. The remote row also needs the remote switch and a device
	 * name that isShowRemoteTipDev accepts.
	 */
	private void getListDatas(){
	    LogWD.writeMsg(this, 8192, "getListDatas()");
	    mOnellWcWsbeans.clear();
	    WSBean bean;
	    //判断当前是否登录帐号是否为admin
	    String useName = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().getUname();
		String curDeviceSN = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN();
		boolean isStorageDev = UtilTools.isStorageDevSN(curDeviceSN);
	    if(RegistDeviceUserInfoInStance.getInstance().getDeviceStatus()==1) {
			String curDeviceName = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceName();
			boolean isSupportDiskDev = (curDeviceName != null && !curDeviceName.isEmpty() && TextUtils.equals(useName, "admin") && !isStorageDev)?true:false;
			if (isSupportDiskDev) {
				bean = new WSBean();
				bean.setWSTitle(Strings.getString(R.string.Select_Path_Disk_Device, mContext));
				bean.setHasOnOff(false);
				bean.setItemType(1);
				mOnellWcWsbeans.add(bean);

				boolean isShowRemoteTip = UtilTools.isShowRemoteTipDev(curDeviceName);
				if(FunctionSwitch.new_remote_switch && isShowRemoteTip){
					//远程设置
					bean = new WSBean();
					bean.setWSTitle(Strings.getString(R.string.SmartHDD_Setting_Label_RemoteManager, mContext));
					bean.setHasOnOff(false);
					bean.setItemType(2);
					mOnellWcWsbeans.add(bean);
				}

				//网盘设置
				bean = new WSBean();
				bean.setWSTitle(Strings.getString(R.string.Settings_Label_WiFi_Disk_Confi, mContext));
				bean.setHasOnOff(false);
				bean.setItemType(2);
				mOnellWcWsbeans.add(bean);

				bean = new WSBean();
				bean.setWSTitle(Strings.getString(R.string.Settings_Label_Online_Updata, mContext));
				bean.setHasOnOff(false);
				bean.setItemType(2);
				mOnellWcWsbeans.add(bean);
			}
		}
		bean = new WSBean();
		bean.setWSTitle(Strings.getString(R.string.SettingView_Label_AppSetting, mContext));
		bean.setHasOnOff(false);
		bean.setItemType(1);
		mOnellWcWsbeans.add(bean);
		// The guest row shows only with guest support, a non-storage serial, status 1 and user
		// "admin". Its on flag is the inverse of the lock.
		boolean isShowGuest = (FunctionSwitch.support_guest_user && !isStorageDev && RegistDeviceUserInfoInStance.getInstance()
				.getDeviceStatus()==1 && TextUtils.equals(useName, "admin"))?true:false;
		if(isShowGuest){
			//Guest帐号设置
			bean = new WSBean();
			bean.setWSTitle(Strings.getString(R.string.Settings_Label_Guest_User, mContext));
			bean.setHasOnOff(true);
			bean.setItemType(2);
			if(mUserLock!=null)
				bean.setOn(!mUserLock.isUserLock());
			mOnellWcWsbeans.add(bean);
		}
		//缓存
		bean = new WSBean();
		bean.setWSTitle(Strings.getString(R.string.Settings_Label_Cache, mContext));
		// Falls back to "0B" until a size has been reported.
		if(curCacheSize!=null && !curCacheSize.isEmpty())
		bean.setWSInfo(curCacheSize);
		else
		bean.setWSInfo("0B");
		bean.setHasOnOff(false);
		bean.setItemType(2);
		mOnellWcWsbeans.add(bean);
		
		//语言设置
		bean = new WSBean();
		bean.setWSTitle(Strings.getString(R.string.Settings_Label_Language, mContext));
		bean.setHasOnOff(false);
		bean.setItemType(2);
		mOnellWcWsbeans.add(bean);

		//备份设置
		bean = new WSBean();
		bean.setWSTitle(Strings.getString(R.string.Settings_Main_Label_Backup, mContext));
		bean.setHasOnOff(false);
		bean.setClickType(2);
		mOnellWcWsbeans.add(bean);

		bean = new WSBean();
		bean.setWSTitle(Strings.getString(R.string.Settings_Label_A_PrivacyPolicy, mContext));
		bean.setHasOnOff(false);
		bean.setItemType(2);
		mOnellWcWsbeans.add(bean);

		bean = new WSBean();
		bean.setWSTitle(Strings.getString(R.string.Settings_Label_About, mContext));
		bean.setHasOnOff(false);
		bean.setItemType(2);
		mOnellWcWsbeans.add(bean);

		bean = new WSBean();
		bean.setWSTitle(Strings.getString(R.string.Settings_Label_Extended_Warranty, mContext));
		bean.setHasOnOff(false);
		bean.setItemType(2);
		mOnellWcWsbeans.add(bean);

		// The account rows appear when the device status is 1 or a stored last login exists, the
		// same two conditions logoutDetailHandler checks.
		if((RegistDeviceUserInfoInStance.getInstance().getDeviceStatus()==1)
				|| MainFrameHandleInstance.getInstance().getDeviceRegHandle().getDatabaseLastLoginInfo()){

			bean = new WSBean();
			bean.setWSTitle(Strings.getString(R.string.SettingView_Label_AccountSetting, mContext));
			bean.setHasOnOff(false);
			bean.setItemType(1);
			mOnellWcWsbeans.add(bean);

			bean = new WSBean();
			bean.setWSTitle(Strings.getString(R.string.Settings_Label_Logout, mContext));
			bean.setHasOnOff(false);
			bean.setItemType(2);
			mOnellWcWsbeans.add(bean);
		}
		if(RegistDeviceUserInfoInStance.getInstance().getDeviceStatus()==1 && HomePageSmartHDDActivity.isHaveDisk){
		}
	}

	/**
	 * Finds the cache row by its localized title and sets its info text. If no row matches, the
	 * list is still redrawn unchanged.
	 */
	private void updataCacheInfo(String cacheContent){
		LogWD.writeMsg(this, 8192, "updataCacheInfo() cacheContent = " + cacheContent);
		for(WSBean itemBean : mOnellWcWsbeans){
			String titleStr = itemBean.getWSTitle();
			if(titleStr.equals(Strings.getString(R.string.Settings_Label_Cache, mContext))){
				itemBean.setWSInfo(cacheContent);
				break;
			}
		}
		mSettingAdapter.notifyDataSetChanged();
	}
	
	private void initUI() {
		LogWD.writeMsg(this, 8192, "initUI()");

		mRecyclerView = (RecyclerView)findViewById(R.id.rv_settingView_content);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		mSettingAdapter = new SettingManagerAdapter(mContext, mOnellWcWsbeans, itemClickListener);

		mRecyclerView.addItemDecoration(
				new SpaceColorItemDecoration(mContext, LinearLayoutManager.VERTICAL, R.color.white_light, 2));

		mRecyclerView.setAdapter(mSettingAdapter);
		// Starts the cache size query. It must come after mSettingAdapter is created, because
		// message 5 calls notifyDataSetChanged on it.
		cleanHandler.getCacheFileSize();
	}
	/**注销操作*/
	private void logoutDetailHandler(){
		// Online, it deletes the database record for the live session's registration ID and
		// unbinds the P2P tunnel. Offline with a saved login, it deletes only that saved record.
		// In every case it then resets the home-page flags, clears the last-login marker and
		// broadcasts "settinglogout".
		LogWD.writeMsg(this, 8192, "logoutDetailHandler()");

		Map<String, String> map = new HashMap<String, String>();
		map.put("注销", "注销");
		UMengEventUtil.onSettingsModulEvent(getContext(), map);

		if(RegistDeviceUserInfoInStance.getInstance().getDeviceStatus()==1) {
			int regID = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean().getRegID();
			LogWD.writeMsg(this, 2, "注销_在线_删除数据库　regID = " + regID);
			boolean isDeleteSuccess = SqliteObjInStance.getInstance().deleteSqliteRecodeByRegID(regID);
			TUTKP2PTunnelHandler.getInstance().unBindingDevice();
			
			LogWD.writeMsg(this, 2, "注销_在线_删除数据库信息结果: " + isDeleteSuccess);
		}else if(MainFrameHandleInstance.getInstance().getDeviceRegHandle().getDatabaseLastLoginInfo()){
			int regID = MainFrameHandleInstance.getInstance().getDeviceRegHandle().getCurRegDevUserInfo().getDevUserInfoBean().getRegID();
			LogWD.writeMsg(this, 2, "注销_离线_删除数据库　regID = " + regID);
			boolean isDeleteSuccess = SqliteObjInStance.getInstance().deleteSqliteRecodeByRegID(regID);
			LogWD.writeMsg(this, 2, "注销_离线_删除数据库信息结果: " + isDeleteSuccess);
		}
		HomePageSmartHDDActivity.isStartLogin = false;
		HomePageSmartHDDActivity.isFirstShowAdminDialog = true;
		MainFrameHandleInstance.getInstance().getDeviceRegHandle().setHaveLastLoginRecode(false);
		NotifyCode.sendBoradcastNotify("settinglogout",0,"");
	}
	
	/**
	 * Gives the sub-view this view's handler and its title, then sends it as message 21 on that
	 * handler. A null view is ignored.
	 */
	private void gotoContentView(CenterView centerView, int title){
		LogWD.writeMsg(this, 8192, "gotoContentView()");
		if(centerView!=null){
			centerView.setHandler(getHandler());	//设置成父层的Handler
			centerView.setCvTitle(title);
			Message msg = new Message();
			msg.what = 21;
			msg.obj = centerView;
			getHandler().sendMessage(msg);
		}
	}

	@Override
	public void refreshChildValue() {
		super.refreshChildValue();
		LogWD.writeMsg(this, 8192, "refreshChildValue()");
		mHandler.sendEmptyMessage(UPDATA_LIST_HANDLER);
		setCvTitle(Strings.getString(R.string.Settings_Label, mContext));
	}
	
	@Override
	public void getFileSizeSuccess(String fileSizeStr) {
		LogWD.writeMsg(this, 8192, "getFileSizeSuccess() fileSizeStr = " + fileSizeStr);
		curCacheSize = fileSizeStr;
		Message msg = new Message();
		msg.what = 5;
		msg.obj = fileSizeStr;
		mHandler.sendMessage(msg);
	}

	@Override
	public void deleteFileSizeSuccess() {
		LogWD.writeMsg(this, 8192, "deleteFileSizeSuccess()");
		mHandler.sendEmptyMessage(4);
	}

	@Override
	public void handlerStatus(int status) {
		LogWD.writeMsg(this, 8192, "handlerStatus() status = " + status);
		if(status==3){
			mHandler.sendEmptyMessage(3);
		}
	}


	@Override
	public void needFirmwareUpdata(boolean isServer) {
		Message msg = Message.obtain();
		msg.what = REFLASH_FW_NEED_VIEW;
		msg.obj = isServer;
		mHandler.sendMessage(msg);
	}

	@Override
	public void notFirmwareUpdata(boolean isError) {
		// Clears the global need-update flag. updataFW clears it as well, once the update step is
		// reached.
		MainFrameHandleInstance.getInstance().setNeedFirmwareUpdata(false);
		Message msg = Message.obtain();
		msg.what = REFLASH_FW_NOTHANDLER_OR_ERROR;
		msg.obj = isError;
		mHandler.sendMessage(msg);
	}

	@Override
	public void updataDownloadFWProces(double process) {
		Message msg = Message.obtain();
		msg.what = REFLASH_DOWNLOAD_VIEW;
		msg.obj = process;
		mHandler.sendMessage(msg);
	}

	@Override
	public void uploadFW() {
		mHandler.sendEmptyMessage(REFLASH_UPLOADFW_VIEW);
	}

	@Override
	public void updataFW() {
		MainFrameHandleInstance.getInstance().setNeedFirmwareUpdata(false);
		mHandler.sendEmptyMessage(REFLASH_UPDATAFW_VIEW);
	}
}
