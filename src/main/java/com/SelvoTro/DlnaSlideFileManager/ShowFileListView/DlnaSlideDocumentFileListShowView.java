/*
 * Document page of a DLNA slide screen that exposes the last file opened from its list.
 */
package com.SelvoTro.DlnaSlideFileManager.ShowFileListView;

import android.content.Context;

import com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.DlnaSlideFileListShowView;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * Document page (DLNA type 4) of a DLNA slide screen; remembers the document last opened so an
 * edited copy can be uploaded back to the device.
 */
public class DlnaSlideDocumentFileListShowView extends DlnaSlideFileListShowView {

	public DlnaSlideDocumentFileListShowView(Context context, boolean isLocal) {
		super(context, isLocal, 4);
	}

	public FileNode getCurrOpenFileNode() {
		// Null before any file has been opened, and null once clearPropertyInfo has dropped the
		// content view.
		return mShowViewLayout == null ? null : mShowViewLayout.getLastOpenFileNode();
	}
}
