/*
 * Two sources fill the same kind of FileNode list. The phone side queries MediaStore's external
 * files, newest first, and keeps the rows whose extension AdapterType maps to a mark of the wanted
 * type. The device side asks for the DLNA folder, then walks it with depth-1 listings, recursing
 * into subfolders up to MAX_FOLDER_DEPTH levels and keeping the matching files. Every device
 * request goes through sendAndWait, which waits up to REPLY_TIMEOUT_SECONDS and turns any failure
 * into null. A failed folder is skipped, so the result can be partial but is never null.
 */
package com.SelvoTro.DLNA.datasource;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.wd.jnibean.receivestruct.receiveservicestruct.DlnaInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;
import com.wd.jnibean.sendstruct.sendservicestruct.GetDlnaInfo;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindFile;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.explorer.datasource.webdavcmd.DeviceCommandSync;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 * Media of one DLNA type (1 music, 2 video, 3 photo, 4 document) for the DLNA category lists: on
 * the phone from MediaStore, on the device from its DLNA folder (518) and the folders below it
 * (2101). Both calls block: run them off the UI thread.
 */
public class DlnaMediaDataSource {

	private static final int MAX_FOLDER_DEPTH = 8;
	private static final long REPLY_TIMEOUT_SECONDS = 20;

	/** True when a file of type mark fileTypeMarked (AdapterType) belongs to the DLNA type. */
	public static boolean isDlnaTypeFile(int dlnaType, int fileTypeMarked) {
		switch (dlnaType) {
			case 1:
				return fileTypeMarked == 4 || fileTypeMarked == 5;
			case 2:
				return fileTypeMarked == 6 || fileTypeMarked == 7;
			case 3:
				return fileTypeMarked == 2 || fileTypeMarked == 3;
			case 4:
				// Document marks are 8 and 10 through 13; 9 is not included.
				return fileTypeMarked == 8 || (fileTypeMarked >= 10 && fileTypeMarked <= 13);
			default:
				return false;
		}
	}

	/** The phone's (isLocal) or the device's media of the type. */
	public static List<FileNode> acceptMediaList(boolean isLocal, int dlnaType) {
		// The phone side uses WDApplication's context, so callers need not pass one.
		return isLocal ? acceptLocalMediaList(WDApplication.getInstance(), dlnaType) : acceptDeviceMediaList(dlnaType);
	}

	public static List<FileNode> acceptLocalMediaList(Context context, int dlnaType) {
		List<FileNode> list = new ArrayList<>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
					new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_MODIFIED},
					null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path == null) {
					continue;
				}
				String name = new File(path).getName();
				// The type is the text after the last dot: "a.b.MP3" gives "MP3", and a name with
				// no dot gives an empty type.
				String type = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
				int mark = AdapterType.getFileTypeMarked(type);
				if (isDlnaTypeFile(dlnaType, mark)) {
					FileNode node = new FileNode();
					node.setFileName(name);
					node.setFilePath(path);
					node.setFileDevPath(path);
					node.setFileType(type);
					node.setFileTypeMarked(mark);
					node.setFileSize(cursor.getLong(1));
					// DATE_MODIFIED is in seconds; written as the device writes its times
					node.setFileCreateTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date(cursor.getLong(2) * 1000)));
					node.setFileIsLocal(true);
					list.add(node);
				}
			}
		} catch (Exception e) {
			LogWD.writeMsg(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	public static List<FileNode> acceptDeviceMediaList(int dlnaType) {
		List<FileNode> list = new ArrayList<>();
		String dlnaPath = acceptDeviceDlnaPath();
		LogWD.writeMsg(DlnaMediaDataSource.class, 2, "acceptDeviceMediaList() dlnaType = " + dlnaType + " dlnaPath = " + dlnaPath);
		// A null or empty DLNA folder gives an empty list instead of a walk that starts from an
		// empty path.
		if (dlnaPath != null && !dlnaPath.equals("")) {
			collectDeviceFiles(dlnaPath, dlnaType, 0, list);
		}
		return list;
	}

	/** The device's DLNA media folder (518), or null. */
	public static String acceptDeviceDlnaPath() {
		DeviceInfoBean device = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
		Object reply = sendAndWait(518, 101, new GetDlnaInfo(device.getDeviceIP(), device.getPort()));
		return reply instanceof DlnaInfo ? ((DlnaInfo) reply).getDlnaPath() : null;
	}

	/** The folders and files directly in a device folder (2101), or null on failure. */
	public static List<FileNode> acceptDeviceFolderList(String folderPath) {
		DeviceInfoBean device = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
		PropFindFile propFindFile = new PropFindFile(folderPath, device.getDeviceIP(), device.getPort());
		// Depth 1 lists only the folder's direct children; deeper levels come from
		// collectDeviceFiles calling this method again.
		propFindFile.setDepth(1);
		Object reply = sendAndWait(2101, 1, propFindFile);
		if (!(reply instanceof ReceiveWebdavProfindFileList)) {
			return null;
		}
		FileNodeArrayManage manage = new FileNodeArrayManage();
		manage.setFileNodeArrayValueFromPropFind((ReceiveWebdavProfindFileList) reply, 0);
		// Copied, so the caller gets its own list.
		return new ArrayList<>(manage.getFileNodeArray());
	}

	private static void collectDeviceFiles(String folderPath, int dlnaType, int depth, List<FileNode> list) {
		List<FileNode> children = acceptDeviceFolderList(folderPath);
		if (children == null) {
			return;
		}
		for (FileNode node : children) {
			if (node.isFileFolder()) {
				// Skipping an entry whose path equals the current folder stops the walk from
				// recursing into the folder itself. The depth cap bounds the walk: the DLNA folder
				// is depth 0, so folders down to 8 levels below it are listed.
				if (depth < MAX_FOLDER_DEPTH && !node.getFileDevPath().equals(folderPath)) {
					collectDeviceFiles(node.getFileDevPath(), dlnaType, depth + 1, list);
				}
			} else if (isDlnaTypeFile(dlnaType, node.getFileTypeMarked())) {
				list.add(node);
			}
		}
	}

	/** Sends one device command and waits for its reply data (null on error or timeout). */
	private static Object sendAndWait(int taskType, int cmd, Object sendStruct) {
		DeviceCommandSync sync = DeviceCommandSync.send(taskType, cmd, sendStruct, REPLY_TIMEOUT_SECONDS);
		// A failed or timed-out command gives null, which every caller treats as no data.
		return sync.isSuccess() ? sync.getTaskReceive().getReceiveData() : null;
	}
}
