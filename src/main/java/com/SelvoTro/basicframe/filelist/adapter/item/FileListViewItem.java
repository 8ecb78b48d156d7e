/*
 * Binds one FileNode into a list row's thumbnail, name, size, time and checkbox.
 * initChildViewContentInfo must run first to find the child views, then showItemViewInfo binds the
 * click and fills everything through updateItemValue. The device address is read once at
 * construction and used to build thumbnail URLs for device files. The static loadThumb is shared
 * with GridListViewItem.
 */
package com.SelvoTro.basicframe.filelist.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.io.File;

import midatro.wd.activities.R;

/**
 * 文件列表中一行的视图内容：缩略图、名称、大小、时间、选择框
 */
public class FileListViewItem {
    protected Context mContext;
    protected ImageView mThumbImage;
    protected ImageView mIsCheckBox;
    protected TextView mNameText;
    protected TextView mSizeText;
    protected TextView mTimeText;
    protected boolean isLoadImage = true;
    protected boolean isSelectModel = false;
    protected String mDeviceIp = "";
    protected int mDevicePort;

    /**
     * With no registered device, the IP stays empty and the port stays 0, and device thumbnail
     * URLs are built from those values.
     */
    public FileListViewItem(Context context) {
        mContext = context;
        DeviceInfoBean device = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
        if (device != null) {
            mDeviceIp = device.getDeviceIP();
            mDevicePort = device.getPort();
        }
    }

    public void initChildViewContentInfo(View parentView) {
        iniChildValue(parentView);
    }

    protected void iniChildValue(View parentView) {
        mThumbImage = (ImageView) parentView.findViewById(R.id.item_thumb);
        mIsCheckBox = (ImageView) parentView.findViewById(R.id.item_ischeckbox);
        mNameText = (TextView) parentView.findViewById(R.id.item_name);
        mSizeText = (TextView) parentView.findViewById(R.id.item_size);
        mTimeText = (TextView) parentView.findViewById(R.id.item_time);
    }

    public void showItemViewInfo(FileNode fileNode, View.OnClickListener onclick, int position) {
        bindClick(onclick, position);
        updateItemValue(position, fileNode);
    }

    protected void bindClick(View.OnClickListener onclick, int position) {
        // The position goes into the checkbox tag so that one shared listener can tell which row
        // was tapped.
        mIsCheckBox.setTag(position);
        mIsCheckBox.setOnClickListener(onclick);
    }

    public void updateItemValue(int itemIndex, FileNode fileNode) {
        setTextValue(fileNode);
        setFileSize(fileNode);
        updateItemImage(fileNode);
        setExpandImage(fileNode);
    }

    public void setTextValue(FileNode fileNode) {
        mNameText.setText(UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileName()));
        // The 'T' between date and time in the stored time string becomes a space.
        mTimeText.setText(fileNode.getFileCreateTime().replace("T", " "));
    }

    public void setFileSize(FileNode fileNode) {
        if (fileNode.isFileFolder()) {
            // INVISIBLE rather than GONE keeps the space, so folder rows keep the same layout as
            // file rows.
            mSizeText.setVisibility(View.INVISIBLE);
        } else {
            mSizeText.setVisibility(View.VISIBLE);
            mSizeText.setText(UtilTools.FormetFileSize(fileNode.getFileSize()));
        }
    }

    protected void setExpandImage(FileNode fileNode) {
        // Outside select mode the checkbox is removed from the layout entirely, but its image is
        // still updated.
        mIsCheckBox.setVisibility(isSelectModel ? View.VISIBLE : View.GONE);
        mIsCheckBox.setImageResource(fileNode.isFileIsSelected() ? R.drawable.ic_explorerview_selectbtn_selected
                : R.drawable.ic_explorerview_selectbtn_normal);
    }

    /** 缩略图：图片、视频用本地文件或设备缩略图，其他类型显示类型图标 */
    public void updateItemImage(FileNode fileNode) {
        loadThumb(mContext, mThumbImage, fileNode, isLoadImage, mDeviceIp, mDevicePort);
    }

    /**
     * Loads the real thumbnail even when isLoadImage is false.
     */
    public void updateSingleItemImage(FileNode fileNode) {
        loadThumb(mContext, mThumbImage, fileNode, true, mDeviceIp, mDevicePort);
    }

    /** 收藏状态（媒体分类列表使用） */
    public void updateItemFavorite(FileNode fileNode) {
    }

    static void loadThumb(Context context, ImageView view, FileNode fileNode, boolean loadImage, String ip, int port) {
        // The type icon doubles as the placeholder and as the error image for Glide.
        int id = AdapterType.getPicID(fileNode.getFileTypeMarked());
        // When loading is off or the type needs no thumbnail, only the icon is shown and Glide is
        // not called.
        if (!loadImage || !AdapterType.isNeedLoadThumb(fileNode.getFileTypeMarked())) {
            view.setImageResource(id);
            return;
        }
        String path;
        // Local files load from their own path. Device files use a saved local thumbnail if that
        // file exists, otherwise the device thumbnail address built from the IP and port.
        if (fileNode.isFileIsLocal()) {
            path = fileNode.getFileDevPath();
        } else {
            String localPath = fileNode.acceptFileThumbLocalSavePath();
            path = new File(localPath).exists() ? localPath : fileNode.acceptFileThumbDeviceSavePathWithIP(ip, port);
        }
        Glide.with(context).load(path).placeholder(id).error(id).into(view);
    }

    public void setIsLoadImage(boolean loadImage) {
        isLoadImage = loadImage;
    }

    public void setIsSelectModel(boolean selectModel) {
        isSelectModel = selectModel;
    }
}
