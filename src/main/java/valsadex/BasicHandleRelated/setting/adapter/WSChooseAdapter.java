package valsadex.BasicHandleRelated.setting.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import valsadex.BasicHandleRelated.setting.bean.WSChooseBean;

import java.util.List;

import midatro.wd.activities.R;

/**
 * Single-choice rows with a check mark on the selected one.
 */
public class WSChooseAdapter extends BaseAdapter {

	private Context mContext;
	private List<WSChooseBean> mBeans;

	public WSChooseAdapter(Context context, List<WSChooseBean> beans, Handler handler) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ws_choose_adapter, parent, false);
		}
		WSChooseBean bean = mBeans.get(position);
		((TextView) convertView.findViewById(R.id.ws_security_item_tv)).setText(bean.getWSChTitle());
		((ImageView) convertView.findViewById(R.id.ws_security_item_iv))
				.setVisibility(bean.isChSelect() ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
