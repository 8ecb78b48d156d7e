/*
 * List adapter that shows FileNode entries as recycled rows, hides one system folder by name, and
 * sends checkbox taps to a command Handler as a Message with what 32. getCount edits the node list
 * in place before it reports the size, so the list the caller passes in is changed by the adapter.
 * Each row view holds its ExploreFileListViewItem as its tag, and the click listener is rebuilt on
 * every bind.
 */
package com.SelvoTro.Explorer.ShowFileListView.Adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.SelvoTro.Explorer.ShowFileListView.Adapter.Item.ExploreFileListViewItem;
import com.SelvoTro.basicframe.filelist.adapter.FileListShowListAdapter;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.List;

import midatro.wd.activities.R;

public class ExploreFileListShowListAdapter extends FileListShowListAdapter 
{
	public ExploreFileListShowListAdapter(Context context,List<FileNode> objects,Handler cmdHandler) 
	{
		super(context,objects, cmdHandler);
	}

	@Override
	public int getCount() {

		// hide the "System Volume Information" folder from the list
		for (int i = 0; mFileNodeListObject != null && i < mFileNodeListObject.size(); i++) {
			String fileName;
			try {
				// Names are decoded before they are compared. A node whose name fails to decode is
				// kept. The match ignores case, so SYSTEM VOLUME INFORMATION is removed as well.
				fileName = UtilTools.getUTF8CodeInfoFromURL(mFileNodeListObject.get(i).getFileName());

			} catch (Exception e) {
				continue;
			}
			if ("system volume information".equalsIgnoreCase(fileName)) {
				mFileNodeListObject.remove(mFileNodeListObject.get(i));
			}
		}


		return (mFileNodeListObject != null) ? mFileNodeListObject.size() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		if(mFileNodeListObject == null)
			return convertView;
		int nListCount = mFileNodeListObject.size();
		if(nListCount == 0 || nListCount <= position)
			return convertView;
		FileNode itemFileNode = mFileNodeListObject.get(position);

		ExploreFileListViewItem mListItem;
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.explore_filelist_item_listview, parent, false);
			mListItem = new ExploreFileListViewItem(mContext);
			mListItem.initChildViewContentInfo(convertView);
			convertView.setTag(mListItem);
		}
		else
		{
			mListItem = (ExploreFileListViewItem) convertView.getTag();
		}

		mListItem.setIsLoadImage(isLoadImage);

		// The background is set on every bind, because a recycled row would otherwise keep the
		// clicked colour of the node it showed before.
		if(itemFileNode.isClicked() == true)
		{
			convertView.setBackgroundResource(R.color.listview_item_click_color);
		}
		else
		{
			convertView.setBackgroundResource(R.drawable.draw_listwhitebackground);
		}
		initOnClickListener();
		mListItem.setIsSelectModel(isSelectModel);
		mListItem.showItemViewInfo(itemFileNode, onclicklistener, position);
		return convertView;
	}

	@Override
	protected void initOnClickListener() {
		onclicklistener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag is the position bound when the row was shown. Entries can leave the list
				// afterwards, so a position that is no longer inside it is ignored.
				if((Integer)v.getTag() < mFileNodeListObject.size())
				{
					Message cmd = mCmdHandler.obtainMessage();
					cmd.arg1 = (Integer) v.getTag();
					cmd.obj = mFileNodeListObject.get((Integer) v.getTag());
					cmd.what = 32;
					mCmdHandler.sendMessage(cmd);
				}
			}
		};
	}
	
	public void setDataSourceChange(List<FileNode> mBaiduFileNodeArray)
	{
		// Stores the given list reference itself, so later edits by the caller or by getCount are
		// seen by both sides.
		mFileNodeListObject = mBaiduFileNodeArray;
	}
}
