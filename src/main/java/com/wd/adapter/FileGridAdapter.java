/*
 * Shows files as grid tiles, each with an icon or thumbnail, a name and a selection box. getView
 * binds each tile from the bean at its position, choosing the picture through AdapterType and
 * showing the box only in edit mode outside the root directory. Tapping a box flips both its
 * selected state and the bean's select flag, then sends codes 2003 and 2038 to the handler.
 */
package com.wd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wd.app.AdapterType;
import com.wd.bean.FileinfoBean;
import com.wd.uiadjust.UIAdjust;

import java.util.List;

import midatro.wd.activities.R;

public class FileGridAdapter extends ArrayAdapter<FileinfoBean> {

	/**
	 * Same list passed to super. getCount reads through the base class, while getView and the
	 * click listener index this field directly; these agree as long as both refer to the same
	 * list.
	 */
	private List<FileinfoBean> mObjects;
	LayoutInflater inflater = null;
	AdapterType dt = new AdapterType();
	private Handler handler;
	private Bitmap bitmap;

	public FileGridAdapter(Context context, List<FileinfoBean> objects,
			GridView mygridview, Handler myhandler) {

		super(context, R.layout.file_grid_item, android.R.id.text1, objects);
		mObjects = objects;
		inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		handler = myhandler;
	}

	public int getCount() {
		return super.getCount();
	}

	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return super.getDropDownView(position, convertView, parent);
	}

	/**
	 * Returns the recycled view unchanged when there is no list or the position is past its end,
	 * and the partly bound view if a NullPointerException occurs while binding.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View toRet = convertView;
		if (mObjects == null) {
			return toRet;
		}
		int size = mObjects.size();

		if (size == 0 || size <= position) {
			System.out.println("position");
			return toRet;
		}
		try {
			GridHolder holder;
			if (convertView == null) {
				holder = new GridHolder();
				convertView = inflater.inflate(R.layout.file_grid_item, null);
				holder.appImage = (ImageView) convertView
						.findViewById(R.id.file_item_image);
				holder.appImageSelect = (ImageView) convertView
						.findViewById(R.id.file_item_image_select);
				holder.appName = (TextView) convertView
						.findViewById(R.id.file_item_name);
				// On tablets the icon is fixed at 128 by 128 pixels.
				if (UIAdjust.isPad()) {
					holder.appImage
							.setLayoutParams(new RelativeLayout.LayoutParams(128, 128));
				}
				convertView.setTag(holder);
			} else {
				holder = (GridHolder) convertView.getTag();
			}
			FileinfoBean object = mObjects.get(position);
			String typestr = object.getmFType();
			String imagepath = object.getmFPath();
			if (object != null) {
				// The box shows only when edit mode is on, the item is not the root directory and
				// its type is not "0". In every other case it is hidden but keeps its space.
				if (!object.ismFEdit()) {
					holder.appImageSelect.setVisibility(View.INVISIBLE);
				} else if (!object.isRootDir()) {
					if (typestr.equals("0")) {
						holder.appImageSelect.setVisibility(View.INVISIBLE);
					} else {
						holder.appImageSelect.setVisibility(View.VISIBLE);
					}
				} else {
					holder.appImageSelect.setVisibility(View.INVISIBLE);
				}

				// The tag stores the position for the click listener, which parses it back into an
				// index into mObjects.
				holder.appImageSelect.setTag(position);
				holder.appImageSelect.setOnClickListener(check_button_clicklisten);
				if (!object.ismFSelect()) {
					holder.appImageSelect.setSelected(false);
				} else {
					holder.appImageSelect.setSelected(true);
				}
				// An empty path is treated as no path, so the image tag ends up either a non-empty
				// path or null.
				if (imagepath != null && imagepath.length() == 0) {
					imagepath = null;
				}
				if (imagepath != null) {
					holder.appImage.setTag(imagepath);
				} else {
					holder.appImage.setTag(null);
				}

				// Types "2" and "3" use the thumbnail file when mFThumbPath is non-empty, and the
				// icon for id otherwise. Every other type, "0" included, uses the icon.
				int id = dt.getPicID(typestr, object.getExSdcard());
				if (typestr.equals("0")) {
					bitmap = dt
							.getShowBitmap(convertView.getContext(), id);

				} else if (typestr.equals("2")) {
					if (object.getmFThumbPath().equals("")) {
						bitmap = dt.getShowBitmap(convertView.getContext(), id);
					} else {
						bitmap = dt.getShowBitmap(
								convertView.getContext(), object.getmFThumbPath());
					}
				} else if (typestr.equals("3")) {
					if (object.getmFThumbPath().equals("")) {
						bitmap = dt.getShowBitmap(convertView.getContext(), id);
					} else {
						bitmap = dt.getShowBitmap(
								convertView.getContext(), object.getmFThumbPath());
					}
				} else {
					bitmap = dt.getShowBitmap(convertView.getContext(), id);
				}
				holder.appImage.setImageBitmap(bitmap);
				// bitmap only holds the picture during this bind and is cleared right after use.
				bitmap = null;

				holder.appName.setText(object.getmFName());
			}
			toRet = convertView;
		} catch (NullPointerException e) {
			toRet = convertView;
			e.printStackTrace();
		}

		return toRet;
	}

	private class GridHolder {
		ImageView appImage;
		ImageView appImageSelect;
		TextView appName;
	}

	private View.OnClickListener check_button_clicklisten = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Example: tapping the unselected box on tile 3 selects the view and sets mFSelect to
			// true on mObjects.get(3); a second tap clears both.
			int index = Integer.parseInt(v.getTag().toString());
			if (v.isSelected()) {
				v.setSelected(false);
				mObjects.get(index).setmFSelect(false);
			} else {
				v.setSelected(true);
				mObjects.get(index).setmFSelect(true);
			}

			handler.sendEmptyMessage(2003);
			handler.sendEmptyMessage(2038);
		}
	};
}
