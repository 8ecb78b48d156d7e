/*
 * Binds one DLNA file node to a list row: name, creation time, optional size, thumbnail and an
 * action icon on mIsCheckBox, plus a second icon (mChormeOrDlna) whose visibility follows the push
 * and cast function switches and the node's type and origin. showItemViewInfo is the full bind: it
 * sets visibility and click tags first, then the content. updateItemValue refreshes only the
 * content and leaves visibility and tags as the last full bind set them. Both clickable views
 * share the caller's listener and carry the row position as their tag.
 */
package com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.Adapter.Item;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.basicframe.filelist.adapter.item.FileListViewItem;
import com.SelvoTro.themecolor.view.ColorImageView;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import midatro.wd.activities.R;

public class DlnaFileListViewItem extends FileListViewItem {

	public static final int ID_COMMAND_FAVORITE_ADD = 1;
	public static final int ID_COMMAND_FAVORITE_DEL = 2;
	public static final int ID_COMMAND_TOP25_DEL = 3;

	/**
	 * Icon view looked up from R.id.item_chromeOrDlnaSelect. initDlnaLayoutShow shows it, hides it
	 * or makes it invisible, and getmChormeOrDlna hands the view itself to outside code.
	 */
	private ColorImageView mChormeOrDlna;

	public DlnaFileListViewItem(Context context) {
		super(context);
	}

	@Override
	protected void iniChildValue(View mParentView) {
		mThumbImage = (ImageView) mParentView.findViewById(R.id.item_thumb);
		mIsCheckBox = (ImageView) mParentView.findViewById(R.id.item_ischeckbox);
		mNameText = (TextView) mParentView.findViewById(R.id.item_name);
		mSizeText = (TextView) mParentView.findViewById(R.id.item_size);
		mTimeText = (TextView) mParentView.findViewById(R.id.item_time);
		mChormeOrDlna = (ColorImageView) mParentView.findViewById(R.id.item_chromeOrDlnaSelect);
	}

	@Override
	public void showItemViewInfo(FileNode fileNode, View.OnClickListener onclick, int position) {
		// initDlnaLayoutShow runs only on this full bind, so a node whose origin or type changes
		// needs showItemViewInfo again to update which icons show.
		initDlnaLayoutShow(fileNode);
		bindClick(onclick, position);
		setTextValue(fileNode);
		setFileSize(fileNode);
		updateItemImage(fileNode);
		setExpandImage(fileNode);
	}

