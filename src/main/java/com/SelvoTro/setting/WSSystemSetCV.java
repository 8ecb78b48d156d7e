/*
 * Shows a three-row system list and acts on taps. The constructor fills mBeans in row order: the
 * firmware version from the registered device info, then the serial number, then restart. It hands
 * the list to a WSAdapter. onItemClick relies on that order: row 1 pushes the serial number page,
 * and row 2 asks for confirmation before restarting. The restart reply comes back through
 * mWiFiCmdRecallHandle, which hides the waiting indicator either way and then shows a toast or
 * broadcasts the error.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.basedialog.CenterDialog;
import com.SelvoTro.dialog.basedialog.IBtnClickListenerRecall;

import valsadex.BasicHandleRelated.common.utils.ListHeightUtils;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.setting.adapter.WSAdapter;
import valsadex.BasicHandleRelated.setting.bean.WSBean;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.util.ArrayList;

import midatro.wd.activities.R;

/**
 * System page: firmware version, the device serial number page (WSCreateSNCV) and restarting
 * the device (143 after a confirm).
 */
public class WSSystemSetCV extends WSCenterView {

	private Context context;

	private ArrayList<WSBean> mBeans = new ArrayList<WSBean>();

	private WifiDeviceHandle mWifiDeviceHandle;

	private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {

		@Override
		public void successRecall(int commandSendID) {
			// Hides the waiting indicator that okBtnClickListener showed before the restart was
			// sent.
			sendHandleMsg(27);
			UtilTools.showToast(context, Strings.getString(R.string.WS_Msg_Restart_Sent, context));
		}

		@Override
		public void errorRecall(int commandSendID) {
			sendHandleMsg(27);
			// settingError is one of the actions WifiSettingActivity's receiver listens for and
			// turns into a toast.
			NotifyCode.sendBoradcastNotify("settingError", 0, mWifiDeviceHandle.getErrorInfo());
		}
	};

	public WSSystemSetCV(Context context) {
		super(context);
		this.context = context;
		mWifiDeviceHandle = new WifiDeviceHandle(mWiFiCmdRecallHandle);
		// Row 0 carries the version text and is marked canNotSelect; the other two rows have empty
		// info and stay selectable.
		addBean(Strings.getString(R.string.Settings_Label_FirmWare_Name, context), RegistDeviceUserInfoInStance
				.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceVersion(), true);
		addBean(Strings.getString(R.string.WS_Label_Device_SN, context), "", false);
		addBean(Strings.getString(R.string.WS_Label_Restart_Device, context), "", false);
		getWs_main_onell_lv().setAdapter(new WSAdapter(context, mBeans, null));
		ListHeightUtils.setListViewHeightBasedOnChildren(getWs_main_onell_lv());
	}

	private void addBean(String title, String info, boolean canNotSelect) {
		WSBean bean = new WSBean();
		bean.setWSTitle(title);
		bean.setWSInfo(info);
		bean.setCanNotSelect(canNotSelect);
		mBeans.add(bean);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions follow the addBean order in the constructor, so adding or reordering rows
		// shifts these branches.
		if (position == 1) {
			CenterView snView = new WSCreateSNCV(context);
			snView.setCvTitle(R.string.WS_Label_Device_SN);
			snView.setHandler(getHandler());
			Message msg = new Message();
			// 21 asks the activity's handler to push msg.obj as the new top page; the page gets
			// the same handler first so it can post back.
			msg.what = 21;
			msg.obj = snView;
			getHandler().sendMessage(msg);
		} else if (position == 2) {
			final CenterDialog dialog = new CenterDialog(context,
					Strings.getString(R.string.WS_Msg_Restart_Device, context));
			dialog.setBtnClickListener(new IBtnClickListenerRecall() {
				@Override
				public void okBtnClickListener() {
					dialog.dismiss();
					// The waiting indicator stays on until mWiFiCmdRecallHandle hides it with 27,
					// on success or error.
					sendHandleMsg(26);
					mWifiDeviceHandle.sendRestartDevice();
				}

				@Override
				public void cancelBtnClickListener() {
				}
			});
			dialog.show();
		}
	}
}
