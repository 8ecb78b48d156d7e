/*
 * Binds one FileNode to a list row: its name, time, size, selection checkbox, play badge, cloud
 * status icon and thumbnail. showItemViewInfo first stamps the thumbnail view with the node's path
 * under R.id.imageid and then fills every part, while updateItemValue repeats the refresh without
 * rebinding the click. Thumbnails come from Universal Image Loader, Glide, a memory cache or a
 * background fetch. Asynchronous results check the stamp, so a recycled row keeps the image of the
 * node it now shows. The static isRootList flag is written on each bind and is shared by every
 * row.
 */
package com.SelvoTro.Explorer.ShowFileListView.Adapter.Item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.BImageLoad.MemoryCacheUtils;
import com.SelvoTro.BImageLoad.NetCacheUtils;
import com.SelvoTro.Explorer.Navigate.ExplorerNavigateBarXMLView;
import com.SelvoTro.basicframe.filelist.adapter.item.FileListViewItem;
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

public class ExploreFileListViewItem extends FileListViewItem {
	/**
	 * This field is static, so it holds the result for whichever row was bound last rather than
	 * one value per row.
	 */
	public static boolean isRootList = false;

	protected RelativeLayout mThumbRl;
	protected ImageView mCloudStatus;
	protected FileNode mFileNode;
	private ImageView mMovePlayIconIV;

	public ExploreFileListViewItem(Context context) {
		super(context);
	}

	@Override
	protected void iniChildValue(View mParentView){
		mThumbImage = (ImageView) mParentView.findViewById(R.id.item_thumb);
		mIsCheckBox = (ImageView) mParentView.findViewById(R.id.item_ischeckbox);
		mMovePlayIconIV = (ImageView) mParentView.findViewById(R.id.iv_explorer_fileList_list_movePlayIcon);
		mNameText = (TextView) mParentView.findViewById(R.id.item_name);
		mSizeText = (TextView) mParentView.findViewById(R.id.item_size);
		mTimeText = (TextView) mParentView.findViewById(R.id.item_time);
		mThumbRl = (RelativeLayout)mParentView.findViewById(R.id.item_thumb_rl);
		mCloudStatus = (ImageView) mParentView.findViewById(R.id.item_cloud_status);
	}
	
	@Override
	public void showItemViewInfo(FileNode fileNode, View.OnClickListener onclick, int position){
		mFileNode = fileNode;
		// The tag must be set before any image load starts, because the Glide listener compares it
		// with the node path to tell whether the row has been recycled.
		mThumbImage.setTag(R.id.imageid ,fileNode.getFilePath());
		initExploreExpandImageShow(fileNode);
		bindClick(onclick, position);
		setTextValue(fileNode);
		setFileSize(fileNode);
		updateItemImage(fileNode);
		setExpandImage(fileNode);
		updateItemValue(position, fileNode);
	}
	
	@Override
	protected void bindClick(View.OnClickListener onclick, int position){
		mIsCheckBox.setTag(position);
		mIsCheckBox.setOnClickListener(onclick);
	}
	
	@Override
	public void updateItemValue(int itemIndex, FileNode mfileNode){
		setTextValue(mfileNode);
		setFileSize(mfileNode);
		updateItemImage(mfileNode);
		setExpandImage(mfileNode);
		updateCloudStatus(mfileNode);
		setMovePlayIconShowOrHide(mfileNode);
	}
	
