/*
 * The Internet settings page works through one chain of replies in mWiFiCmdRecallHandle. The mode
 * reply (2201) leads to the WAN read (2221); in client mode that is followed by the joined access
 * point read. The last reply builds the mode rows with the current mode selected. A tap opens the
 * matching child page through host message 21. When that child closes, refreshChildValue restarts
 * the chain from the WAN read.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.SelvoTro.Language.Strings;

import valsadex.BasicHandleRelated.common.utils.ListHeightUtils;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.setting.adapter.WSChooseAdapter;
import valsadex.BasicHandleRelated.setting.bean.WSChooseBean;
import valsadex.BasicHandleRelated.setting.handle.DeviceWiFiManageHandle;
import valsadex.BasicHandleRelated.setting.handle.WiFiWanInfoHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

import java.util.ArrayList;
import java.util.List;

import midatro.wd.activities.R;

/**
 * Internet (WAN) page: reads the Wi-Fi mode (2201) and the WAN settings (2221), marks the WAN
 * mode in use and opens the DHCP, static or PPPoE page (WAN modes 1, 0, 2). When the device reaches
 * the Internet through another access point (Wi-Fi mode 3) the joined one is read (2213) and only
 * DHCP or static apply, to that access point.
 */
public class WSInternetSetCV extends WSCenterView {

	/**
	 * Kept to build rows and child pages.
	 */
	private Context context;

	private WiFiWanInfoHandle mWiFiWanInfoHandle;

	private List<WSChooseBean> mModeBeans = new ArrayList<WSChooseBean>();

	private WSChooseAdapter mModeAdapter;

	/**
	 * Each reply starts the next read, so the steps run one after another.
	 */
	private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {

		@Override
		public void successRecall(int commandSendID) {
			if (commandSendID == 2201) {
				mWiFiWanInfoHandle.sendGetWiFiWanCmd();
			} else if (commandSendID == 2221 && isApClient()) {
				mWiFiWanInfoHandle.sendGetApListCmd();
			} else {
				// Reached for the last reply of the chain, whichever command it was.
				sendHandleMsg(27);
				addModeBeans();
			}
		}

		@Override
		public void errorRecall(int commandSendID) {
			sendHandleMsg(27);
			NotifyCode.sendBoradcastNotify("settingError", 0, mWiFiWanInfoHandle.getErrorInfo());
		}
	};

	public WSInternetSetCV(Context context) {
		super(context);
		this.context = context;
		// The list starts empty and fills when the chain finishes.
		mModeAdapter = new WSChooseAdapter(context, mModeBeans, null);
		getWs_main_onell_lv().setAdapter(mModeAdapter);
		mWiFiWanInfoHandle = DeviceWiFiManageHandle.getDeviceWiFiManageHandle()
				.instanceWiFiWanInfoHandle(mWiFiCmdRecallHandle);
		// Starts the chain while the page is built, before the host's handler is known.
		mWiFiWanInfoHandle.sendGetWiFiModeCmd();
	}

	@Override
	public void uiShow() {
		super.uiShow();
		// The host's handler is known now, so the waiting animation can start.
		if (mWiFiWanInfoHandle.getWifiWanInfo() == null) {
			sendHandleMsg(26);
		}
	}

	private boolean isApClient() {
		// A missing mode, before its reply arrives, counts as not client mode.
		return mWiFiWanInfoHandle.getmWifiMode() != null && mWiFiWanInfoHandle.getmWifiMode().getMode() == 3;
	}

	private void addModeBeans() {
		mModeBeans.clear();
		// -1 matches no row value, so nothing is selected when the WAN info is missing.
		int curMode = mWiFiWanInfoHandle.getWifiWanInfo() == null ? -1
				: mWiFiWanInfoHandle.getWifiWanInfo().getMode();
		if (isApClient()) {
			// In client mode the joined access point's DHCP status is compared with the row values
			// instead, for example 1 selects DHCP and 0 selects static.
			curMode = mWiFiWanInfoHandle.getJoinedApInfo() == null ? -1
					: mWiFiWanInfoHandle.getJoinedApInfo().getApInfo().getDhcpStatus();
		}
		// Row values are the WAN modes: 1 DHCP, 0 static, 2 PPPoE.
		addModeBean(R.string.WS_Label_Internet_DHCP, 1, curMode);
		addModeBean(R.string.WS_Label_Internet_Static, 0, curMode);
		// PPPoE is offered only when not in client mode.
		if (!isApClient()) {
			addModeBean(R.string.WS_Label_Internet_PPPoE, 2, curMode);
		}
		mModeAdapter.notifyDataSetChanged();
		// Recomputes the list height since the number of rows may have changed.
		ListHeightUtils.setListViewHeightBasedOnChildren(getWs_main_onell_lv());
	}

	private void addModeBean(int titleId, int mode, int curMode) {
		WSChooseBean bean = new WSChooseBean();
		bean.setWSChTitle(Strings.getString(titleId, context));
		bean.setWSChValue(mode);
		bean.setChSelect(mode == curMode);
		mModeBeans.add(bean);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps are ignored until the data the child page needs has arrived.
		if (mWiFiWanInfoHandle.getWifiWanInfo() == null
				|| (isApClient() && mWiFiWanInfoHandle.getJoinedApInfo() == null)) {
			return;
		}
		WSChooseBean bean = mModeBeans.get(position);
		CenterView childView;
		if (bean.getWSChValue() == 1) {
			WSDHCPCV dhcpView = new WSDHCPCV(context);
			// Only the DHCP page gets the joined access point; the static page opens with no extra
			// data.
			if (isApClient()) {
				dhcpView.setApInfo(mWiFiWanInfoHandle.getJoinedApInfo());
			}
			childView = dhcpView;
		} else if (bean.getWSChValue() == 0) {
			childView = new WSStaticIPCV(context);
		} else {
			childView = new WSPPPOECV(context);
		}
		// The child's title is the tapped row's label.
		childView.setCvTitle(bean.getWSChTitle());
		// The child gets the same host handler so it can send back and waiting messages.
		childView.setHandler(getHandler());
		// Message 21 with the page as obj asks the host to push it on top of this page.
		Message msg = new Message();
		msg.what = 21;
		msg.obj = childView;
		getHandler().sendMessage(msg);
	}

	@Override
	public void refreshChildValue() {
		super.refreshChildValue();
		// A child page sets its own recall for its save, so replies are pointed back here before
		// re-reading.
		mWiFiWanInfoHandle.setRecallHandle(mWiFiCmdRecallHandle);
		sendHandleMsg(26);
		// Restarts from the WAN read, skipping the mode read; in client mode the access point read
		// still follows.
		mWiFiWanInfoHandle.sendGetWiFiWanCmd();
	}
}
