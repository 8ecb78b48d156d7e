/*
 * Runs two WebDAV listings in a fixed order and reports to one handler. initCameraListData lists
 * root/Camera. That reply fills mCameraList and chains a listing of this phone's upload folder,
 * whose reply computes mNoBackupData and sends CAMLIST_GET_FINIS. Replies are told apart by the
 * command id sent with each request. Errors and exceptions count as empty listings, so every call
 * ends with the message.
 */
package com.SelvoTro.newphonebackup.datasourcehandler;

import android.os.Handler;

import com.SelvoTro.AutoBackup.Util.InitBackupDataInstance;
import com.SelvoTro.newphonebackup.database.PhoneBackupSqlManager;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindFile;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.common.utils.SpUtils;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The device side of a photo backup: the camera folders on the device (root/Camera/*) and the
 * phone photos not yet in this phone's folder. Sends CAMLIST_GET_FINIS (4) when both are known.
 */
public class DataSourceManager implements IRecallHandle {
	public static final int CAMLIST_GET_FINIS = 4;
	/**
	 * Sent as the command id of each request and read back in onListed.
	 */
	private static final int CMD_CAMERA_LIST = 1, CMD_PHONE_DIR = 2;
	private static DataSourceManager sInstance;

	private final List<FileNode> mCameraList = new ArrayList<FileNode>();
	private final List<FileNode> mNoBackupData = new ArrayList<FileNode>();
	/**
	 * Each initCameraListData call replaces it, so only the most recent caller gets
	 * CAMLIST_GET_FINIS.
	 */
	private Handler mHandler;

	public static synchronized DataSourceManager getInstance() {
		if (sInstance == null) {
			sInstance = new DataSourceManager();
		}
		return sInstance;
	}

	/** Lists root/Camera, then this phone's folder; InitBackupDataInstance must have loaded first. */
	public void initCameraListData(Handler handler) {
		mHandler = handler;
		// InitBackupDataInstance's deviceRootDir must already be set.
		sendPropFind(InitBackupDataInstance.getInstance().deviceRootDir + "/Camera", CMD_CAMERA_LIST);
	}

	/** Camera folders on the device (one per phone). */
	public synchronized List<FileNode> getCameraList() {
		// A copy, so the caller can iterate while a reply refills the list.
		return new ArrayList<FileNode>(mCameraList);
	}

	/** Phone photos that are neither recorded as backed up nor in the device folder by name. */
	public synchronized List<FileNode> getNoBackupData() {
		return new ArrayList<FileNode>(mNoBackupData);
	}

	/** Key the backup records are kept under; the settings' "clean backup list" clears the same key. */
	public static String getDeviceSN() {
		return RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN();
	}

	public static String getBackupPathKey() {
		// Reads the backup path setting on each call and gives an empty string when none was
		// saved. The same string keys the records that StartBackupClassDataAllUtil writes.
		return new SpUtils(WDApplication.getInstance()).getString("DEFAULT_BACKUP_PATH", "");
	}

	private void sendPropFind(String path, int cmdId) {
		PropFindFile propFindFile = new PropFindFile(path,
				RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(),
				RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
		// Depth 1 lists only the folder's direct children.
		propFindFile.setDepth(1);
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2101, cmdId, propFindFile);
	}

	private synchronized void setCameraList(ReceiveWebdavProfindFileList fileList, String parent) {
		mCameraList.clear();
		// A failed listing leaves the camera list empty.
		if (fileList == null) {
			return;
		}
		String head = "http://" + RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP()
				+ ":" + RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort();
		// Only folder entries count as camera folders.
		for (ReceiveWebdavProfindFileInfo info : fileList.getListFolderInfo()) {
			String name = UtilTools.getUTF8CodeInfoFromURL(info.getFileName());
			FileNode fileNode = new FileNode();
			fileNode.setFileName(name);
			// FileDevPath is the path on the device, and FilePath is the HTTP URL of the same
			// folder.
			fileNode.setFileDevPath(parent + "/" + name);
			fileNode.setFilePath(head + parent + "/" + name);
			mCameraList.add(fileNode);
		}
	}

	private synchronized void setNoBackupData(ReceiveWebdavProfindFileList fileList) {
		// Device entries are compared by decoded file name, while records are compared by local
		// path.
		Set<String> onDevice = new HashSet<String>();
		if (fileList != null) {
			for (ReceiveWebdavProfindFileInfo info : fileList.getListAppInfo()) {
				onDevice.add(UtilTools.getUTF8CodeInfoFromURL(info.getFileName()));
			}
		}
		Set<String> recorded = PhoneBackupSqlManager.getInstance().getBackupRecord(getDeviceSN(), getBackupPathKey());
		mNoBackupData.clear();
		for (FileNode fileNode : InitBackupDataInstance.getInstance().getLocalPhotoList()) {
			// For example, a.jpg already in the folder is dropped by name, b.jpg with a record is
			// dropped by path, and c.jpg with neither stays in the list.
			if (!onDevice.contains(fileNode.getFileName()) && !recorded.contains(fileNode.getFilePath())) {
				mNoBackupData.add(fileNode);
			}
		}
	}

	private void onListed(TaskSend tasksend, ReceiveWebdavProfindFileList fileList) {
		// The first reply fills the camera list and only then starts the phone folder listing, so
		// one call never runs both listings at once.
		if (tasksend.getTaskSendInfo().getTaskCmdID() == CMD_CAMERA_LIST) {
			setCameraList(fileList, ((PropFindFile) tasksend.getTaskSendInfo().getTaskPara()).getPath());
			sendPropFind(InitBackupDataInstance.getInstance().uploadDevicePhoneDir, CMD_PHONE_DIR);
		} else {
			setNoBackupData(fileList);
			// Sent only after the second listing, when both lists are current.
			mHandler.sendEmptyMessage(CAMLIST_GET_FINIS);
		}
	}

	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
		onListed(tasksend, (ReceiveWebdavProfindFileList) taskreceive.getReceiveData());
	}

	/** A folder that does not exist yet lists as empty. */
	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
		onListed(tasksend, null);
	}

	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
	}

	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
		// An exception ends the chain the same way as an error reply.
		onListed(tasksend, null);
	}
}
