/*
 * Binds one file entry to a grid cell: its name, thumbnail, selection toggle, play badge and
 * cloud-sync badge. iniChildValue must run first, because every other method uses the child views
 * it looks up. showItemViewInfo tags the thumbnail with the file path and then refreshes every
 * part. updateItemValue refreshes text, image, toggle image and cloud badge, but does not re-tag,
 * re-bind the click or reset toggle visibility. Thumbnails come from a static drawable, Universal
 * Image Loader, Glide, a memory bitmap cache or, after a failed Glide load of a remote file, a
 * background JPG extraction, and the path tag lets late callbacks detect that the cell now shows
 * another file.
 */
package com.SelvoTro.Explorer.ShowFileListView.Adapter.Item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.BImageLoad.MemoryCacheUtils;
import com.SelvoTro.BImageLoad.NetCacheUtils;
import com.SelvoTro.DLNA.DlnaFileManageActivity;
import com.SelvoTro.basicframe.filelist.adapter.item.GridListViewItem;
import com.SelvoTro.basicframe.filelist.adapter.item.ImageViewLayout;
import com.SelvoTro.basicframe.navigate.FileListNavigateBarXMLView;
import com.SelvoTro.newphonebackup.transfer.ThreadPool;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.ImageLoader;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.explorer.cloudstatus.CloudFilesStatusParserHandle;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.File;

import midatro.wd.activities.R;

public class ExploreGridListViewItem extends GridListViewItem {
    /**
     * Badge for the Baidu or Dropbox sync state of the file; it is hidden when the file's device
     * path is under neither cloud root.
     */
    private ImageView mCloudStatus;

    /**
     * Used only by Glide.with in loadMediaThumb, so setContext must be called before any
     * non-folder thumbnail reaches a Glide load.
     */
    private Context context;
    // 不能打勾
    public static boolean isRootList = false;
    /**
     * Looked up by id and null-checked before each use, so a cell layout without this view is
     * tolerated.
     */
    private ImageView mMovePlayIconIV;

    /**
     * When names are hidden, the thumbnail gets MATCH_PARENT size and zero margins so it fills the
     * whole cell.
     */
    protected void iniChildValue(View parentview) {

        mParentView = parentview;
        mThumbImage = (ImageViewLayout) mParentView.findViewById(R.id.explore_filelist_grid_thumb);
        mExpandImage = (ImageView) mParentView.findViewById(R.id.explore_filelist_grid_expand);
        mMovePlayIconIV = (ImageView)mParentView.findViewById(R.id.iv_explorer_fileList_grid_movePlayIcon);
        mNameText = (TextView) mParentView.findViewById(R.id.explore_filelist_grid_name);
        mNameText.setTextColor(parentview.getResources().getColor(R.color.appblack));
        if (DlnaFileManageActivity.getIsNameHide()) {
            mNameText.setVisibility(View.GONE);
            RelativeLayout.LayoutParams imageLayout = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            imageLayout.setMargins(0, 0, 0, 0);
            mThumbImage.setLayoutParams(imageLayout);
        } else {
            mNameText.setVisibility(View.VISIBLE);

        }
        mCloudStatus = (ImageView) mParentView.findViewById(R.id.explore_filelist_grid_cloud_status);
    }

    public void showItemViewInfo(FileNode mfileNode, View.OnClickListener onclick,
                                 final int position) {
        
        // The tag is set before any loading starts. A Glide callback left over from an earlier
        // binding of this reused cell then finds a different path and does not overwrite the new
        // image.
        mThumbImage.setTag(R.id.imageid, ((FileNode) mfileNode).getFilePath());
        // This also updates the static isRootList flag, so it runs for each bound item.
        initExploreExpandImageShow(mfileNode);
        bindClick(onclick, position);
        setTextValue(mfileNode);
        updateItemImage(mfileNode);
        setExpandImage(mfileNode);
        updateCloudStatus(mfileNode);
        setMovePlayIconShowOrHide(mfileNode);
    }

    protected void bindClick(View.OnClickListener onclick, int position) {
        // The position is kept in the view's tag, so one listener shared by all cells can get it
        // from the clicked view.
        mExpandImage.setTag(position);
        mExpandImage.setOnClickListener(onclick);
    }

