/*
 * Base class for one page in NavigateView's stack. NavigateView calls these hooks for back, root,
 * show style, sort style and removal, and each subclass overrides the ones it supports. The
 * thumbnail callbacks come from the delegate interface and stay abstract here. The edit handler is
 * the one link back to the navigation bar.
 */
package com.SelvoTro.basicframe.filelist.showview;

import android.content.Context;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.SelvoTro.basicframe.interfaces.IThumbImageHandleNotifyDelegate;

/**
 * 导航视图中的一页：编辑栏消息发给导航栏的 mEditHandler
 */
public abstract class FileShowView extends RelativeLayout implements IThumbImageHandleNotifyDelegate {

    /** 导航栏的编辑模式消息处理（400 切换编辑模式，401/402 显示多选，404 文件数，405 选中数） */
    protected Handler mEditHandler;

    public FileShowView(Context context) {
        super(context);
    }

    /**
     * Stays null unless NavigateView.pushNavigateView finds a file-list navigation bar and copies
     * its handler here, so subclasses must check for null before sending to it.
     */
    public Handler getmEditHandler() {
        return mEditHandler;
    }

    public void setmEditHandler(Handler editHandler) {
        mEditHandler = editHandler;
    }

    /** 文件操作后的刷新，子类处理 */
    public void handlerMessageRefreshData(int msgId) {
    }

    /** 显示方式改变：101 列表，102 网格 */
    public void changeShowStyle(int showStyle) {
    }

    /** 排序方式改变：201~206 */
    public void changeSortStyle(int sortStyle) {
    }

    /** 回到上一级文件夹；已在最上层时返回 false */
    public boolean backToParent() {
        // Returning false by default makes NavigateView.popFromNavigateView pop this page, or
        // finish the screen when it is the only page.
        return false;
    }

    /** 回到根目录 */
    public void backToRoot() {
    }

    /** 搜索当前文件夹，空关键字结束搜索 */
    public void searchFile(String keyWord) {
    }

    /**
     * NavigateView calls this right after removing the page from its stack and layout. It does
     * nothing by default.
     */
    public void clearPropertyInfo() {
    }
}
