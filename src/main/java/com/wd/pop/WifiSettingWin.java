/*
 * Drives a popup panel that configures a network device: its SSID and security, the internet mode,
 * wired IP settings (DHCP, static, PPPoE), joining a wireless AP, restarting the device, clearing
 * a cache and firmware upgrade. Construction inflates one layout holding several pages;
 * setLayoutShow hides them all and shows one, and ListViews are bound to adapters over lists owned
 * by a WifiSetLogic instance. User actions go through the shared onClick and onItemClick
 * listeners, which call WifiSetLogic to send requests. Results come back as messages to mHandler,
 * whose switch refreshes adapters, swaps pages or shows errors. The shared OK button's visibility
 * is the main gate on saving, and many paths toggle it.
 */
package com.wd.pop;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wd.activities.MainBrowerActivity;
import com.wd.adapter.WSContextAdapter;
import com.wd.adapter.WSDHCPAdapter;
import com.wd.adapter.WSModeAdapter;
import com.wd.adapter.WSWifilistAdapter;
import com.wd.app.AppInitGlobal;
import com.wd.app.AppVendor;
import com.wd.bean.FileinfoBean;
import com.wd.bean.WSApInfoBean;
import com.wd.bean.WSContextBean;
import com.wd.bean.WSModeBean;
import com.wd.common.UtilTools;
import com.wd.dialog.MsgShowDialog;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanIP;
import com.wd.logic.WifiSetLogic;
import valsadex.BasicHandleRelated.common.utils.ListHeightUtils;

import midatro.wd.activities.R;

/**
 * Owns the popup, every view inside it and the WifiSetLogic instance; both the logic and the
 * wireless adapter post to this object's mHandler.
 */
public class WifiSettingWin {
	
	//WS控件定义
	private Context context;
	/**
	 * Anchor view passed to showAtLocation when the popup opens.
	 */
	private View parent;
	/**
	 * Root of the inflated wifi_setting layout; every view field is looked up inside it, and it
	 * becomes the popup's content.
	 */
	private View popviewlayout;
	
	private RelativeLayout layout_wifisetting;
	/**
	 * Top-level page containers: setLayoutShow hides these together with the SSID, PPPoE and
	 * firmware pages and then shows one.
	 */
	private LinearLayout layout_setting_contect,layout_security_mode_name,layout_internet_mode_name,layout_password_name;
	private LinearLayout layout_ipsetting_name,layout_ipsetting_name_01,layout_isclose_name,layout_SSID_name,layout_PPPOE_name,layout_firmware_upgrade_name;
	private LinearLayout layout_setting_contect_wire_name,layout_setting_contect_wireless_name,layout_firmware_upgrade_name_01,layout_firmware_upgrade_name_02;
	private LinearLayout layout_firmware_upgrade_name_03;
	private LinearLayout layout_password_name_03_01,layout_password_name_03_02;
	private TextView layout_password_tv_errinfo;
	private TextView layout_setting_tv_name,contect_wifisetting_tv_name,contect_intentset_tv_name,contect_wlan_tv_name,firmware_upgrade_tv_name;
	private TextView password_tv_titleinfo;
	private TextView ipsetting_static_tv_error;
	private EditText security_mode_etpassword_name,password_et_name,SSID_et_name;
	
	private EditText ipsetting_static_et_Ip_Address,ipsetting_static_et_Subnet_mask,ipsetting_static_et_DNS1,ipsetting_static_et_DNS2;
	private EditText ipsetting_static_et_Router;
	
	private EditText layout_PPPOE_et_username,layout_PPPOE_et_password,layout_PPPOE_et_service,layout_PPPOE_et_primary,layout_PPPOE_et_Second;
	private CheckBox layout_password_pw_cb,layout_security_mode_cbpassword;
	private Button setting_btback_name,setting_btok_name,password_btcancel_name,password_btok_name,isclose_btcancel_name,isclose_btok_name;
	private Button ipsetting_bt_Static,ipsetting_bt_DHCP,ipsetting_bt_PPPOE,setting_btrefresh_name,setting_btforgetnetwork_name;
	private Button setting_btcache_name,setting_clear_default;
	private Button firmware_upgrade_btn_cancel,firmware_upgrade_btn_ok;
	
	private ProgressBar wifisetting_pb_progressBar,intentset_pb_progressBar,wlan_pb_progressBar;
	private ListView contect_wifisetting_lv_name,contect_intentset_lv_name,contect_wire_lv_name,contect_wireless_lv_name,security_mode_lv_name;
	private ListView internet_mode_lv_name,ipsetting_dhcp_lv_name,ipsetting_pppoe_lv_name;
	
	//WS逻辑
	WifiSetLogic mWifiSetLogic;
	
	//WS适配器
	private WSContextAdapter mSCCSettingAdapter;
	private WSContextAdapter mSCInternetAdapter;
	private WSContextAdapter mSCWireAdapter;
	/**
	 * The only adapter built with mHandler and the logic object, so its rows can reach this window
	 * and the logic directly.
	 */
	private WSWifilistAdapter mSCWirelessAdapter;
	private WSModeAdapter mWSSecurityAdapter;
	private WSModeAdapter mWSInternetAdapter;
	private WSDHCPAdapter mWsdhcpAdapter;
	private WSDHCPAdapter mWspppoeAdapter;
	
	//IP设定模式
	private final int ipModeDHCP = 1;
	/**
	 * Codes taken by ipSettingUIChange for the IP page's three buttons (1 DHCP, 2 static, 3
	 * PPPoE). They differ from the wifiMode codes returned by setSelectMode (1 DHCP, 0 static, 2
	 * PPPoE), so the two must not be mixed.
	 */
	private final int ipModeStatic = 2;
	private final int ipModePPPOE = 3;
	
	//PopUP界面
	private PopupWindow mWifiSettingWin = null;
	
	//PopUPWin开启状态
	public static boolean WSWIN_IS_OPEN = false;

	/**
	 * One dialog reused by showDialog for every error message.
	 */
	private MsgShowDialog msDialog = null;
	
	//***消息定义
	/**开启Setting个人界面*/
	public static final int WS_SETTING_SHOW = 0;
	/**开启Internet个人界面*/
	public static final int WS_INTERNET_SHOW = 1;
	/**开启Wireless个人界面*/
	public static final int WS_WIRELESS_SHOW = 2;
	/**开启Wier个人界面*/
	public static final int WS_WIER_SHOW = 3;
	/**开启Internet模式设定个人界面*/
	private static final int WS_INTERNET_MODE_SHOW = 4;
	/**开启SecurityMode模式设定*/
	private static final int WS_SECURITY_MODE_SHOW = 5;
	/**开始IP设定***/
	public static final int WS_INTO_IPSETTING = 6;
	/**开始密码设定***/
	public static final int WS_PASSWORD_SHOW = 7;
	/**ForgetNetwork函数**/
	public static final int WS_FORGET_NETWORK = 8;
	/**刷新Wifi连接列表**/
	public static final int WS_REFRESH_APLIST = 9;
	/**密码错误**/
	public static final int WS_WIREELESS_EXPRTION = 10;
	/**显示错误信息**/
	public static final int WS_ERROR_SHOW = 11;

	/**开启pppoe界面*/
	public static final int WS_SHOW_PPPOE = 12;
	/**是否升级*/
	public static final int WS_IS_UPGRADE = 17;
	public static final int WS_SHOW_DISK = 18;
	public static final int WS_SHOW_DISKANDPART = 19;
	/**正在升级*/
	public static final int WS_CURR_UPGRADEING = 20;
	/**开始等待升级结束==300**/
	public static final int WS_UPGRADE_WAIT = 22;
	/**升级失败**/
	public static final int WS_UPGRADE_FIAL = 23;
	
	/**
	 * Stores the context and the anchor, then builds the whole popup at once; nothing is shown
	 * until Open_Menu_PopWin.
	 */
	public WifiSettingWin(Context con,View par,View view)
	{
		this.context = con;
		this.parent = par;
		init();
	}
	
