/*
 * Shows a list of DeviceInfo entries as rows, each displaying the device's IP and name. Counts and
 * items are read straight from the list handed to the constructor, which is the same list the
 * ArrayAdapter base holds. Row views are recycled through a holder kept in each view's tag.
 */
package com.wd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wd.jnibean.DeviceInfo;

import java.util.List;

import midatro.wd.activities.R;

public class DeviceListAdapter extends ArrayAdapter<DeviceInfo> {

	private LayoutInflater inflater = null;
	/**
	 * Same list reference given to the base class; getCount, getItem and getView all read from it.
	 */
	private List<DeviceInfo> mObjects;

	public DeviceListAdapter(Context context, List<DeviceInfo> objects) {
		super(context, R.layout.moredevice_list_item, android.R.id.text1,
				objects);
		inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		mObjects = objects;
	}

	public int getCount() {
		return mObjects.size();
	}

	public DeviceInfo getItem(int position) {
		return mObjects.get(position);
	}

	public long getItemId(int position) {
		// Ids are just positions, so an id does not stay with an item when the list is reordered
		// or shrinks.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The first bind inflates the row and caches its two text views in a holder; later binds
		// of a recycled row skip the lookups by reading the holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.moredevice_list_item, null);
			holder.ipText = (TextView) convertView
					.findViewById(R.id.moredevice_list_item_tv_ip);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.moredevice_list_item_tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DeviceInfo object = mObjects.get(position);
		holder.ipText.setText(object.getmIp());
		holder.nameText.setText(object.getmName());

		return convertView;
	}

	private final class ViewHolder {
		TextView ipText;
		TextView nameText;
	}
}
