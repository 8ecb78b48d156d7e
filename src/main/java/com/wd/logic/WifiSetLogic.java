/*
 * Keeps the device's Wi-Fi settings and turns them into row lists for the settings screens. Each
 * request goes out through a WSJNIDaoImpl with this object as its callback target. Replies return
 * through RecallHandleTaskReceiveInfo, which dispatches on the recall type and then on the task
 * type ID, stores the returned models in fields and posts numbered empty messages to the Handler.
 * The screens then rebuild their rows with the get...Data builders, which read the same mWifiMode,
 * mWifiInfo, WAN and AP fields the reply handlers write. Successful set replies also add keys to
 * mRestartList and raise isRestartDevice, and sendRestartWifiDev later sends that list to the
 * device.
 */
package com.wd.logic;

import android.content.Context;
import android.os.Handler;

import com.wd.app.App;
import com.wd.app.AppVendor;
import com.wd.bean.WSApInfoBean;
import com.wd.bean.WSContextBean;
import com.wd.bean.WSDHCPBean;
import com.wd.bean.WSModeBean;
import com.wd.cancelsendtask.CancelSendTask;
import com.wd.common.UtilTools;
import com.wd.dao.WSJNIDaoImpl;
import com.wd.jnibean.receivestruct.receiveservicestruct.GetItunesDlnaInfo;
import com.wd.jnibean.receivestruct.receivesystemstruct.AutoUpdate;
import com.wd.jnibean.receivestruct.receivewifinetstruct.ApInfo;
import com.wd.jnibean.receivestruct.receivewifinetstruct.LinkSSIDInfo;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiApList;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiInfo;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiMode;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanIP;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanInfo;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanPPPOE;
import com.wd.jnibean.sendstruct.sendwifinetstruct.SetLinkSSIDInfo;
import com.wd.jnibean.taskreceive.RecErrorInfo;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import midatro.wd.activities.R;

public class WifiSetLogic {
	/**
	 * Keys collected in mRestartList by the success handlers and passed as a list to
	 * sendRestartWifiDev.
	 */
	private final String wifi_phymode="wifi_phymode";
	private final String wifi_ap="wifi_ap";
	private final String wifi_wan="wifi_wan";
	private final String wifi_client="wifi_client";
	private final String wifi_client_clear="wifi_client_clear";
	
	/**
	 * Row lists for the settings screens. The builders clear and refill them in place, so a list
	 * handed in through a setter is the one that gets refilled.
	 */
	private List<WSContextBean> mSCSettingList;
	private List<WSContextBean> mSCInternetList;
	private List<WSContextBean> mSCWireList;
	private List<WSApInfoBean> mSCWirelessList;
	/**
	 * Choice lists for security and internet mode. isChangeSecurity, isChangeInternetMode and
	 * setWsSecurity() read back the first entry whose isSelect is true.
	 */
	private List<WSModeBean>  mWSSecurityList;
	private List<WSModeBean>  mWSInternetList;
	/**
	 * Five-row address forms with rows in a fixed order. The DHCP and PPPoE forms carry values,
	 * while the static form carries titles only.
	 */
	private List<WSDHCPBean>  mWSDHCPlist;
	private List<WSDHCPBean>  mWSPPPOElist;
	private List<WSDHCPBean>  mWSStaticList;
	/**
	 * Latest mode and wifi info from the device. A failed get request sets them to null, and the
	 * row builders check for null before reading them.
	 */
	private WifiMode mWifiMode;
	private WifiInfo mWifiInfo;
	/**
	 * Row whose joining flag is cleared by the set-PPPoE reply (2223), on success and on error. It
	 * is null from the constructors, so it has to be set through setWSContextBean before such a
	 * reply arrives.
	 */
	private WSContextBean mWSContextBean;
	
	/**
	 * DLNA state from the task 518 reply. While it is null, the DLNA row keeps the bean's default
	 * on flag.
	 */
	private GetItunesDlnaInfo itunesDlnaInfo;
	/**
	 * Firmware info from the task 146 reply. An error reply sets it to null, which makes
	 * isCanUpgrade return false.
	 */
	private AutoUpdate mAutoUpdate;
	/**
	 * AP chosen for joining. setApInfoJNI, and setWIFIWanIp in wireless mode, send its wifi info.
	 */
	private WSApInfoBean mSaveApInfo;
	/**
	 * WAN settings from the get and set WAN replies (2221, 2222). The WAN returned by the PPPoE
	 * set reply is kept separately in mWifiWanInfoPPPOE.
	 */
	private WifiWanInfo mWifiWanInfo;
	private WifiWanInfo mWifiWanInfoPPPOE;
	/**
	 * Copied by getWSDHCPData(boolean), either from the AP's DHCP status or from the WAN mode, and
	 * read back through getMode.
	 */
	private int mode;
	/**
	 * AP the user is acting on. The forget request, getWifiWanIP in wireless mode and the 2215
	 * reply all read it without a null check.
	 */
	private WSApInfoBean mWsapinfo;
	/**
	 * Raised by set replies that need a restart. It also makes setApInfoJNI pass 0 in place of 1
	 * as its restart argument.
	 */
	private boolean isRestartDevice;;
	/**
	 * Accumulates restart keys across replies. wifi_client is added at most once through
	 * isExistWiflClient, but the other keys are added on every matching reply.
	 */
	private List<String> mRestartList;
	private WSModeBean wsSecurity;
	/**
	 * Values picked in the choice lists. They stay -1 until isChangeSecurity or
	 * isChangeInternetMode finds a selected entry, and setWifiInfoJNI and setWifiModeJNI send them
	 * as they are.
	 */
	private int mCurSelectSecurity;
	private int mCurSelectInternetMode;
	/**
	 * Written as a side effect of getWSSecurityData when one of its choices matches the device's
	 * security.
	 */
	private int mSecurity=0;
	/**
	 * Localized text of the last error reply. Screens read it with getErrorMsg after the error
	 * message code is posted.
	 */
	private String mErrorMsg;
	/**
	 * Set by setWIFIWanIp so that the next ap-info reply (2214) also queues wifi_client; that
	 * reply clears it.
	 */
	private boolean isSetLANIp=false;
	/**
	 * True from setApInfoJNI until its 2214 reply arrives as a success, an error or an exception.
	 */
	private boolean isConntectingCurAP=false;
	private int upgradeProgress;
	private WifiWanPPPOE mWifiWanPPPOE;
	private WSJNIDaoImpl mWsjnidao=new WSJNIDaoImpl();
	private CancelSendTask mCancelSendTask=new CancelSendTask();
	private Context mContext;

	
	
	
	/**
	 * Leaves mHandler, the model objects and every list null. Only the plain field accessors are
	 * usable on an instance built this way, since the builders and reply handlers dereference
	 * those fields.
	 */
	public WifiSetLogic(Context context){
		isRestartDevice=false;
		mWifiWanPPPOE=null;
		mWSContextBean=null;
		itunesDlnaInfo=null;
		mRestartList=new ArrayList<String>();
		mCurSelectSecurity=-1;
		mCurSelectInternetMode=-1;
		mErrorMsg="";
		upgradeProgress=0;
		mContext=context;
	}
	
