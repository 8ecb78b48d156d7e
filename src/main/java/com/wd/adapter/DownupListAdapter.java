/*
 * Shows pending and running transfer tasks, with a progress bar for a running task and a waiting
 * label for the rest. Each row's delete icon is tagged with the task's delete tab. Tapping the
 * icon looks that tab up in App.downUpOptList's task list and removes the task unless it is the
 * one currently running. Outcomes are reported to the handler as message codes.
 */
package com.wd.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wd.app.App;
import com.wd.bean.DownUpBean;
import com.wd.common.UtilTools;

import java.util.List;

import midatro.wd.activities.R;

public class DownupListAdapter extends ArrayAdapter<DownUpBean> {

	/**
	 * Gets 3001 after a task is deleted, and 3010 when deletion is refused because the task is
	 * running.
	 */
	private Handler mHandler;
	private LayoutInflater inflater = null;
	private List<DownUpBean> mObjects;

	public DownupListAdapter(Context context, List<DownUpBean> objects,
			Handler mHd) {
		super(context, R.layout.down_up_item_view, android.R.id.text1, objects);
		inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		mObjects = objects;
		mHandler = mHd;

	}

	/**
	 * Matches the tag by equals against each task's delete tab, so the tab acts as the task's key
	 * even after rows shift. The found index is removed from both the shared task list and this
	 * adapter's list. No message is sent if nothing matches.
	 */
	View.OnClickListener imbtin_onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			boolean bFind = false;
			int i = 0;
			boolean bFinsCurOpt = false;
			for (i = 0; i < App.downUpOptList.getmDownUpTaskList().size(); i++) {
				if (v.getTag().equals(
						App.downUpOptList.getmDownUpTaskList().get(i)
								.getDeleteTab())) {
					bFind = true;
					bFinsCurOpt = App.downUpOptList.getmDownUpTaskList().get(i)
							.getIsCurOpt();
					break;
				}
			}

			if (bFind) {
				if (!bFinsCurOpt) {
					App.downUpOptList.getmDownUpTaskList().remove(i);
					mObjects.remove(i);
					mHandler.sendEmptyMessage(3001);
				} else {
					mHandler.sendEmptyMessage(3010);
				}
			}
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.down_up_item_view, null);
			holder.down_up_item_name_tx = (TextView) convertView
					.findViewById(R.id.down_up_item_name_tx);
			holder.down_up_item_percent_tx = (TextView) convertView
					.findViewById(R.id.down_up_item_percent_tx);
			holder.down_up_item_size_tx = (TextView) convertView
					.findViewById(R.id.down_up_item_size_tx);
			holder.down_up_item_wait_name_tx = (TextView) convertView
					.findViewById(R.id.down_up_item_wait_name_tx);
			holder.down_up_item_file_image = (ImageView) convertView
					.findViewById(R.id.down_up_item_file_image);
			holder.down_up_item_delete_image = (ImageView) convertView
					.findViewById(R.id.down_up_item_delete_image);
			holder.down_up_item_downup_image = (ImageView) convertView
					.findViewById(R.id.down_up_item_downup_image);
			holder.down_up_item_layout_02_ing = (LinearLayout) convertView
					.findViewById(R.id.down_up_item_layout_02_ing);
			holder.down_up_item_layout_02_wait = (LinearLayout) convertView
					.findViewById(R.id.down_up_item_layout_02_wait);
			holder.down_up_item_process_progressbar = (ProgressBar) convertView
					.findViewById(R.id.down_up_item_process_progressbar);

			holder.down_up_item_delete_image.setOnClickListener(imbtin_onClick);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (mObjects.size() != 0) {
			DownUpBean object = mObjects.get(position);
			// The delete icon is made visible again on each bind, because a recycled row may have
			// had it hidden for a running 1005 task.
			holder.down_up_item_delete_image.setVisibility(View.VISIBLE);

			// A running task shows the progress layout and every other task shows the waiting
			// layout. A running task of type 1005 also gets no delete icon.
			if (object.getIsCurOpt()) {
				holder.down_up_item_layout_02_ing.setVisibility(View.VISIBLE);
				holder.down_up_item_layout_02_wait.setVisibility(View.GONE);
				if (object.getmOptType() == 1005) {
					holder.down_up_item_delete_image
							.setVisibility(View.GONE);

				}
			} else {
				holder.down_up_item_layout_02_ing.setVisibility(View.GONE);
				holder.down_up_item_layout_02_wait.setVisibility(View.VISIBLE);
			}

			// Types 1002 and 1005 get the download arrow, and 1001 gets the upload arrow.
			if (object.getmOptType() == 1002
					|| object.getmOptType() == 1005) {
				holder.down_up_item_downup_image
						.setImageResource(R.drawable.download);
			} else if (object.getmOptType() == 1001) {
				holder.down_up_item_downup_image
						.setImageResource(R.drawable.upload);
			}

			holder.down_up_item_file_image.setImageResource(UtilTools
					.getImageResource(object.getmDType()));
			holder.down_up_item_name_tx.setText(object.getmDName());
			holder.down_up_item_wait_name_tx.setText(object.getmDName());
			holder.down_up_item_percent_tx.setText(getPercent(object));
			holder.down_up_item_size_tx.setText(object.getmDSize());

			// mDPercent must hold a plain integer string such as "42", because Integer.parseInt
			// throws on anything else.
			int percentint = Integer.parseInt(object.getmDPercent());
			holder.down_up_item_process_progressbar.setProgress(percentint);
			// Links the delete icon to its task for the click listener's lookup.
			holder.down_up_item_delete_image
					.setTag(object.getDeleteTab());
		}

		return convertView;
	}
	
	/**
	 * Builds the percent label: for example, "42" becomes "42 %" and "100" becomes "99 %".
	 */
	private String getPercent(DownUpBean object)
	{
		String percentShow = "";
		// a task still in the list is not finished, so never show 100 %
		if(object.getmDPercent().equals("100"))
		{
			percentShow = "99 %";
		}else{
			percentShow = object.getmDPercent() + " %";
		}
		
		
		return percentShow;
	}

	private final class ViewHolder {
		TextView down_up_item_name_tx;
		TextView down_up_item_percent_tx;
		TextView down_up_item_size_tx;
		TextView down_up_item_wait_name_tx;
		ImageView down_up_item_file_image;
		ImageView down_up_item_delete_image;
		ImageView down_up_item_downup_image;
		LinearLayout down_up_item_layout_02_ing;
		LinearLayout down_up_item_layout_02_wait;
		ProgressBar down_up_item_process_progressbar;
	}
}
