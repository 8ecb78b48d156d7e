/*
 * Passes the context and isLocal to FileListToolBarView and adds no behaviour of its own.
 */
package com.SelvoTro.DLNA.ShowDlnaFileListView;

import android.content.Context;

import com.SelvoTro.basicframe.filelist.FileListToolBarView;

/**
 * Tool bar of a DLNA category list: a DLNA list has no folder path to show, so it stays empty.
 */
public class DlnaFileListToolBarView extends FileListToolBarView {

	public DlnaFileListToolBarView(Context context, boolean isLocal) {
		super(context, isLocal);
	}
}
