/*
 * Adds nothing to FileListShowListAdapter; grid adapters inherit its counting, select-mode and
 * image flags, and the constructor passes everything up.
 */
package com.SelvoTro.basicframe.filelist.adapter;

import android.content.Context;
import android.os.Handler;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.List;

/**
 * 文件网格的适配器基类
 */
public abstract class FileListShowGridAdapter extends FileListShowListAdapter {

    public FileListShowGridAdapter(Context context, List<FileNode> objects, Handler cmdHandler) {
        super(context, objects, cmdHandler);
    }
}
