/*
 * Turns the list of files that failed encrypting or deciphering into list rows. Each row shows the
 * file's name and a localized message picked by that node's error code. Inflated rows are reused,
 * and each one keeps a ViewHolder in its tag so the two text views are looked up only once.
 */
package com.SelvoTro.encyptdeciphering.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.List;

import midatro.wd.activities.R;

public class EncyptDecipheringErrorAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * Held by reference, not copied, so getCount reflects the caller's list as it is when the list
	 * asks.
	 */
	private List<FileNode> mErrorFileNode;
	
	public EncyptDecipheringErrorAdapter(Context context, List<FileNode> errorFileNode){
		this.mContext = context;
		this.mErrorFileNode = errorFileNode;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows, so getItem and getView never touch a
		// missing list.
		return (this.mErrorFileNode != null && this.mErrorFileNode.size() != 0) ? this.mErrorFileNode.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mErrorFileNode.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			// Inflated with no parent; the holder built next is saved as the tag so a recycled
			// convertView skips findViewById.
			convertView = View.inflate(this.mContext, R.layout.error_list_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		FileNode fileNode = mErrorFileNode.get(position);
		// The stored name goes through UtilTools.getUTF8CodeInfoFromURL before it is shown, the
		// same way the dialogs show names.
		String filename = UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileName());
		viewHolder.filename.setText(filename);
		int errorCode = fileNode.getErrorCode();
		// Each listed code selects one string resource. A code outside this chain leaves errorTv
		// as it was, so a recycled row keeps the text of the row it last showed.
		if(errorCode == 20100000){
			viewHolder.errorTv.setText(Strings.getString(R.string.File_Label_EncyptDeciphering_Error1, this.mContext));
		}
		else if(errorCode == 20106700){
			viewHolder.errorTv.setText(Strings.getString(R.string.File_Label_EncyptDeciphering_Error5, this.mContext));
		}
		else if(errorCode == 20106701){
			viewHolder.errorTv.setText(Strings.getString(R.string.File_Label_EncyptDeciphering_Error2, this.mContext));
		}
		else if(errorCode == 20106702){
			viewHolder.errorTv.setText(Strings.getString(R.string.File_Label_EncyptDeciphering_Error3, this.mContext));
		}
		else if(errorCode == 20106703){
			viewHolder.errorTv.setText(Strings.getString(R.string.File_Label_EncyptDeciphering_Error4, this.mContext));
		}
		else if(errorCode == 20106704){
			viewHolder.errorTv.setText(Strings.getString(R.string.File_Label_EncyptDeciphering_Error_Encypted, this.mContext));
		}
		
		return convertView;
	}
	
	/**
	 * Caches the name view and the message view of one inflated row.
	 */
	private class ViewHolder{
		TextView filename;
		TextView errorTv;
		public ViewHolder(View convertView){
			filename = (TextView) convertView.findViewById(R.id.list_item_name);
			errorTv = (TextView) convertView.findViewById(R.id.list_item_content);
		}
	}

	
}
