/*
 * Each public method builds a command's payload object, then calls send with a command type and
 * either a fixed or a caller-given command id. send wraps the payload in a TaskSend stamped with
 * the logged-in device's ID and a 30L value. It records the task in App.mSaveTaskSendList and
 * passes it to AppInitGlobal.DevCommInter. Every method reads AppInitGlobal.login_registerinfo for
 * the ID and IP, so a login must have set it before any call. cancelTask differs: its payload is
 * itself a TaskSend naming the (type, cmdId) to stop.
 */
package com.wd.dao;

import com.wd.app.App;
import com.wd.app.AppInitGlobal;
import com.wd.jnibean.receivestruct.receivesystemstruct.TimeInfo;
import com.wd.jnibean.sendstruct.sendsecuritystruct.GetUserDirList;
import com.wd.jnibean.sendstruct.sendstoragestruct.GetDiskInfo;
import com.wd.jnibean.sendstruct.sendstoragestruct.GetPartInfo;
import com.wd.jnibean.sendstruct.sendstoragestruct.RemoveDisk;
import com.wd.jnibean.sendstruct.sendwebdavstruct.CopyFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.CopyFileSpeed;
import com.wd.jnibean.sendstruct.sendwebdavstruct.DeleteFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.DownloadFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindPageFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.UploadFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.UploadFileRangeGet;
import com.wd.jnibean.tasksend.TaskSend;
import com.wd.jnibean.tasksend.TaskSendInfo;

/**
 * File, storage and system commands of the older code, sent like WSJNIDaoImpl does: the payload
 * goes to the logged-in device and the replies come back to handle.RecallHandleTaskReceiveInfo.
 */
public class DeviceJNIDaoImpl {
	/** Entries per listing page (2102). */
	public static final int PAGE_SIZE = 200;
	/**
	 * File payloads and the user-dir query name this port; the disk, partition and removal
	 * payloads take only the IP.
	 */
	private static final int PORT = 80;

	/** Share roots of the logged-in user (410). */
	public static void queryRootFileList(Object handle) {
		send(410, 1, new GetUserDirList(AppInitGlobal.login_registerinfo.getUserName(), ip(), PORT), handle);
	}

	/** One page (from 1) of a device folder (2102). */
	public static void queryFileList(String path, Object handle, int page) {
		// Pages count from 1, so page must be at least 1. Page 1 asks from offset 0 and page 3
		// from (3-1)*200 = 400, each for 200 entries.
		send(2102, 1, new PropFindPageFile(path, ip(), (page - 1) * PAGE_SIZE, PAGE_SIZE, 0, 1, PORT), handle);
	}

	/** Properties of path itself (depth 0) or of its entries (2101). */
	public static void sendPropFileCommand(String path, int cmdId, Object unused, Object handle, int depth) {
		PropFindFile find = new PropFindFile(path, ip(), PORT);
		// The depth is set after construction; the unused parameter is never read.
		find.setDepth(depth);
		send(2101, cmdId, find, handle);
	}

	public static void deleteFile(String path, Object handle) {
		// Both deletions use type 2114 and differ only in command id: 11 here and 22 in
		// deleteThumbFile.
		send(2114, 11, new DeleteFile(path, ip(), PORT), handle);
	}

	/** Deletes the device's thumbnail of path. */
	public static void deleteThumbFile(String path, Object handle) {
		send(2114, 22, new DeleteFile(thumbPath(path), ip(), PORT), handle);
	}

	public static void sendGetDiskInfo(Object handle) {
		send(606, 111, new GetDiskInfo(ip()), handle);
	}

	public static void sendAllDiskInfo(Object handle) {
		send(609, 1, new GetPartInfo(ip()), handle);
	}

	public static void sendExtractDisk(String diskName, Object handle) {
		send(610, 1, new RemoveDisk(diskName, ip()), handle);
	}

	public static void sendSetTimeInfo(TimeInfo timeInfo, Object handle) {
		send(133, 1, timeInfo, handle);
	}

	public static void sendDownloadCommand(String devPath, String localPath, int cmdId, Object unused, Object handle) {
		// Both downloads share the payload built by download(); only the type differs, 2111 here
		// and 2118 for the range variant.
		send(2111, cmdId, download(devPath, localPath), handle);
	}

	/** Download that goes on from the bytes already in localPath (2118). */
	public static void sendDownloadRangeCommand(String devPath, String localPath, int cmdId, Object unused,
			Object handle) {
		send(2118, cmdId, download(devPath, localPath), handle);
	}

	/** Bytes of an unfinished upload to devPath already on the device (2119). */
	public static void sendUploadFileRangeGet(String devPath, Object handle) {
		send(2119, 12, new UploadFileRangeGet(devPath, ip(), PORT), handle);
	}

	/** Uploads localPath into devDir from byte range on; opt 1 starts anew, 2 resumes (2120). */
	public static void sendUploadRangeFile(String localPath, String devDir, long range, int opt, Object handle) {
		UploadFile upload = new UploadFile(localPath, ip(), PORT);
		upload.setSavePath(devDir);
		// Any opt other than 2 forces the range to 0. With range 5000, opt 1 sends 0 and opt 2
		// sends 5000.
		upload.setRange(opt == 2 ? range : 0);
		send(2120, 13, upload, handle);
	}

	public static void sendCopyFileCommand(String src, String dst, int cmdId, Object handle) {
		CopyFile copy = new CopyFile(src, ip(), PORT);
		copy.setSavePath(dst);
		send(2117, cmdId, copy, handle);
	}

	public static void sendCopyFileSpeed(String src, String dst, Object handle) {
		send(2121, 14, new CopyFileSpeed(src, dst, ip(), PORT), handle);
	}

	/** Stops the running command (type, cmdId) of this app (60). */
	public static void cancelTask(int type, int cmdId, Object handle) {
		// The target carries no payload and no recall handle. It only names the task by type and
		// cmdId, and it goes out as the payload of a type 60 command with id 1.
		TaskSend target = new TaskSend();
		target.setID(AppInitGlobal.login_registerinfo.getID());
		target.setTaskSendInfo(new TaskSendInfo(type, cmdId, null, 30L));
		send(60, 1, target, handle);
	}

	private static DownloadFile download(String devPath, String localPath) {
		DownloadFile file = new DownloadFile(devPath, ip(), PORT);
		file.setSavePath(localPath);
		return file;
	}

	/** The device keeps the thumbnail of a file as .Thumbs/<name>.jpg beside it. */
	private static String thumbPath(String path) {
		int idx = path.lastIndexOf('/');
		// idx is the position of the last '/', so path.substring(idx) keeps that slash:
		// "/a/b/c.mp4" gives "/a/b/.Thumbs/c.mp4.jpg".
		return path.substring(0, idx + 1) + ".Thumbs" + path.substring(idx) + ".jpg";
	}

	private static String ip() {
		return AppInitGlobal.login_registerinfo.getIP();
	}

	private static void send(int type, int cmdId, Object para, Object handle) {
		TaskSend ts = new TaskSend();
		ts.setID(AppInitGlobal.login_registerinfo.getID());
		ts.setTaskSendInfo(new TaskSendInfo(type, cmdId, para, 30L));
		ts.setTaskRecallHandle(handle);
		// The task is recorded in the shared list before it is handed to the device interface.
		App.mSaveTaskSendList.addTaskSend(ts);
		AppInitGlobal.DevCommInter.SendCommandToDevice(ts);
	}
}
