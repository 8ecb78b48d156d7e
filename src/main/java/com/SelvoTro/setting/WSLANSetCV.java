/*
 * Shows the device's LAN settings as a list of MAC, IP, mask and, when
 * FunctionSwitch.support_can_set_dlnapath is on, a DLNA row, and opens an editor view for the
 * editable rows. The constructor binds the adapter, sends the get-LAN-IP command, shows the
 * progress dialog, then fills rows from whatever the WiFiLanInfoHandle already holds. When the
 * command succeeds, the recall hides the dialog and refreshChildValue posts message 1 to
 * mWSHandler, which rebuilds the rows from the fetched data. Tapping rows 1 to 3 builds a child
 * view and hands it to the parent handler in message 21.
 */
package com.SelvoTro.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.SelvoTro.Language.Strings;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.ListHeightUtils;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.adapter.WSAdapter;
import valsadex.BasicHandleRelated.setting.bean.WSBean;
import valsadex.BasicHandleRelated.setting.handle.DeviceWiFiManageHandle;
import valsadex.BasicHandleRelated.setting.handle.WiFiLanInfoHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

import java.util.ArrayList;

import midatro.wd.activities.R;

public class WSLANSetCV extends WSCenterView {

	/**
	 * Bound to this view's recall by initCmdHandle; it holds the fetched LAN IP data read by
	 * addBeansConflvList and the error info read on failure.
	 */
	private WiFiLanInfoHandle mWiFiLanInfoHandle;
	
	private Context context;

	/**
	 * The adapter holds this same list, so rebuilds clear and refill it in place; deleteObject
	 * sets it to null, and after that rebuilds are skipped.
	 */
	private ArrayList<WSBean> mLANSetLvbeans;
	
	private WSAdapter mLANSetLvAdapter;
	
