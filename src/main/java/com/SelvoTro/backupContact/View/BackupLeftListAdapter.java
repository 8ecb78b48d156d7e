package com.SelvoTro.backupContact.View;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the backup side menu: one title each.
 */
public class BackupLeftListAdapter extends BaseAdapter {
	private final Context mContext;
	private final ArrayList<BackupListViewBean> mBeans;

	public BackupLeftListAdapter(Context context, ArrayList<BackupListViewBean> beans) {
		mContext = context;
		mBeans = beans;
	}

	@Override
	public int getCount() {
		return mBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return mBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, android.R.layout.simple_list_item_activated_1, null);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(mBeans.get(position).getWSTitle());
		return convertView;
	}
}
