/*
 * Binds one FileNode into a grid cell's thumbnail and name, reusing FileListViewItem.loadThumb and
 * reading the device address once at construction. initChildViewContentInfo must run before any
 * update, because the thumbnail load takes its context from the stored parent view.
 */
package com.SelvoTro.basicframe.filelist.adapter.item;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import midatro.wd.activities.R;

/**
 * 文件网格中一格的视图内容：缩略图、名称、选择按钮
 */
public class GridListViewItem {
    protected View mParentView;
    protected ImageViewLayout mThumbImage;
    protected ImageView mExpandImage;
    protected TextView mNameText;
    protected boolean isLoadImage = true;
    protected String mDeviceIp = "";
    protected int mDevicePort;

    /**
     * Same device lookup as FileListViewItem; without a device, the IP stays empty and the port
     * stays 0.
     */
    public GridListViewItem() {
        DeviceInfoBean device = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
        if (device != null) {
            mDeviceIp = device.getDeviceIP();
            mDevicePort = device.getPort();
        }
    }

    public void initChildViewContentInfo(View parentView) {
        mParentView = parentView;
        iniChildValue(parentView);
    }

    protected void iniChildValue(View parentView) {
        mThumbImage = (ImageViewLayout) parentView.findViewById(R.id.explore_filelist_grid_thumb);
        mExpandImage = (ImageView) parentView.findViewById(R.id.explore_filelist_grid_expand);
        mNameText = (TextView) parentView.findViewById(R.id.explore_filelist_grid_name);
    }

    /**
     * The click listener and position are ignored; grid cells bind no checkbox click here.
     */
    public void showItemViewInfo(FileNode fileNode, View.OnClickListener onclick, int position) {
        updateItemValue(position, fileNode);
    }

    public void updateItemValue(int itemIndex, FileNode fileNode) {
        setTextValue(fileNode);
        updateItemImage(fileNode);
    }

    protected void setTextValue(FileNode fileNode) {
        mNameText.setText(UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileName()));
    }

    public void updateItemImage(FileNode fileNode) {
        // ImageViewLayout is passed where loadThumb expects an ImageView, so it is an ImageView
        // subtype.
        FileListViewItem.loadThumb(mParentView.getContext(), mThumbImage, fileNode, isLoadImage, mDeviceIp, mDevicePort);
    }

    public void updateSelect(int itemIndex, boolean isPress) {
        // Marks the cell's pressed state by painting the whole cell grey, or white otherwise.
        mParentView.setBackgroundColor(isPress ? Color.GRAY : Color.WHITE);
    }

    public void setIsLoadImage(boolean loadImage) {
        isLoadImage = loadImage;
    }
}
