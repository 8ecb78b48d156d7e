/*
 * Shows WSChooseBean rows in ws_choose_adapter, ticking each bean whose ChSelect is set; the
 * caller chooses the selection and refreshes the list.
 */
package valsadex.BasicHandleRelated.setting.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import valsadex.BasicHandleRelated.setting.bean.WSChooseBean;

import java.util.List;

import midatro.wd.activities.R;

/**
 * Single-choice rows with a check mark on the selected one.
 */
public class WSChooseAdapter extends ArrayAdapter<WSChooseBean> {

	public WSChooseAdapter(Context context, List<WSChooseBean> beans, Handler handler) {
		super(context, R.layout.ws_choose_adapter, R.id.ws_security_item_tv, beans);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The superclass recycles or inflates the row and writes the bean's toString into the text
		// view; the next line replaces that text with the title.
		View row = super.getView(position, convertView, parent);
		WSChooseBean bean = getItem(position);
		((TextView) row.findViewById(R.id.ws_security_item_tv)).setText(bean.getWSChTitle());
		((ImageView) row.findViewById(R.id.ws_security_item_iv))
				.setVisibility(bean.isChSelect() ? View.VISIBLE : View.INVISIBLE);
		return row;
	}
}
