/*
 * Grid adapter that turns a list of FileNode entries into recycled grid cells for the explorer and
 * forwards taps to a command Handler. getView, updateItemView and updateSelect all rely on each
 * cell view carrying its item holder as its tag, which is set when the cell is first inflated. A
 * tap becomes a Message with what 32 that carries the position and the node. Single visible cells
 * are refreshed through updateItemView or updateSelect without rebinding the whole grid.
 */
package com.SelvoTro.Explorer.ShowFileListView.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.SelvoTro.Explorer.ShowFileListView.Adapter.Item.ExploreGridListViewItem;
import com.SelvoTro.basicframe.filelist.adapter.FileListShowGridAdapter;
import com.SelvoTro.basicframe.filelist.adapter.item.GridListViewItem;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.List;

import midatro.wd.activities.R;

@SuppressLint("ViewConstructor")
public class ExploreFileListShowGridAdapter extends FileListShowGridAdapter
{
	public ExploreFileListShowGridAdapter(Context context,List<FileNode> objects,Handler cmdHandler) 
	{
		super(context,objects,cmdHandler);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
    {
		// If the list is absent or the position is past its end, the recycled view is returned
		// unchanged, and that view is null when none was passed in.
		if(mFileNodeListObject == null)
			return convertView;
		int nListCount = mFileNodeListObject.size();
		if(nListCount == 0 || nListCount <= position)
			return convertView;
		FileNode itemFileNode = mFileNodeListObject.get(position);

		ExploreGridListViewItem itemView = null;
        // A fresh cell builds its holder once and stores it as the view's tag, and a recycled cell
        // reuses that holder, so the tag must always be an ExploreGridListViewItem.
        if (convertView == null) 
        {
        	convertView = mInflater.inflate(R.layout.explore_filelist_item_gridview, parent,false);
        	itemView = new ExploreGridListViewItem();
			itemView.setContext(mContext);
        	itemView.initChildViewContentInfo(convertView);
        	convertView.setTag(itemView);
        }
        else
        {
        	itemView = (ExploreGridListViewItem) convertView.getTag();
        }
        itemView.setIsLoadImage(isLoadImage);
        // The listener is rebuilt on every bind, and it expects the clicked view's tag to be the
        // Integer position of the node to send.
        initOnClickListener();
        itemView.showItemViewInfo(itemFileNode, onclicklistener, position);
        return convertView;
    }
	
	@Override
	protected void initOnClickListener() {
		onclicklistener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message cmd = mCmdHandler.obtainMessage();
				cmd.arg1 = (Integer) v.getTag();
				cmd.obj = mFileNodeListObject.get((Integer) v.getTag());
				cmd.what = 32;
				mCmdHandler.sendMessage(cmd);
			}
		};
	}

	@Override
	public void updateItemView(int nPos,View showView,int updateType)
	{
		if(mFileNodeListObject == null)
			return;
		int nListCount = mFileNodeListObject.size();
		if(nListCount == 0 || nListCount <= nPos)
			return;
		if(showView == null)
		{
			return;
		}
		FileNode itemFileNode = mFileNodeListObject.get(nPos);

		ExploreGridListViewItem itemView = (ExploreGridListViewItem) showView.getTag();
		if(itemView == null)
			return;
		// Type 1 refreshes the item's values only. Type 2 turns image loading on for this holder
		// before reloading the thumbnail. Any other type does nothing.
		if(updateType == 1)
		{
			itemView.updateItemValue(nPos, itemFileNode);
		}
		else if(updateType == 2)
		{
			itemView.setIsLoadImage(true);
			itemView.updateItemImage(itemFileNode);
		}
	}
	
	public void updateSelect(int nPos, View showView, boolean ispress) {
		if (mFileNodeListObject == null)
			return;
		int nListCount = mFileNodeListObject.size();
		if (nListCount == 0 || nListCount <= nPos)
			return;
		if (showView == null) 
		{
			return;
		}

		GridListViewItem itemView = (GridListViewItem) showView.getTag();
		itemView.updateSelect(nPos, ispress);
	}
}
