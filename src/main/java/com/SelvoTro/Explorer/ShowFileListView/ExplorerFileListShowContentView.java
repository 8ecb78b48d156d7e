/*
 * Content area of the file manager list page. FileListShowContentView asks for its list and grid
 * adapters through two factory hooks, and this class supplies the Explorer variants of both. Each
 * adapter is built from the view's own context and the node list and handler that the base class
 * passes in.
 */
package com.SelvoTro.Explorer.ShowFileListView;

import android.os.Handler;

import com.SelvoTro.Explorer.ShowFileListView.Adapter.ExploreFileListShowGridAdapter;
import com.SelvoTro.Explorer.ShowFileListView.Adapter.ExploreFileListShowListAdapter;
import com.SelvoTro.basicframe.filelist.FileListShowContentView;
import com.SelvoTro.basicframe.filelist.FileListShowView;
import com.SelvoTro.basicframe.filelist.adapter.FileListShowListAdapter;

import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.List;

/**
 * 文件管理的内容区：文件列表和网格
 */
public class ExplorerFileListShowContentView extends FileListShowContentView {

    public ExplorerFileListShowContentView(FileListShowView showView, FileListDataSourceOptHandle optHandle) {
        super(showView, optHandle);
    }

    /**
     * Called by the base class when it needs the list adapter; the nodes and handler reach the
     * adapter unchanged.
     */
    @Override
    protected FileListShowListAdapter createListAdapter(List<FileNode> nodes, Handler handler) {
        return new ExploreFileListShowListAdapter(getContext(), nodes, handler);
    }

    /**
     * The grid counterpart of createListAdapter, called the same way with the same arguments.
     */
    @Override
    protected FileListShowListAdapter createGridAdapter(List<FileNode> nodes, Handler handler) {
        return new ExploreFileListShowGridAdapter(getContext(), nodes, handler);
    }
}
