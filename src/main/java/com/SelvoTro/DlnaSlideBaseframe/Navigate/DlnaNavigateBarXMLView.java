/*
 * Navigation bar of a DLNA slide page that reuses the file list bar and lets its owner replace the
 * text of the inherited title view.
 */
package com.SelvoTro.DlnaSlideBaseframe.Navigate;

import android.content.Context;

import com.SelvoTro.basicframe.navigate.FileListNavigateBarXMLView;

/**
 * Navigation bar of a DLNA slide page: back, select all and the edit-mode switch of the file
 * list bar.
 */
public class DlnaNavigateBarXMLView extends FileListNavigateBarXMLView {

	public DlnaNavigateBarXMLView(Context context) {
		super(context);
	}

	public void setDlnaTitleTv(String title) {
		dlnaTitleTv.setText(title);
	}
}