       /**
        * Creates empty models and lists, then sends the wifi info and mode requests from inside
        * the constructor.
        */
       public WifiSetLogic(Context context,Handler han){
    	   isRestartDevice=false;
    	   mWifiWanPPPOE=null;
    	   mWSContextBean=null;
    	   itunesDlnaInfo=null;
    	   mRestartList=new ArrayList<String>();
    	   mCurSelectSecurity=-1;
    	   mCurSelectInternetMode=-1;
    	   mErrorMsg="";
    	   upgradeProgress=0;
    	   mContext=context;
    	   // The handler has to be set before getWifiSettingJNI, because the replies to those
    	   // requests post to it.
    	   this.mHandler=han;
    	   mWifiMode=new WifiMode();
    	   mWifiInfo=new WifiInfo();
    	   mWifiWanInfo=new WifiWanInfo();
    	   mWifiWanPPPOE=new WifiWanPPPOE();
    	   mWifiWanInfoPPPOE=new WifiWanInfo();
    	   mSaveApInfo=new WSApInfoBean();
    	   mSCSettingList=new ArrayList<WSContextBean>();
    	   mSCInternetList=new ArrayList<WSContextBean>();
    	   mSCWireList=new ArrayList<WSContextBean>();
    	   mSCWirelessList=new ArrayList<WSApInfoBean>();
    	   mWSSecurityList=new ArrayList<WSModeBean>();
    	   mWSInternetList=new ArrayList<WSModeBean>();
    	   mWSDHCPlist=new ArrayList<WSDHCPBean>();
    	   mWSPPPOElist=new ArrayList<WSDHCPBean>();
    	   mWSStaticList=new ArrayList<WSDHCPBean>();
    	   isRestartDevice=false;    	  
    	   getWifiSettingJNI();
	}

	
	
   	/**
   	 * In wireless mode (3) the address comes from the AP in mWsapinfo, otherwise from the device
   	 * WAN info. The source for the current mode must be non-null.
   	 */
   	public WifiWanIP getWifiWanIP(){
   		WifiWanIP mWifiWanIP;
   		if(getIsSelectThisInternetMode(3)){
   			mWifiWanIP=getWsapinfo().getApInfo().getWanIP();
   		}else{
   			mWifiWanIP=getWifiWanInfo().getWanIP();
   		}
   		return mWifiWanIP;
   	}
   	
	public void clearSCSettingData(){
		mSCSettingList.clear();
	}
	
	public void clearInternetData(){
		mSCInternetList.clear();
	}
	
