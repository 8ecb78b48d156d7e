/*
 * Grid-cell variant of the DLNA item that binds only a thumbnail and a decoded file name.
 * showItemViewInfo ignores the listener and position, so this class sets no click handling or row
 * tag itself.
 */
package com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.Adapter.Item;

import android.view.View;
import android.widget.TextView;

import com.SelvoTro.basicframe.filelist.adapter.item.GridListViewItem;
import com.SelvoTro.basicframe.filelist.adapter.item.ImageViewLayout;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import midatro.wd.activities.R;

public class DlnaGridListViewItem extends GridListViewItem {

	@Override
	protected void iniChildValue(View mParentView) {
		mThumbImage = (ImageViewLayout) mParentView
				.findViewById(R.id.explore_filelist_grid_thumb);
		mNameText = (TextView) mParentView
				.findViewById(R.id.explore_filelist_grid_name);
	}

	@Override
	public void showItemViewInfo(FileNode fileNode,
			android.view.View.OnClickListener onclick, int position) {
		setTextValue(fileNode);
		updateItemImage(fileNode);
	}

	@Override
	public void updateItemValue(int itemIndex,FileNode mfileNode) {
		setTextValue(mfileNode);
		updateItemImage(mfileNode);
	}

	@Override
	protected void setTextValue(FileNode fileNode) {
		 // The name goes through UtilTools.getUTF8CodeInfoFromURL, as in the list row, before
		 // display.
		 mNameText.setText(UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileName()));
	}
}
