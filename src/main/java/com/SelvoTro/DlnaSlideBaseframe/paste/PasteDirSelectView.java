/*
 * Opens the folder picker screen for a selection of nodes, telling it whether they come from the
 * phone or the device.
 */
package com.SelvoTro.DlnaSlideBaseframe.paste;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.SelvoTro.SelectPath.CopyAndMoveActivity;
import com.SelvoTro.basicframe.filelist.FileListToolBarView;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.List;

/**
 * 选择粘贴的目标文件夹：打开目标文件夹选择界面（复制）
 */
public class PasteDirSelectView {
    private final Context mContext;
    private final View mAnchor;
    private final List<FileNode> mFileNodes;

    public PasteDirSelectView(Context context, FileListToolBarView anchor, List<FileNode> fileNodes) {
        mContext = context;
        mAnchor = anchor;
        mFileNodes = fileNodes;
    }

    public void Open_Menu_PopWin() {
        // Does nothing with no selection, so the picker never opens without nodes.
        if (mFileNodes == null || mFileNodes.isEmpty()) {
            return;
        }
        Intent intent = new Intent(mContext, CopyAndMoveActivity.class);
        Bundle bundle = new Bundle();
        // The source side is taken from the first node only, so a selection is expected to come
        // from one side; the nodes themselves are not put into the intent.
        bundle.putInt(AppPathInfo.FILE_OPT_SOURCE_KEY, mFileNodes.get(0).isFileIsLocal()
                ? AppPathInfo.FILE_OPT_Source_Local : AppPathInfo.FILE_OPT_Source_Device);
        bundle.putInt("file_transfer_type", 0);
        intent.putExtras(bundle);
        // Started without FLAG_ACTIVITY_NEW_TASK, so mContext should be an Activity context.
        mContext.startActivity(intent);
    }
}