	/**
	 * Copies the first selected choice into mCurSelectSecurity and compares it with the device
	 * value. With no selection, the previous choice (initially -1) is compared. For example, a
	 * device on 3 with the WPA2 row (3) selected gives false.
	 */
	public boolean isChangeSecurity(){
		for(int i=0;i<mWSSecurityList.size();i++){
			if(mWSSecurityList.get(i).isSelect()){
				mCurSelectSecurity=mWSSecurityList.get(i).getSecurity();
				break;
			}
		}
		if(mWifiInfo.getSecurity()!=mCurSelectSecurity){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Same pattern as isChangeSecurity, using the internet-mode choices and mWifiMode. For
	 * example, a device on 1 with the wireless row (3) selected gives true.
	 */
	public boolean isChangeInternetMode(){
		for(int i=0;i<mWSInternetList.size();i++){
			if(mWSInternetList.get(i).isSelect()){
				mCurSelectInternetMode=mWSInternetList.get(i).getMode();
				break;
			}
		}
		if(mWifiMode.getMode()!=mCurSelectInternetMode){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Forgets by the SSID of mWsapinfo. The 2215 reply may then queue wifi_client_clear.
	 */
	public void sendForgetNetWorkJNI(){		
		mWsjnidao.setForgot(this,mWsapinfo.getApInfo().getWifiInfo().getSSID());
	}

	/**
	 * Sends every key collected so far. The list and the flag are not cleared here.
	 */
	public void sendRestartWifiDev(){
		mWsjnidao.sendRestartWifiDev(this,mRestartList);
	}
	/**
	 * 设置网络
	 */
	public void setWIFIWanIp(WifiWanIP mWifiWanIP,int mode){
		isSetLANIp=true;
		if(getIsSelectThisInternetMode(3)){
			mWsjnidao.setApInfo(getSaveApInfo().getApInfo().getWifiInfo(), mWifiWanIP, mode, isRestartDevice?0:0,this);
		}else{		
			mWsjnidao.setWifiWan(mWifiWanIP, mode,this);
		}
	}
	
	/**
	 * Stores the password in the saved AP's wifi info before sending. With DHCP status 1 an empty
	 * WifiWanIP goes in place of the AP's stored address, and the DHCP status is passed as the
	 * mode.
	 */
	public void setApInfoJNI(String passwd){
		setConntectingCurAP(true);
		getSaveApInfo().getApInfo().getWifiInfo().setPasswd(passwd);
		mWsjnidao.setApInfo(getSaveApInfo().getApInfo().getWifiInfo(), getSaveApInfo().getApInfo().getDhcpStatus()==1?new WifiWanIP():getSaveApInfo().getApInfo().getWanIP(),getSaveApInfo().getApInfo().getDhcpStatus(), isRestartDevice?0:1, this);
	}

	/**
	 * In wireless mode nothing is sent, so no 2223 reply follows and mWSContextBean keeps its
	 * joining flag.
	 */
	public void setPPPOEJNI(int mode){
		if(!getIsSelectThisInternetMode(3)){
			mWsjnidao.setPPPOE(mWifiWanPPPOE, mode,this);
		}
	}
	
	public void getPPPOEInfo(){
		mWsjnidao.getPPPOEinfo(this);
	}
	
	/**
	 * An empty mSSID writes the chosen security and the password, while a non-empty one changes
	 * only the SSID and keeps the stored password. In both cases the current password is passed
	 * through UtilTools.getUTF8Info2 before sending, and mSSID must be non-null.
	 */
	public void setWifiInfoJNI(String mPasswd,String mSSID){
		if(mSSID.equals("")){
			// mCurSelectSecurity is -1 unless isChangeSecurity ran first.
			mWifiInfo.setSecurity(mCurSelectSecurity);
			mWifiInfo.setPasswd(mPasswd);
		}else
		    mWifiInfo.setSSID(mSSID);
        
		mWifiInfo.setPasswd(UtilTools.getUTF8Info2(mWifiInfo.getPasswd()));
		mWsjnidao.setWifiInfo(mWifiInfo,this);
	}
	
	/**
	 * Sends mCurSelectInternetMode, which is -1 unless isChangeInternetMode ran first. The 2202
	 * reply queues wifi_phymode.
	 */
	public void setWifiModeJNI(){
		mWsjnidao.setWifiMode(mCurSelectInternetMode,this);
	}
	
	public void getWifiWanJNI(){
		mWsjnidao.getWifiWan(this);
	}
	
	/**
	 * The 146 reply is stored in mAutoUpdate and message 17 is posted, whether the request
	 * succeeds or fails.
	 */
	public void sendGetAutoUpgrade(){
			mCancelSendTask.setOptList(146,112); // 当发送获取固件信息时 中断发送 设置wifi相关信息
			mWsjnidao.sendGetFWUpgradeVersion(this);
	}
	
	public void sendSetAutoUpgrade(){
		mWsjnidao.sendSetFWUpgradeVersion(this);
	}
	
	/**
	 * Sends two independent requests, answered by 2203 (wifi info) and 2201 (mode), and each reply
	 * is handled on its own.
	 */
	public void getWifiSettingJNI(){
		mWsjnidao.getWifiInfo(this);
		mWsjnidao.getWifiMode(this);
	}
	
	/**
	 * The 2213 reply rebuilds mSCWirelessList, on success and on error alike.
	 */
	public void getSCWirelessDataJNI(){
		mWsjnidao.GetApList(this);
	}
	
	/**
	 * On success the 518 reply stores itunesDlnaInfo and posts 0.
	 */
	public void getDlnaInfoJNI(){
		mWsjnidao.sendGetDlanInfo(this);
	}
	
	public void setDlnaInfoJNI(boolean isOn){
		mWsjnidao.sendSetDlanInfo(isOn,this);
	}
	
	/**
	 * On success the 2235 reply fills the static linkSsidInfo.
	 */
	public void getSsidInfoJNI(){
		mWsjnidao.sendGetSsidInfo(this);
	}
	
	public void setSsidInfoJNI(SetLinkSSIDInfo ssidInfo){
		mWsjnidao.sendSetSsidInfo(ssidInfo,this);
	}
	
	/**
	 * Static, so it is shared by every instance. It is null until a 2235 success.
	 */
	public static LinkSSIDInfo getLinkSsidInfo(){
		return linkSsidInfo;
	}
	
	/**
	 * In AP mode the DHCP form is filled from mWsapinfo and mode takes its DHCP status, while the
	 * PPPoE form is left untouched. Otherwise mode takes the WAN mode: with 2 the WAN address
	 * fills the PPPoE form and the DHCP form is blanked, and any other value does the reverse. A
	 * null source changes nothing.
	 */
	public void getWSDHCPData(boolean isApMode){
		if(isApMode){
			if(mWsapinfo!=null){
				getWSDHCPData(mWsapinfo.getApInfo().getWanIP().getIP(), mWsapinfo.getApInfo().getWanIP().getMask()
						, mWsapinfo.getApInfo().getWanIP().getGateWay(), mWsapinfo.getApInfo().getWanIP().getDNS1(), mWsapinfo.getApInfo().getWanIP().getDNS2());
				mode=mWsapinfo.getApInfo().getDhcpStatus();
			}
		}else{
			if(mWifiWanInfo!=null){
				mode=mWifiWanInfo.getMode();
				if(mode==2){
					getWSDHCPData("", "", "", "", "");
					getWSPPPOEData(mWifiWanInfo.getWanIP().getIP(), mWifiWanInfo.getWanIP().getMask()
							, mWifiWanInfo.getWanIP().getGateWay(), mWifiWanInfo.getWanIP().getDNS1(), mWifiWanInfo.getWanIP().getDNS2());
				}else{
				    getWSDHCPData(mWifiWanInfo.getWanIP().getIP(), mWifiWanInfo.getWanIP().getMask()
						, mWifiWanInfo.getWanIP().getGateWay(), mWifiWanInfo.getWanIP().getDNS1(), mWifiWanInfo.getWanIP().getDNS2());
				    getWSPPPOEData("", "", "", "", "");
				}
			}
		}
	}
	
	/**
	 * Index 0 to 4 hold address, mask, router, DNS1 and DNS2, each with a localized title.
	 */
	public void getWSDHCPData(String Ip,String Mask,String Gateway,String DNS1,String DNS2){
		mWSDHCPlist.clear();
		WSDHCPBean wsdhcp=new WSDHCPBean();
		wsdhcp.setWSTitle(mContext.getString(R.string.wifi_ipSetting_Ip_Address));
		wsdhcp.setWSDHCPInfo(Ip);
		mWSDHCPlist.add(wsdhcp);
		
		WSDHCPBean wsdhcp1=new WSDHCPBean();
		wsdhcp1.setWSTitle(mContext.getString(R.string.wifi_ipSetting_Subnet_mask));
		wsdhcp1.setWSDHCPInfo(Mask);
		mWSDHCPlist.add(wsdhcp1);
		
		WSDHCPBean wsdhcp2=new WSDHCPBean();
		wsdhcp2.setWSTitle(mContext.getString(R.string.wifi_ipSetting_Router));
		wsdhcp2.setWSDHCPInfo(Gateway);
		mWSDHCPlist.add(wsdhcp2);
		
		WSDHCPBean wsdhcp3=new WSDHCPBean();
		wsdhcp3.setWSTitle(mContext.getString(R.string.wifi_ipSetting_DNS1));
		wsdhcp3.setWSDHCPInfo(DNS1);
		mWSDHCPlist.add(wsdhcp3);
		
		WSDHCPBean wsdhcp4=new WSDHCPBean();
		wsdhcp4.setWSTitle(mContext.getString(R.string.wifi_ipSetting_DNS2));
		wsdhcp4.setWSDHCPInfo(DNS2);
		mWSDHCPlist.add(wsdhcp4);
	}
	
	/**
	 * Same five rows and order as the DHCP form, written into mWSPPPOElist.
	 */
	public void getWSPPPOEData(String Ip,String Mask,String Gateway,String DNS1,String DNS2){
		mWSPPPOElist.clear();
		WSDHCPBean wsdhcp=new WSDHCPBean();
		wsdhcp.setWSTitle(mContext.getString(R.string.wifi_ipSetting_Ip_Address));
		wsdhcp.setWSDHCPInfo(Ip);
		mWSPPPOElist.add(wsdhcp);
		
		WSDHCPBean wsdhcp1=new WSDHCPBean();
		wsdhcp1.setWSTitle(mContext.getString(R.string.wifi_ipSetting_Subnet_mask));
		wsdhcp1.setWSDHCPInfo(Mask);
		mWSPPPOElist.add(wsdhcp1);
		
		WSDHCPBean wsdhcp2=new WSDHCPBean();
		wsdhcp2.setWSTitle(mContext.getString(R.string.wifi_ipSetting_Router));
		wsdhcp2.setWSDHCPInfo(Gateway);
		mWSPPPOElist.add(wsdhcp2);
		
		WSDHCPBean wsdhcp3=new WSDHCPBean();
		wsdhcp3.setWSTitle(mContext.getString(R.string.wifi_ipSetting_DNS1));
		wsdhcp3.setWSDHCPInfo(DNS1);
		mWSPPPOElist.add(wsdhcp3);
		
		WSDHCPBean wsdhcp4=new WSDHCPBean();
		wsdhcp4.setWSTitle(mContext.getString(R.string.wifi_ipSetting_DNS2));
		wsdhcp4.setWSDHCPInfo(DNS2);
		mWSPPPOElist.add(wsdhcp4);
	}

	/**
	 * Titles only; the values stay at the bean defaults for the user to fill in.
	 */
	public void getWSStaticData(){
		mWSStaticList.clear();
		WSDHCPBean wsdhcp=new WSDHCPBean();
		wsdhcp.setWSTitle(mContext.getString(R.string.wifi_ipSetting_Ip_Address));
		mWSStaticList.add(wsdhcp);
		
		WSDHCPBean wsdhcp1=new WSDHCPBean();
		wsdhcp1.setWSTitle(mContext.getString(R.string.wifi_ipSetting_Subnet_mask));
		mWSStaticList.add(wsdhcp1);
		
		WSDHCPBean wsdhcp2=new WSDHCPBean();
		wsdhcp2.setWSTitle(mContext.getString(R.string.wifi_ipSetting_Router));
		mWSStaticList.add(wsdhcp2);
		
		WSDHCPBean wsdhcp3=new WSDHCPBean();
		wsdhcp3.setWSTitle(mContext.getString(R.string.wifi_ipSetting_DNS1));
		mWSStaticList.add(wsdhcp3);
		
		WSDHCPBean wsdhcp4=new WSDHCPBean();
		wsdhcp4.setWSTitle(mContext.getString(R.string.wifi_ipSetting_DNS2));
		mWSStaticList.add(wsdhcp4);
	}
	
	/**
	 * Adds the device name (SSID), the security title, the firmware upgrade row, and a DLNA row
	 * only when the vendor supports it. Nothing is added when mWifiInfo is null, as after a failed
	 * 2203 request.
	 */
	public void getSCSettingData(){
		mSCSettingList.clear();
		if(mWifiInfo!=null){
			WSContextBean wsb=new WSContextBean();
			wsb.setWSTitle(mContext.getString(R.string.wifi_device_name));
			wsb.setWSName(getSSID());
			wsb.setWSMode("");wsb.setIsWhichMode(0);wsb.setWhichSelect(1);
			mSCSettingList.add(wsb);
			
			WSContextBean wsb2=new WSContextBean();
			wsb2.setWSTitle(mContext.getString(R.string.wifi_security));
			wsb2.setWSName("");
			wsb2.setWSMode(getSecurityMode());wsb2.setIsWhichMode(1);wsb2.setWhichSelect(1);
			mSCSettingList.add(wsb2);
		
			WSContextBean wsb1=new WSContextBean();
			wsb1.setWSTitle(mContext.getString(R.string.wifi_wd_firmware_ug));
			wsb1.setWSName("");wsb1.setWSMode("");
			wsb1.setIsWhichMode(1);wsb1.setWhichSelect(5);
			mSCSettingList.add(wsb1);
			
			if (AppVendor.isHasDLNA()) {
				WSContextBean wsb3=new WSContextBean();
				wsb3.setWSTitle(mContext.getString(R.string.dlna_name));
				wsb3.setWSName("");wsb3.setWSMode("");
				wsb3.setIsWhichMode(1);wsb3.setWhichSelect(5);
				wsb3.setHasDlna(true);
				// Without a DLNA reply, setDlnaOn is not called.
				if(itunesDlnaInfo!=null){
					if(itunesDlnaInfo.isEnable()){
						wsb3.setDlnaOn(true);
					}else{
						wsb3.setDlnaOn(false);
					}
				}
				mSCSettingList.add(wsb3);
			}
		}
	}
	
	/**
	 * Builds a single internet-mode row, or leaves the list empty after a failed mode request has
	 * nulled mWifiMode.
	 */
	public void getSCInternetData(){
		mSCInternetList.clear();
		if(mWifiMode!=null){
			WSContextBean wsb=new WSContextBean();
			wsb.setWSTitle(mContext.getString(R.string.wifi_internet_mode));
			wsb.setWSName("");
			wsb.setWSMode(getInternetMode());
			wsb.setIsWhichMode(1);
			wsb.setWhichSelect(3);
			mSCInternetList.add(wsb);	
		}
	}
	
	/**
	 * Adds the IP setting row, plus a PPPoE row when AppVendor.havePPPOEllimit() is true. The list
	 * stays empty while mWifiWanInfo is null.
	 */
	public void getSCWireData(){
		mSCWireList.clear();
		if(mWifiWanInfo!=null){
			WSContextBean wsb=new WSContextBean();
			wsb.setWSTitle(mContext.getString(R.string.wifi_ip_setting));
			wsb.setWSName("");
			wsb.setWSMode("");
			wsb.setIsWhichMode(1);wsb.setWhichSelect(2);
			mSCWireList.add(wsb);
			
			if(AppVendor.havePPPOEllimit()){
				WSContextBean wsb2=new WSContextBean();
				wsb2.setWSTitle(mContext.getString(R.string.wifi_pppoe));
				wsb2.setWSName("");
				wsb2.setWSMode("");
				wsb2.setIsWhichMode(1);
				wsb2.setSetPPPOE(true);
				wsb2.setWhichSelect(4);
				mSCWireList.add(wsb2);
			}
		}
	}
	
	/**
	 * Offers security values 0, 2, 3 and 4. A device on 1 has a title in getSecurityMode but no
	 * matching choice here, so no row is selected.
	 */
	public void getWSSecurityData(){
		mWSSecurityList.clear();
		WSModeBean wssbean=new WSModeBean();
		// Checking each choice also stores the device's value in mSecurity when it matches.
		wssbean.setSelect(getIsSelectThisSecurityMode(0));
		wssbean.setWSTitle(mContext.getString(R.string.wifi_SECURITY_NONE));
		wssbean.setSecurity(0);
		mWSSecurityList.add(wssbean);
		
		WSModeBean wssbean1=new WSModeBean();
		wssbean1.setSelect(getIsSelectThisSecurityMode(2));
		wssbean1.setWSTitle(mContext.getString(R.string.wifi_SECURITY_WPAPSK));
		wssbean1.setSecurity(2);
		mWSSecurityList.add(wssbean1);
		
		WSModeBean wssbean2=new WSModeBean();
		wssbean2.setSelect(getIsSelectThisSecurityMode(3));
		wssbean2.setWSTitle(mContext.getString(R.string.wifi_SECURITY_WPA2PSK));
		wssbean2.setSecurity(3);
		mWSSecurityList.add(wssbean2);
		
		WSModeBean wssbean3=new WSModeBean();
		wssbean3.setSelect(getIsSelectThisSecurityMode(4));
		wssbean3.setWSTitle(mContext.getString(R.string.wifi_SECURITY_MIXEDWPA_WPA2PSK));
		wssbean3.setSecurity(4);
		mWSSecurityList.add(wssbean3);
	}
	
	/**
	 * Lists wireless (3) first and wired (1) second, with the current mode selected.
	 */
	public void getWSInternetData(){
		mWSInternetList.clear();
		WSModeBean wssbean=new WSModeBean();
		wssbean.setSelect(getIsSelectThisInternetMode(3));
		wssbean.setWSTitle(mContext.getString(R.string.wifi_INTERNET_WIRELESS));
		wssbean.setMode(3);
		mWSInternetList.add(wssbean);
		
		WSModeBean wssbean1=new WSModeBean();
		wssbean1.setSelect(getIsSelectThisInternetMode(1));
		wssbean1.setWSTitle(mContext.getString(R.string.wifi_INTERNET_WIRE));
		wssbean1.setMode(1);
		mWSInternetList.add(wssbean1);
	}
	
	/**
	 * Internet Mode
	 */
	private String getInternetMode(){
		String InternetMode="";
		if(mWifiMode.getMode()==-1){
			InternetMode= "NONE";
		}else if(mWifiMode.getMode()==0){
			InternetMode= "NONE";
		}else if(mWifiMode.getMode()==1){
			InternetMode= mContext.getString(R.string.wifi_INTERNET_WIRE);
		}else if(mWifiMode.getMode()==2){
			InternetMode= "NONE";
		}else if(mWifiMode.getMode()==3){
			InternetMode= mContext.getString(R.string.wifi_INTERNET_WIRELESS);
		}

		return InternetMode;
	}

	
	/**
	 * SSID
	 */
	public String getSSID(){
		return mWifiInfo.getSSID();
	}
	
	/**
	 * Security mode title
	 */
	private String getSecurityMode(){
		String securityMode="";
		if(mWifiInfo.getSecurity()==0){
	    	securityMode= mContext.getString(R.string.wifi_SECURITY_NONE);
	    }else if(mWifiInfo.getSecurity()==1){
	    	securityMode= mContext.getString(R.string.wifi_SECURITY_OPENWEP);
	    }else if(mWifiInfo.getSecurity()==2){
	    	securityMode= mContext.getString(R.string.wifi_SECURITY_WPAPSK);
	    }else if(mWifiInfo.getSecurity()==3){
	    	securityMode= mContext.getString(R.string.wifi_SECURITY_WPA2PSK);
	    }else if(mWifiInfo.getSecurity()==4){
	    	securityMode= mContext.getString(R.string.wifi_SECURITY_MIXEDWPA_WPA2PSK);
	    }
		return securityMode;
	}

	/**
	 * Whether this security mode is the current one
	 */
	private boolean getIsSelectThisSecurityMode(int security){
		 // Besides the test, a match stores the value through setSecurity.
		 boolean state=false;
		 if(security==mWifiInfo.getSecurity()){
			 state=true;
			 setSecurity(security);
		 }
		 return state;
	}
 
	/**
	 * With no mode known, every mode reads as not selected, so the wireless-only branches
	 * elsewhere take the wired path.
	 */
	public boolean getIsSelectThisInternetMode(int internetmode){
		boolean state=false;
		if(mWifiMode!=null){
			if(internetmode==mWifiMode.getMode()){
				state=true;
			}
		 }
		return state;
	}
	
	/**
	 * True as soon as any listed AP has its join flag set.
	 */
	public boolean isHaveJoining(){
		boolean state=false;
		for(int i=0;i<mSCWirelessList.size();i++){
			if(mSCWirelessList.get(i).isJoin()){
				state=true;
				break;
			}
		}
		return state;
	}
	

	

	/**
	 * Receives every status code. Only the two-argument constructor sets it.
	 */
	private Handler mHandler;
	/**
	 * Entry point for DAO replies. Recall type 1 goes to the success handler, 3 to the error
	 * handler, 4 to the exception handler and 2 to the progress handler.
	 */
	public void RecallHandleTaskReceiveInfo(TaskSend taskSend,TaskReceive recModel) throws IOException{
		if (recModel.getRecallType() == 1) {
			recallHandleSuccess(taskSend, recModel);
		} else if (recModel.getRecallType() == 3) {
			recallHandleError(taskSend, recModel);
		} else if (recModel.getRecallType() == 4) {
			recallHandleException(taskSend, recModel);
		} else if (recModel.getRecallType() == 2) {
			recallHandleProcess(taskSend, recModel);
		}
		// Every type except 2 removes the task's record from App.mSaveTaskSendList, including
		// types that match no handler. Progress replies keep the record for the final reply.
		if (recModel.getRecallType() != 2) {
			App.mSaveTaskSendList.DeleteTaskSendRecode(taskSend);
		}
	}
	
	private void recallHandleSuccess(TaskSend taskSend,TaskReceive recModel) {
		// Each branch stores the reply model it expects, casting the receive data to that task's
		// type, and posts the message codes the screens wait for.
		if(taskSend.getTaskSendInfo().getTaskTypeID()==2201){ // get wifi mode
             cloneWifiMode((WifiMode)recModel.getReceiveData());
             mHandler.sendEmptyMessage(1);
		}else if(taskSend.getTaskSendInfo().getTaskTypeID()==2203){ // get wifi info
			 mWifiInfo=(WifiInfo)recModel.getReceiveData();
			 // With DLNA, message 0 is held back until the 518 reply, which posts it after storing
			 // the DLNA state.
			 if(AppVendor.isHasDLNA()){
				  getDlnaInfoJNI();
			 }else{
				  mHandler.sendEmptyMessage(0);
			 }
		}else if(taskSend.getTaskSendInfo().getTaskTypeID()==2213){ // get ap list
			getApinfoHandle(recModel);
			mHandler.sendEmptyMessage(2);
		}else if(taskSend.getTaskSendInfo().getTaskTypeID()==2204){ // set wifi info
             // A successful security or SSID change queues wifi_ap and marks a restart.
             mWifiInfo=(WifiInfo)recModel.getReceiveData();
             setRestartDevice(true);
             mRestartList.add(wifi_ap);
	         mHandler.sendEmptyMessage(0);
		}else if(taskSend.getTaskSendInfo().getTaskTypeID()==2214){ // set ap info
         	getApinfoHandle(recModel);
         	// wifi_client is queued when a restart was already pending or when this join carried
         	// an address change from setWIFIWanIp. isExistWiflClient keeps it to one entry.
         	if(isRestartDevice){
         		setRestartDevice(true);
         		 if(!isExistWiflClient()){
         			mRestartList.add(wifi_client);
         		 }
         	}
         	if(isSetLANIp){
         		isSetLANIp=false;
         		setRestartDevice(true);
         		if(!isExistWiflClient()){
         		    mRestartList.add(wifi_client);
         		}
         	}
         	setConntectingCurAP(false);
        	// Posts 7 and 2 on every success, then 9 only when a restart is pending.
        	mHandler.sendEmptyMessage(7);
	    	mHandler.sendEmptyMessage(2);
	    	if(isRestartDevice){
        	    mHandler.sendEmptyMessage(9);
        	}
			
		} else if (taskSend.getTaskSendInfo().getTaskTypeID() == 2221) { // get wan
			// getSCWireData only tests mWifiWanInfo for null, so here that test uses the value
			// from before this reply.
			getSCWireData();
			 mWifiWanInfo=(WifiWanInfo)recModel.getReceiveData();
			 mHandler.sendEmptyMessage(3);	
		} else if (taskSend.getTaskSendInfo().getTaskTypeID() == 2222) { // set wan
			 mWifiWanInfo=(WifiWanInfo)recModel.getReceiveData();
			 setRestartDevice(true);
             mRestartList.add(wifi_wan);
			 mHandler.sendEmptyMessage(3);	
			 System.out.println("sssssss");
		} else if (taskSend.getTaskSendInfo().getTaskTypeID() == 2202) { // set wifi mode
			cloneWifiMode((WifiMode)recModel.getReceiveData());
			setRestartDevice(true);
            mRestartList.add(wifi_phymode);
			mHandler.sendEmptyMessage(1);
		} else if (taskSend.getTaskSendInfo().getTaskTypeID() == 143) {		
		} else if (taskSend.getTaskSendInfo().getTaskTypeID() == 2215) { // forget network
			// wifi_client_clear is queued only when the forgotten AP has default 1. Messages 8 and
			// 9 are posted either way.
			if(mWsapinfo.getApInfo().getDefault()==1){
					mRestartList.add(wifi_client_clear);
					setRestartDevice(true);
			}
			mHandler.sendEmptyMessage(8);
			mHandler.sendEmptyMessage(9);
		} else if (taskSend.getTaskSendInfo().getTaskTypeID() == 2223) { // set pppoe
			// mWSContextBean must already be set, or this line throws.
			mWifiWanInfoPPPOE=(WifiWanInfo)recModel.getReceiveData();
			mWSContextBean.setJoining(false);
			mHandler.sendEmptyMessage(3);	
             mHandler.sendEmptyMessage(12);
		}else if(taskSend.getTaskSendInfo().getTaskTypeID()==146){ // get firmware update info
			mAutoUpdate=(AutoUpdate)recModel.getReceiveData();
			mHandler.sendEmptyMessage(17);
		}else if(taskSend.getTaskSendInfo().getTaskTypeID()==147){ // set firmware update
			 mHandler.sendEmptyMessage(22);
		}else if(taskSend.getTaskSendInfo().getTaskTypeID()==518){ // get dlna info
			itunesDlnaInfo=(GetItunesDlnaInfo)recModel.getReceiveData();
			mHandler.sendEmptyMessage(0);
		}else if(taskSend.getTaskSendInfo().getTaskTypeID()==519){ // set dlna info
			System.out.println("OK");
			mHandler.sendEmptyMessage(26);
		}else if(taskSend.getTaskSendInfo().getTaskTypeID()==2235){ // get ssid info
			// The reply is stored in the static field, so other instances see it too.
			linkSsidInfo=(LinkSSIDInfo)recModel.getReceiveData();
			mHandler.sendEmptyMessage(27);
		}else if(taskSend.getTaskSendInfo().getTaskTypeID()==2236){ // set ssid info
		    mHandler.sendEmptyMessage(29);
		}
	}
	
	/**
	 * Copies only the mode value into the existing object, so a reference obtained earlier from
	 * getWifiMode sees the change. A null model is ignored.
	 */
	public void cloneWifiMode(WifiMode mModel){
		if(mModel!=null){
			if(mWifiMode==null){
				mWifiMode=new WifiMode();
			}
			mWifiMode.setMode(mModel.getMode());
		}
	}

	/**
	 * On error, get requests null their model so the builders skip those rows, and several set
	 * requests turn the error code into mErrorMsg and post 11, 28 or 30.
	 */
	private void recallHandleError(TaskSend taskSend,TaskReceive recModel) {
		if(taskSend.getTaskSendInfo().getTaskTypeID()==2201){
			// Once mWifiMode is null, cloneWifiMode on a later 2201 or 2202 success creates a new
			// object before writing into it.
			mWifiMode=null;
            mHandler.sendEmptyMessage(1);
		}else if(taskSend.getTaskSendInfo().getTaskTypeID()==2203){
			mWifiInfo=null;
			mHandler.sendEmptyMessage(0);
		}else if(taskSend.getTaskSendInfo().getTaskTypeID()==2213){
			// The AP list is still rebuilt from whatever data the error reply carries. Null data
			// leaves it empty.
			getApinfoHandle(recModel);
			mHandler.sendEmptyMessage(2);
		}else if(taskSend.getTaskSendInfo().getTaskTypeID()==2204){
			mHandler.sendEmptyMessage(1);
		}else if(taskSend.getTaskSendInfo().getTaskTypeID()==2214){
			// A failed join clears all join flags and the connecting state.
			getErrorInifo(recModel);
			setConntectingCurAP(false);
		}else if (taskSend.getTaskSendInfo().getTaskTypeID() == 2221) {
			mWifiWanInfo=null;
			mHandler.sendEmptyMessage(3);	
		} else if (taskSend.getTaskSendInfo().getTaskTypeID() == 2222) {
			 // The error code is converted with the context, so the message uses the app's
			 // language.
			 RecErrorInfo recErrorinfo=recModel.getErrorinfo();
			 mErrorMsg=recErrorinfo.getEroorCodeString(mContext);
			 mHandler.sendEmptyMessage(11);
		} else if (taskSend.getTaskSendInfo().getTaskTypeID() == 2202) {
			
		} else if (taskSend.getTaskSendInfo().getTaskTypeID() == 143) {
		} else if (taskSend.getTaskSendInfo().getTaskTypeID() == 2215) {
		}else if (taskSend.getTaskSendInfo().getTaskTypeID() == 2223) {
			// Only the joining flag is cleared here; mErrorMsg keeps its previous text.
			mWSContextBean.setJoining(false);
			mHandler.sendEmptyMessage(3);	
		}else if(taskSend.getTaskSendInfo().getTaskTypeID()==146){
			mAutoUpdate=null;
			mHandler.sendEmptyMessage(17);
		}else if(taskSend.getTaskSendInfo().getTaskTypeID()==147){
			 RecErrorInfo recErrorinfo=recModel.getErrorinfo();
			 mErrorMsg=recErrorinfo.getEroorCodeString(mContext);
			 mHandler.sendEmptyMessage(11);
		}else if(taskSend.getTaskSendInfo().getTaskTypeID()==2235){
			RecErrorInfo recErrorinfo=recModel.getErrorinfo();
			 mErrorMsg=recErrorinfo.getEroorCodeString(mContext);
			 mHandler.sendEmptyMessage(30);
		}else if(taskSend.getTaskSendInfo().getTaskTypeID()==2235){
		    mHandler.sendEmptyMessage(30);
		}else if(taskSend.getTaskSendInfo().getTaskTypeID()==2236){
			mHandler.sendEmptyMessage(28);	
		}else if(taskSend.getTaskSendInfo().getTaskTypeID()==2235){
		    mHandler.sendEmptyMessage(30);
		}else if(taskSend.getTaskSendInfo().getTaskTypeID()==2236){
			mHandler.sendEmptyMessage(28);	
		}
	}
	
	private void recallHandleException(TaskSend taskSend,TaskReceive recModel) {
		  // Only a join gets special handling on an exception. Other tasks just lose their record
		  // in the caller.
		  if(taskSend.getTaskSendInfo().getTaskTypeID()==2214){
			   getErrorInifo(recModel);
			   setConntectingCurAP(false);
		  }
	}
	
	private void recallHandleProcess(TaskSend taskSend,TaskReceive recModel) {
	}
	
	/**
	 * Stores the localized error, clears every AP's join flag, then posts 2 (the same code as
	 * after an AP list reply) followed by 10.
	 */
	private void getErrorInifo(TaskReceive recModel) {
		RecErrorInfo recErrorinfo=recModel.getErrorinfo();
		mErrorMsg=recErrorinfo.getEroorCodeString(mContext);
		for(int i=0;i<mSCWirelessList.size();i++){
			mSCWirelessList.get(i).setJoin(false);
		}
    	mHandler.sendEmptyMessage(2);
    	mHandler.sendEmptyMessage(10);
	}
	
	private void getApinfoHandle(TaskReceive recModel) {
		// Rebuilds the list from the reply's WifiApList, skipping entries with an empty SSID and
		// resetting join flags. For example, SSIDs "A", "" and "B" give two rows.
		mSCWirelessList.clear();
		WifiApList mWifiApList=(WifiApList)recModel.getReceiveData();
		if(mWifiApList!=null){
			for(int i=0;i<mWifiApList.getApInfoList().size();i++){
				WSApInfoBean wsib=new WSApInfoBean();
				wsib.setApInfo((ApInfo)mWifiApList.getApInfoList().get(i));
				wsib.setJoin(false);
				if(!wsib.getApInfo().getWifiInfo().getSSID().equals("")){
					mSCWirelessList.add(wsib);
				}
			}
			// Only runs when the reply carried a list.
			do_sort("", mSCWirelessList);
		}
	}
	
	/**
	 * Builds a new address object from the five strings exactly as given, without validation.
	 */
	public WifiWanIP getWifiWanIP(String Ip,String Mask,String Gateway,String DNS1,String DNS2){
		WifiWanIP mWifiWanIP=new WifiWanIP();
		mWifiWanIP.setIP(Ip);
		mWifiWanIP.setMask(Mask);
		mWifiWanIP.setGateWay(Gateway);
		mWifiWanIP.setDNS1(DNS1);
		mWifiWanIP.setDNS2(DNS2);
		return mWifiWanIP;
	}
	
	public void setSCSettingList(List<WSContextBean> SCSettingList) {
		this.mSCSettingList = SCSettingList;
	}

	public List<WSContextBean> getSCSettingList() {
		return mSCSettingList;
	}

	public void setSCInternetList(List<WSContextBean> SCInternetList) {
		this.mSCInternetList = SCInternetList;
	}

	public List<WSContextBean> getSCInternetList() {
		return mSCInternetList;
	}

	public void setSCWireList(List<WSContextBean> SCWireList) {
		this.mSCWireList = SCWireList;
	}

	public List<WSContextBean> getSCWireList() {
		return mSCWireList;
	}

	public void setSCWirelessList(List<WSApInfoBean> SCWirelessList) {
		this.mSCWirelessList = SCWirelessList;
	}

	public List<WSApInfoBean> getSCWirelessList() {
		return mSCWirelessList;
	}

	public void setWSSecurityList(List<WSModeBean> WSSecurityList) {
		this.mWSSecurityList = WSSecurityList;
	}
	public List<WSModeBean> getWSSecurityList() {
		return mWSSecurityList;
	}

	public void setWSInternetList(List<WSModeBean> WSInternetList) {
		this.mWSInternetList = WSInternetList;
	}
	public List<WSModeBean> getWSInternetList() {
		return mWSInternetList;
	}

	public void setWifiMode(WifiMode wifiMode) {
		this.mWifiMode = wifiMode;
	}

	public WifiMode getWifiMode() {
		return mWifiMode;
	}

	public void setWifiInfo(WifiInfo wifiInfo) {
		this.mWifiInfo = wifiInfo;
	}

	public WifiInfo getWifiInfo() {
		return mWifiInfo;
	}

	public void setSaveApInfo(WSApInfoBean saveApInfo) {
		this.mSaveApInfo = saveApInfo;
	}

	public WSApInfoBean getSaveApInfo() {
		return mSaveApInfo;
	}

	public void setWSDHCPlist(List<WSDHCPBean> WSDHCPlist) {
		this.mWSDHCPlist = WSDHCPlist;
	}

	public List<WSDHCPBean> getWSDHCPlist() {
		return mWSDHCPlist;
	}

	public void setWifiWanInfo(WifiWanInfo wifiWanInfo) {
		this.mWifiWanInfo = wifiWanInfo;
	}

	public WifiWanInfo getWifiWanInfo() {
		return mWifiWanInfo;
	}

	public void setWSStaticList(List<WSDHCPBean> WSStaticList) {
		this.mWSStaticList = WSStaticList;
	}

	public List<WSDHCPBean> getWSStaticList() {
		return mWSStaticList;
	}

	public int getMode() {
		return mode;
	}

	public void setWsapinfo(WSApInfoBean wsapinfo) {
		this.mWsapinfo = wsapinfo;
	}

	public WSApInfoBean getWsapinfo() {
		return mWsapinfo;
	}

	/**
	 * Nothing in this code clears the flag once set, apart from calls to this setter.
	 */
	public void setRestartDevice(boolean isRestartDevice) {
		this.isRestartDevice = isRestartDevice;
	}

	public boolean isRestartDevice() {
		return isRestartDevice;
	}
	
	public void setWsSecurity(WSModeBean wsSecurity) {
		this.wsSecurity = wsSecurity;
	}

	public WSModeBean getWsSecurity() {
		return wsSecurity;
	}

	public void setSecurity(int security) {
		this.mSecurity = security;
	}

	public int getSecurity() {
		return mSecurity;
	}
	
	/**
	 * Takes the first selected security choice. With none selected, wsSecurity keeps its previous
	 * value.
	 */
	public void  setWsSecurity(){
		for(int i=0;i<mWSSecurityList.size();i++){
			if(mWSSecurityList.get(i).isSelect()) {
				setWsSecurity(mWSSecurityList.get(i));
				break;
			}
		}
	}
  
	public String isCanSettingStatic(String Ip,String Mask,String Gateway,String DNS1,String DNS2){
		String str="";
		if(Ip.equals("")){
			str=mContext.getString(R.string.wifi_StaticIp_Null);
		}else if(isStrError(Ip)==true){
			str=mContext.getString(R.string.wifi_StaticIp_Error);
		}else if(Mask.equals("")){
			str=mContext.getString(R.string.wifi_StaticMask_Null);
		}else if(isStrError(Mask)==true){
			str=mContext.getString(R.string.wifi_StaticMask_Error);
		}else if(Gateway.equals("")){
			str=mContext.getString(R.string.wifi_StaticRouter_Null);
		}else if(isStrError(Gateway)==true){
			str=mContext.getString(R.string.wifi_StaticRouter_Error);
		}else if(!DNS1.equals("")&&isStrError(DNS1)==true){
			str=mContext.getString(R.string.wifi_StaticDNS_Error);
		}else if(!DNS2.equals("")&&isStrError(DNS2)==true){
			str=mContext.getString(R.string.wifi_StaticDNS_Error);
		}
		return str;
	}
	
	/**
	 * Checks only the two optional DNS fields. Empty fields pass.
	 */
	public String isCanSettingStatic(String DNS1,String DNS2){
		String str="";
		if(!DNS1.equals("")&&isStrError(DNS1)==true){
			str=mContext.getString(R.string.wifi_StaticDNS_Error);
		}else if(!DNS2.equals("")&&isStrError(DNS2)==true){
			str=mContext.getString(R.string.wifi_StaticDNS_Error);
		}
		return str;
	}
	
	private boolean isStrError(String fieldInfo){
		String field[] =fieldInfo.toString().split("\\.");
		boolean isError=false;
		if(field.length==4){
			for(int i=0;i<field.length;i++){
				isError=isFieldSizeError(field[i],i);
				if(isError==true){
					break;
				}
			}
			return isError;
		}else{
			return true;
		}
	}
	
	/**
	 * The first part must be 1 to 255 and the others 0 to 255. Empty or non-numeric parts fail,
	 * and so does "-1" on the range check.
	 */
	private boolean isFieldSizeError(String fnum,int i){
		boolean isError=true;
		if(!fnum.equals("")){
			int num;
			try{
				num=Integer.parseInt(fnum);
			}catch(NumberFormatException e){
				// not a number or out of int range
				return true;
			}
			if(i==0){
				if(num>0&&num<=255){
					isError=false;
				}
			}else{
				if(num>=0&&num<=255){
					isError=false;
				}
			}
		}else{
			isError=true;
		}
		return isError;
	}
	
	
	// the default (currently joined) AP goes first
	 private void do_sort(String by, List<WSApInfoBean> Iplist) {
	       if(!Iplist.isEmpty()){
	    	   Collections.sort(Iplist, new Comparator<WSApInfoBean>() {
		            public int compare(WSApInfoBean object1, WSApInfoBean object2) {
		                return (object2.getApInfo().getDefault()+"")
		                		.compareTo(object1.getApInfo().getDefault()+"");
		            }
				});
	       }
	 }

	/**
	 * Scans mRestartList for the wifi_client key so the 2214 reply adds it at most once.
	 */
	private boolean isExistWiflClient(){
		boolean isTrue=false;
		 if(mRestartList.size()>0){
			 for(int i=0;i<mRestartList.size();i++){
				 if(mRestartList.get(i).toString().equals(wifi_client)){
					 isTrue=true;
					 break;
				 }
			 }
		 }
		 return isTrue;
	}
	
	public boolean isConntectingCurAP() {
		return isConntectingCurAP;
	}

	public void setConntectingCurAP(boolean isConntectingCurAP) {
		this.isConntectingCurAP = isConntectingCurAP;
	}

	public WifiWanPPPOE getWifiWanPPPOE() {
		return mWifiWanPPPOE;
	}

	public void setWifiWanPPPOE(WifiWanPPPOE wifiWanPPPOE) {
		this.mWifiWanPPPOE = wifiWanPPPOE;
	}

	public String getErrorMsg() {
		return mErrorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.mErrorMsg = errorMsg;
	}
	
	public List<WSDHCPBean> getWSPPPOElist() {
		return mWSPPPOElist;
	}

	public void setWSPPPOElist(List<WSDHCPBean> wSPPPOElist) {
		mWSPPPOElist = wSPPPOElist;
	}

	public WSContextBean getWSContextBean() {
		return mWSContextBean;
	}

	public void setWSContextBean(WSContextBean wSContextBean) {
		mWSContextBean = wSContextBean;
	}

	public WifiWanInfo getWifiWanInfoPPPOE() {
		return mWifiWanInfoPPPOE;
	}

	public void setWifiWanInfoPPPOE(WifiWanInfo wifiWanInfoPPPOE) {
		this.mWifiWanInfoPPPOE = wifiWanInfoPPPOE;
	}

	public int getUpgradeProgress() {
		return upgradeProgress;
	}

	public void setUpgradeProgress(int upgradeProgress) {
		this.upgradeProgress=upgradeProgress;
	}
	
	/**
	 * Adds one to the counter; the other setter resets it to a given value.
	 */
	public void setUpgradeProgress() {
		this.upgradeProgress++;
	}

	
	public AutoUpdate getAutoUpdate() {
		return mAutoUpdate;
	}

	public void setAutoUpdate(AutoUpdate autoUpdate) {
		this.mAutoUpdate = autoUpdate;
	}
	
	/**
	 * True only when firmware info exists and the local and new version strings differ. Any
	 * difference counts, because the versions are not ordered.
	 */
	public boolean isCanUpgrade() {
		boolean isCan=false;
		if(mAutoUpdate!=null){
			if(!mAutoUpdate.getLocalFirmwareVersion().equals(mAutoUpdate.getNewFirmwareVersion())){
				isCan=true;
			}
		}
		return isCan;
	}

	/**
	 * Shared by every instance and written only by the 2235 success reply.
	 */
	public static LinkSSIDInfo linkSsidInfo=null;
	
	/**
	 * Delegates to the CancelSendTask that sendGetAutoUpgrade configures.
	 */
	public void cancelTask(){
		mCancelSendTask.cancelTask();
	}
}
