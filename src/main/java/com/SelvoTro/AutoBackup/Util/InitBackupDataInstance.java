/*
 * A process-wide singleton that gathers a photo backup's inputs on a worker thread. It first scans
 * the phone's media folder into mLocalPhotoList, then asks the device for the user's directory
 * list and waits for the JNI callback. On success the first writable path becomes deviceRootDir,
 * and through AppPathInfo it also gives uploadDevicePhoneDir; then the handler passed to
 * initBackupData gets LOAD_DATA_FINISH. On an empty reply or an error only a log line is written
 * and no message is sent. Scanning and reading are synchronized on the instance, and readers get
 * copies of the photo list.
 */
package com.SelvoTro.AutoBackup.Util;

import android.content.Context;
import android.os.Handler;

import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclPathInfo;
import com.wd.jnibean.sendstruct.sendsecuritystruct.GetUserDirList;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.backup.mediafile.tools.BackupUtils;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Loads what a photo backup needs: the phone's camera photos and the device folder they go to
 * (uploadDevicePhoneDir, under the device's first writable root). Sends LOAD_DATA_FINISH (0) to
 * the caller's handler when both are known.
 */
public class InitBackupDataInstance implements IRecallHandle {
	public static final int LOAD_DATA_FINISH = 0;
	/**
	 * Matched against the lower-cased text from the last dot, so "IMG.JPG" matches ".jpg", while a
	 * name without a dot is skipped.
	 */
	private static final List<String> MEDIA_SUFFIXES = Arrays.asList(".jpg", ".jpeg", ".png", ".gif", ".bmp", ".mp4", ".3gp");
	private static InitBackupDataInstance sInstance;

	/** Device folder of this phone's photos, e.g. /data/usb/1/Camera/MODEL(MAC)/Photo. */
	public String uploadDevicePhoneDir = "";
	/** Device root the camera folders live under. */
	public String deviceRootDir = "";
	private final List<FileNode> mLocalPhotoList = new ArrayList<FileNode>();
	/**
	 * Holds the handler from the latest initBackupData call; a second call made before the reply
	 * arrives replaces the handler the reply is sent to.
	 */
	private Handler mHandler;

	public static synchronized InitBackupDataInstance getInstance() {
		if (sInstance == null) {
			sInstance = new InitBackupDataInstance();
		}
		return sInstance;
	}

	public void initBackupData(Context context, Handler handler) {
		mHandler = handler;
		// Both the scan and the device request block, hence the worker thread. The scan finishes
		// before the request is sent, so the photo list is already complete when LOAD_DATA_FINISH
		// arrives.
		new Thread() {
			@Override
			public void run() {
				scanLocalPhotos();
				GetUserDirList getUserDirList = new GetUserDirList(
						RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().getUname(),
						RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(),
						RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
				DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(InitBackupDataInstance.this, 410, 0, getUserDirList);
			}
		}.start();
	}

	/** Photos and videos of the phone's camera folder, newest first. */
	public synchronized List<FileNode> getLocalPhotoList() {
		// Returns a copy so callers can iterate over it while a new scan clears and refills the
		// list.
		return new ArrayList<FileNode>(mLocalPhotoList);
	}

	private synchronized void scanLocalPhotos() {
		mLocalPhotoList.clear();
		File[] files = new File(BackupUtils.getLocalMediaPath()).listFiles();
		// listFiles gives null when the folder is missing or unreadable, and the list then stays
		// empty.
		if (files == null) {
			return;
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// The arguments are reversed so that later lastModified values sort first.
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		for (File file : files) {
			String name = file.getName().toLowerCase(Locale.US);
			if (!file.isFile() || name.lastIndexOf('.') < 0 || !MEDIA_SUFFIXES.contains(name.substring(name.lastIndexOf('.')))) {
				continue;
			}
			FileNode fileNode = new FileNode();
			fileNode.setFileName(file.getName());
			fileNode.setFilePath(file.getAbsolutePath());
			fileNode.setFileDevPath(file.getAbsolutePath());
			fileNode.setFileSize(file.length());
			// The time is stored as the millisecond count written as text.
			fileNode.setFileCreateTime(String.valueOf(file.lastModified()));
			fileNode.setFileIsLocal(true);
			// Videos get mark 6 and pictures get mark 3, which DlnaMediaDataSource.isDlnaTypeFile
			// counts as DLNA video and photo.
			fileNode.setFileTypeMarked(name.endsWith(".mp4") || name.endsWith(".3gp") ? 6 : 3);
			mLocalPhotoList.add(fileNode);
		}
	}

	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
		AclDirList aclDirList = (AclDirList) taskreceive.getReceiveData();
		if (aclDirList != null && !aclDirList.getListWriteAclInfo().isEmpty()) {
			// Only the first writable entry is used; a reply listing two writable roots uploads
			// under the first one.
			deviceRootDir = ((AclPathInfo) aclDirList.getListWriteAclInfo().get(0)).getPath();
			uploadDevicePhoneDir = AppPathInfo.getDeviceCameraPhotographPath(deviceRootDir);
			mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
		} else {
			// An empty writable list is handled the same way as a failed request.
			recallHandleError(tasksend, taskreceive);
		}
	}

	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
		LogWD.writeMsg(this, 32768, "initBackupData() no writable device folder");
	}

	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
	}

	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
	}
}
