/*
 * Downloads a single FileNode into the transfer cache folder and shows a full-screen PopupWindow
 * with a progress bar and a close button. The constructor builds the views and runs the
 * pre-checks: clear the cache, check external storage, check free space, check the folder. It then
 * sends the JNI download. The window appears only when the caller calls Open_Menu_PopWin. JNI
 * callbacks become messages for mHandler, which updates the bar, shows toasts and notifies
 * IDownloadFileProgress, with the cached path kept in mOpenFileUri.
 */
package valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.Language.StringsExplorer;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.wd.jnibean.recallhandle.RecallProgressInfo;
import com.wd.jnibean.sendstruct.sendwebdavstruct.DownloadFile;
import com.wd.jnibean.taskreceive.RecErrorInfo;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;
import com.wd.jnibean.tasksend.TaskSendInfo;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.GetRecErrorInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.io.File;

import midatro.wd.activities.R;

/**
 * 下载文件弹出进度框
 * 
 */
public class DownloadFileProgressPop implements IRecallHandle {

	/**
	 * Command id sent with the download and repeated in the cancel request.
	 */
	private final int DOWNLOAD_FILE_JNI_TASK_ID = 1001;
	/**
	 * Message codes for mHandler; success and error-toast codes are public, while progress (0, obj
	 * Integer) and failure (1) are private.
	 */
	public static final int DFW_DOWNLOAD_SUCCESS = 2;
	public static final int SHOW_ERROR_INFO = 3;

	private static final int DFW_CHANGE_PB = 0;
	private static final int DFW_DOWNLOAD_FIAL = 1;

	private ColorImageView downloadfile_win_close_bt;
	private ProgressBar downloadfile_win_pb_progress;
	private TextView downloadfile_win_tx_title, downloadfile_win_tx_info;
	private View popviewlayout;

	private PopupWindow mPopupWindow = null;
	private View parent;
	private IDownloadFileProgress mIDownloadFileProgress = null;
	/**
	 * Local cache path of the download; set by startDownloadFile and passed to
	 * downloadFileSuccess.
	 */
	private String mOpenFileUri;

	public String getOpenFileUri() {
		return mOpenFileUri;
	}

	/**
	 * A value set here before the success message is handled replaces the path given to
	 * downloadFileSuccess.
	 */
	public void setOpenFileUri(String mOpenFileUri) {
		this.mOpenFileUri = mOpenFileUri;
	}

	private FileNode mfileNode;

	/** Set when the user cancels; later download messages are then dropped. */
	private boolean isCancel = false;

	/**
	 * Failure, error toast and success callbacks are all routed through this handler so the
	 * listener is called in the handler's thread; after a cancel it drops them.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {

			// Cancel is checked when a message is handled, not when it is sent, so messages queued
			// before the cancel are also dropped.
			if (isCancel) {
				return;
			}
			switch (msg.what) {

			case DFW_CHANGE_PB:
				showInfo(msg.obj);
				break;
			case DFW_DOWNLOAD_FIAL:
				mIDownloadFileProgress.downloadFileFailed();
				break;
			case DFW_DOWNLOAD_SUCCESS:
				// 下载成功
				mIDownloadFileProgress.downloadFileSuccess(mOpenFileUri);
				break;
			case SHOW_ERROR_INFO:
				String errorInfo;
				// obj is a RecErrorInfo from recallHandleError, mapped to a localized string, or a
				// ready String from a pre-check.
				if (msg.obj instanceof RecErrorInfo)
					errorInfo = GetRecErrorInfo.getErrorString(parent.getContext(), ((RecErrorInfo) msg.obj).getErrCode());
				else errorInfo = (String) msg.obj;
				Toast.makeText(parent.getContext(), errorInfo, Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};

	/**
	 * A pre-check failure posts a failure and a toast, and no command is sent; the posted messages
	 * are handled after the constructor returns, so the caller already holds this object.
	 */
	public DownloadFileProgressPop(View parent, IDownloadFileProgress iDownloadFileProgress, FileNode fileNode) {

		this.parent = parent;
		this.mIDownloadFileProgress = iDownloadFileProgress;
		this.mfileNode = fileNode;
		initUI();
		startDownloadFile();
	}