    public void updateItemValue(final int itemIndex, FileNode mfileNode) {
        setTextValue(mfileNode);
        updateItemImage(mfileNode);
        setExpandImage(mfileNode);
        updateCloudStatus(mfileNode);

    }

    public void updateSelect(final int itemIndex, final boolean isPress) {
        if (isPress) {
            mParentView.setBackgroundColor(Color.GRAY);
        } else {
            mParentView.setBackgroundColor(Color.WHITE);
        }
    }

    protected void setTextValue(FileNode localfilename) {
        mNameText.setText(UtilTools.getUTF8CodeInfoFromURL(((FileNode) localfilename).getFileName()));
    }

    /**
     * Only the drawable changes here; whether the toggle is visible at all is decided by
     * initExploreExpandImageShow.
     */
    protected void setExpandImage(FileNode mfileNode) {
        LogWD.writeMsg(this, 8192, "setExpandImage()");
        if (((FileNode) mfileNode).isFileIsSelected()) {
            mExpandImage.setImageResource(R.drawable.ic_explorerview_selectbtn_selected);

        } else {
            mExpandImage.setImageResource(R.drawable.ic_explorerview_selectbtn_normal);
        }
    }

    /**
     * 设置云盘文件同步状态
     * @param fileNode
     */
    public void updateCloudStatus(FileNode fileNode) {

        // An empty root path is skipped below, since String.contains with an empty argument is
        // true for any path.
        String baiduDir = CloudFilesStatusParserHandle.getInstance().getBaiduCloudRootPath();
        String DropboxDir = CloudFilesStatusParserHandle.getInstance().getDropboxCloudRootPath();
        String filePath = fileNode.getFileDevPath();
        // Baidu is checked first, so a path containing both roots gets the Baidu badge.
        if (!baiduDir.equals("") && filePath.contains(baiduDir)){   //所在插入设备为百度云
            updateBaiduUploadStatusImage(fileNode);
        } else if (!DropboxDir.equals("") && filePath.contains(DropboxDir)){    //所在插入设备为Dropbox云
            updateDropboxStatusImage(fileNode);
        } else {
            // Only visibility changes; the old image and tint remain on the view until a later
            // binding replaces them.
            if (mCloudStatus.getVisibility()==View.VISIBLE)
                mCloudStatus.setVisibility(View.GONE);
        }

    }

    /**
     * 更新Dropbox云盘设备文件同步状态
     * @param fileNode
     */
    public void updateDropboxStatusImage(FileNode fileNode) {
        LogWD.writeMsg(this, 8192, "updateDropboxStatusImage()");
        // Statuses 1 to 4 each show the same sync icon with the same multiply tint.
        if(fileNode.getCloudSyncStatus() == 1){
            mCloudStatus.setImageResource(R.drawable.ic_explorerview_dropbox_sync);
            mCloudStatus.setColorFilter(0xFF515FF4, android.graphics.PorterDuff.Mode.MULTIPLY);
        } else if (fileNode.getCloudSyncStatus() == 2){
            mCloudStatus.setImageResource(R.drawable.ic_explorerview_dropbox_sync);
            mCloudStatus.setColorFilter(0xFF515FF4, android.graphics.PorterDuff.Mode.MULTIPLY);
        } else if (fileNode.getCloudSyncStatus() == 3){

            mCloudStatus.setImageResource(R.drawable.ic_explorerview_dropbox_sync);
            mCloudStatus.setColorFilter(0xFF515FF4, android.graphics.PorterDuff.Mode.MULTIPLY);
        } else if (fileNode.getCloudSyncStatus() == 4){
            mCloudStatus.setImageResource(R.drawable.ic_explorerview_dropbox_sync);
            mCloudStatus.setColorFilter(0xFF515FF4, android.graphics.PorterDuff.Mode.MULTIPLY);

        } else if (fileNode.getCloudSyncStatus() == 5){
            // The selected drawable is set and an earlier tint is cleared, so a recycled icon does
            // not keep it.
            mCloudStatus.setImageResource(R.drawable.ic_explorerview_selectbtn_selected);
            mCloudStatus.clearColorFilter();
        } else if (fileNode.getCloudSyncStatus() == 6){
            // Status 6 removes both image and tint, leaving the badge visible but empty.
            mCloudStatus.setImageBitmap(null);
            mCloudStatus.clearColorFilter();
        }

        // Reached for every status, so a value outside 1 to 6 leaves the badge visible with
        // whatever image and tint it already had.
        mCloudStatus.setVisibility(View.VISIBLE);

    }