	/**
	 * The order matters. Views are looked up first and listeners attached, then getListData
	 * creates mWifiSetLogic, which the adapter constructors below need for their backing lists.
	 * mHandler already exists at this point because field initializers run before the constructor
	 * body.
	 */
	private void init()
	{
		LayoutInflater mLayoutInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popviewlayout = mLayoutInflater.inflate(R.layout.wifi_setting, null, false);
		layout_wifisetting = (RelativeLayout)popviewlayout.findViewById(R.id.layout_wifisetting);
		
		layout_setting_contect = (LinearLayout)popviewlayout.findViewById(R.id.layout_setting_contect);
		layout_security_mode_name = (LinearLayout)popviewlayout.findViewById(R.id.layout_security_mode_name);
		layout_internet_mode_name = (LinearLayout)popviewlayout.findViewById(R.id.layout_internet_mode_name);
		layout_password_name = (LinearLayout)popviewlayout.findViewById(R.id.layout_password_name);
		layout_ipsetting_name = (LinearLayout)popviewlayout.findViewById(R.id.layout_ipsetting_name);
		layout_ipsetting_name_01 = (LinearLayout)popviewlayout.findViewById(R.id.layout_ipsetting_name_01);
		layout_isclose_name = (LinearLayout)popviewlayout.findViewById(R.id.layout_isclose_name);
		layout_SSID_name = (LinearLayout)popviewlayout.findViewById(R.id.layout_SSID_name);
		layout_firmware_upgrade_name = (LinearLayout)popviewlayout.findViewById(R.id.layout_firmware_upgrade_name);
		layout_firmware_upgrade_name_03 = (LinearLayout)popviewlayout.findViewById(R.id.layout_firmware_upgrade_name_03);
		layout_firmware_upgrade_name_01 = (LinearLayout)popviewlayout.findViewById(R.id.layout_firmware_upgrade_name_01);
		layout_firmware_upgrade_name_02 = (LinearLayout)popviewlayout.findViewById(R.id.layout_firmware_upgrade_name_02);

		layout_setting_contect_wire_name = (LinearLayout)popviewlayout.findViewById(R.id.layout_setting_contect_wire_name);
		layout_setting_contect_wireless_name = (LinearLayout)popviewlayout.findViewById(R.id.layout_setting_contect_wireless_name);
		
		layout_password_name_03_01 = (LinearLayout)popviewlayout.findViewById(R.id.layout_password_name_03_01);
		layout_password_name_03_02 = (LinearLayout)popviewlayout.findViewById(R.id.layout_password_name_03_02);
		
		layout_password_tv_errinfo = (TextView)popviewlayout.findViewById(R.id.layout_password_tv_errinfo);
		
		layout_setting_tv_name = (TextView)popviewlayout.findViewById(R.id.layout_setting_tv_name);
		contect_wifisetting_tv_name = (TextView)popviewlayout.findViewById(R.id.layout_setting_contect_wifisetting_tv_name);
		contect_intentset_tv_name = (TextView)popviewlayout.findViewById(R.id.layout_setting_contect_intentset_tv_name);
		contect_wlan_tv_name = (TextView)popviewlayout.findViewById(R.id.layout_setting_contect_wlan_tv_name);
		firmware_upgrade_tv_name = (TextView)popviewlayout.findViewById(R.id.layout_firmware_upgrade_tv_name);
		contect_wifisetting_tv_name = (TextView)popviewlayout.findViewById(R.id.layout_setting_contect_wifisetting_tv_name);
		password_tv_titleinfo = (TextView)popviewlayout.findViewById(R.id.layout_password_tv_titleinfo);
		ipsetting_static_tv_error = (TextView)popviewlayout.findViewById(R.id.layout_ipsetting_static_tv_error);
		
		security_mode_etpassword_name = (EditText)popviewlayout.findViewById(R.id.layout_security_mode_etpassword_name);
		password_et_name = (EditText)popviewlayout.findViewById(R.id.layout_password_et_name);
		SSID_et_name = (EditText)popviewlayout.findViewById(R.id.layout_SSID_et_name);
		
		setting_btback_name = (Button)popviewlayout.findViewById(R.id.layout_setting_btback_name);
		setting_btok_name = (Button)popviewlayout.findViewById(R.id.layout_setting_btok_name);
		
		password_btcancel_name = (Button)popviewlayout.findViewById(R.id.layout_password_btcancel_name);
		password_btok_name = (Button)popviewlayout.findViewById(R.id.layout_password_btok_name);
		
		isclose_btcancel_name = (Button)popviewlayout.findViewById(R.id.layout_isclose_btcancel_name);
		isclose_btok_name = (Button)popviewlayout.findViewById(R.id.layout_isclose_btok_name);
		
		ipsetting_bt_Static = (Button)popviewlayout.findViewById(R.id.layout_ipsetting_bt_Static);
		ipsetting_bt_DHCP = (Button)popviewlayout.findViewById(R.id.layout_ipsetting_bt_DHCP);
		ipsetting_bt_PPPOE = (Button)popviewlayout.findViewById(R.id.layout_ipsetting_bt_PPPoe);
		
		setting_btrefresh_name = (Button)popviewlayout.findViewById(R.id.layout_setting_btrefresh_name);
		setting_btcache_name = (Button)popviewlayout.findViewById(R.id.layout_setting_btcache_name);
		setting_clear_default = (Button)popviewlayout.findViewById(R.id.layout_setting_clear_default);
		setting_btforgetnetwork_name = (Button)popviewlayout.findViewById(R.id.layout_setting_btforgetnetwork_name);
		
		firmware_upgrade_btn_cancel = (Button)popviewlayout.findViewById(R.id.layout_firmware_upgrade_btn_cancel);
		firmware_upgrade_btn_ok = (Button)popviewlayout.findViewById(R.id.layout_firmware_upgrade_btn_ok);
		
		wifisetting_pb_progressBar = (ProgressBar)popviewlayout.findViewById(R.id.layout_setting_contect_wifisetting_pb_progressBar);
		intentset_pb_progressBar = (ProgressBar)popviewlayout.findViewById(R.id.layout_setting_contect_intentset_pb_progressBar);
		wlan_pb_progressBar = (ProgressBar)popviewlayout.findViewById(R.id.layout_setting_contect_wlan_pb_progressBar);
		
		contect_wifisetting_lv_name = (ListView)popviewlayout.findViewById(R.id.layout_setting_contect_wifisetting_lv_name);
		contect_intentset_lv_name = (ListView)popviewlayout.findViewById(R.id.layout_setting_contect_intentset_lv_name);
		contect_wire_lv_name = (ListView)popviewlayout.findViewById(R.id.layout_setting_contect_wire_lv_name);
		contect_wireless_lv_name = (ListView)popviewlayout.findViewById(R.id.layout_setting_contect_wireless_lv_name);
		security_mode_lv_name = (ListView)popviewlayout.findViewById(R.id.layout_security_mode_lv_name);
		internet_mode_lv_name = (ListView)popviewlayout.findViewById(R.id.layout_internet_mode_lv_name);
		ipsetting_dhcp_lv_name = (ListView)popviewlayout.findViewById(R.id.layout_ipsetting_dhcp_lv_name);
		ipsetting_pppoe_lv_name = (ListView)popviewlayout.findViewById(R.id.layout_ipsetting_pppoe_lv_name);

		ipsetting_static_et_Ip_Address = (EditText)popviewlayout.findViewById(R.id.layout_ipsetting_static_et_Ip_Address);
		ipsetting_static_et_Subnet_mask = (EditText)popviewlayout.findViewById(R.id.layout_ipsetting_static_et_Subnet_mask);
		ipsetting_static_et_Router = (EditText)popviewlayout.findViewById(R.id.layout_ipsetting_static_et_Router);
		ipsetting_static_et_DNS1 = (EditText)popviewlayout.findViewById(R.id.layout_ipsetting_static_et_DNS1);
		ipsetting_static_et_DNS2 = (EditText)popviewlayout.findViewById(R.id.layout_ipsetting_static_et_DNS2);
		
		layout_PPPOE_name = (LinearLayout)popviewlayout.findViewById(R.id.layout_PPPOE_name);
		layout_PPPOE_et_username = (EditText)popviewlayout.findViewById(R.id.layout_PPPOE_et_username);
		layout_PPPOE_et_password = (EditText)popviewlayout.findViewById(R.id.layout_PPPOE_et_password);
		layout_PPPOE_et_service = (EditText)popviewlayout.findViewById(R.id.layout_PPPOE_et_service);
		layout_PPPOE_et_primary = (EditText)popviewlayout.findViewById(R.id.layout_PPPOE_et_primary);
		layout_PPPOE_et_Second = (EditText)popviewlayout.findViewById(R.id.layout_PPPOE_et_Second);
		
		layout_password_pw_cb = (CheckBox)popviewlayout.findViewById(R.id.layout_password_pw_cb);
		layout_security_mode_cbpassword = (CheckBox)popviewlayout.findViewById(R.id.layout_security_mode_cbpassword);
		
		// Starts on the main settings page.
		setLayoutShow(layout_setting_contect);
		
		msDialog = new MsgShowDialog(context, R.style.wdDialog);
		
		initUIData();
		setListener();
		// Must run before the adapters are built, because each adapter is handed a list obtained
		// from mWifiSetLogic.
		getListData();

		mSCCSettingAdapter = new WSContextAdapter(this.context, mWifiSetLogic.getSCSettingList(),null);		
		mSCInternetAdapter = new WSContextAdapter(this.context, mWifiSetLogic.getSCInternetList(),null);	
		mSCWireAdapter	=   new WSContextAdapter(this.context, mWifiSetLogic.getSCWireList(),null);	
		
		mSCWirelessAdapter = new WSWifilistAdapter(this.context, mWifiSetLogic.getSCWirelessList(),mHandler,mWifiSetLogic);	
		
		mWSSecurityAdapter = new WSModeAdapter(this.context, mWifiSetLogic.getWSSecurityList(), null);
		mWSInternetAdapter = new WSModeAdapter(this.context, mWifiSetLogic.getWSInternetList(), null);
		
		mWsdhcpAdapter = new WSDHCPAdapter(this.context, mWifiSetLogic.getWSDHCPlist(), null);
		mWspppoeAdapter = new WSDHCPAdapter(this.context,mWifiSetLogic.getWSPPPOElist(), null);
		
		contect_wifisetting_lv_name.setAdapter(mSCCSettingAdapter);
		contect_intentset_lv_name.setAdapter(mSCInternetAdapter);
		contect_wire_lv_name.setAdapter(mSCWireAdapter);
		contect_wireless_lv_name.setAdapter(mSCWirelessAdapter);
		security_mode_lv_name.setAdapter(mWSSecurityAdapter);
		internet_mode_lv_name.setAdapter(mWSInternetAdapter);
		ipsetting_dhcp_lv_name.setAdapter(mWsdhcpAdapter);
		ipsetting_pppoe_lv_name.setAdapter(mWspppoeAdapter);
		
		// OK stays hidden on the main page; subpages reveal it once there is something to save.
		setting_btok_name.setVisibility(View.INVISIBLE);
		
		// The final true makes the popup focusable so it can take key input, which the back-key
		// listener below depends on.
		mWifiSettingWin = new PopupWindow(popviewlayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,true);
		
		layout_wifisetting.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acts on key down only, so one press runs clickBack once; returning false leaves
				// the event unconsumed.
				if (event.getAction()==KeyEvent.ACTION_DOWN && keyCode==KeyEvent.KEYCODE_BACK)
				{
					clickBack();
				}
				return false;
			}
		});

	}
	
	/**
	 * Shows the WLAN spinner and empties both the wireless and the wired lists in the logic
	 * object, notifying both adapters so the old rows disappear while new data is fetched.
	 */
	private void wsWirelessShow(boolean off)
	{
		wlan_pb_progressBar.setVisibility(View.VISIBLE);
		mWifiSetLogic.getSCWirelessList().clear();
		mWifiSetLogic.getSCWireList().clear();
		mSCWirelessAdapter.notifyDataSetChanged();
		mSCWireAdapter.notifyDataSetChanged();	
	}
	
	/**
	 * Handles WS_REFRESH_APLIST: empties the lists first, then asks the logic for a new wireless
	 * scan.
	 */
	private void wsRefreshList()
	{
			wsWirelessShow(false);
			mWifiSetLogic.getSCWirelessDataJNI();
	}
	/**
	 * Handles WS_INTERNET_SHOW and does nothing while getMode() returns -1. Otherwise the internet
	 * rows are reloaded and their spinner hidden, then the lower section is chosen by internet
	 * mode: mode 3 requests an AP scan, shows the refresh button and the wireless list, while any
	 * other mode requests WAN info and shows the wired list. Both lists are then emptied with the
	 * WLAN spinner shown, and rows appear again when WS_WIRELESS_SHOW or WS_WIER_SHOW notifies the
	 * adapters.
	 */
	private void wsInternetChange()
	{
		if(mWifiSetLogic.getMode() !=-1)
		{
			mWifiSetLogic.getSCInternetData();
			intentset_pb_progressBar.setVisibility(View.INVISIBLE);
			mSCInternetAdapter.notifyDataSetChanged();
			if(mWifiSetLogic.getIsSelectThisInternetMode(3))
			{
				mWifiSetLogic.getSCWirelessDataJNI();
				setting_btrefresh_name.setVisibility(View.VISIBLE);
				setWLANLayoutShow(layout_setting_contect_wireless_name);
				contect_wlan_tv_name.setText(R.string.wifi_Choose_WLAN);
			}
			else
			{				
				mWifiSetLogic.getWifiWanJNI();
				setting_btrefresh_name.setVisibility(View.INVISIBLE);
				setWLANLayoutShow(layout_setting_contect_wire_name);
				contect_wlan_tv_name.setText(R.string.wifi_Configuration_network);
			}
			wsWirelessShow(false);
		}
	}
	/**
	 * Handles WS_SETTING_SHOW: reloads the setting rows, hides the spinner that clearWSSetting
	 * showed, and recomputes the list height from its rows after the data change.
	 */
	private void wsSettingChange()
	{
		mWifiSetLogic.getSCSettingData();
		wifisetting_pb_progressBar.setVisibility(View.INVISIBLE);
		mSCCSettingAdapter.notifyDataSetChanged();
		ListHeightUtils.setListViewHeightBasedOnChildren(contect_wifisetting_lv_name);
	}
	
	/**
	 * Handles WS_WIRELESS_SHOW, also posted by the wireless item handler right after a join
	 * request: hides the WLAN spinner and redraws and resizes the AP list.
	 */
	private void wsWirelessChange()
	{
		wlan_pb_progressBar.setVisibility(View.INVISIBLE);
		mSCWirelessAdapter.notifyDataSetChanged();
		ListHeightUtils.setListViewHeightBasedOnChildren(contect_wireless_lv_name);
	}
	
	/**
	 * Handles WS_WIER_SHOW; besides redrawing the wired list it blanks the five static IP editors,
	 * so intoIpSetting later starts from only the values it fills in.
	 */
	private void wsWireChange()
	{
		wlan_pb_progressBar.setVisibility(View.INVISIBLE);
		mSCWireAdapter.notifyDataSetChanged();
		ListHeightUtils.setListViewHeightBasedOnChildren(contect_wire_lv_name);
		
		wsWSSataicchange("", "","", "","");
	}
	
	/**
	 * The common step back to the main page, used after saves, cancels, failed upgrades and the
	 * end of the upgrade countdown. btVisable(true) shows OK and back, and the next lines hide OK
	 * again, so only back stays visible. The password field is cleared and the title blanked.
	 */
	private void wsPasswordChange()
	{
		btVisable(true);
		password_et_name.setText("");
		setting_btok_name.setVisibility(View.INVISIBLE);
		setLayoutShow(layout_setting_contect);
		tvName("");
	}
	
	/**
	 * Opens the IP page and fills it from the current connection: AP info when internet mode 3 is
	 * selected, WAN info otherwise. The page and OK are shown first, so when the chosen source is
	 * null the method returns with the page visible but without filling the editors or refreshing
	 * the DHCP list.
	 */
	private void intoIpSetting()
	{
		ipsetting_static_tv_error.setVisibility(View.INVISIBLE);
		setting_btok_name.setVisibility(View.VISIBLE);
		setLayoutShow(layout_ipsetting_name);
		mWifiSetLogic.getWSDHCPData("", "", "","","");
		if(mWifiSetLogic.getIsSelectThisInternetMode(3))
		{
			if(mWifiSetLogic.getWsapinfo() != null)
			{
				// DHCP status 1 selects DHCP (button code 1). Any other status is treated as
				// static: the AP's WAN address, mask, gateway and DNS values are copied into the
				// editors and button code 2 is selected.
				if(mWifiSetLogic.getWsapinfo().getApInfo().getDhcpStatus() == 1)
				{
					mWifiSetLogic.getWSDHCPData(true);
					ipSettingUIChange(1);
				}
				else
				{
					wsWSSataicchange(mWifiSetLogic.getWsapinfo().getApInfo().getWanIP().getIP(), mWifiSetLogic.getWsapinfo().getApInfo().getWanIP().getMask(),
							mWifiSetLogic.getWsapinfo().getApInfo().getWanIP().getGateWay(), mWifiSetLogic.getWsapinfo().getApInfo().getWanIP().getDNS1(),
							mWifiSetLogic.getWsapinfo().getApInfo().getWanIP().getDNS2());
					ipSettingUIChange(2);
				}
				
				// Sub-panel 01: for an open AP (security 0) it shows only when the AP is the
				// default one; for a secured AP it shows only when a password is stored.
				if(mWifiSetLogic.getWsapinfo().getApInfo().getWifiInfo().getSecurity() == 0)
				{
					if(mWifiSetLogic.getWsapinfo().getApInfo().getDefault() != 1)
					{
						layout_ipsetting_name_01.setVisibility(View.GONE);
					}
					else
					{
						layout_ipsetting_name_01.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					if(mWifiSetLogic.getWsapinfo().getApInfo().getWifiInfo().getPasswd().equals(""))
					{
						layout_ipsetting_name_01.setVisibility(View.GONE);
					}
					else
					{
						layout_ipsetting_name_01.setVisibility(View.VISIBLE);
					}
				}
				
				// OK is offered only for the default AP, which overrides the VISIBLE set at the
				// top of the method and by ipSettingUIChange.
				if(mWifiSetLogic.getWsapinfo().getApInfo().getDefault() == 1)
				{
					setting_btok_name.setVisibility(View.VISIBLE);
				}
				else
				{
					setting_btok_name.setVisibility(View.INVISIBLE);
				}
				
				tvName(mWifiSetLogic.getWsapinfo().getApInfo().getWifiInfo().getSSID().toString());
				contect_wlan_tv_name.setText(R.string.wifi_Choose_WLAN);
			}
			else
			{
				return;
			}
		}
		else
		{
			if(mWifiSetLogic.getWifiWanInfo() != null)
			{
				// Wired WAN mode codes: 1 DHCP, 0 static (editors filled from the WAN IP) and 2
				// PPPoE, which map to button codes 1, 2 and 3. Any other value leaves the buttons
				// as they were.
				if(mWifiSetLogic.getWifiWanInfo().getMode() == 1)
				{
					mWifiSetLogic.getWSDHCPData(false);
					ipSettingUIChange(1);
				}
				else if(mWifiSetLogic.getWifiWanInfo().getMode() == 0)
				{
					wsWSSataicchange(mWifiSetLogic.getWifiWanInfo().getWanIP().getIP(), mWifiSetLogic.getWifiWanInfo().getWanIP().getMask(),
							mWifiSetLogic.getWifiWanInfo().getWanIP().getGateWay(), mWifiSetLogic.getWifiWanInfo().getWanIP().getDNS1(),
							mWifiSetLogic.getWifiWanInfo().getWanIP().getDNS2());
					ipSettingUIChange(2);
				}else if(mWifiSetLogic.getWifiWanInfo().getMode() == 2)
				{
					mWifiSetLogic.getWSDHCPData(false);
					ipSettingUIChange(3);
				}
				// On the wired path sub-panel 01 is hidden whatever the mode.
				layout_ipsetting_name_01.setVisibility(View.GONE);
				tvName(context.getString(R.string.wifi_ip_setting));
				contect_wlan_tv_name.setText(R.string.wifi_Configuration_network);
			}
			else
			{
				return;
			}
		}
		// Redraws the DHCP list with whatever getWSDHCPData loaded above.
		wsWSDHCPChange();
	}
	
	private void wsWSDHCPChange()
	{
		mWsdhcpAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Writes the five static editors in the order address, mask, gateway, DNS1, DNS2; wsWireChange
	 * passes five empty strings to blank them.
	 */
	private void wsWSSataicchange(String ip,String mask,String router,String dns1,String dns2)
	{
		ipsetting_static_et_Ip_Address.setText(ip);
		ipsetting_static_et_Subnet_mask.setText(mask);
		ipsetting_static_et_Router.setText(router);
		ipsetting_static_et_DNS1.setText(dns1);
		ipsetting_static_et_DNS2.setText(dns2);
	}
	
	
	/**
	 * Reached through WS_INTERNET_MODE_SHOW after reflushWSInternetList has moved the selection
	 * flag.
	 */
	private void wsWSInternetSetChange()
	{
		mWSInternetAdapter.notifyDataSetChanged();
		
	}
	
	/**
	 * Reached through WS_SECURITY_MODE_SHOW after reflushWSSecurityList has moved the selection
	 * flag.
	 */
	private void wsWSSecuritySetChange()
	{
		mWSSecurityAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Called after an SSID or security save: shows the settings spinner and clears the logic's
	 * setting data. The adapter is not notified here; the spinner stays until WS_SETTING_SHOW runs
	 * wsSettingChange.
	 */
	private void clearWSSetting()
	{
		wifisetting_pb_progressBar.setVisibility(View.VISIBLE);
		mWifiSetLogic.clearSCSettingData();
	}
	
	/**
	 * Called after an internet mode save. Clears the internet rows and redraws at once, then also
	 * empties the AP and wired lists, because which of them applies depends on the mode; the
	 * spinners stay until WS_INTERNET_SHOW arrives.
	 */
	private void clearWSInternet()
	{
		intentset_pb_progressBar.setVisibility(View.VISIBLE);
		mWifiSetLogic.clearInternetData();
		mSCInternetAdapter.notifyDataSetChanged();
		wsWirelessShow(false);
	}
	
	/**
	 * Blanks the page title and sets the two section headings; the settings heading passes through
	 * UtilTools.replaceWifiDiskNmae with the context.
	 */
	private void initUIData()
	{
		layout_setting_tv_name.setText("");
		contect_wifisetting_tv_name.setText(UtilTools.replaceWifiDiskNmae(R.string.wifi_SCContext_title, context));
		contect_intentset_tv_name.setText(R.string.wifi_SCInternet_title);
	}
	
	/**
	 * Every button shares onClick and every list shares onItemClick, and both dispatch on the view
	 * id, so a new button needs a branch there as well as a registration here. The DHCP and PPPoE
	 * lists on the IP page get no item listener.
	 */
	private void setListener()
	{
		setting_btback_name.setOnClickListener(onClick);
		setting_btok_name.setOnClickListener(onClick);
		password_btcancel_name.setOnClickListener(onClick);
		password_btok_name.setOnClickListener(onClick);
		isclose_btcancel_name.setOnClickListener(onClick);
		isclose_btok_name.setOnClickListener(onClick);
		ipsetting_bt_Static.setOnClickListener(onClick);
		ipsetting_bt_DHCP.setOnClickListener(onClick);
		ipsetting_bt_PPPOE.setOnClickListener(onClick);
		setting_btcache_name.setOnClickListener(onClick);
		setting_clear_default.setOnClickListener(onClick);
		setting_btrefresh_name.setOnClickListener(onClick);
		setting_btforgetnetwork_name.setOnClickListener(onClick);

		security_mode_etpassword_name.addTextChangedListener(tw_list);
		SSID_et_name.addTextChangedListener(ssid_et);
		SSID_et_name.setOnFocusChangeListener(et_Focus);
		password_et_name.addTextChangedListener(pw_tw);
		
		layout_password_pw_cb.setOnCheckedChangeListener(onChecked);
		layout_security_mode_cbpassword.setOnCheckedChangeListener(onChecked);
		
		firmware_upgrade_btn_ok.setOnClickListener(onClick);
		firmware_upgrade_btn_cancel.setOnClickListener(onClick);
		
		contect_wifisetting_lv_name.setOnItemClickListener(onItemClick);
		contect_intentset_lv_name.setOnItemClickListener(onItemClick);
		contect_wire_lv_name.setOnItemClickListener(onItemClick);
		contect_wireless_lv_name.setOnItemClickListener(onItemClick);
		security_mode_lv_name.setOnItemClickListener(onItemClick);
		internet_mode_lv_name.setOnItemClickListener(onItemClick);
	}
	
	/**
	 * Creates the logic object with mHandler, the channel it uses to post results back to this
	 * window.
	 */
	private void getListData()
	{
		mWifiSetLogic = new WifiSetLogic(context,mHandler);
	}
	
	/**
	 * Hides all nine page layouts and then shows the given one, so one page is visible at a time.
	 * A new page must be added to this list, or it will stay visible next to the others.
	 */
	private void setLayoutShow(LinearLayout ll)
	{
		layout_setting_contect.setVisibility(View.GONE);
		layout_security_mode_name.setVisibility(View.GONE);
		layout_internet_mode_name.setVisibility(View.GONE);
		layout_password_name.setVisibility(View.GONE);
		layout_ipsetting_name.setVisibility(View.GONE);
		layout_isclose_name.setVisibility(View.GONE);
		layout_SSID_name.setVisibility(View.GONE);
		layout_PPPOE_name.setVisibility(View.GONE);
		layout_firmware_upgrade_name.setVisibility(View.GONE);
		ll.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Switches the lower section between the wired and the wireless list containers.
	 */
	private void setWLANLayoutShow(LinearLayout ll)
	{
		layout_setting_contect_wireless_name.setVisibility(View.GONE);
		layout_setting_contect_wire_name.setVisibility(View.GONE);
		ll.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Shows the popup centred on the parent. The animation style is set after showing, and
	 * update() applies the changed settings to the showing window. The static open flag is set
	 * last.
	 */
	public void Open_Menu_PopWin()
	{
		mWifiSettingWin.showAtLocation(parent, Gravity.CENTER, 0, 0);
		mWifiSettingWin.setAnimationStyle(R.style.PopupAnimation);
		mWifiSettingWin.update();
		WSWIN_IS_OPEN = true;
	}
	
	/**
	 * Acts only while the popup is showing. After dismissing it, the method drops the background
	 * of layout_wifisetting_name and nulls the popup reference, so a second call finds null and
	 * does nothing.
	 */
	public void Close_Menu_PopWin()
	{
		if (mWifiSettingWin != null && mWifiSettingWin.isShowing())
		{
			
			mWifiSettingWin.dismiss();
			while(mWifiSettingWin.isShowing())
			{
			}
			LinearLayout layout = (LinearLayout) popviewlayout.findViewById(R.id.layout_wifisetting_name);
			layout.setBackgroundDrawable(null);			
			mWifiSettingWin = null;
			System.gc();
		}
	}
	
	/**个类的OnClick点击事件*/
	OnClickListener onClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// The soft keyboard is hidden on every click before the id is dispatched.
			InputMethodManager immBack = (InputMethodManager)WifiSettingWin.this.context.getSystemService(
					Context.INPUT_METHOD_SERVICE);
			if(immBack != null)
				immBack.hideSoftInputFromWindow(v.getWindowToken(), 0);
			
			// Any exception thrown in a branch is caught and printed, so a failing request leaves
			// the page as it was at the point of failure.
			try 
			{
				

				if (v.getId() == R.id.layout_setting_btback_name)
				{
					// On the main page, back either opens the restart prompt, when the logic
					// reports the device needs a restart, or clears the open flag and closes
					// through the activity's popup logic.
					if(layout_setting_contect.getVisibility()==View.VISIBLE)
					{
						if(mWifiSetLogic.isRestartDevice() )
						{
							btVisable(false);
							setting_btback_name.setVisibility(View.VISIBLE);
							setLayoutShow(layout_isclose_name);
							tvName(context.getString(R.string.wifi_Close_name));
							
						}
						else
						{
							WSWIN_IS_OPEN = false;
							MainBrowerActivity.mPopWinLogic.CloseWifiSettingWin();
						}
					}
					else
					{
						// On any subpage back goes through btnSave, which returns to the main page
						// without saving (and cancels a firmware task).
						btnSave();
					}
				} 
				else if (v.getId() == R.id.layout_setting_btok_name)
				{
					InputMethodManager immOK = (InputMethodManager)WifiSettingWin.this.context.getSystemService(
							Context.INPUT_METHOD_SERVICE);
					if(immOK != null)
						immOK.hideSoftInputFromWindow(v.getWindowToken(), 0);
					// OK acts on whichever page is visible; since setLayoutShow keeps only one
					// page visible, at most one branch matches.
					if(layout_SSID_name.getVisibility() == View.VISIBLE)
					{
						// An empty SSID shows whatever error text the logic holds at that moment;
						// the ssid_et watcher normally keeps OK hidden in this case.
						if(SSID_et_name.getText().toString().equals(""))
						{
							mHandler.sendEmptyMessage(WS_ERROR_SHOW);
						}
						else
						{
					        if(!UtilTools.isMatchValidator(SSID_et_name.getText().toString()))
					        {
					        	mWifiSetLogic.setErrorMsg(context.getText(R.string.deviceNameIsNilAlert).toString());
								mHandler.sendEmptyMessage(WS_ERROR_SHOW);
					        	return;
					        }
					        else
					        {
					        	// An SSID-only update sends an empty password argument with the
					        	// new SSID, then returns to the main page, where the settings
					        	// spinner stays until fresh data arrives.
					        	mWifiSetLogic.setWifiInfoJNI("", SSID_et_name.getText().toString());
					        	wsPasswordChange();
					        	clearWSSetting();
					        }
						}
					}
					else if(layout_security_mode_name.getVisibility() == View.VISIBLE)
					{
						// isSecurityCanSave checks the password length against the chosen security
						// type; a failure shows the security remark as the error.
						if(!isSecurityCanSave())
						{
							mWifiSetLogic.setErrorMsg(context.getText(R.string.wifi_SCSecurity_mode_remark).toString());
							mHandler.sendEmptyMessage(WS_ERROR_SHOW);
						}
						else
						{
							String mPasswd = "";
							// txtChange disables this field for security 0, so an open network is
							// saved with an empty password.
							if(security_mode_etpassword_name.isEnabled())
							{
								mPasswd = security_mode_etpassword_name.getText().toString();
							}
							mWifiSetLogic.setWifiInfoJNI(mPasswd,"");
							wsPasswordChange();
							clearWSSetting();
						}
					}
					else if(layout_internet_mode_name.getVisibility() == View.VISIBLE)
					{
						// Sends the selected internet mode, empties the internet and lower lists
						// while the reply is pending, and returns to the main page.
						mWifiSetLogic.setWifiModeJNI();
						clearWSInternet();
						wsPasswordChange();
					}
					else if(layout_ipsetting_name.getVisibility() == View.VISIBLE)
					{
							// Saves the IP page. The five editor values are read whatever the
							// mode, setSelectMode turns the selected button into a wifiMode, and
							// IsChangeMode decides whether the mode itself differs from the stored
							// one.
							String ipAddress = ipsetting_static_et_Ip_Address.getText().toString();
							String mask = ipsetting_static_et_Subnet_mask.getText().toString();
							String router = ipsetting_static_et_Router.getText().toString();
							String dns1 = ipsetting_static_et_DNS1.getText().toString();
							String dns2 = ipsetting_static_et_DNS2.getText().toString();
							WifiWanIP mWifiWanIP = null;
							int wifiMode = 0;
							
							wifiMode = setSelectMode();
							String errorInfo = "";
							if(IsChangeMode(wifiMode))
							{
								// A changed mode of 1 (DHCP) takes its address from the logic and
								// runs no validation, so errorInfo stays empty and the save goes
								// ahead. For static, the typed values are validated, and an empty
								// result means they are valid. Example: stored mode 0 with DHCP
								// selected gives mode 1, IsChangeMode returns true, and the values
								// are sent at once.
								if(wifiMode == 1 ||  wifiMode == 1)
								{
									mWifiWanIP = mWifiSetLogic.getWifiWanIP();
								}
								else
								{
									errorInfo = mWifiSetLogic.isCanSettingStatic(ipAddress, mask, router, dns1, dns2);
									mWifiWanIP = mWifiSetLogic.getWifiWanIP(ipAddress, mask, router, dns1, dns2);
								}
								
								if(errorInfo.equals(""))
								{
									saveWIFIWANIP(mWifiWanIP, wifiMode);
									wsPasswordChange();
								}
								else
								{
									// A validation failure keeps the page open and shows the
									// message both inline and in the dialog.
									ipsetting_static_tv_error.setVisibility(View.VISIBLE);
									ipsetting_static_tv_error.setText(errorInfo);
									mWifiSetLogic.setErrorMsg(errorInfo);
									mHandler.sendEmptyMessage(WS_ERROR_SHOW);
								}
							}
							else
							{
								// Same mode: DHCP needs no save. For static, the values are
								// validated and then sent only if isCanSaveIpSetting finds one of
								// the five changed, but the page returns to main in either case.
								if(wifiMode == 1 ||  wifiMode == 1)
								{
									//DHCP模式未改变，无需保存
								}
								else
								{
									errorInfo = mWifiSetLogic.isCanSettingStatic(ipAddress, mask, router, dns1, dns2);
									
									if(errorInfo.equals(""))
									{
										if(isCanSaveIpSetting(ipAddress, mask, router, dns1, dns2))
										{
											mWifiWanIP = mWifiSetLogic.getWifiWanIP(ipAddress, mask, router, dns1, dns2);
											saveWIFIWANIP(mWifiWanIP, wifiMode);
										}
										wsPasswordChange();
									}
									else
									{
										ipsetting_static_tv_error.setVisibility(View.VISIBLE);
										ipsetting_static_tv_error.setText(errorInfo);
										mWifiSetLogic.setErrorMsg(errorInfo);
										mHandler.sendEmptyMessage(WS_ERROR_SHOW);
									}
								}
							}
					}
					else if(layout_PPPOE_name.getVisibility()==View.VISIBLE)
					{
						// setPppoe validates and sends. On failure it has already posted the error
						// dialog, so the page stays open; on success the WLAN spinner shows while
						// the page returns to main.
						if(setPppoe())
						{
							wlan_pb_progressBar.setVisibility(View.VISIBLE);
							wsPasswordChange();
						}
                    }
				} 
				else if (v.getId() == R.id.layout_password_btcancel_name)
				{
					wsPasswordChange();
				}
				else if (v.getId() == R.id.layout_password_btok_name)
				{
					// Sends the typed password to join the AP stored by the wireless item handler,
					// then disables both buttons and shows panel 03_01 while waiting;
					// WS_WIREELESS_EXPRTION re-enables them after a failure.
					String password = password_et_name.getText().toString();
					mWifiSetLogic.setApInfoJNI(password);
					passwordUIchange(false,false);
					
				}
				else if (v.getId() == R.id.layout_isclose_btcancel_name)
				{
					// Cancel on the restart prompt closes this popup directly without sending a
					// restart.
					Close_Menu_PopWin();
					
				}
				else if (v.getId() == R.id.layout_isclose_btok_name)
				{
					// Sends the restart request, then clears the open flag and closes through the
					// activity's popup logic.
					mWifiSetLogic.sendRestartWifiDev();
					WSWIN_IS_OPEN = false;
					MainBrowerActivity.mPopWinLogic.CloseWifiSettingWin();
				}
				else if (v.getId() == R.id.layout_ipsetting_bt_DHCP)
				{
					// Only the page state changes here; the chosen mode is read from the button
					// selection when OK is pressed.
					ipSettingUIChange(1);
				} 
				else if (v.getId() == R.id.layout_ipsetting_bt_Static)
				{
					ipSettingUIChange(2);
				} 
				
				else if (v.getId() == R.id.layout_ipsetting_bt_PPPoe)
				{
					ipSettingUIChange(3);
				} 
				else if (v.getId() == R.id.layout_setting_btrefresh_name)
				{
					// Rescans only when no connection to the current AP is in progress and the
					// internet spinner is hidden, so no scan starts while the internet section is
					// still loading.
					if(!mWifiSetLogic.isConntectingCurAP())
					{
						if(intentset_pb_progressBar.getVisibility()!=View.VISIBLE)
						{
							wsWirelessShow(false);
							mWifiSetLogic.getSCWirelessDataJNI();
						}
					}
				} 
				else if(v.getId() == R.id.layout_setting_btforgetnetwork_name)
				{
					mWifiSetLogic.sendForgetNetWorkJNI();
				}
				else if(v.getId() == R.id.layout_setting_btcache_name)
				{
					// deleteTmpFile reports through mHandler; messages 1100 and 1101 below handle
					// the start and the end of the clearing.
					UtilTools.deleteTmpFile(mHandler);
				}
				else if(v.getId() == R.id.layout_setting_clear_default)
				{
					// Resets two stored preferences to 0, each through its own edit and
					// synchronous commit.
					AppInitGlobal.loginInfoRecord.edit().putInt("OPENDEFAULT", 0).commit();
					AppInitGlobal.loginInfoRecord.edit().putInt("OPENDEFAULTWHERE", 0).commit();
				}
				else if(v.getId() == R.id.layout_firmware_upgrade_btn_ok)
				{
					// Upgrade state kept in the logic: 0 idle, 1 request sent, 3 set by
					// upgradeVersion when no upgrade is available. From 0, OK records 1 and sends
					// the request; a repeated tap at 1 does nothing; at 3, OK resets the state to
					// 0 and returns to the main page.
					if(mWifiSetLogic.getUpgradeProgress() == 0)
					{
						mWifiSetLogic.setUpgradeProgress(1);
						mWifiSetLogic.sendSetAutoUpgrade();
					}
					else if(mWifiSetLogic.getUpgradeProgress() == 1)
					{
						//升级已请求，不处理
					}
					else if(mWifiSetLogic.getUpgradeProgress() == 3)
					{
						mWifiSetLogic.setUpgradeProgress(0);
						wsPasswordChange();
					}
				}
				else if(v.getId() == R.id.layout_firmware_upgrade_btn_cancel)
				{
					// Cancel resets the upgrade state to 0 whatever it was, then returns to the
					// main page.
					mWifiSetLogic.setUpgradeProgress(0);
					wsPasswordChange();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	};
	
	/**
	 * Password watcher for the security page. While the security type is unchanged, OK appears
	 * only once the field is non-empty; after the type has changed, OK visibility is left to the
	 * security list handler.
	 */
	TextWatcher tw_list = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(!mWifiSetLogic.isChangeSecurity())
			{
				if(!security_mode_etpassword_name.getText().toString().equals(""))
				{
					setting_btok_name.setVisibility(View.VISIBLE);
				}
				else
				{
					setting_btok_name.setVisibility(View.INVISIBLE);
				}
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	/**密码修改事件*/
	TextWatcher pw_tw = new TextWatcher() {
		
		// Enables the password page's OK only while the field holds text, so an empty password
		// cannot be sent.
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(password_et_name.getText().toString().equals(""))
			{
				password_btok_name.setEnabled(false);
			}
			else
			{
				password_btok_name.setEnabled(true);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	TextWatcher ssid_et = new TextWatcher() {
		
		// OK appears only when the text is non-empty and differs from the current SSID given by
		// getSSID(). Example: with current SSID home, typing home keeps OK hidden and home2 shows
		// it. Each change is also logged under the tag SSID.
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Log.v("SSID", SSID_et_name.getText().toString());
			if(SSID_et_name.getText().toString().equals(""))
			{
				setting_btok_name.setVisibility(View.INVISIBLE);
			}
			else if(SSID_et_name.getText().toString().equals(mWifiSetLogic.getSSID()))
			{
				setting_btok_name.setVisibility(View.INVISIBLE);
			}
			else
			{
				setting_btok_name.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	OnCheckedChangeListener onChecked = new OnCheckedChangeListener() {
		
		// Checked shows the password as plain text and unchecked masks it again; the checkbox id
		// picks which of the two password fields changes. TYPE_CLASS_TEXT is ORed in because a
		// text variation only applies together with its class.
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
			if(isChecked)
			{
				if(buttonView.getId() == R.id.layout_security_mode_cbpassword)
				{
					security_mode_etpassword_name.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_CLASS_TEXT);
				}
				else if(buttonView.getId()==R.id.layout_password_pw_cb)
                {
					password_et_name.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_CLASS_TEXT);
                }
			}
			else
			{
				if(buttonView.getId() == R.id.layout_security_mode_cbpassword)
				{
					security_mode_etpassword_name.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
				}
				else if(buttonView.getId()==R.id.layout_password_pw_cb)
                {
					password_et_name.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
                }
			}
	
		}
	};
	
	/**
	 * Security 0 disables the field and clears its hint; 1 enables it with the WEP hint; any other
	 * value enables it with the general hint. A disabled field makes the OK handler send an empty
	 * password.
	 */
	private void txtChange(int security)
	{
		if(security == 0)
		{
			security_mode_etpassword_name.setEnabled(false);
			security_mode_etpassword_name.setHint("");
		}
		else if(security == 1)
		{
			security_mode_etpassword_name.setEnabled(true);
			security_mode_etpassword_name.setHint(R.string.wifi_security_wep);
		}
		else
		{
			security_mode_etpassword_name.setEnabled(true);
			security_mode_etpassword_name.setHint(R.string.wifi_security_other);
		}
	}
	
	
	/**个类的异动监听*/
	OnItemClickListener onItemClick = new OnItemClickListener() {

		// Dispatches on the id of the list that was tapped; each branch switches page or sends a
		// request.
		@Override
		public void onItemClick(AdapterView<?> adapterView, View itemView, int position,
				long itemId) {
			if(adapterView.getId() == R.id.layout_setting_contect_wifisetting_lv_name)
			{
				// Settings rows by position: 0 opens the SSID editor with an empty field; 1 loads
				// the security types and the current one, prepares the password field for that
				// type and opens the security page; 2 opens the firmware page.
				if(position==0)
				{
					SSID_et_name.setText("");
					setLayoutShow(layout_SSID_name);
					tvName(context.getString(R.string.wifi_SSID_name));
					setting_btok_name.setVisibility(View.INVISIBLE);
				}
				else if(position==1)
				{
					setting_btok_name.setVisibility(View.INVISIBLE);
					mWifiSetLogic.getWSSecurityData();
					mWifiSetLogic.setWsSecurity();
					txtChange(mWifiSetLogic.getSecurity());
					setLayoutShow(layout_security_mode_name);
					tvName(context.getString(R.string.wifi_SCSecurity_name));
					security_mode_etpassword_name.setText("");
					mHandler.sendEmptyMessage(WS_SECURITY_MODE_SHOW);
				}
				else if(position==2)
				{
					// Row 2 is passed as 3, the only code showWifiDiskTypeUI acts on.
					showWifiDiskTypeUI(position+1);
				}
			}
			else if(adapterView.getId() == R.id.layout_setting_contect_intentset_lv_name)
			{
				// The tap is ignored while the internet list is empty or
				// AppVendor.isNotBringNetworkPort() returns true.
				if(mWifiSetLogic.getSCInternetList().size() != 0)
				{
					if(!AppVendor.isNotBringNetworkPort())
					{
						security_mode_etpassword_name.setText("");
						setting_btok_name.setVisibility(View.INVISIBLE);
						setLayoutShow(layout_internet_mode_name);
						tvName(context.getString(R.string.wifi_SCInternet_name));
						mWifiSetLogic.getWSInternetData();
						mHandler.sendEmptyMessage(WS_INTERNET_MODE_SHOW);
					}
				}
			}
			else if(adapterView.getId() == R.id.layout_setting_contect_wire_lv_name)
			{
				// Taps are ignored while the WLAN spinner shows. Row 0 opens IP settings; any
				// other row is marked as joining, stored in the logic, WS_WIER_SHOW is posted and
				// PPPoE info is requested.
				if(wlan_pb_progressBar.getVisibility()!=View.VISIBLE)
				{
					if(position==0)
					{
						intoIpSetting();
					}
					else
					{
						WSContextBean wsb = (WSContextBean)adapterView.getItemAtPosition(position);
						wsb.setJoining(true);
						mWifiSetLogic.setWSContextBean(wsb);
						mHandler.sendEmptyMessage(WS_WIER_SHOW);
						mWifiSetLogic.getPPPOEInfo();
					}
				}
			}
			else if(adapterView.getId() == R.id.layout_setting_contect_wireless_lv_name)
			{
				// Taps on the default AP (getDefault() == 1) are ignored, and so are taps while
				// any AP is already joining.
				WSApInfoBean wsb = (WSApInfoBean)adapterView.getItemAtPosition(position);
				if(wsb.getApInfo().getDefault() != 1)
				{
                   if(!isHaveJoining())
                   {
					mWifiSetLogic.setSaveApInfo(wsb);
					// A secured AP with no stored password opens the password page with both
					// buttons enabled and both status panels hidden; OK is then disabled until
					// pw_tw sees text. Otherwise the AP is marked joined and joined at once with
					// its stored password (empty for an open AP), and WS_WIRELESS_SHOW redraws the
					// list.
					if(wsb.getApInfo().getWifiInfo().getSecurity() != 0 && wsb.getApInfo().getWifiInfo().getPasswd().equals(""))
					{
						passwordUIchange(true,true);
						password_btok_name.setEnabled(false);
						btVisable(false);
						setLayoutShow(layout_password_name);
						tvName(context.getString(R.string.wifi_enter_passwrod));
						password_tv_titleinfo.setText(context.getString(R.string.wifi_enter_passwrod_for).toString()+" \""+wsb.getApInfo().getWifiInfo().getSSID()+
								" \"");
					}
					else
					{
						wsb.setJoin(true);
						if(wsb.getApInfo().getWifiInfo().getPasswd().equals(""))
						{
							mWifiSetLogic.setApInfoJNI("");
						}
						else
						{
							mWifiSetLogic.setApInfoJNI(wsb.getApInfo().getWifiInfo().getPasswd());
						}
						mHandler.sendEmptyMessage(WS_WIRELESS_SHOW);
					}
                   }
				}
			}
			else if(adapterView.getId() == R.id.layout_internet_mode_lv_name)
			{
				// Marks the tapped mode as the only selected one; OK shows only if the logic
				// reports the selection differs from the current internet mode.
				WSModeBean wssbean = (WSModeBean)adapterView.getItemAtPosition(position);
				
				reflushWSInternetList(wssbean);
				if(mWifiSetLogic.isChangeInternetMode())
				{
					setting_btok_name.setVisibility(View.VISIBLE);
				}
				else
				{
					setting_btok_name.setVisibility(View.INVISIBLE);
				}
			}
			else if(adapterView.getId() == R.id.layout_security_mode_lv_name)
			{
				// Marks the tapped type as selected, stores it in the logic and sets the password
				// field's state for that type.
				WSModeBean wssbean = (WSModeBean)adapterView.getItemAtPosition(position);
				reflushWSSecurityList(wssbean);
				mWifiSetLogic.setWsSecurity(wssbean);
				txtChange(wssbean.getSecurity());
				// With the type unchanged, OK needs a non-blank password; a changed type shows OK
				// at once, and isSecurityCanSave then judges the length when OK is pressed.
				if(!mWifiSetLogic.isChangeSecurity())
				{
					if(security_mode_etpassword_name.getText().toString().trim().equals(""))
					{
						setting_btok_name.setVisibility(View.INVISIBLE); 
					}
					else
					{
						setting_btok_name.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					setting_btok_name.setVisibility(View.VISIBLE);
				}
			}else if(adapterView.getId() == R.id.layout_setting_contect_pppoe_lv_name)
			{
				tvName(context.getString(R.string.wifi_pppoe));
				setLayoutShow(layout_PPPOE_name);
			}
		}
		
	};
	/** onFocusChange事件 */
	View.OnFocusChangeListener et_Focus = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			v.getId();
		}
	};
	
	private boolean isHaveJoining()
	{
		return mWifiSetLogic.isHaveJoining();
	}
	
	private void tvName(String text)
	{
		layout_setting_tv_name.setText(text);
	}
	
	/**
	 * Shows or hides OK and back together; hidden is used on the password and restart pages, which
	 * bring their own buttons.
	 */
	private void btVisable(boolean flag)
	{
		if(flag)
		{
			setting_btok_name.setVisibility(View.VISIBLE);
			setting_btback_name.setVisibility(View.VISIBLE);
		}
		else
		{
			setting_btok_name.setVisibility(View.INVISIBLE);
			setting_btback_name.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * flag enables both password buttons and shows panel 03_02 instead of 03_01; false disables
	 * them and shows 03_01. littleFlag then hides both panels regardless. Example: (true, true)
	 * from the wireless handler leaves the buttons enabled with no panel, while (false, false)
	 * after sending disables them and shows 03_01.
	 */
	private void passwordUIchange(boolean flag,boolean littleFlag)
	{
		password_btcancel_name.setEnabled(flag);
		password_btok_name.setEnabled(flag);
		if(flag)
		{
			layout_password_name_03_01.setVisibility(View.GONE);
			layout_password_name_03_02.setVisibility(View.VISIBLE);
		}
		else
		{
			layout_password_name_03_01.setVisibility(View.VISIBLE);
			layout_password_name_03_02.setVisibility(View.GONE);
		}
		
		if(littleFlag)
		{
			layout_password_name_03_01.setVisibility(View.GONE);
			layout_password_name_03_02.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Clears every selection flag and then sets the chosen entry, so only it stays selected; the
	 * redraw is posted as a message instead of notifying directly.
	 */
	private void reflushWSInternetList(WSModeBean wssbean)
	{
		for(int i = 0;i < mWifiSetLogic.getWSInternetList().size();i++)
		{
			mWifiSetLogic.getWSInternetList().get(i).setSelect(false);
		}
		wssbean.setSelect(true);
		mHandler.sendEmptyMessage(WS_INTERNET_MODE_SHOW);
	}
	
	private void reflushWSSecurityList(WSModeBean wssbean)
	{
		for(int i = 0;i < mWifiSetLogic.getWSSecurityList().size();i++)
		{
			mWifiSetLogic.getWSSecurityList().get(i).setSelect(false);
		}
		wssbean.setSelect(true);
		mHandler.sendEmptyMessage(WS_SECURITY_MODE_SHOW);
	}
	
	/**
	 * Selects one of the three buttons by code and shows the matching list: DHCP shows its list
	 * and OK, static shows only OK and the editors, PPPoE shows its list and hides OK. Any other
	 * code leaves the selection unchanged.
	 */
	private void ipSettingUIChange(int mode)
	{
		if(mode == ipModeDHCP)
		{
			ipsetting_bt_DHCP.setSelected(true);
			ipsetting_bt_Static.setSelected(false);
			ipsetting_bt_PPPOE.setSelected(false);
			setting_btok_name.setVisibility(View.VISIBLE);
			
			ipsetting_dhcp_lv_name.setVisibility(View.VISIBLE);
			ipsetting_pppoe_lv_name.setVisibility(View.GONE);
		}
		else if(mode == ipModeStatic)
		{
			ipsetting_bt_DHCP.setSelected(false);
			ipsetting_bt_Static.setSelected(true);
			ipsetting_bt_PPPOE.setSelected(false);
			setting_btok_name.setVisibility(View.VISIBLE);
			
			ipsetting_dhcp_lv_name.setVisibility(View.GONE);
			ipsetting_pppoe_lv_name.setVisibility(View.GONE);
		}
		else if(mode == ipModePPPOE)
		{
			ipsetting_bt_DHCP.setSelected(false);
			ipsetting_bt_Static.setSelected(false);
			ipsetting_bt_PPPOE.setSelected(true);
			setting_btok_name.setVisibility(View.INVISIBLE);
			
			ipsetting_dhcp_lv_name.setVisibility(View.GONE);
			ipsetting_pppoe_lv_name.setVisibility(View.VISIBLE);
		}
		
		// PPPoE is offered only when AppVendor.havePPPOEllimit() is true and internet mode 3 is
		// not selected. When the PPPoE button is hidden, Static gets the right-edge background so
		// the button row still looks closed.
		if(AppVendor.havePPPOEllimit())
		{
			if(mWifiSetLogic.getIsSelectThisInternetMode(3))
			{
				ipsetting_bt_PPPOE.setVisibility(View.GONE);
				ipsetting_bt_Static.setBackgroundResource(R.drawable.draw_ipset_right_bt);
			}
			else
			{
				ipsetting_bt_PPPOE.setVisibility(View.VISIBLE);
				ipsetting_bt_Static.setBackgroundResource(R.drawable.draw_ipset_middle_bt);
			}
		}
		else
		{
			ipsetting_bt_PPPOE.setVisibility(View.GONE);
			ipsetting_bt_Static.setBackgroundResource(R.drawable.draw_ipset_right_bt);
		}
		
	}
	
	/**
	 * Despite its name, nothing is saved here: every subpage simply returns to the main page, and
	 * the firmware page also cancels the logic's running task first. On the main page no branch
	 * matches.
	 */
	private void btnSave()
	{
		if(layout_security_mode_name.getVisibility() == View.VISIBLE)
		{
			wsPasswordChange();
		}
		else if(layout_SSID_name.getVisibility() == View.VISIBLE)
		{
			wsPasswordChange();
		}
		else if(layout_internet_mode_name.getVisibility() == View.VISIBLE)
		{
			wsPasswordChange();
		}
		else if(layout_ipsetting_name.getVisibility() == View.VISIBLE)
		{
			wsPasswordChange();
		}
		else if(layout_isclose_name.getVisibility() == View.VISIBLE)
		{
			wsPasswordChange();
		}
		else if(layout_PPPOE_name.getVisibility()==View.VISIBLE)
		{
			wsPasswordChange();
		}
		else if(layout_firmware_upgrade_name.getVisibility() == View.VISIBLE)
		{
			mWifiSetLogic.cancelTask();
			wsPasswordChange();
		}
	}
	/*
	 *函数功能：函数被调用后检测ip有没有被修改,如果改变，返回true，反之，返回false
	 * */
	private boolean isCanSaveIpSetting(String ip,String mask,String gateWay,String dns1,String dns2)
	{
		boolean isCanSave = false;
		if(mWifiSetLogic.getIsSelectThisInternetMode(3))
		{
			if(!ip.equals(mWifiSetLogic.getWsapinfo().getApInfo().getWanIP().getIP()))
			{
				isCanSave = true;
			}
			
			if(!mask.equals(mWifiSetLogic.getWsapinfo().getApInfo().getWanIP().getMask()))
			{
				isCanSave = true;
			}
			
			if(!gateWay.equals(mWifiSetLogic.getWsapinfo().getApInfo().getWanIP().getGateWay()))
			{
				isCanSave = true;
			}
			
			if(!dns1.equals(mWifiSetLogic.getWsapinfo().getApInfo().getWanIP().getDNS1()))
			{
				isCanSave = true;
			}
			
			if(!dns2.equals(mWifiSetLogic.getWsapinfo().getApInfo().getWanIP().getDNS2()))
			{
				isCanSave = true;
			}
		}
		else
		{
			if(!ip.equals(mWifiSetLogic.getWifiWanInfo().getWanIP().getIP()))
			{
				isCanSave = true;
			}
			
			if(!mask.equals(mWifiSetLogic.getWifiWanInfo().getWanIP().getMask()))
			{
				isCanSave = true;
			}
			
			if(!gateWay.equals(mWifiSetLogic.getWifiWanInfo().getWanIP().getGateWay()))
			{
				isCanSave = true;
			}
			
			if(!dns1.equals(mWifiSetLogic.getWifiWanInfo().getWanIP().getDNS1()))
			{
				isCanSave = true;
			}
			
			if(!dns2.equals(mWifiSetLogic.getWifiWanInfo().getWanIP().getDNS2()))
			{
				isCanSave = true;
			}
		}
		
		return isCanSave;
	}
	
	/*获取当前选中模式
	 * 
	 * */
	private int setSelectMode()
	{
		// On the wireless path only DHCP (1) or static (0) can result. PPPoE (2) comes only from
		// the wired path with the PPPoE page visible, which is how setPppoe obtains 2.
		int wifiMode = 0;
		if(mWifiSetLogic.getIsSelectThisInternetMode(3))
		{
			if(ipsetting_bt_DHCP.isSelected())
			{
				wifiMode = 1;
			}
			else
			{
				wifiMode = 0;
			}
		}
		else
		{
			/*判断是否是pppoe*/
			if(layout_PPPOE_name.getVisibility()==View.VISIBLE)
			{
				wifiMode = 2;
			}
			else
			{
				if(ipsetting_bt_DHCP.isSelected())
				{
					wifiMode = 1;
				}
				else
				{
					wifiMode = 0;
				}
			}
		}
		return wifiMode;
		
	}
	
	/*判断模式有没有被修改,如果ip模式修改了，返回true，反之，返回false*/
	private boolean IsChangeMode(int mode)
	{
		// Compares the chosen code with the stored one: the AP's DHCP status when internet mode 3
		// is selected, the WAN mode otherwise. Example: a wired WAN mode of 0 with DHCP selected
		// gives 1 != 0, so true.
		boolean isChangeMode = false;
		if(mWifiSetLogic.getIsSelectThisInternetMode(3))
		{
			if(mWifiSetLogic.getWsapinfo().getApInfo().getDhcpStatus() != mode)
			{
				isChangeMode = true;
			}
		}
		else
		{
			if(mWifiSetLogic.getWifiWanInfo().getMode() !=mode)
			{
				isChangeMode = true;
			}
		}
		return isChangeMode;
	}
	
	/**
	 * Sends the address and mode, then shows the WLAN spinner until a list refresh message hides
	 * it.
	 */
	private void saveWIFIWANIP(WifiWanIP mWifiWanIP,int wifiMode)
	{
		mWifiSetLogic.setWIFIWanIp(mWifiWanIP,wifiMode);
		wlan_pb_progressBar.setVisibility(View.VISIBLE);
		
	}
	
	/**
	 * Security 0 always passes. Security 1 needs a trimmed length of exactly 5 or 8, and any other
	 * type needs 8 to 63 characters. Example: abcdefg (7) fails both rules, while abcdefgh (8)
	 * passes both.
	 */
	private boolean isSecurityCanSave()
	{
		boolean isSave = false;
		String etpasswrod = security_mode_etpassword_name.getText().toString().trim();
		if(mWifiSetLogic.getWsSecurity().getSecurity() == 0)
		{
			isSave = true;
		}
		else if(mWifiSetLogic.getWsSecurity().getSecurity() == 1)
		{
			if(etpasswrod.length() == 5 ||  etpasswrod.length() == 8)
			{
				isSave = true;
			}
		}
		else
		{
			if(etpasswrod.length() >=8 && etpasswrod.length()<=63)
			{
				isSave = true;
			}
		}
		return isSave;
	}
	
	/**
	 * Back-key counterpart of the back button branch; unlike it, this path does not clear
	 * WSWIN_IS_OPEN or force the back button visible on the restart prompt.
	 */
	public void clickBack()
	{
		if(layout_setting_contect.getVisibility()==View.VISIBLE)
		{
			if(mWifiSetLogic.isRestartDevice() )
			{
				btVisable(false);
				setLayoutShow(layout_isclose_name);
				tvName(context.getString(R.string.wifi_Close_name));
				
			}
			else
			{
				MainBrowerActivity.mPopWinLogic.CloseWifiSettingWin();
			}
		}
		else
		{
			btnSave();
		}
	}
	
	/**
	 * The message is set before show(), and setTV() is called after the dialog is showing.
	 */
	private void showDialog(String errStr)
	{
		msDialog.setMsgShow(errStr);
		msDialog.show();
		msDialog.setTV();
	}
	
	/**
	 * Username and password are trimmed before checking, while the service name and DNS values are
	 * taken as typed. Returns true only after the values are stored and sent; on false the error
	 * dialog has already been posted.
	 */
	private boolean setPppoe()
	{
		String username = layout_PPPOE_et_username.getText().toString().trim();
		String password = layout_PPPOE_et_password.getText().toString().trim();
		String service = layout_PPPOE_et_service.getText().toString();
		String dns1 = layout_PPPOE_et_primary.getText().toString();
		String dns2 = layout_PPPOE_et_Second.getText().toString();
		
		
		String errorInfo = null;
		if(username.equals("")||password.equals(""))
		{
			errorInfo = context.getString(R.string.wifi_pppoe_error);
		}
		else
		{
			// Only the two DNS values are validated here; an empty result means valid, and
			// otherwise the returned text is the error shown.
			errorInfo = mWifiSetLogic.isCanSettingStatic(dns1, dns2);
		}
		
		if(errorInfo.equals(""))
		{
			// The values are written into the logic's PPPoE object before the send, which reads
			// from it.
			mWifiSetLogic.getWifiWanPPPOE().setName(username);
			mWifiSetLogic.getWifiWanPPPOE().setPwd(password);
			mWifiSetLogic.getWifiWanPPPOE().setServerName(service);
			mWifiSetLogic.getWifiWanPPPOE().setDNS1(dns1);
			mWifiSetLogic.getWifiWanPPPOE().setDNS2(dns2);
			// With the PPPoE page visible on the wired path this gives 2.
			int wifiMode = setSelectMode();
			mWifiSetLogic.setPPPOEJNI(wifiMode);
			return true;
		}
		else
		{
			
			mWifiSetLogic.setErrorMsg(errorInfo);
			mHandler.sendEmptyMessage(WS_ERROR_SHOW);
			return false;
		}
	}
	
	
	/**
	 * Handles WS_SHOW_PPPOE: copies the PPPoE part of the WAN info into the logic's working PPPoE
	 * object, fills the five editors from it, shows OK and opens the PPPoE page.
	 */
	private void loadPPPOEUI()
	{
		mWifiSetLogic.setWifiWanPPPOE(mWifiSetLogic.getWifiWanInfoPPPOE().getWanPPPOE());
		layout_PPPOE_et_username.setText(mWifiSetLogic.getWifiWanPPPOE().getName());
		layout_PPPOE_et_password.setText(mWifiSetLogic.getWifiWanPPPOE().getPwd());
		layout_PPPOE_et_service.setText(mWifiSetLogic.getWifiWanPPPOE().getServerName());
		layout_PPPOE_et_primary.setText(mWifiSetLogic.getWifiWanPPPOE().getDNS1());
		layout_PPPOE_et_Second.setText(mWifiSetLogic.getWifiWanPPPOE().getDNS2());
		setting_btok_name.setVisibility(View.VISIBLE);
		tvName(context.getString(R.string.wifi_pppoe));
		setLayoutShow(layout_PPPOE_name);		
	}
	
	/**
	 * Only code 3 is handled: it opens the firmware page in its waiting layout and asks the device
	 * for its upgrade status, whose reply arrives as WS_IS_UPGRADE.
	 */
	private void showWifiDiskTypeUI(int position)
	{
        switch (position) {
        case 3:
            setLayoutShow(layout_firmware_upgrade_name);
            layoutUpgrade(false);
            mWifiSetLogic.sendGetAutoUpgrade();
            break;
        default:
            break;
        }
	}
	/**
	 * true shows panels 01 and 02 and hides 03; false shows only 03, the layout used while waiting
	 * for the device's answer.
	 */
	private void layoutUpgrade(boolean un)
	{
		if(un)
		{
			layout_firmware_upgrade_name_03.setVisibility(View.GONE);
			layout_firmware_upgrade_name_02.setVisibility(View.VISIBLE);
			layout_firmware_upgrade_name_01.setVisibility(View.VISIBLE);
		}
		else
		{
			layout_firmware_upgrade_name_03.setVisibility(View.VISIBLE);
			layout_firmware_upgrade_name_02.setVisibility(View.GONE);
			layout_firmware_upgrade_name_01.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Replaces __ in the upgrading text with the seconds left; example: after 60 ticks the text
	 * shows 240.
	 */
	private void showUpgradeTx()
	{
		String info = context.getText(R.string.wifi_wd_firmware_ug_upgrading).toString();
		String show = info.replace("__", new StringBuilder(String.valueOf(currTime)).toString());
		firmware_upgrade_tv_name.setText(show);
	}
	
	/**
	 * Resets the upgrade state to 0 so the next OK sends the request, then shows the confirmation
	 * text with panels 01 and 02.
	 */
	private void intoUpgradeUI()
	{
		mWifiSetLogic.setUpgradeProgress(0);
		String info = context.getText(R.string.wifi_wd_firmware_ug_confim).toString();
		firmware_upgrade_tv_name.setText(info);
		layoutUpgrade(true);
	}
	
	/**
	 * Handles WS_IS_UPGRADE: shows back and OK again, then either offers the upgrade or records
	 * state 3 with the not-found text, in which case OK only returns to the main page.
	 */
	private void upgradeVersion()
	{
		upGradeUIShow(View.VISIBLE);
		if(mWifiSetLogic.isCanUpgrade())
		{
			intoUpgradeUI();
		}
		else
		{
			mWifiSetLogic.setUpgradeProgress(3);
			String info = context.getText(R.string.wifi_wd_firmware_ug_notfound).toString();
			firmware_upgrade_tv_name.setText(info);
			layoutUpgrade(true);
		}
	}
	
    /**
     * Hides back and OK so the countdown cannot be left, then counts currTime down on a background
     * thread. Each second it posts WS_CURR_UPGRADEING to redraw the text; at 0 it posts
     * WS_PASSWORD_SHOW, which returns to the main page.
     */
    private void wait5Minutes() {
        upGradeUIShow(View.INVISIBLE);
        new Thread(new Runnable() {
			
			@Override
			public void run() {
				while(currTime >0)
				{
					try {
						Thread.sleep(1000);
						currTime--;
						mHandler.sendEmptyMessage(WS_CURR_UPGRADEING);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				mHandler.sendEmptyMessage(WS_PASSWORD_SHOW);
			}
		}).start();
    }
    
    private void upGradeUIShow(int vis)
    {
        setting_btback_name.setVisibility(vis);
        firmware_upgrade_btn_ok.setVisibility(vis);
    }
    /**
     * Seconds left in the upgrade wait, 5*60 = 300. The countdown thread writes it and the handler
     * reads it; WS_UPGRADE_WAIT resets it before each countdown.
     */
    private int currTime = 5*60;
	
	/**个类的消息监听事件*/
	private Handler mHandler = new Handler()
	{

		// Overrides dispatchMessage itself to route each message code to its UI step. The handler
		// is bound to the looper of the thread that built this object, so messages posted from the
		// countdown thread run there.
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case WS_SETTING_SHOW:
			{
				wsSettingChange();
				
			}break;
			case WS_INTERNET_SHOW:
			{
				wsInternetChange();
			}break;
			case WS_WIRELESS_SHOW:
			{
				wsWirelessChange();
			}break;
			case WS_WIER_SHOW:
			{
				wsWireChange();
			}break;
			case WS_INTERNET_MODE_SHOW:
			{
				wsWSInternetSetChange();
			}break;
			case WS_SECURITY_MODE_SHOW:
			{
				wsWSSecuritySetChange();
			}break;
			case WS_INTO_IPSETTING:
			{
				intoIpSetting();
			}break;
			case WS_PASSWORD_SHOW:
			{
				wsPasswordChange();
			}break;
			// Hides sub-panel 01 of the IP page after a forget-network request.
			case WS_FORGET_NETWORK:
			{
				layout_ipsetting_name_01.setVisibility(View.GONE);
			}break;
			case WS_REFRESH_APLIST:
			{
				wsRefreshList();
			}break;
			// A join failure: the error text goes on the password page, and both buttons are
			// re-enabled with panel 03_02. The dialog appears only when the message is non-empty.
			case WS_WIREELESS_EXPRTION:
			{
				layout_password_tv_errinfo.setText(mWifiSetLogic.getErrorMsg());
				passwordUIchange(true,false);

				if(!mWifiSetLogic.getErrorMsg().equals(""))
			    {
			    	showDialog(mWifiSetLogic.getErrorMsg());
			    }
			}break;
			case WS_ERROR_SHOW:
			{
				showDialog(mWifiSetLogic.getErrorMsg());
			}break;
			case WS_SHOW_PPPOE:
			{
				loadPPPOEUI();
			}break;
			case WS_IS_UPGRADE:
			{
				upgradeVersion();
			}
			break;
			case WS_CURR_UPGRADEING:
			{
				showUpgradeTx();
			}break;
			case WS_UPGRADE_WAIT:
			{
				// Resets the count to 300 seconds before starting, so each wait runs the full
				// length.
				currTime = 5*60;
				wait5Minutes();
			}break;
			// Cache clearing started: the button is disabled and relabelled until 1101 arrives.
			case 1100:
			{
				//开始清缓存
				setting_btcache_name.setEnabled(false);
				setting_btcache_name.setText(R.string.wifi_clearing_cache);
			}break;
			// Cache clearing finished: the file list is updated, the button restored and a success
			// toast shown.
			case 1101:
			{
				//清缓存已完成
				FileinfoBean fib = new FileinfoBean();
				for(int i = 0 ;i < MainBrowerActivity.mCurrHandleLogic.getFileInfoList().size();i++)
			    {
					fib = (FileinfoBean)MainBrowerActivity.mCurrHandleLogic.getFileInfoList().get(i);
					// Entries whose type is "3" or "2" are flagged with setmIsNeed(true); other
					// entries are left as they were.
					if("3".equals(fib.getmFType()) || "2".equals(fib.getmFType()))
					{
						fib.setmIsNeed(true);
					}
			    }
				setting_btcache_name.setEnabled(true);
				setting_btcache_name.setText(R.string.wifi_clear_cache);
				Toast.makeText(context, context.getText(R.string.wifi_clearing_cache_success), Toast.LENGTH_SHORT).show();
			}break;
			default:
				break;
			}
		}
		
	};
}
