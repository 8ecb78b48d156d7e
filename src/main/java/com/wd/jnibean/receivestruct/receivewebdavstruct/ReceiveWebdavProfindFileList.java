/*
 * Two lists of ReceiveWebdavProfindFileInfo, folders in one and other entries in the other.
 */
package com.wd.jnibean.receivestruct.receivewebdavstruct;

import java.util.ArrayList;
import java.util.List;

/** Folder listing (2101/2102): folders and files. */
public class ReceiveWebdavProfindFileList {
	/**
	 * Both lists start empty and have no setters; fillers add to the lists the getters return.
	 */
	private List<ReceiveWebdavProfindFileInfo> listFolderInfo = new ArrayList<>();
	private List<ReceiveWebdavProfindFileInfo> listAppInfo = new ArrayList<>();

	public List<ReceiveWebdavProfindFileInfo> getListFolderInfo() {
		return listFolderInfo;
	}

	public List<ReceiveWebdavProfindFileInfo> getListAppInfo() {
		return listAppInfo;
	}
}
