/*
 * Fills each recycled row from an access-point bean and wires the row's detail button. On a tap,
 * the button stores the bean in WifiSetLogic and then signals the owning screen's Handler. The
 * bean list belongs to ArrayAdapter, so changing it through the adapter and notifying redraws the
 * rows. The click uses both the Handler and the logic without null checks, so the constructor must
 * get real instances of both.
 */
package com.wd.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wd.bean.WSApInfoBean;
import com.wd.jnibean.receivestruct.receivewifinetstruct.ApInfo;
import com.wd.logic.WifiSetLogic;

import java.util.List;

import midatro.wd.activities.R;

/**
 * Rows of the uplink access points: SSID, a lock for a secured one, a mark on the joined one, a
 * spinner while joining; the detail button picks the AP and opens its address page (6, WS_INTO_IPSETTING).
 */
public class WSWifilistAdapter extends ArrayAdapter<WSApInfoBean> {
	private final LayoutInflater inflater;
	private final Handler mHandler;
	private final WifiSetLogic mWifiSetLogic;

	public WSWifilistAdapter(Context context, List<WSApInfoBean> objects, Handler handler, WifiSetLogic logic) {
		super(context, R.layout.ws_wifilist_adapter, objects);
		inflater = LayoutInflater.from(context);
		mHandler = handler;
		mWifiSetLogic = logic;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused, so every view state below is set on every call; a reused row never
		// keeps the lock, mark or spinner of the AP it showed before.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ws_wifilist_adapter, parent, false);
		}
		final WSApInfoBean bean = getItem(position);
		ApInfo ap = bean.getApInfo();
		((TextView) convertView.findViewById(R.id.ws_wifilist_tv_ssid)).setText(ap.getWifiInfo().getSSID());
		// Security 0 hides the lock and any other value shows it. INVISIBLE keeps the icon's
		// space, so the SSIDs stay in line.
		convertView.findViewById(R.id.ws_wifilist_iv_lock)
				.setVisibility(ap.getWifiInfo().getSecurity() == 0 ? View.INVISIBLE : View.VISIBLE);
		((ImageView) convertView.findViewById(R.id.ws_wifilist_iv_default))
				.setVisibility(ap.getDefault() == 1 ? View.VISIBLE : View.INVISIBLE);
		((ProgressBar) convertView.findViewById(R.id.ws_wifilist_pb))
				.setVisibility(bean.isJoin() ? View.VISIBLE : View.GONE);
		// A focusable button inside a row would take focus from the row and stop the ListView's
		// own item clicks.
		ImageButton detail = (ImageButton) convertView.findViewById(R.id.ws_wifilist_bt_detail);
		detail.setFocusable(false);
		// A new listener is made on each bind and captures this row's bean, so a reused row's
		// button acts on the AP the row shows now.
		detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The AP is stored before message 6 goes out, so the screen finds it already set
				// when it handles the message.
				mWifiSetLogic.setWsapinfo(bean);
				mHandler.sendEmptyMessage(6);
			}
		});
		return convertView;
	}
}
