/*
 * Binds WSBean rows to the ws_adapter layout: getView fills the title and info, shows either the
 * on/off switch or the arrow, and disables rows marked CanNotSelect. The switch changes nothing
 * itself; it posts message 1001 with the row's bean to the owner's handler, which must flip On and
 * refresh the list.
 */
package valsadex.BasicHandleRelated.setting.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import valsadex.BasicHandleRelated.common.utils.SpUtils;
import valsadex.BasicHandleRelated.setting.bean.WSBean;

import java.util.List;

import midatro.wd.activities.R;

/**
 * Rows of a settings list: title, info, an on/off switch (a tap posts 1001 to the handler) and an
 * arrow on rows that can be opened.
 */
public class WSAdapter extends BaseAdapter {

	private Context mContext;
	private List<WSBean> mBeans;
	private Handler mHandler;

	public WSAdapter(Context context, List<WSBean> beans, Handler handler) {
		mContext = context;
		mBeans = beans;
		mHandler = handler;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mBeans == null ? 0 : mBeans.size();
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
	public boolean isEnabled(int position) {
		return !mBeans.get(position).isCanNotSelect();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows keep the last row's switch and arrow state, so each branch below must set
		// every child.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ws_adapter, parent, false);
		}
		final WSBean bean = mBeans.get(position);
		TextView title = (TextView) convertView.findViewById(R.id.ws_list_item_titletv);
		TextView info = (TextView) convertView.findViewById(R.id.ws_list_item_infotv);
		ImageView onOff = (ImageView) convertView.findViewById(R.id.ws_list_item_onoffiv);
		ImageView arrow = (ImageView) convertView.findViewById(R.id.ws_list_item_infoll_iv);
		title.setText(bean.getWSTitle());
		String infoStr = bean.getWSInfo();
		// When ShowDefultPath is set, the stored DEFAULT_BACKUP_PATH replaces WSInfo and is read
		// fresh on each bind; a missing key gives an empty info line.
		if (bean.isShowDefultPath()) {
			infoStr = new SpUtils(mContext).getString("DEFAULT_BACKUP_PATH", "");
		}
		info.setText(infoStr == null ? "" : infoStr);
		if (bean.isHasOnOff()) {
			onOff.setVisibility(View.VISIBLE);
			onOff.setImageResource(bean.isOn() ? R.drawable.ic_settingview_statusbtn_on
					: R.drawable.ic_settingview_statusbtn_off);
			onOff.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mHandler != null) {
						mHandler.obtainMessage(1001, bean).sendToTarget();
					}
				}
			});
		} else {
			onOff.setVisibility(View.GONE);
		}
		// The arrow appears only on plain selectable rows: a row with a switch or a disabled row
		// never shows it.
		arrow.setVisibility(bean.isHasOnOff() || bean.isCanNotSelect() ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
