/*
 * Dialog listing the devices the device-registration handle reports as online. Each show rebuilds
 * the list. Tapping a row builds a login bean from the chosen device and the current account,
 * closes the dialog, and starts registration with that bean.
 */
package com.SelvoTro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wd.jnibean.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import midatro.wd.activities.R;
import valsadex.BasicHandleRelated.dbmanage.table.RegisterDeviceInfoBean;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

/**
 * The search found several devices: the user picks one and the app logs in to it with the
 * account of the attempted login.
 */
public class MultiOnlineDevDialog extends Dialog {

	private final TextView mTitleTv;
	private final ListView mListView;
	/**
	 * Snapshot taken at show time. Its order matches the adapter rows, so a row position indexes
	 * straight into it.
	 */
	private final List<DeviceInfo> mDevices = new ArrayList<DeviceInfo>();

	public MultiOnlineDevDialog(Context context, String title) {
		super(context, R.style.wdDialog);
		setContentView(R.layout.multi_online_dev_dialog);
		mTitleTv = (TextView) findViewById(R.id.multi_online_dev_title);
		mListView = (ListView) findViewById(R.id.multi_online_dev_list);
		mTitleTv.setText(title);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Uses the snapshot rather than a fresh query, so the device tapped is the one the
				// row showed even if the online list changed since.
				login(mDevices.get(position));
			}
		});
	}

	@Override
	public void show() {
		// Cleared first, so repeated shows do not pile up entries. A null online list leaves the
		// dialog with no rows.
		mDevices.clear();
		List<DeviceInfo> online = MainFrameHandleInstance.getInstance().getDeviceRegHandle().getOnlineDeviceList();
		if (online != null) {
			mDevices.addAll(online);
		}
		List<String> names = new ArrayList<String>();
		for (DeviceInfo info : mDevices) {
			names.add(info.getmName() + "  (" + info.getmIp() + ")");
		}
		mListView.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.multi_online_dev_item, names));
		super.show();
	}

	private void login(DeviceInfo info) {
		RegisterDeviceInfoBean last = MainFrameHandleInstance.getInstance().getDeviceRegHandle().getCurRegDeviceInfo();
		RegisterDeviceInfoBean bean = new RegisterDeviceInfoBean();
		// The account comes from the currently registered device. With none registered, the user
		// name falls back to "admin", the password to a fixed default, and remember-password to
		// false.
		bean.setUserName(last != null ? last.getUserName() : "admin");
		bean.setUserPwd(last != null ? last.getUserPwd() : "");
		bean.setRemb(last != null && last.isRemb());
		bean.setDevID(info.getmId());
		bean.setDevIP(info.getmIp());
		bean.setmDevName(info.getmName());
		bean.setDevSSID(info.getSSID());
		// The status is always set to 1 for a device picked here.
		bean.setRegStatus(1);
		// The dialog is dismissed before registration starts, so anything registration shows
		// appears without this dialog in front of it.
		dismiss();
		MainFrameHandleInstance.getInstance().registerDeviceHandleWithInput(bean);
	}
}