	/**
	 * A Handler made with no looper argument runs on the thread that built this view, so the list
	 * rebuild runs there rather than on the thread that delivers the recall.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mWSHandler = new Handler(){
		
		public void dispatchMessage(android.os.Message msg) {

			switch (msg.what) {
			case 1:
				addBeansConflvList();
				break;

			default:
				break;
			}
		};
	};
	
	
	/**
	 * Both callbacks hide the progress dialog on the UI thread and end with message 27; they
	 * differ only in refreshing the list versus broadcasting the error.
	 */
	private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle(){

		@Override
		public void successRecall(int commandSendID) {
			
			((Activity)context).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
				}
			});
			
			// Only queues message 1; the rows are rebuilt later through mWSHandler.
			refreshChildValue();
			
			sendHandleMsg(27);
		}

		@Override
		public void errorRecall(int commandSendID) {
			
			((Activity)context).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
				}
			});
			
			
			NotifyCode.sendBoradcastNotify("settingError", 0, mWiFiLanInfoHandle.getErrorInfo());
			
			sendHandleMsg(27);
		}

	};
	
	public WSLANSetCV(Context context) {
		
		super(context);
		
		this.context = context;
		
		mLANSetLvbeans = new ArrayList<WSBean>();
		
		mLANSetLvAdapter = new WSAdapter(context,mLANSetLvbeans, null);
        
		getWs_main_onell_lv().setAdapter(mLANSetLvAdapter);
        
		// Must run before listAddBeans, which calls getmWifiLanIP on the handle and would fail on
		// a null handle.
		initCmdHandle();
		
        listAddBeans();
        
        // Both branches of addBeansConflvList add the same number of rows, so this height stays
        // correct after later rebuilds.
        ListHeightUtils.setListViewHeightBasedOnChildren(getWs_main_onell_lv());
	}

	private void initCmdHandle(){
		
		mWiFiLanInfoHandle = DeviceWiFiManageHandle.getDeviceWiFiManageHandle().instanceWiFiLanInfoHandle(mWiFiCmdRecallHandle);
		
		mWiFiLanInfoHandle.sendGetWiFiLanIpCmd();
		
		MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
	}
	
	private void listAddBeans() {

		addBeansConflvList();
		
	}
	
	private void addBeansConflvList() {

        if(mLANSetLvbeans != null){
        	
        	mLANSetLvbeans.clear();
            
            // With no data yet, blank unselectable rows stand in, so row count and positions match
            // the filled list.
            if(mWiFiLanInfoHandle.getmWifiLanIP() == null){
            	
            	addBeansConflvList("", "", true);
        		
        		addBeansConflvList("", "", true);
        		
        		addBeansConflvList("", "", true);
        		
        		if(FunctionSwitch.support_can_set_dlnapath){
        			
        			addBeansConflvList("", "", true);
        		}
            	
            }else{
            	
            	String macNameStr = Strings.getString(R.string.Settings_Label_Mac, context);
            	
            	String macContentStr = mWiFiLanInfoHandle.getmWifiLanIP().getMac();
            	
            	// Row order is what onItemClick relies on: 0 MAC (not selectable), 1 IP, 2 mask, 3
            	// DLNA.
            	addBeansConflvList(macNameStr, macContentStr, true);
            	
            	String ipNameStr = Strings.getString(R.string.Settings_Label_IP_Setting, context);
            	
            	String ipContentStr = mWiFiLanInfoHandle.getmWifiLanIP().getIP();
            	
            	addBeansConflvList(ipNameStr, ipContentStr, false);
            	
            	String maskNameStr = Strings.getString(R.string.Settings_Label_Mask, context);
            	
            	String maskContentStr = mWiFiLanInfoHandle.getmWifiLanIP().getMask();
            	
            	addBeansConflvList(maskNameStr, maskContentStr, false);
            	
            	if(FunctionSwitch.support_can_set_dlnapath){
            		
            		String dlnaNameStr = Strings.getString(R.string.Settings_Label_Dlna_Service, context);
            		
            		addBeansConflvList(dlnaNameStr, "", false);
            	}
            }
            
            mLANSetLvAdapter.notifyDataSetChanged();
        }

	}
	
	/**
	 * isCanNotSelect true marks the row as not selectable; no row gets an on/off switch.
	 */
	private void addBeansConflvList(String title,String info,boolean isCanNotSelect){
		
		WSBean bean = new WSBean();
        
		bean.setWSTitle(title);
        
		bean.setWSInfo(info);
        
		bean.setCanNotSelect(isCanNotSelect);
        
		bean.setHasOnOff(false);
        
		mLANSetLvbeans.add(bean);
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		
		CenterView childCenterView = null;
		
		int titleDesId = 0;
		
		if(arg0.getId() == R.id.ws_main_onell_lv){
			
			// Position 3 exists only when the DLNA row was added.
			if(position == 1){
				
				childCenterView = new WSModifyIPAddressCV(context);
				
				titleDesId = R.string.Settings_Label_IP_Setting;
			}
			else if(position == 2){
				
				childCenterView = new WSModifyMaskAddressCV(context);
				
				titleDesId = R.string.Settings_Label_Mask;
				
			}
			else if(position == 3){
				
				childCenterView = new WSDlnaServiceCV(context);
				
				titleDesId = R.string.Settings_Label_Dlna_Service;
			}
		}
		
		// Position 0 or a click from another list leaves the child null, and nothing is sent.
		if(childCenterView != null){
			
			childCenterView.setCvTitle(titleDesId);
			
			Message msg = new Message();

			// 发送消息更换当前控制层
			msg.what = 21;
			
			msg.obj = childCenterView;
			
			// The child gets the same parent handler so it can post its own messages.
			childCenterView.setHandler(getHandler());
			
			getHandler().sendMessage(msg);
		}
	}
	
	@Override
	public void deleteObject() {
		
		super.deleteObject();

		mLANSetLvbeans = null;
	}

	@Override
	public void refreshChildValue() {
		
		super.refreshChildValue();
		
		// Rebuilds asynchronously; after deleteObject the null check in addBeansConflvList makes
		// this a no-op.
		mWSHandler.sendEmptyMessage(1);
	}
	
}