	private void initUI() {

		// 获取布局文件
		popviewlayout = View.inflate(parent.getContext(), R.layout.downloadfile_win, null);

		// 下载标题
		downloadfile_win_tx_title = (TextView) popviewlayout.findViewById(R.id.downloadfile_win_tx_title);

		// 下载文件进度值
		downloadfile_win_tx_info = (TextView) popviewlayout.findViewById(R.id.downloadfile_win_tx_info);

		// 进度条
		downloadfile_win_pb_progress = (ProgressBar) popviewlayout.findViewById(R.id.downloadfile_win_pb_progress);

		// 取消下载按钮
		downloadfile_win_close_bt = (ColorImageView) popviewlayout.findViewById(R.id.downloadfile_win_close_bt);

		// 关闭当前下载框事件
		downloadfile_win_close_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			// 关闭当前下载框事件，并取消下载
			Close_Menu_PopWin();
			cancelDownload();
			}

		});

		downloadfile_win_tx_title.setText(StringsExplorer.getExplorerLoading(parent.getContext()));
		// The info text is a placeholder kept hidden; nothing in this class shows or changes it.
		downloadfile_win_tx_info.setText("_/_");
		downloadfile_win_tx_info.setVisibility(View.INVISIBLE);
	}

	/**
	 * Each check returns early on failure. The cache clear runs first and recreates the folder, so
	 * isNeedCreateDir normally finds it present.
	 */
	private void startDownloadFile() {

		// 删除文件保存路径的临时文件
		if (!deleteFileSavePathTmpFile()) {// 删除临时文件

			return;
		}

		// 判断sd卡是否存在
		if (!isExistExternalStoragePath()) {

			return;
		}

		// 判断容量是否足够
		if (!judgeCapacityIsEnough()) {

			return;
		}

		// 判断文件创建
		if (!isNeedCreateDir()) {
			return;
		}

		// 获取临时文件路径
		int idx = mfileNode.getFileDevPath().lastIndexOf("/");
		String filePath = mfileNode.getFileDevPath().substring(idx + 1, mfileNode.getFileDevPath().length());
		// 这边应该使用文件的名字
		mOpenFileUri = AppPathInfo.getTransferCachePath() + UtilTools.getInfoUTF8toStr(filePath);

		sendDownloadCommand(this, mfileNode.getFileDevPath(), mOpenFileUri, DOWNLOAD_FILE_JNI_TASK_ID);
	}

	private void showInfo(Object obj) {

		int pos = (Integer) obj;

		downloadfile_win_pb_progress.setProgress(pos);
	}

	public void Open_Menu_PopWin() {

		// A new non-focusable window is created on each call; the animation style is set after
		// showing, and update() then applies it.
		mPopupWindow = new PopupWindow(popviewlayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);

        //显示位置
		mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

        //设置弹出和退出的动画效果：
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
        //刷新窗体状态：
		mPopupWindow.update();
	}

	/**
	 * Acts only on a showing window: it dismisses it, spins until isShowing reports false, clears
	 * the layout background, drops the reference and requests a GC.
	 */
	public void Close_Menu_PopWin() {

		if (mPopupWindow != null) {
			// 关闭弹出层，和强制内存资源回收
			if (mPopupWindow.isShowing()) {

				mPopupWindow.dismiss();
				while (mPopupWindow.isShowing()) {
				}

				LinearLayout layout = (LinearLayout) popviewlayout.findViewById(R.id.downloadfile_win_layout);

				layout.setBackgroundDrawable(null);

				mPopupWindow = null;
				System.gc();
			}
		}
	}

	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {

		if (mHandler != null) {
			// Only download replies (type 2111) count; the reply to the type-60 cancel is ignored.
			if (tasksend.getTaskSendInfo().getTaskTypeID() == 2111) {
				mHandler.sendEmptyMessage(DFW_DOWNLOAD_SUCCESS);
			}
		}
	}

	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {

		if (mHandler != null) {
			if (tasksend.getTaskSendInfo().getTaskTypeID() == 2111) {
				RecErrorInfo errorInfo = taskreceive.getErrorinfo();

				// Failure is posted before the toast, so the listener is notified first.
				mHandler.sendEmptyMessage(DFW_DOWNLOAD_FIAL);

				Message msg = new Message();
				msg.what = SHOW_ERROR_INFO;
				msg.arg1 = -1;
				msg.arg2 = -1;
				msg.obj = errorInfo;
				mHandler.sendMessage(msg);

			}
		}
	}

	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {

	}

	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {

		// Progress from any task type is forwarded with no type check.
		if (mHandler != null) {
			RecallProgressInfo recallProgressInfo = (RecallProgressInfo) taskreceive.getReceiveData();

			Integer iReceive = recallProgressInfo.getPorgress();

			Message message = new Message();
			message.what = DFW_CHANGE_PB;
			message.obj = iReceive;

			mHandler.sendMessage(message);
		}
	}

	/**
	 * Empties the cache folder and recreates it; it returns true whatever happens, so it never
	 * stops startDownloadFile.
	 */
	private boolean deleteFileSavePathTmpFile() {

		DeleteFile deleteFile = new DeleteFile();
		deleteFile.fileAllDel(AppPathInfo.getTransferCachePath(), parent.getContext());
		UtilTools.createFolderInSdcard(AppPathInfo.getTransferCachePath());
		return true;
	}

	/**
	 * Fails only when getExternalStoragePath returns null, posting a failure and the no-SD-card
	 * toast.
	 */
	private boolean isExistExternalStoragePath() {

		boolean result = true;

		if (mHandler != null) {
			if (UtilTools.getExternalStoragePath() == null) {

				mHandler.sendEmptyMessage(DFW_DOWNLOAD_FIAL);

				Message msg = new Message();
				msg.what = SHOW_ERROR_INFO;
				msg.arg1 = -1;
				msg.arg2 = -1;
				msg.obj = StringsExplorer.getExplorerNoSdCard(parent.getContext());
				mHandler.sendMessage(msg);

				result = false;
			}
		}

		return result;
	}

	/**
	 * Parses the node's size string and compares it with free space on AppPathInfo.app_sdcard; a
	 * size of "5000" with 4000 available fails. A null node passes, and a non-numeric size throws
	 * NumberFormatException out of the constructor.
	 */
	public boolean judgeCapacityIsEnough() {

		boolean result = true;

		if (mfileNode != null) {
			long desFileSize = Long.parseLong(mfileNode.getFileSize());
			long availableSize = UtilTools.getAvailableStore(AppPathInfo.app_sdcard);

			if (mHandler != null) {
				if (availableSize < desFileSize) {

					mHandler.sendEmptyMessage(DFW_DOWNLOAD_FIAL);

					Message msg = new Message();
					msg.what = SHOW_ERROR_INFO;
					msg.arg1 = -1;
					msg.arg2 = -1;
					msg.obj = StringsExplorer.getExplorerSdcardInsMemory(parent.getContext());
					mHandler.sendMessage(msg);

					result = false;
				}
			}
		}

		return result;
	}

	/**
	 * Returns true when the folder exists, when mkdirs succeeds and also when it fails; false
	 * comes only from an exception. The class lock keeps instances from creating the folder at
	 * once.
	 */
	public boolean isNeedCreateDir() {

		try {

			File filefolder = new File(AppPathInfo.getTransferCachePath());
			if (!filefolder.exists()) {
				synchronized (DownloadFileProgressPop.class) {
					if (filefolder.mkdirs()) {
						LogWD.writeMsg(this,Log.INFO,"create success");
					} else {
						return true;
					}
				}
			}

		} catch (Exception e) {

			return false;
		}

		return true;
	}

	/** Stops the running download (command 60 names its task type and command id). */
	private void cancelDownload() {
		// Set before the cancel is sent, so messages already queued are dropped by mHandler.
		isCancel = true;
		TaskSendInfo cancelTaskSendInfo = new TaskSendInfo();
		cancelTaskSendInfo.setTaskTypeID(2111);
		cancelTaskSendInfo.setTaskCmdID(DOWNLOAD_FILE_JNI_TASK_ID);
		TaskSend cancelTaskSend = new TaskSend();
		cancelTaskSend.setID(RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP());
		cancelTaskSend.setTaskSendInfo(cancelTaskSendInfo);
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 60, 1, cancelTaskSend);
	}

	/**************************************************************************************
	 * Function : sendDownloadCommand() Description : 发送命令
	 **************************************************************************************/
	public void sendDownloadCommand(Object obj, String strFilePath, String strSavePath, int cmdID) {
		// Builds the request from the device path and the registered device's IP and port, and
		// sends it as task type 2111 with cmdID; obj receives the callbacks.
		DownloadFile downloadFile = new DownloadFile(strFilePath,RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(),RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
		downloadFile.setSavePath(strSavePath);
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(obj, 2111, cmdID, downloadFile);
	}

}