	protected void initDlnaLayoutShow(FileNode mFileNode) {
		// Origin types 9 and 5 drop the action icon entirely; every other origin shows it.
		if (mFileNode.getfileOriginType() == 9 ||
			mFileNode.getfileOriginType() == 5) {
			mIsCheckBox.setVisibility(View.GONE);
		} else {
			mIsCheckBox.setVisibility(View.VISIBLE);
		}
		if ("POWER7".equals("EMTEC")) {
			if (mChormeOrDlna.getVisibility() != View.VISIBLE) {
				mChormeOrDlna.setVisibility(View.VISIBLE);
			}
			if (mFileNode.isFileIsSelected()) {
				mChormeOrDlna.setImageResource(R.drawable.ic_explorerview_checkboxbtn_checked);
			} else {
				mChormeOrDlna.setImageResource(R.drawable.ic_explorerview_checkboxbtn_normal);
			}
		} else {
			// With neither switch on, the icon becomes INVISIBLE rather than GONE, so it still
			// takes its space in the row; the GONE cases below give that space up.
			if (FunctionSwitch.dlna_push_function_switch || FunctionSwitch.chromecast_function_switch) {
				// push icon only for file types 2..7, hidden for origin types 1 and 2 and for local files
				if (mFileNode.getFileTypeMarked() == 2 || mFileNode.getFileTypeMarked() == 3
						|| mFileNode.getFileTypeMarked() == 4 || mFileNode.getFileTypeMarked() == 5
						|| mFileNode.getFileTypeMarked() == 6
						|| mFileNode.getFileTypeMarked() == 7) {
					if (mFileNode.getfileOriginType() == 2
							|| mFileNode.getfileOriginType() == 1
							|| mFileNode.isFileIsLocal()) {
						mChormeOrDlna.setVisibility(View.GONE);
					}else{
						mChormeOrDlna.setVisibility(View.VISIBLE);
					}
				} else {
					mChormeOrDlna.setVisibility(View.GONE);
				}
			} else {
				mChormeOrDlna.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	protected void bindClick(View.OnClickListener onclick, int position) {
		// Both views get the same listener and the same position tag, so the listener must tell
		// them apart by the view itself and find the row by the tag.
		mIsCheckBox.setTag(position);
		mIsCheckBox.setOnClickListener(onclick);
		mChormeOrDlna.setTag(position);
		mChormeOrDlna.setOnClickListener(onclick);
	}

	@Override
	public void updateItemValue(int itemIndex, FileNode mfileNode) {
		setTextValue(mfileNode);
		setFileSize(mfileNode);
		updateItemImage(mfileNode);
		setExpandImage(mfileNode);
	}

	@Override
	public void setTextValue(FileNode fileNode) {
		mNameText.setText(UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileName()));
		// Every "T" in the creation time becomes a space, so a value with a T between its date and
		// time parts reads as date, space, time. The string must not be null, or replace throws.
		mTimeText.setText(fileNode.getFileCreateTime().replace("T", " "));
	}

	@Override
	public void setFileSize(FileNode fileNode) {
		String fileSize = fileNode.getFileSize();
		// An empty size string hides the size view. A later non-empty size makes it
		// visible again here.
		if (!"".equals(fileSize)) {
			// A null size is not equal to "" and so takes this branch, reaching FormetFileSize as
			// null.
			mSizeText.setVisibility(View.VISIBLE);
			mSizeText.setText(UtilTools.FormetFileSize(fileNode.getFileSize()));
		} else {
			mSizeText.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setExpandImage(FileNode fileNode) {
		// Each branch sets both the drawable and the filter. A color filter stays on this
		// ImageView until it is replaced or cleared, which is why the non-favorite branch clears
		// it.
		if (fileNode.getfileOriginType() == 1) { // the layout of TOP25.
			mIsCheckBox.setImageResource(R.drawable.ic_dlnaview_top25_deletebtn);
			mIsCheckBox.setColorFilter(0xff515ff4, PorterDuff.Mode.MULTIPLY);
		} else {
			if (fileNode.isFileIsFavorite()) {
				mIsCheckBox.setImageResource(R.drawable.phone_dlna_unfaverite_icon);
				mIsCheckBox.setColorFilter(0xff515ff4, PorterDuff.Mode.MULTIPLY);
			} else {
				mIsCheckBox.setImageResource(R.drawable.phone_dlna_faverited_icon);
				mIsCheckBox.clearColorFilter();
			}
		}
		if ("POWER7".equals("EMTEC")) {
			if (fileNode.isFileIsSelected()) {
				mChormeOrDlna.setImageResource(R.drawable.ic_explorerview_selectbtn_selected);
			} else {
				mChormeOrDlna.setImageResource(R.drawable.ic_explorerview_selectbtn_normal);
			}
		}
	}
	@Override
	public void updateItemFavorite(FileNode fileNode) {
		if (fileNode.getfileOriginType() == 1) { // the layout of TOP25.
			mIsCheckBox.setImageResource(R.drawable.ic_dlnaview_top25_deletebtn);
			mIsCheckBox.setColorFilter(0xff515ff4, PorterDuff.Mode.MULTIPLY);
		} else {
			if (fileNode.isFileIsFavorite()) {
				mIsCheckBox.setImageResource(R.drawable.phone_dlna_unfaverite_icon);
				mIsCheckBox.setColorFilter(0xff515ff4, PorterDuff.Mode.MULTIPLY);
			} else {
				mIsCheckBox.setImageResource(R.drawable.phone_dlna_faverited_icon);
				mIsCheckBox.clearColorFilter();
			}
		}
	}

	protected void loadThumb(FileNode fileNode) {
	}

	public ImageView getmChormeOrDlna() {
		return mChormeOrDlna;
	}

}
