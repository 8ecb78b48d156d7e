/*
 * Shows finished transfer tasks, marking each as succeeded or failed, and offers retry or continue
 * buttons on failed items. getView binds a row and tags each button it may show with the item's
 * path. The shared click listener turns a tap into a call to setTransfer with a transfer code, or
 * reports the offline state to the handler. setTransfer moves the matching entry from
 * App.downUpOptList's complete list back into its task list and sends two messages to the handler.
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
import android.widget.TextView;

import com.wd.app.App;
import com.wd.bean.DownUpBean;
import com.wd.common.UtilTools;
import com.wd.logic.DownUpOptList;

import java.util.List;

import midatro.wd.activities.R;

public class DownupFinishListAdapter extends ArrayAdapter<DownUpBean> {

	/**
	 * Receives the codes this adapter sends: 1111 when a button is tapped while offline, and 3009
	 * then 3008 after each setTransfer call.
	 */
	private Handler mHandler;
	private LayoutInflater inflater = null;
	private List<DownUpBean> mObjects;

	public DownupFinishListAdapter(Context context, List<DownUpBean> objects,
			Handler mHd) {
		super(context, R.layout.down_up_finishitem_view, android.R.id.text1,
				objects);
		inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		mObjects = objects;
		mHandler = mHd;

	}

	/**
	 * The tapped button's tag carries the path that setTransfer searches for, so getView must have
	 * tagged the button before it can be tapped.
	 */
	View.OnClickListener imbtin_onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!App.isOffLine()) {
				if (v.getId() == R.id.down_up_finishitem_file_image_continuedown) {
					setTransfer(v.getTag(), 4002);
				} else if (v.getId() == R.id.down_up_finishitem_file_image_continueup) {
					setTransfer(v.getTag(), 4003);
				} else if (v.getId() == R.id.down_up_finishitem_file_image_re) {
					setTransfer(v.getTag(), 4001);
				}
			} else {
				mHandler.sendEmptyMessage(1111);
			}
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.down_up_finishitem_view, null);
			holder.down_up_finishitem_name_tx = (TextView) convertView
					.findViewById(R.id.down_up_finishitem_name_tx);
			holder.down_up_finishitem_size_tx = (TextView) convertView
					.findViewById(R.id.down_up_finishitem_size_tx);
			holder.down_up_finishitem_date_tx = (TextView) convertView
					.findViewById(R.id.down_up_finishitem_date_tx);
			holder.down_up_finishitem_file_image = (ImageView) convertView
					.findViewById(R.id.down_up_finishitem_file_image);
			holder.down_up_finishitem_file_image_select = (ImageView) convertView
					.findViewById(R.id.down_up_finishitem_file_image_select);
			holder.down_up_finishitem_file_image_continuedown = (ImageView) convertView
					.findViewById(R.id.down_up_finishitem_file_image_continuedown);
			holder.down_up_finishitem_file_image_continueup = (ImageView) convertView
					.findViewById(R.id.down_up_finishitem_file_image_continueup);
			holder.down_up_finishitem_file_image_re = (ImageView) convertView
					.findViewById(R.id.down_up_finishitem_file_image_re);
			holder.down_up_finishitem_layout_03 = (LinearLayout) convertView
					.findViewById(R.id.down_up_finishitem_layout_03);

			// Listeners are attached only once, when the row is first inflated; recycled rows keep
			// them.
			holder.down_up_finishitem_file_image_continuedown
					.setOnClickListener(imbtin_onClick);
			holder.down_up_finishitem_file_image_continueup
					.setOnClickListener(imbtin_onClick);
			holder.down_up_finishitem_file_image_re
					.setOnClickListener(imbtin_onClick);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (mObjects.size() != 0) {
			DownUpBean object = mObjects.get(position);
			// A recycled row may still show buttons from the item it last displayed, so every bind
			// hides them first and then reveals only what this item needs. INVISIBLE keeps the
			// button row's space, while GONE removes the buttons entirely.
			holder.down_up_finishitem_layout_03.setVisibility(View.INVISIBLE);
			holder.down_up_finishitem_file_image_continuedown
					.setVisibility(View.GONE);
			holder.down_up_finishitem_file_image_continueup
					.setVisibility(View.GONE);
			holder.down_up_finishitem_file_image_re.setVisibility(View.GONE);

			holder.down_up_finishitem_file_image.setImageResource(UtilTools
					.getImageResource(object.getmDType()));
			// The name shown is the save path and file name joined with a slash, passed through
			// UtilTools.getInfoUTF8toStr.
			holder.down_up_finishitem_name_tx.setText(UtilTools
					.getInfoUTF8toStr(object.getmDSavePath() + "/"
							+ object.getmDName()));
			holder.down_up_finishitem_size_tx.setText(object.getmDSize());
			holder.down_up_finishitem_date_tx.setText("");

			// Compare type 2003 gets the success icon and 2004 the failure icon. Only a failed
			// item whose ismIsShowBtn is true shows buttons; for example, a failed item of type
			// 1002 shows retry and continue-download.
			if (object.getmCompareType() == 2003) {
				holder.down_up_finishitem_file_image_select
						.setImageResource(R.drawable.transfer_sucess);
			} else if (object.getmCompareType() == 2004) {
				holder.down_up_finishitem_file_image_select
						.setImageResource(R.drawable.transfer_fail);
				if (object.ismIsShowBtn()) {
					holder.down_up_finishitem_layout_03
							.setVisibility(View.VISIBLE);
					holder.down_up_finishitem_file_image_re
							.setVisibility(View.VISIBLE);
					// copy tasks (1005) only offer the retry button
					if (object.getmOptType() == 1001) {
						holder.down_up_finishitem_file_image_continueup
								.setVisibility(View.VISIBLE);
					} else if (object.getmOptType() == 1002) {
						holder.down_up_finishitem_file_image_continuedown
								.setVisibility(View.VISIBLE);

					}
				}
			}

			// Tags only the buttons that this operation type can show, each with the same path.
			if (object.getmOptType() == 1005) {
				holder.down_up_finishitem_file_image_re.setTag(object
						.getmDPath());
			} else if (object.getmOptType() == 1002) {
				holder.down_up_finishitem_file_image_continuedown.setTag(object
						.getmDPath());
				holder.down_up_finishitem_file_image_re.setTag(object
						.getmDPath());
			} else if (object.getmOptType() == 1001) {
				holder.down_up_finishitem_file_image_continueup.setTag(object
						.getmDPath());
				holder.down_up_finishitem_file_image_re.setTag(object
						.getmDPath());
			}
		}

		return convertView;
	}

	/**
	 * Finds the first entry in the shared complete list whose path equals the tapped button's tag
	 * and, when found, requeues a copy of it. The copy gets a fresh delete index from
	 * DownUpOptList and the transfer code. The same index i is then removed from both the complete
	 * list and this adapter's list. The two handler messages are sent whether or not a match was
	 * found.
	 */
	private void setTransfer(Object object, int ttflag) {
		int i = 0;
		boolean bFind = false;
		for (i = 0; i < App.downUpOptList.getmDownUpCompleteList().size(); i++) {
			if (object.equals(App.downUpOptList.getmDownUpCompleteList().get(i)
					.getmDPath())) {
				bFind = true;
				break;
			}
		}
		if (bFind) {
			DownUpBean dub = new DownUpBean();
			// A new bean is built from the entry, so the queued task is a different object from
			// the one removed from the complete list.
			dub.cloneBean(App.downUpOptList.getmDownUpCompleteList().get(i));
			dub.setDeleteTab(DownUpOptList.getDeleteIdx());
			dub.setmReTransfer(ttflag);
			// continued transfers keep their progress, retries restart at 0
			if (ttflag != 4002 && ttflag != 4003) {
				// Example: a retry (4001) of an item left at "63" requeues it at "0", while a
				// continue code (4002 or 4003) keeps "63".
				dub.setmDPercent("0");
			}
			App.downUpOptList.getmDownUpTaskList().add(dub);
			App.downUpOptList.getmDownUpCompleteList().remove(i);
			mObjects.remove(i);
		}
		mHandler.sendEmptyMessage(3009);
		mHandler.sendEmptyMessage(3008);
	}

	private final class ViewHolder {
		TextView down_up_finishitem_name_tx;
		TextView down_up_finishitem_size_tx;
		TextView down_up_finishitem_date_tx;
		ImageView down_up_finishitem_file_image;
		ImageView down_up_finishitem_file_image_select;
		ImageView down_up_finishitem_file_image_continuedown;
		ImageView down_up_finishitem_file_image_continueup;
		ImageView down_up_finishitem_file_image_re;
		LinearLayout down_up_finishitem_layout_03;
	}
}
