/*
 * Adapter that draws each FileNode either as a grid cell or as a list row, chosen once per adapter
 * by the grid flag. getView reuses recycled views through the holder kept in the view's tag. It
 * then hands the node, the shared click listener and the position to that holder, which fills the
 * child views.
 */
package com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.Adapter.Item.DlnaFileListViewItem;
import com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.Adapter.Item.DlnaGridListViewItem;
import com.SelvoTro.basicframe.filelist.adapter.FileListShowListAdapter;

import java.util.List;

import midatro.wd.activities.R;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * Rows (DlnaFileListViewItem) or grid cells (DlnaGridListViewItem, photos) of a DLNA slide list;
 * the row buttons (favourite / Top 25 delete, push) go to the given listener with the position
 * as tag.
 */
public class DlnaSlideFileListAdapter extends FileListShowListAdapter {

	/**
	 * Fixed for the adapter's life, so every recycled view carries the holder type of the matching
	 * branch and the tag cast stays valid.
	 */
	private final boolean isGrid;

	public DlnaSlideFileListAdapter(Context context, List<FileNode> objects, boolean grid, View.OnClickListener listener) {
		// The base gets a null listener. The given one is stored afterwards in the inherited
		// onclicklistener field and passed to every item on bind.
		super(context, objects, null);
		isGrid = grid;
		onclicklistener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileNode node = mFileNodeListObject.get(position);
		if (isGrid) {
			DlnaGridListViewItem item;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.explore_filelist_item_gridview, parent, false);
				item = new DlnaGridListViewItem();
				item.initChildViewContentInfo(convertView);
				convertView.setTag(item);
			} else {
				item = (DlnaGridListViewItem) convertView.getTag();
			}
			// isLoadImage is inherited and copied into the holder on every bind, so a change
			// reaches rows as they are redrawn.
			item.setIsLoadImage(isLoadImage);
			item.showItemViewInfo(node, onclicklistener, position);
		} else {
			DlnaFileListViewItem item;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.dlna_file_list_view_item, parent, false);
				item = new DlnaFileListViewItem(mContext);
				item.initChildViewContentInfo(convertView);
				convertView.setTag(item);
			} else {
				item = (DlnaFileListViewItem) convertView.getTag();
			}
			item.setIsLoadImage(isLoadImage);
			item.showItemViewInfo(node, onclicklistener, position);
		}
		return convertView;
	}

	/**
	 * Left empty; button clicks reach the listener handed in by the constructor.
	 */
	@Override
	protected void initOnClickListener() {
	}
}