    /**
     * 更新百度云上传状态
     * @param fileNode
     */
    public void updateBaiduUploadStatusImage(FileNode fileNode) {
        LogWD.writeMsg(this, 8192, "updateBaiduUploadStatusImage()");
        // Statuses 0 and 1 get tinted uploading and waiting icons, status 2 the untinted selected
        // icon, and status 3 an empty image.
        if(fileNode.getBaiduUploadStatus() == 0){
            mCloudStatus.setImageResource(R.drawable.ic_explorerview_dropbox_uploading);
            mCloudStatus.setColorFilter(0xFF515FF4, android.graphics.PorterDuff.Mode.MULTIPLY);

        } else if(fileNode.getBaiduUploadStatus() == 1){
            mCloudStatus.setImageResource(R.drawable.ic_explorerview_dropbox_upload_waitting);
            mCloudStatus.setColorFilter(0xFF515FF4, android.graphics.PorterDuff.Mode.MULTIPLY);
        } else if (fileNode.getBaiduUploadStatus() == 2){
            mCloudStatus.setImageResource(R.drawable.ic_explorerview_selectbtn_selected);
            mCloudStatus.clearColorFilter();
        } else if (fileNode.getBaiduUploadStatus() == 3){
            mCloudStatus.setImageBitmap(null);
            mCloudStatus.clearColorFilter();
        }
        // As with Dropbox, any other status keeps the previous image but still makes the badge
        // visible.
        mCloudStatus.setVisibility(View.VISIBLE);
    }

    /**
     * 来源类型为 7 或 3 的根列表不显示选择按钮，其余按导航栏选择状态显示.
     *
     * @param mFileNode
     */
    protected void initExploreExpandImageShow(FileNode mFileNode) {
        // When getSelected returns true, the toggle is shown for non-root items.
        boolean isHide = FileListNavigateBarXMLView.getSelected();
        if (mFileNode.getfileOriginType() == 7
                || mFileNode.getfileOriginType() == 3) {
            mExpandImage.setVisibility(View.GONE);
            // isRootList is static, so it holds the result for whichever node was bound last,
            // shared by all cells.
            isRootList = true;
        } else {
            if (isHide) {
                mExpandImage.setVisibility(View.VISIBLE);
            } else {
                mExpandImage.setVisibility(View.GONE);
            }
            isRootList = false;
        }

    }

    public static boolean getIsRootList() {
        return isRootList;
    }

    /*
     * 根据文件类型选择图像
     */

    public void updateItemImage(FileNode fileNode) {
        // Folders always get the folder drawable. A non-folder loads a thumbnail only when
        // isLoadImage is set; otherwise the view keeps whatever image it had before.
        if (!fileNode.isFileFolder() && isLoadImage) {
            loadMediaThumb(fileNode);
        } else {
            if (fileNode.isFileFolder()) {
                mThumbImage.setImageResource(R.drawable.ic_explorerview_folderthumb);
            }
        }
    }

    /*
     * 根据文件类型选择图像
     */
    public void updateSingleItemImage(FileNode f) {
        // Unlike updateItemImage, this ignores isLoadImage and leaves folder cells untouched.
        if (!f.isFileFolder()) {
            loadMediaThumb(f);
        }
    }

    private void loadMediaThumb(FileNode fileNode) {
        // url stays empty when the type needs no thumbnail, so only the type's static drawable is
        // shown and the loading block below is skipped.
        String url = "";
        // id is the type's drawable; it serves as both placeholder and error image for the loads
        // below.
        int id = AdapterType.getPicID(fileNode.getFileTypeMarked());
        setMovePlayIconShowOrHide(fileNode);
        if (AdapterType.isNeedLoadThumb(fileNode.getFileTypeMarked())) {
            if (fileNode.isFileIsLocal()) {
                url = UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileDevPath()).replace("20%", " ");
            } else {
                // Remote files get a thumbnail address built from the device IP and port.
                url = fileNode.acceptFileThumbDeviceSavePathWithIP(mDeviceIp,mDevicePort);
            }
        } else {
            mThumbImage.setImageResource(id);
        }