	@Override
	public void setTextValue(FileNode fileNode){
		mNameText.setText(UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileName()));
		// A creation time that has a T between the date and the clock part is shown with a space
		// there instead.
		mTimeText.setText(fileNode.getFileCreateTime().replace("T", " "));
	}
	
	@Override
	public void setFileSize(FileNode fileNode){
		// Type mark 1 hides the size but keeps its room in the layout, because INVISIBLE still
		// takes space. Other types show the formatted size.
		if (fileNode.getFileTypeMarked() == 1)
			mSizeText.setVisibility(View.INVISIBLE);
		else {
			mSizeText.setVisibility(View.VISIBLE);
			mSizeText.setText(UtilTools.FormetFileSize(fileNode.getFileSize()));
		}
	}

	@Override
	protected void setExpandImage(FileNode fileNode){
		if (fileNode.isFileIsSelected())
			mIsCheckBox.setImageResource(R.drawable.ic_explorerview_selectbtn_selected);
		else{
			mIsCheckBox.setImageResource(R.drawable.ic_explorerview_selectbtn_normal);
			mIsCheckBox.clearColorFilter();
		}
	}
	public void updateCloudStatus(FileNode node){
 		String baiduDir = CloudFilesStatusParserHandle.getInstance().getBaiduCloudRootPath();
		String DropboxDir = CloudFilesStatusParserHandle.getInstance().getDropboxCloudRootPath();
		String filePath = node.getFileDevPath();
		
		// The node's device path is matched against two cloud root paths by substring. A root
		// reported as empty is skipped. If neither root matches, a visible status icon is hidden.
		if(!baiduDir.equals("") && filePath.contains(baiduDir)){
			updateBaiduUploadStatusImage(node);
		}else if(!DropboxDir.equals("") && filePath.contains(DropboxDir)){
			updateDropboxStatusImage(node);
		}else if ( mCloudStatus.getVisibility()==View.VISIBLE) {
			mCloudStatus.setVisibility(View.GONE);
		}
	}
	
	public void updateDropboxStatusImage(FileNode node){
		// With sync display off, the icon is emptied but still made visible. Statuses 1 to 4 share
		// one sync icon and status 6 empties it. Any other status leaves the previous image in
		// place.
		if (CloudFilesStatusParserHandle.getInstance().isDisplaySyncInfo()) {
			mCloudStatus.clearColorFilter();
			if (node.getCloudSyncStatus() == 1) {
				mCloudStatus.setImageResource(R.drawable.ic_explorerview_dropbox_sync);
			} else if (node.getCloudSyncStatus() == 2) {
				mCloudStatus.setImageResource(R.drawable.ic_explorerview_dropbox_sync);
			} else if (node.getCloudSyncStatus() == 3) { 
				mCloudStatus.setImageResource(R.drawable.ic_explorerview_dropbox_sync);
			} else if (node.getCloudSyncStatus() == 4) { 
				mCloudStatus.setImageResource(R.drawable.ic_explorerview_dropbox_sync);
			} else if (node.getCloudSyncStatus() == 5) {
				mCloudStatus.setImageResource(R.drawable.ic_explorerview_selectbtn_selected);
				// The checkmark is tinted for done; the filter is reset before the branches, so a
				// recycled icon does not keep the tint.
				mCloudStatus.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
			} else if (node.getCloudSyncStatus() == 6) {
				mCloudStatus.setImageBitmap(null);
				mCloudStatus.clearColorFilter();
			}
		}else{
			mCloudStatus.setImageBitmap(null);
		}
		mCloudStatus.setVisibility(View.VISIBLE);
	}
	
	public void updateBaiduUploadStatusImage(FileNode node){
		mCloudStatus.clearColorFilter();
		// Upload statuses 0 to 3 each pick an icon: 2 uses the tinted checkmark and 3 an empty
		// image. The filter is cleared first so that a recycled icon loses any old tint.
		if (node.getBaiduUploadStatus() == 0) {
			mCloudStatus.setImageResource(R.drawable.ic_explorerview_dropbox_uploading);
		} else if (node.getBaiduUploadStatus() == 1) {
			mCloudStatus.setImageResource(R.drawable.ic_explorerview_dropbox_upload_waitting);
		} else if (node.getBaiduUploadStatus() == 2) {
			mCloudStatus.setImageResource(R.drawable.ic_explorerview_selectbtn_selected);
			mCloudStatus.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
		} else if (node.getBaiduUploadStatus() == 3) {
			mCloudStatus.setImageBitmap(null);
			mCloudStatus.clearColorFilter();
		}
		mCloudStatus.setVisibility(View.VISIBLE);
	}
	
	public void initExploreExpandImageShow(FileNode mFileNode){
		boolean isHide = ExplorerNavigateBarXMLView.getSelected();
		// Origin types 7 and 3 never show the checkbox and set the list as root. For any other
		// origin, the checkbox follows the navigate bar's selected state.
		if(mFileNode.getfileOriginType() == 7 || mFileNode.getfileOriginType() == 3){
			mIsCheckBox.setVisibility(View.GONE);
			isRootList = true;
		}else{
			if(isHide){
				mIsCheckBox.setVisibility(View.VISIBLE);
			}else{
				mIsCheckBox.setVisibility(View.GONE);
			}
			isRootList = false;
		}
	}
	
	public static boolean getIsRootList() {
		return isRootList;
	}

	@Override
	public void updateItemImage(FileNode fileNode){
		// Both branches send a file to loadMediaThumb, so only folders receive the fixed folder
		// icon.
		if(!fileNode.isFileFolder() && isLoadImage && FileListNavigateBarXMLView.getSelected() == false){
			loadMediaThumb(fileNode);
		}else{
			if (fileNode.isFileFolder())
				mThumbImage.setImageResource(R.drawable.ic_explorerview_folderthumb);
			else
				loadMediaThumb(fileNode);
		}
	}
	
	@Override
	public void updateSingleItemImage(FileNode fileNode){
		if(!fileNode.isFileFolder()){
			loadMediaThumb(fileNode);
		}
	}
	
	private void loadMediaThumb(final FileNode fileNode){
		String filePath = "";
		// The type icon serves as both placeholder and error image. When the type needs no
		// thumbnail, filePath stays empty and the method returns after setting that icon.
		int id = AdapterType.getPicID(fileNode.getFileTypeMarked());
		setMovePlayIconShowOrHide(fileNode);
		if(AdapterType.isNeedLoadThumb(fileNode.getFileTypeMarked())){
			if(fileNode.isFileIsLocal()){
				// Local files use their decoded device path, while remote ones use a thumbnail
				// address built from the device IP and port.
				filePath = UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileDevPath()).replace("20%" ," ");
			}else
			    filePath = fileNode.acceptFileThumbDeviceSavePathWithIP(mDeviceIp, mDevicePort);
		}else{
			mThumbImage.setImageResource(id);
		}
		if(filePath.equals("")){
			return;
		}
		if(fileNode.isFileIsLocal()){
			// Type marks 4 and 5 show the icon first and then load through Universal Image Loader
			// with the app's display options. Other local files load through Glide.
			if(fileNode.getFileTypeMarked() == 4 || fileNode.getFileTypeMarked() == 5){
				mThumbImage.setImageResource(id);
				ImageLoader.getInstance().displayImage(filePath, mThumbImage, WDApplication.getInstance().getOptions());
			}else
			    Glide.with(mContext).load(filePath).placeholder(id) .error(id).into(mThumbImage);
		}else
		{
            String localPath = fileNode.acceptFileThumbLocalSavePath();
			// A thumbnail already saved locally replaces the remote path and uses a rounded
			// background shape as its placeholder. Without a saved file, a bitmap in the memory
			// cache keyed by the node path is shown directly and no request is made.
			if(new File(localPath).exists()){
				filePath = localPath;
				id = R.drawable.shape_picbg_corner8;
			}else{
				final Bitmap memoryBitmap = MemoryCacheUtils.getInstance().getBitmapFromMemory(fileNode.getFilePath());
				if(memoryBitmap!=null){
					mThumbImage.setImageBitmap(memoryBitmap);
					return;
				}
			}

			Glide.with(mContext).load(filePath).placeholder(id) .error(id).listener(new RequestListener<String, GlideDrawable>() {
				@Override
				public boolean onException(Exception e, String model, Target<GlideDrawable> target,
										   boolean isFirstResource) {
					// The cache key comes from the view's tag, not from the captured node, so a
					// failure for a row that has since been rebound looks up the newly bound
					// file's bitmap.
					String tag = (String) mThumbImage.getTag(R.id.imageid);
					LogWD.writeMsg(this, 256, "加载缩略图 loadMediaThumb 失败 获取JPG  ： model = "+model + "-----fileName = " + fileNode.getFileName() + "----tag = " + tag);
					final Bitmap memoryBitmap = MemoryCacheUtils.getInstance().getBitmapFromMemory(tag);

					if (memoryBitmap != null) {
						NetCacheUtils.getMainHandler().post(new Runnable() {
							@Override
							public void run() {
								mThumbImage.setImageBitmap(memoryBitmap);
							}
						});
					} else {
						// With no cached bitmap, a task is queued on the thread pool that fetches
						// a thumbnail only for names ending in .jpg or .jpeg, ignoring case. An
						// OutOfMemoryError while queuing is printed and dropped.
						try {
							ThreadPool threadPool = ThreadPool.getThreadPool(5);
							threadPool.addTask(new Runnable() {

								@Override
								public void run() {
									if(fileNode.getFileName().toLowerCase().endsWith(".jpg") || fileNode.getFileName().toLowerCase().endsWith(".jpeg")){

										NetCacheUtils netCacheUtils = new NetCacheUtils();
										netCacheUtils.setmFileNode(fileNode, mThumbImage);
										netCacheUtils.getThumbForJPG();
									}

								}
							});
						} catch (OutOfMemoryError o) {
							o.printStackTrace();
						}
					}
					// Returning false lets Glide go on to show the error image on the target.
					return false;
				}

				@Override
				public boolean onResourceReady(GlideDrawable resource, String model,
											   Target<GlideDrawable> target,
											   boolean isFromMemoryCache, boolean isFirstResource) {
					LogWD.writeMsg(this, 32768, "加载缩略图 loadMediaThumb 成功  ： fileName = " + fileNode.getFileName() + "-----isFirstResource = " + isFirstResource);
					// Returning true tells Glide not to set the image. Example: a row bound to
					// a.mp4 is recycled for b.mp4 before the a.mp4 thumbnail arrives. The tag now
					// holds the b.mp4 path, so the a.mp4 image is dropped. The folder check reads
					// the field rather than the captured node, so a result is also dropped once
					// the row shows a folder.
					String tag = (String) mThumbImage.getTag(R.id.imageid);

					// consume the result when the view no longer shows this file's thumbnail
					if (tag == null) {
						return true;
					} else {
						if (mFileNode.isFileFolder())
							return true;
						else if (!tag.equals(fileNode.getFilePath()))
							return true;
						else
							return false;
					}
				}

			}).into(mThumbImage);
		}
	}

	private void setMovePlayIconShowOrHide(FileNode fileNode) {
		// Type marks 6 and 7 show the play badge. The badge view is checked for null because the
		// lookup in iniChildValue may not find it.
		if ((fileNode.getFileTypeMarked() == 6) ||
				fileNode.getFileTypeMarked() == 7) {
			if (mMovePlayIconIV != null) {
				mMovePlayIconIV.setVisibility(View.VISIBLE);
			}
		}else {
			if (mMovePlayIconIV != null) {
				mMovePlayIconIV.setVisibility(View.GONE);
			}
		}
	}
}
