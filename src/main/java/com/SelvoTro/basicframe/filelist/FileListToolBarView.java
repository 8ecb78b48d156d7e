/*
 * Base toolbar that holds a fixed local flag plus a command handler and edit handle. Owners set
 * these after construction and release them with clearPropertyInfo. The one-argument constructor
 * sets isLocal to false.
 */
package com.SelvoTro.basicframe.filelist;

import android.content.Context;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.SelvoTro.basicframe.interfaces.IFileEditModelHandle;

/**
 * 文件列表顶部的工具条基类
 */
public class FileListToolBarView extends RelativeLayout {
    protected final boolean isLocal;
    protected Handler mCommandHandle;
    protected IFileEditModelHandle fileEditHandle;

    public FileListToolBarView(Context context) {
        this(context, false);
    }

    public FileListToolBarView(Context context, boolean local) {
        super(context);
        isLocal = local;
    }

    public void setCommandHandle(Handler handler) {
        mCommandHandle = handler;
    }

    public void setFileEditHandleHandle(IFileEditModelHandle handle) {
        fileEditHandle = handle;
    }

    public void clearPropertyInfo() {
        mCommandHandle = null;
        fileEditHandle = null;
    }
}