        if (!url.equals("")) {
            if (fileNode.isFileIsLocal()) {
                // Local files of types 4 and 5 first show the type drawable, then load through
                // Universal Image Loader with the application's display options, bypassing Glide.
                if (fileNode.getFileTypeMarked() == 4 ||
                        fileNode.getFileTypeMarked() == 5)
                {
                    mThumbImage.setImageResource(id);
                    ImageLoader.getInstance().displayImage(url, mThumbImage, WDApplication.getInstance().getOptions());
                    return;
                } else{
                    Glide.with(context).load(url).placeholder(id).error(id)
                            .into(mThumbImage);
                }
            } else {
                // A thumbnail already saved on local storage replaces the network address, with
                // shape_picbg_corner8 as placeholder and error image instead of the type drawable.
                if (new File(fileNode.acceptFileThumbLocalSavePath()).exists()){
                    url = fileNode.acceptFileThumbLocalSavePath();
                    id = R.drawable.shape_picbg_corner8;
                } else {
                    // Without a saved file, a bitmap cached in memory under the file path is shown
                    // at once and Glide is not started.
                    Bitmap bitmap = MemoryCacheUtils.getInstance().getBitmapFromMemory(fileNode.getFilePath());
                    if (null != bitmap) {
                        mThumbImage.setImageBitmap(bitmap);
                        return;
                    }
                }
                Glide.with(context).load(url).placeholder(id).error(id).listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // The tag is read when the failure arrives, so the cache lookup uses
                        // whichever file the cell shows now, which may differ from fileNode.
                        final String tag = (String) mThumbImage.getTag(R.id.imageid);
                        LogWD.writeMsg(this, 32768,
                                "加载缩略图 loadMediaThumb 失败 获取JPG  ： model = " + model + "-----fileName = " + fileNode.getFileName() +  "----tag = " + tag);
                        final Bitmap bitmap = MemoryCacheUtils.getInstance().getBitmapFromMemory(tag);
                        if (null != bitmap) {
                            NetCacheUtils.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    mThumbImage.setImageBitmap(bitmap);
                                }
                            });
                        } else {
                            // 开启系统获取缩略图来加载
                            try {
                                // Only names ending in .jpg or .jpeg, compared case-insensitively,
                                // are extracted. The cache is checked again inside the task, so no
                                // extraction runs when a bitmap for this path is already in
                                // memory.
                                ThreadPool.getThreadPool(5).addTask(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (fileNode.getFileName().toLowerCase().endsWith(".jpg") || fileNode.getFileName().toLowerCase().endsWith(".jpeg")) {
                                            Bitmap temp = MemoryCacheUtils.getInstance().getBitmapFromMemory(fileNode.getFilePath());
                                            if (null == temp) {
                                                NetCacheUtils netCacheUtils = new NetCacheUtils();
                                                netCacheUtils.setmFileNode(fileNode,mThumbImage);
                                                netCacheUtils.getThumbForJPG();
                                            }
                                        }
                                    }
                                });
                            } catch (OutOfMemoryError e1) {
                                // Only an OutOfMemoryError raised while adding the task is caught,
                                // and it is logged.
                                LogWD.writeMsg(e);
                            }

                        }
                        // Returning false lets Glide go on and show the error drawable id. Any
                        // cached or extracted bitmap is set on the view separately.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        String tag = (String) mThumbImage.getTag(R.id.imageid);
                        // Returning false lets Glide put the image into the view. That happens
                        // only when the cell's tag still equals this file's path: tag "/a.jpg"
                        // with path "/a.jpg" gives false and the image is shown. If the cell has
                        // since been bound to "/b.jpg", it returns true and Glide does not set the
                        // image.
                        if (null != tag && fileNode.isFileFolder() == false && tag.equals(fileNode.getFilePath()))
                            return false;
                        else
                            return true;
                    }
                }).into(mThumbImage);
            }
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private void setMovePlayIconShowOrHide(FileNode fileNode) {
        // File types 6 and 7 show the play badge; every other type hides it.
        if (fileNode.getFileTypeMarked() == 6
                || fileNode.getFileTypeMarked() == 7) {
            if (null != mMovePlayIconIV)
                mMovePlayIconIV.setVisibility(View.VISIBLE);
        } else {
            if (null != mMovePlayIconIV)
                mMovePlayIconIV.setVisibility(View.GONE);
        }
    }
}
