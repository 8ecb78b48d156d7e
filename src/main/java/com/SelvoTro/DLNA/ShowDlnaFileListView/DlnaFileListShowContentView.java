/*
 * Hands the DLNA type and root to FileListShowContentView and supplies the explorer's list and
 * grid adapters for the nodes the base view passes in. This subclass only decides which adapter
 * classes draw the rows.
 */
package com.SelvoTro.DLNA.ShowDlnaFileListView;

import android.os.Handler;

import com.SelvoTro.Explorer.ShowFileListView.Adapter.ExploreFileListShowGridAdapter;
import com.SelvoTro.Explorer.ShowFileListView.Adapter.ExploreFileListShowListAdapter;
import com.SelvoTro.basicframe.filelist.FileListShowContentView;
import com.SelvoTro.basicframe.filelist.FileListShowView;
import com.SelvoTro.basicframe.filelist.adapter.FileListShowListAdapter;

import java.util.List;

import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * Content area of a DLNA category list: the explorer's list and grid of the type's media.
 */
public class DlnaFileListShowContentView extends FileListShowContentView {

	public DlnaFileListShowContentView(FileListShowView showView, FileListDataSourceOptHandle optHandle, int dlnaType, DlnaRoot dlnaRoot) {
		super(showView, optHandle, dlnaType, dlnaRoot);
	}

	@Override
	protected FileListShowListAdapter createListAdapter(List<FileNode> nodes, Handler handler) {
		// Reuses the explorer's list adapter, so DLNA rows look the same as file explorer rows;
		// the handler is passed straight through to the adapter.
		return new ExploreFileListShowListAdapter(getContext(), nodes, handler);
	}

	@Override
	protected FileListShowListAdapter createGridAdapter(List<FileNode> nodes, Handler handler) {
		// The grid view likewise reuses the explorer's grid adapter.
		return new ExploreFileListShowGridAdapter(getContext(), nodes, handler);
	}
}
