/*
 * Lets the user pick a wireless mode for the device's access point and sends it. The constructor
 * gets a WiFiApInfoHandle and, only if it already holds a WifiInfo, records that mode, builds the
 * 2.4G or 5G option list chosen by WifiSettingActivity.isInto5GWiFiSetView, and binds the adapter
 * with OK shown but disabled. Picking a row updates selectMode and enables OK only when it differs
 * from the starting mode. OK sends message 26, writes the mode into the WifiInfo and sends the 5G
 * or the access-point set command; the recall then sends 27 and 24 on success, or broadcasts the
 * error and sends 27.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiInfo;

import valsadex.BasicHandleRelated.common.utils.ListHeightUtils;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.setting.adapter.WSChooseAdapter;
import valsadex.BasicHandleRelated.setting.bean.WSChooseBean;
import valsadex.BasicHandleRelated.setting.handle.DeviceWiFiManageHandle;
import valsadex.BasicHandleRelated.setting.handle.WiFiApInfoHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

import java.util.ArrayList;
import java.util.List;

import midatro.wd.activities.R;

public class WSModeCV extends WSCenterView {

	private List<WSChooseBean> mWsChooseBeans = new ArrayList<WSChooseBean>();

	private WiFiApInfoHandle mWiFiApInfoHandle;

	private WifiInfo mWifiInfo = null;

	/**
	 * Mode read at construction, or -1 if no WifiInfo; it is set only in the constructor.
	 */
	private int berforMode = -1;
	
	private WSChooseBean mWSChoosebean;
	
	private WSChooseAdapter wsChooseAdapter;
	
	private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle(){

		@Override
		public void successRecall(int commandSendID) {
			
			sendHandleMsg(27);
			
			sendHandleMsg(24);
			
		}

		@Override
		public void errorRecall(int commandSendID) {
			
			NotifyCode.sendBoradcastNotify("settingError", 0, mWiFiApInfoHandle.getErrorInfo());
			
			sendHandleMsg(27);
			
		}
		
	};
	
	public WSModeCV(Context context) {
		super(context);
		
		initCmdHandle();

		// Without cached info no rows or adapter are built and wsChooseAdapter stays null.
		if (mWiFiApInfoHandle.getmWifiInfo() != null) {
			mWifiInfo = mWiFiApInfoHandle.getmWifiInfo();
			berforMode = mWifiInfo.getMode();
			// Starts equal to berforMode, so nothing counts as changed until the user picks
			// another mode.
			selectMode = mWifiInfo.getMode();
			
			// Both lists use values 1 to 4; only the labels differ.
			if(WifiSettingActivity.isInto5GWiFiSetView == WifiSettingActivity.IsInto5GWiFiSetView.IS_INTO_5G_WIFI_SETVIEW){
				
				get5GModewsChooseBeans();
				
			}else{
				
				initModeData();
				
			}
			
			initChildValue(context);
		}
		
	}

	private void initChildValue(Context context){
		
		wsChooseAdapter = new WSChooseAdapter(context, mWsChooseBeans,
				null);
		getWs_main_onell_lv().setAdapter(wsChooseAdapter);
		ListHeightUtils
				.setListViewHeightBasedOnChildren(getWs_main_onell_lv());
		getWs_main_okll().setVisibility(View.VISIBLE);
		getWs_main_okll_okbtn().setEnabled(false);
		
	}
	
	private void initCmdHandle(){
		
		mWiFiApInfoHandle = DeviceWiFiManageHandle.getDeviceWiFiManageHandle().instanceWiFiApInfoHandle(mWiFiCmdRecallHandle);
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		allnotSelect();
		WSChooseBean objBean = (WSChooseBean) arg0
				.getItemAtPosition(position);
		// One of the values 1 to 4 set when the rows were built.
		selectMode = objBean.getWSChValue();
		
		// Example: starting mode 3; tapping the value-3 row keeps OK disabled, tapping value 4
		// enables it.
		if(isWifiInfoModeChange() == false){
			
			getWs_main_okll_okbtn().setEnabled(false);
			
		}else{
			
			getWs_main_okll_okbtn().setEnabled(true);
		}
		
		objBean.setChSelect(true);
		
		wsChooseAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ws_main_okll_okbtn) {
			
			if(isWifiInfoModeChange() == true){
				
				sendHandleMsg(26);
				
				// Changes the WifiInfo object taken from the handle before sending.
				mWifiInfo.setMode(selectMode);
				
				if(WifiSettingActivity.isInto5GWiFiSetView == WifiSettingActivity.IsInto5GWiFiSetView.IS_INTO_5G_WIFI_SETVIEW){
					
					// The 5G path stores the info in the handle and sends with no argument; the
					// other path passes the info directly.
					mWiFiApInfoHandle.setmWifiInfo(mWifiInfo);
					
					mWiFiApInfoHandle.sendSet5GWifiInfoCmd();
					
				}else{

					mWiFiApInfoHandle.sendSetWifiApCmd(mWifiInfo);
					
				}
			}
		}
		
	}
	
	private void allnotSelect() {
		for (WSChooseBean bean : mWsChooseBeans) {
			bean.setChSelect(false);
		}
	}
	
	/**
	 * The user's pick, compared with berforMode by isWifiInfoModeChange.
	 */
	private int selectMode;
	
	private void initModeData(){
		
		WSChooseBean wsChooseBean = new WSChooseBean();
		wsChooseBean.setChSelect(getIsSelectThisMode(1));
		wsChooseBean.setWSChTitle("11Mbps(802.11b)");
		wsChooseBean.setWSChValue(1);
		mWsChooseBeans.add(wsChooseBean);

		WSChooseBean wsChooseBean1 = new WSChooseBean();
		wsChooseBean1.setChSelect(getIsSelectThisMode(2));
		wsChooseBean1.setWSChTitle("54Mbps(802.11g)");
		wsChooseBean1.setWSChValue(2);
		mWsChooseBeans.add(wsChooseBean1);

		WSChooseBean wsChooseBean2 = new WSChooseBean();
		wsChooseBean2.setChSelect(getIsSelectThisMode(3));
		wsChooseBean2.setWSChTitle("300Mbps(802.11n)");

		wsChooseBean2.setWSChValue(3);
		mWsChooseBeans.add(wsChooseBean2);

		WSChooseBean wsChooseBean3 = new WSChooseBean();
		wsChooseBean3.setChSelect(getIsSelectThisMode(4));
		wsChooseBean3.setWSChTitle("11b/g/n");
		wsChooseBean3.setWSChValue(4);
		mWsChooseBeans.add(wsChooseBean3);
		
	}
	
	private void get5GModewsChooseBeans(){
		
		WSChooseBean wsChooseBean = new WSChooseBean();
		wsChooseBean.setChSelect(getIsSelectThisMode(1));
		wsChooseBean.setWSChTitle("11a");
		wsChooseBean.setWSChValue(1);
		mWsChooseBeans.add(wsChooseBean);

		WSChooseBean wsChooseBean1 = new WSChooseBean();
		wsChooseBean1.setChSelect(getIsSelectThisMode(2));
		wsChooseBean1.setWSChTitle("11a/n");
		wsChooseBean1.setWSChValue(2);
		mWsChooseBeans.add(wsChooseBean1);

		WSChooseBean wsChooseBean2 = new WSChooseBean();
		wsChooseBean2.setChSelect(getIsSelectThisMode(3));
		wsChooseBean2.setWSChTitle("11ac/a/n");

		wsChooseBean2.setWSChValue(3);
		mWsChooseBeans.add(wsChooseBean2);

		WSChooseBean wsChooseBean3 = new WSChooseBean();
		wsChooseBean3.setChSelect(getIsSelectThisMode(4));
		wsChooseBean3.setWSChTitle("11ac/n");
		wsChooseBean3.setWSChValue(4);
		mWsChooseBeans.add(wsChooseBean3);
		
	}
	
	/**
	 * False when there is no info; with device mode 2 only the value-2 row is checked.
	 */
	private boolean getIsSelectThisMode(int mode){
		
		return mWifiInfo == null?false:(mode == mWifiInfo.getMode()) ? true
				: false;
				
	}
	
	/**
	 * True when the picked mode differs from the starting mode; this gates the OK button and the
	 * send.
	 */
	public boolean isWifiInfoModeChange(){
		
		return selectMode != berforMode? true:false;
		
	}

	/**
	 * Only calls the superclass.
	 */
	@Override
	public void deleteObject() {
		super.deleteObject();
		
	}

	/**
	 * Only calls the superclass; nothing here rebuilds the rows.
	 */
	@Override
	public void refreshChildValue() {
		super.refreshChildValue();
		
	}
}
