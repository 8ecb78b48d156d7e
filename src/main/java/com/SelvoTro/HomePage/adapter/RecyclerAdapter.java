/*
 * Grid adapter that binds HomeItemBean cells into an inflated layout with an icon, a label and a
 * progress mark. updateDatas replaces the whole list and refreshes, optionally setting the SD
 * backup flag first. setSdBackupIsRunning alone does not refresh, so the mark changes only on the
 * next bind. Taps go to a single listener together with the position that was bound.
 */
package com.SelvoTro.HomePage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.SelvoTro.HomePage.HomeItemBean;
import com.SelvoTro.Language.Strings;

import java.util.ArrayList;

import midatro.wd.activities.R;

/**
 * The home page function grid: icon and label per cell; disabled cells are dimmed and do not react,
 * blank cells (name 0) stay empty. While an SD backup runs, the one-save cell shows a progress mark.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ItemHolder> {

	public interface RecyclerViewItemClickListener {
		void onItemClick(View view, int position);
	}

	private final Context mContext;
	private ArrayList<HomeItemBean> mDatas;
	private RecyclerViewItemClickListener mListener;
	private boolean sdBackupIsRunning;

	public RecyclerAdapter(Context context, ArrayList<HomeItemBean> datas) {
		mContext = context;
		mDatas = datas;
	}

	public void setOnItemClickListener(RecyclerViewItemClickListener listener) {
		mListener = listener;
	}

	public void updateDatas(ArrayList<HomeItemBean> datas) {
		mDatas = datas;
		notifyDataSetChanged();
	}

	/**
	 * The flag is set before the refresh, so the rebind already shows the new state of the mark.
	 */
	public void updateDatas(ArrayList<HomeItemBean> datas, boolean isSdBackupRunning) {
		sdBackupIsRunning = isSdBackupRunning;
		updateDatas(datas);
	}

	public boolean isSdBackupIsRunning() {
		return sdBackupIsRunning;
	}

	public void setSdBackupIsRunning(boolean isRunning) {
		sdBackupIsRunning = isRunning;
	}

	@Override
	public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ItemHolder(LayoutInflater.from(mContext).inflate(R.layout.recycler_adapter, parent, false));
	}

	@Override
	public void onBindViewHolder(ItemHolder holder, final int position) {
		HomeItemBean bean = mDatas.get(position);
		// A name id of 0 marks a blank cell: no text, no icon, not clickable, but drawn at full
		// opacity.
		boolean blank = bean.getNameID() == 0;
		holder.name.setText(blank ? "" : Strings.getString(bean.getNameID(), mContext));
		if (blank) {
			holder.icon.setImageDrawable(null);
		} else {
			holder.icon.setImageResource(bean.getResourceID());
		}
		// Disabled and blank cells stay disabled, so their clicks never reach the listener.
		holder.itemView.setEnabled(bean.isEnable() && !blank);
		// Disabled real cells are drawn at 40% opacity.
		holder.itemView.setAlpha(bean.isEnable() || blank ? 1f : 0.4f);
		// Only the cell labelled with the one-save string shows the mark, and only while the flag
		// is set.
		holder.running.setVisibility(sdBackupIsRunning && bean.getNameID() == R.string.OneSaveActivity_OneSave
				? View.VISIBLE : View.GONE);
		// The listener is set anew on each bind and reports the position captured then; without a
		// listener, taps do nothing.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onItemClick(v, position);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return mDatas == null ? 0 : mDatas.size();
	}

	static class ItemHolder extends RecyclerView.ViewHolder {
		final ImageView icon;
		final TextView name;
		final ProgressBar running;

		ItemHolder(View itemView) {
			super(itemView);
			icon = (ImageView) itemView.findViewById(R.id.recycler_adapter_icon);
			name = (TextView) itemView.findViewById(R.id.recycler_adapter_name);
			running = (ProgressBar) itemView.findViewById(R.id.recycler_adapter_running);
		}
	}
}
