/*
 * Base adapter over a list of FileNode that supplies count, item and id, and holds flags
 * subclasses read when drawing rows. The content view sets select mode on both of its adapters
 * before each refresh. Subclasses build row views in getView and wire checkbox clicks through
 * onclicklistener and mCmdHandler.
 */
package com.SelvoTro.basicframe.filelist.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.List;

/**
 * 文件列表（行）的适配器基类；子类生成行视图，选择框的点击通过 mCmdHandler 发给内容视图
 */
public abstract class FileListShowListAdapter extends BaseAdapter {
    protected List<FileNode> mFileNodeListObject;
    protected LayoutInflater mInflater;
    protected Context mContext;
    protected boolean isLoadImage = true;
    protected boolean isSelectModel = false;
    protected View.OnClickListener onclicklistener;
    protected Handler mCmdHandler;

    public FileListShowListAdapter(Context context, List<FileNode> objects, Handler cmdHandler) {
        mContext = context;
        mFileNodeListObject = objects;
        mCmdHandler = cmdHandler;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than failing.
        return mFileNodeListObject != null ? mFileNodeListObject.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // No bounds check; callers check positions against the node list first.
        return mFileNodeListObject.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when nodes are inserted or removed.
        return position;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    protected abstract void initOnClickListener();

    public void setIsLoadImage(boolean loadImage) {
        isLoadImage = loadImage;
    }

    public void setIsSelectModel(boolean selectModel) {
        isSelectModel = selectModel;
    }

    /** 刷新一项：1 文字和状态，2 重新加载缩略图 */
    public void updateItemView(int nPos, View showView, int updateType) {
        // updateType is not used here. The row is redrawn by passing the existing view back as
        // convertView with a null parent, so subclass getView must accept a null parent. Positions
        // at or past the count are ignored.
        if (showView != null && nPos < getCount()) {
            getView(nPos, showView, null);
        }
    }
}
