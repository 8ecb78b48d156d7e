/*
 * Shows each BackupListViewBean as one row of the platform's activated list item, so a chosen row
 * can show as selected. The row text comes from the bean's title rather than its toString.
 */
package com.SelvoTro.backupContact.View;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the backup side menu: one title each.
 */
public class BackupLeftListAdapter extends ArrayAdapter<BackupListViewBean> {

	public BackupLeftListAdapter(Context context, ArrayList<BackupListViewBean> beans) {
		super(context, android.R.layout.simple_list_item_activated_1, beans);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super creates or reuses the row, then its text is replaced; the cast relies on
		// simple_list_item_activated_1 being a single TextView.
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText(getItem(position).getWSTitle());
		return row;
	}
}
