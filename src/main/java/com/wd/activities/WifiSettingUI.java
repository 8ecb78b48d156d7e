/*
 * Runs a Wi-Fi device settings screen built from one inflated layout. Its sub-pages (main list,
 * SSID, security, internet mode, password, IP, PPPoE, restart prompt, firmware upgrade) are
 * swapped by setLayoutShow so one shows at a time. Click and list-item handlers check which page
 * is visible, validate input and call request methods on WifiSetLogic. Replies come back as
 * message codes on mHandler, whose switch refreshes adapters and changes pages on the main thread.
 * The adapters wrap lists owned by WifiSetLogic, so the logic fills or clears them and this class
 * only notifies the adapters.
 */
package com.wd.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.wd.logic.PopWinLogic;
import com.wd.logic.WifiSetLogic;
import com.wd.pop.WifiSettingWin;
import valsadex.BasicHandleRelated.common.utils.ListHeightUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import midatro.wd.activities.R;

/**
 * WiFi设置页面
 */
@SuppressLint("HandlerLeak")
public class WifiSettingUI extends Activity {

    // WifiWin 数据常量
    public static final int WS_SETTING_SHOW = 0;
    /**
     * These codes are the what values switched on in mHandler; they are public so WifiSetLogic,
     * the adapters and PopWinLogic, which all receive mHandler, can post them. Changing a value
     * breaks every sender that uses the old number.
     */
    public static final int WS_INTERNET_SHOW = 1;
    public static final int WS_WIRELESS_SHOW = 2;
    public static final int WS_WIER_SHOW = 3;
    private static final int WS_INTERNET_MODE_SHOW = 4;
    private static final int WS_SECURITY_MODE_SHOW = 5;
    public static final int WS_INTO_IPSETTING = 6;
    public static final int WS_PASSWORD_SHOW = 7;
    public static final int WS_FORGET_NETWORK = 8;
    public static final int WS_REFRESH_APLIST = 9;
    public static final int WS_WIREELESS_EXPRTION = 10;
    public static final int WS_ERROR_SHOW = 11;
    public static final int WS_SHOW_PPPOE = 12;
    public static final int WS_IS_UPGRADE = 17;
    public static final int WS_SHOW_DISK = 18;
    public static final int WS_SHOW_DISKANDPART = 19;
    public static final int WS_CURR_UPGRADEING = 20;
    public static final int WS_UPGRADE_WAIT = 22;
    public static final int WS_UPGRADE_FIAL = 23;
    public static final int WS_DLNA_ON = 24;
    public static final int WS_DLNA_OFF = 25;
    public static final int WS_SETDLNA_SUCCESS = 26;

    // add other network
    public static final int SSID_SHOW_POP = 27;
    /**
     * SSID_SHOW_POP and SSID_GET_FAIL are handled the same way: the progress dialog opened by the
     * add-network button is dismissed and AddNetWorkActivity starts either way.
     */
    public static final int SSID_GET_FAIL = 30;

    /**
     * Static and public, so other classes can reach the instance created in init, which is built
     * around this activity, mHandler and the root RelativeLayout.
     */
    public static PopWinLogic mPopWinLogic;
    /**
     * UI flags for ipSettingUIChange (1 DHCP, 2 static, 3 PPPoE). They are not the device WAN
     * codes returned by setSelectMode (1 DHCP, 0 static, 2 PPPoE); only DHCP has the same number
     * in both.
     */
    private final int ipModeDHCP = 1;
    private final int ipModeStatic = 2;
    private final int ipModePPPOE = 3;
    // pop 主视图
    private LinearLayout layout_setting_contect;
    // 安全设置页面
    private LinearLayout layout_security_mode_name;
    // 网络模式页面
    private LinearLayout layout_internet_mode_name;
    // 密码输入页面
    private LinearLayout layout_password_name;
    // IP,PPPoe,Dhcp页面
    private LinearLayout layout_ipsetting_name;
    // WIFI断网确认提示
    private LinearLayout layout_isclose_name;
    // SSID 修改输入页面
    private LinearLayout layout_SSID_name;
    // pppoe 页面
    private LinearLayout layout_PPPOE_name;
    // ip静态设置页面 提示无法修改
    private LinearLayout layout_ipsetting_name_01;
    // 固件更新页面
    private LinearLayout layout_firmware_upgrade_name;
    private LinearLayout layout_firmware_upgrade_name_01;
    private LinearLayout layout_firmware_upgrade_name_02;
    private LinearLayout layout_firmware_upgrade_name_03;
    // wifi wlan 布局
    private LinearLayout layout_setting_contect_wire_name;
    private LinearLayout layout_setting_contect_wireless_name;
    // 密码连接页
    private LinearLayout layout_password_name_03_01;
    private LinearLayout layout_password_name_03_02;
    // 密码输入错误提示
    private TextView layout_password_tv_errinfo;
    // 标题
    private TextView layout_setting_tv_name;
    // WLAN 标题
    private TextView contect_wifisetting_tv_name;
    private TextView contect_intentset_tv_name;
    private TextView contect_wlan_tv_name;

    private TextView firmware_upgrade_tv_name;
    // 密码页面输入框显示信息
    private TextView password_tv_titleinfo;
    // IP静态页面错误信息
    private TextView ipsetting_static_tv_error;
    // 安全选项页面密码输入框
    private EditText security_mode_etpassword_name;
    // 密码页面
    private EditText password_et_name;
    private EditText layout_PPPOE_et_username;
    private EditText layout_PPPOE_et_password;
    private EditText layout_PPPOE_et_service;
    private EditText layout_PPPOE_et_primary;
    private EditText layout_PPPOE_et_Second;
    // SSID 输入框
    private EditText SSID_et_name;
    // 密码选择
    private CheckBox layout_password_pw_cb;
    private CheckBox layout_security_mode_cbpassword;
    // 进入添加其他网络页面
    private Button add_other_network;
    // 返回
    private Button setting_btback_name;
    // 保存
    private Button setting_btok_name;
    // 密码页面取消
    private Button password_btcancel_name;
    // 密码页面确定
    private Button password_btok_name;
    // WIFI断网提示取消
    private Button isclose_btcancel_name;
    // WIFI断网提示确定
    private Button isclose_btok_name;
    // IP静态设置
    private Button ipsetting_bt_Static;
    // DHCP设置
    private Button ipsetting_bt_DHCP;
    private Button ipsetting_bt_PPPOE;
    // 刷新
    private Button setting_btrefresh_name;
    // 删除无用缓资源
    private Button setting_btcache_name;
    // 清除默认网络
    private Button setting_clear_default;
    // 忽略此网络
    private Button setting_btforgetnetwork_name;
    private Button firmware_upgrade_btn_cancel;
    private Button firmware_upgrade_btn_ok;
    // 加载图标
    private ProgressBar wifisetting_pb_progressBar;
    private ProgressBar intentset_pb_progressBar;
    private ProgressBar wlan_pb_progressBar;
    // wifi基础设置显示列表
    private ListView contect_wifisetting_lv_name;
    // 网络模式
    private ListView contect_intentset_lv_name;
    // WAN
    private ListView contect_wire_lv_name;
    // WIFi
    private ListView contect_wireless_lv_name;
    // 安全模式
    private ListView security_mode_lv_name;
    // 无线模式
    private ListView internet_mode_lv_name;
    // IP模式
    private ListView ipsetting_dhcp_lv_name;
    private ListView ipsetting_pppoe_lv_name;
    // IP 静态设置输入框
    private EditText ipsetting_static_et_Ip_Address;
    private EditText ipsetting_static_et_Subnet_mask;
    private EditText ipsetting_static_et_Router;
    private EditText ipsetting_static_et_DNS1;
    private EditText ipsetting_static_et_DNS2;
    // wifi设置显示列表adapter
    private WSContextAdapter mSCCSettingAdapter;
    private WSContextAdapter mSCInternetAdapter;
    private WSContextAdapter mSCWireAdapter;
    private WSWifilistAdapter mSCWirelessAdapter;
    // 安全模式
    private WSModeAdapter mWSSecurityAdapter;
    private WSModeAdapter mWSInternetAdapter;
    private WSDHCPAdapter mWsdhcpAdapter;
    private WSDHCPAdapter mWspppoeAdapter;
    // 逻辑类定义
    WifiSetLogic mWifiSetLogic;
    private Context context;
    // 主视图
    private View popviewlayout;
    // 弹出窗口的页面名称
    private RelativeLayout device_filelist_mainwin;
    private ProgressDialog progressDialog;
    // 窗口是否打开
    public static boolean WSWIN_IS_OPEN = false;
    /**
     * Seconds left in the post-upgrade wait. The countdown thread in wait5Minutes decrements it
     * and showUpgradeTx reads it on the main thread.
     */
    private int currTime = 300;
    private MsgShowDialog msDialog = null;
    /**
     * Created on the thread that builds the activity, so every case below runs on the UI thread
     * even when the message comes from the countdown thread or from callbacks in WifiSetLogic.
     */
    private Handler mHandler = new Handler() {

        // Overriding dispatchMessage rather than handleMessage routes every message, including any
        // posted Runnable, into this switch only.
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case WS_SETTING_SHOW:// 状态加载 adapter 改变
                    wsSettingChange();
                    break;
                case WS_INTERNET_SHOW:// 网络模式刷新
                    wsInternetChange();
                    break;
                case WS_WIRELESS_SHOW:
                    wsWirelessChange();
                    break;
                case WS_WIER_SHOW:
                    wsWireChange();
                    break;
                case WS_INTERNET_MODE_SHOW:// 网络模式选择切换
                    wsWSInternetSetChange();
                    break;
                case WS_SECURITY_MODE_SHOW:// 安全模式
                    wsWSSecuritySetChange();
                    break;
                case WS_INTO_IPSETTING:
                    intoIpSetting();
                    break;
                case WS_PASSWORD_SHOW:
                    wsPasswordChange();
                    break;
                case WS_FORGET_NETWORK:// 去除当前网络链接
                    // Only hides the notice panel on the IP page; the lists are not reloaded here.
                    layout_ipsetting_name_01.setVisibility(View.GONE);
                    break;
                case WS_REFRESH_APLIST:
                    wsRefreshList();
                    break;
                case WS_WIREELESS_EXPRTION:// 无线连接失败
                    // A failed join re-enables the password page buttons and shows the second hint
                    // with the error text. The dialog only appears when the logic actually has a
                    // message, so an empty error updates the page silently.
                    layout_password_tv_errinfo
                            .setText(mWifiSetLogic.getErrorMsg());
                    passwordUIchange(true, false);
                    if (!mWifiSetLogic.getErrorMsg().equals("")) {
                        showDialog(mWifiSetLogic.getErrorMsg());
                    }
                    break;
                case WS_ERROR_SHOW:// 错误提示
                    showDialog(mWifiSetLogic.getErrorMsg());
                    break;
                case WS_SHOW_PPPOE:
                    loadPPPOEUI();
                    break;
                case WS_IS_UPGRADE:
                    upgradeVersion();
                    break;
                case WS_CURR_UPGRADEING:
                    showUpgradeTx();
                    break;
                case WS_UPGRADE_WAIT:
                    // Reset before starting so a repeated wait counts down from 300 again instead
                    // of continuing from where the previous thread stopped.
                    currTime = 300;
                    wait5Minutes();
                    break;
                case WS_DLNA_ON:
                    setDLNA(true);
                    break;
                case WS_DLNA_OFF:
                    setDLNA(false);
                    break;
                case WS_SETDLNA_SUCCESS:
                    // Forwards message 1 to the settings adapter's own handler rather than
                    // reloading the list here.
                    mSCCSettingAdapter.mHandler.sendEmptyMessage(1);
                    break;

                case SSID_SHOW_POP:
                    // showProgress was called when the add-network button was pressed, so the
                    // dialog is closed before the next screen opens.
                    dismisProgress();
                    Intent intent = new Intent(WifiSettingUI.this, AddNetWorkActivity.class);
                    startActivity(intent);
                    break;

                case SSID_GET_FAIL: // 获取SSID 失败
                    dismisProgress();
                    Intent intent_1 = new Intent(WifiSettingUI.this, AddNetWorkActivity.class);
                    startActivity(intent_1);
                    break;
                case 1100:// 正在清除缓存
                    // The cache button is disabled while clearing runs, so a second press cannot
                    // start another deletion.
                    setting_btcache_name.setEnabled(false);
                    setting_btcache_name.setText(R.string.wifi_clearing_cache);
                    break;
                case 1101:// 缓存清除完成
                    FileinfoBean fib = new FileinfoBean();
                    // After clearing, every file entry in the browser's shared list with type "2"
                    // or "3" is flagged with setmIsNeed(true); other types are left as they were.
                    for (int i = 0; i < MainBrowerActivity.mCurrHandleLogic.getFileInfoList()
                            .size(); i++) {
                        fib = MainBrowerActivity.mCurrHandleLogic
                                .getFileInfoList().get(i);
                        if ("3".equals(fib.getmFType()) || "2".equals(fib.getmFType())) {
                            fib.setmIsNeed(true);
                        }
                    }
                    // Restores the button that message 1100 disabled and relabelled.
                    setting_btcache_name.setEnabled(true);
                    setting_btcache_name.setText(R.string.wifi_clear_cache);
                    Toast.makeText(context, context.getText(R.string.wifi_clearing_cache_success),Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }

        }
    };
    // 布局单击监听
    View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                // Back on the main page either leaves the activity or, when the device needs a
                // restart, shows the restart prompt. On any sub-page btnSave returns to the main
                // page.
                if (v.getId() == R.id.layout_setting_btback_name) {// 返回
                    if (layout_setting_contect.getVisibility() == View.VISIBLE) {
                        // btVisable(false) hides both header buttons, so the back button is shown
                        // again on its own; this lets the user leave the prompt, while clickBack
                        // leaves it hidden.
                        if (mWifiSetLogic.isRestartDevice()) {
                            btVisable(false);
                            setting_btback_name.setVisibility(View.VISIBLE);
                            setLayoutShow(layout_isclose_name);
                            tvName(context.getString(R.string.wifi_Close_name));
                        } else {
                            finish();
                        }
                    } else {
                        btnSave();
                    }
                } else if (v.getId() == R.id.layout_setting_btok_name) {// 保存
                    // Save acts on whichever sub-page is visible. Since setLayoutShow keeps
                    // exactly one page visible, at most one branch below runs.
                    if (layout_SSID_name.getVisibility() == View.VISIBLE) {
                        // An empty SSID shows whatever error text the logic currently holds; no
                        // new message is set here.
                        if (SSID_et_name.getText().toString().equals("")) {
                            mHandler.sendEmptyMessage(WS_ERROR_SHOW);
                        } else {
                            // A name that fails UtilTools.isMatchValidator gets the device-name
                            // alert and stops here, before anything is sent.
                            if (!UtilTools.isMatchValidator(SSID_et_name
                                    .getText().toString())) {
                                mWifiSetLogic
                                        .setErrorMsg(context
                                                .getText(
                                                        R.string.deviceNameIsNilAlert)
                                                .toString());
                                mHandler.sendEmptyMessage(WS_ERROR_SHOW);
                                return;
                            }
                            // The empty first argument leaves the password alone and sends only
                            // the new SSID. clearWSSetting then shows the spinner and empties the
                            // settings data so the main list reloads.
                            mWifiSetLogic.setWifiInfoJNI("", SSID_et_name
                                    .getText().toString());
                            wsPasswordChange();
                            clearWSSetting();
                        }
                    } else if (layout_security_mode_name.getVisibility() == View.VISIBLE) {
                        // isSecurityCanSave checks the password length against the chosen mode
                        // before anything is sent; on failure the mode rules text is shown.
                        if (!isSecurityCanSave()) {
                            mWifiSetLogic
                                    .setErrorMsg(context.getText(
                                            R.string.wifi_SCSecurity_mode_remark)
                                            .toString());
                            mHandler.sendEmptyMessage(WS_ERROR_SHOW);
                        } else {
                            String mPasswd = "";
                            // The field is disabled for an open network (see txtChange), so an
                            // empty password is sent for security 0. Otherwise the text is
                            // URL-encoded, e.g. "a b&c" becomes "a+b%26c".
                            if (security_mode_etpassword_name.isEnabled()) {
                                mPasswd = security_mode_etpassword_name.getText().toString();
                                try {
                                    mPasswd = URLEncoder.encode(mPasswd, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                            mWifiSetLogic.setWifiInfoJNI(mPasswd, "");
                            wsPasswordChange();
                            clearWSSetting();
                        }
                    } else if (layout_internet_mode_name.getVisibility() == View.VISIBLE) {
                        // Sends the mode chosen in the list, then shows the internet spinner,
                        // clears the lists that depend on the mode and returns to the main page.
                        mWifiSetLogic.setWifiModeJNI();
                        clearWSInternet();
                        wsPasswordChange();
                    } else if (layout_ipsetting_name.getVisibility() == View.VISIBLE) {
                        String str_ip = ipsetting_static_et_Ip_Address.getText()
                                .toString();
                        String str_subnet = ipsetting_static_et_Subnet_mask
                                .getText().toString();
                        String str_route = ipsetting_static_et_Router.getText()
                                .toString();
                        String str_dns1 = ipsetting_static_et_DNS1.getText()
                                .toString();
                        String str_dns2 = ipsetting_static_et_DNS2.getText()
                                .toString();
                        // setSelectMode yields the device code: 1 DHCP or 0 static here. The PPPoE
                        // code 2 cannot come from this branch because the PPPoE page is not
                        // visible while the IP page is.
                        int wifiMode = setSelectMode();
                        String errorInfo = "";
                        WifiWanIP mWifiWanIP;
                        // When the mode differs from the device's current one, the settings are
                        // sent even if the typed values match what is stored.
                        if (IsChangeMode(wifiMode)) {// 模式是否改变
                            // DHCP needs no typed addresses, so the logic's own WAN IP object is
                            // sent and errorInfo stays empty.
                            if (wifiMode == ipModeDHCP || wifiMode == ipModeDHCP) {
                                mWifiWanIP = mWifiSetLogic.getWifiWanIP();
                            } else {
                                // isCanSettingStatic returns an empty string when the five fields
                                // are acceptable; any other text is the message shown below.
                                errorInfo = mWifiSetLogic.isCanSettingStatic(
                                        str_ip, str_subnet, str_route, str_dns1, str_dns2);
                                mWifiWanIP = mWifiSetLogic.getWifiWanIP(
                                        str_ip, str_subnet, str_route, str_dns1, str_dns2);
                            }
                            // Errors are shown twice: inline under the fields and as a dialog
                            // through WS_ERROR_SHOW.
                            if (errorInfo.equals("")) {
                                saveWIFIWANIP(mWifiWanIP, wifiMode);
                                wsPasswordChange();
                            } else {
                                ipsetting_static_tv_error
                                        .setVisibility(View.VISIBLE);
                                ipsetting_static_tv_error.setText(errorInfo);
                                mWifiSetLogic.setErrorMsg(errorInfo);
                                mHandler.sendEmptyMessage(WS_ERROR_SHOW);
                            }
                        } else if (wifiMode != ipModeDHCP && wifiMode != ipModeDHCP) {
                            // 检查IP地址是否合法
                            errorInfo = mWifiSetLogic.isCanSettingStatic(
                                    str_ip, str_subnet, str_route, str_dns1, str_dns2);

                            // Same mode and static: after validation, the settings are sent only
                            // when isCanSaveIpSetting finds a changed field, but the page closes
                            // either way. When the mode is unchanged and DHCP, neither branch runs
                            // and the page stays open.
                            if (errorInfo.equals("")) {
                                // 是否变化
                                if (isCanSaveIpSetting(str_ip, str_subnet, str_route, str_dns1, str_dns2)) {
                                    mWifiWanIP = mWifiSetLogic.getWifiWanIP(str_ip, str_subnet, str_route, str_dns1, str_dns2);
                                    saveWIFIWANIP(mWifiWanIP, wifiMode);
                                }
                                wsPasswordChange();
                            } else {
                                ipsetting_static_tv_error.setVisibility(View.VISIBLE);
                                ipsetting_static_tv_error.setText(errorInfo);
                                mWifiSetLogic.setErrorMsg(errorInfo);
                                mHandler.sendEmptyMessage(WS_ERROR_SHOW);
                            }
                        }
                    } else if (layout_PPPOE_name.getVisibility() == View.VISIBLE) {
                        // 设置PPPOE
                        if (setPppoe()) {
                            // setPppoe returns false after showing its own error, so the page only
                            // closes and the spinner only appears when the request was sent.
                            wlan_pb_progressBar.setVisibility(View.VISIBLE);
                            wsPasswordChange();
                        }
                    }
                } else if (v.getId() == R.id.layout_password_btcancel_name) {
                    wsPasswordChange();
                } else if (v.getId() == R.id.layout_password_btok_name) {
                    // The typed password is URL-encoded as UTF-8 before it goes to setApInfoJNI;
                    // if encoding fails the raw text is sent.
                    String password = password_et_name.getText().toString();
                    try {
                        password = URLEncoder.encode(password, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    mWifiSetLogic.setApInfoJNI(password);
                    // Both password buttons are disabled and the first hint is shown while the
                    // join is pending; WS_WIREELESS_EXPRTION turns them back on if the join fails.
                    passwordUIchange(false, false);
                } else if (v.getId() == R.id.layout_isclose_btcancel_name) {
                    finish();
                } else if (v.getId() == R.id.layout_isclose_btok_name) {
                    // Sends the restart request and clears WifiSettingWin's open flag before
                    // closing. The cancel button above closes without sending it.
                    mWifiSetLogic.sendRestartWifiDev();
                    WifiSettingWin.WSWIN_IS_OPEN = false;
                    finish();
                } else if (v.getId() == R.id.layout_ipsetting_bt_DHCP) {
                    // These three buttons only change which mode is highlighted; nothing is sent
                    // until Save.
                    ipSettingUIChange(ipModeDHCP);
                } else if (v.getId() == R.id.layout_ipsetting_bt_Static) {
                    ipSettingUIChange(ipModeStatic);
                } else if (v.getId() == R.id.layout_ipsetting_bt_PPPoe) {
                    ipSettingUIChange(ipModePPPOE);
                } else if (v.getId() == R.id.layout_setting_btrefresh_name) {
                    // Refresh is ignored while an access point is being joined or while the
                    // internet section is still loading, so the list is not cleared mid-join.
                    if (mWifiSetLogic.isConntectingCurAP()
                            || intentset_pb_progressBar.getVisibility() == View.VISIBLE) {
                    } else {
                        wsWirelessShow(false);
                        mWifiSetLogic.getSCWirelessDataJNI();
                    }
                } else if (v.getId() == R.id.layout_setting_btforgetnetwork_name) {
                    // Only sends the request; the result arrives later as WS_FORGET_NETWORK.
                    mWifiSetLogic.sendForgetNetWorkJNI();
                } else if (v.getId() == R.id.layout_setting_btcache_name) {

                    // Deletion runs with mHandler, and its progress reaches the 1100 and 1101
                    // cases of the switch.
                    UtilTools.deleteTmpFile(mHandler);

                } else if (v.getId() == R.id.layout_firmware_upgrade_btn_ok) {

                    // Progress 0 sends the upgrade request and moves to 1; presses while at 1 are
                    // ignored; 3 resets to 0 and returns to the main page. Other values do
                    // nothing.
                    if (mWifiSetLogic.getUpgradeProgress() == 0) {
                        mWifiSetLogic.setUpgradeProgress(1);
                        mWifiSetLogic.sendSetAutoUpgrade();
                    } else if (mWifiSetLogic.getUpgradeProgress() == 1) {
                    } else if (mWifiSetLogic.getUpgradeProgress() == 3) {
                        mWifiSetLogic.setUpgradeProgress(0);
                        wsPasswordChange();
                    }
                } else if (v.getId() == R.id.layout_firmware_upgrade_btn_cancel) {
                    // Cancel always resets the progress to 0, so the next visit starts a fresh
                    // check.
                    mWifiSetLogic.setUpgradeProgress(0);
                    wsPasswordChange();
                } else if (v.getId() == R.id.layout_setting_clear_default) {
                    // Both keys are reset to 0 and the button is disabled; init enables it again
                    // only when OPENDEFAULT is 1.
                    AppInitGlobal.loginInfoRecord.edit()
                            .putInt("OPENDEFAULT", 0).commit();
                    AppInitGlobal.loginInfoRecord.edit()
                            .putInt("OPENDEFAULTWHERE", 0).commit();
                    setting_clear_default.setEnabled(false);
                } else if (v.getId() == R.id.layout_setting_add_network) {
                    // The SSID request is sent before the dialog opens. A reply posted through
                    // mHandler is handled only after this click returns, so the dialog is already
                    // showing when it is dismissed.
                    mWifiSetLogic.getSsidInfoJNI();
                    showProgress();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    // list 视图的单击监听
    AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                long arg3) {
            // Rows of the main settings list: 0 opens the SSID page, 1 the security page, 2 the
            // firmware page.
            if (arg0.getId() == R.id.layout_setting_contect_wifisetting_lv_name) {
                // Clearing the field fires ssid_et, which keeps Save hidden until a new, different
                // name is typed.
                if (position == 0) {// WIFI名称 进入ssid输入页面
                    SSID_et_name.setText("");
                    setLayoutShow(layout_SSID_name);
                    tvName(context.getString(R.string.wifi_SSID_name));
                    setting_btok_name.setVisibility(View.INVISIBLE);
                } else if (position == 1) {// 安全性
                    // The security list is loaded and the logic's current choice is set before
                    // txtChange, so the password field starts enabled or disabled to match the
                    // mode.
                    setting_btok_name.setVisibility(View.INVISIBLE);
                    mWifiSetLogic.getWSSecurityData();
                    mWifiSetLogic.setWsSecurity();
                    txtChange(mWifiSetLogic.getSecurity());
                    setLayoutShow(layout_security_mode_name);
                    tvName(context.getString(R.string.wifi_SCSecurity_name));
                    security_mode_etpassword_name.setText("");
                    mHandler.sendEmptyMessage(WS_SECURITY_MODE_SHOW);
                } else if (position == 2) {
                    // Pre-increment turns row 2 into 3, the only value showWifiDiskTypeUI acts on.
                    showWifiDiskTypeUI(++position);
                }

            } else if (arg0.getId() == R.id.layout_setting_contect_intentset_lv_name) {
                // Taps are ignored while the internet list is empty or when AppVendor reports no
                // network port.
                if (mWifiSetLogic.getSCInternetList().size() == 0) {
                } else if (AppVendor.isNotBringNetworkPort()) {
                } else {
                    // 进入网络模式设置
                    security_mode_etpassword_name.setText("");
                    setting_btok_name.setVisibility(View.INVISIBLE);
                    setLayoutShow(layout_internet_mode_name);
                    tvName(context.getString(R.string.wifi_SCInternet_name));
                    mWifiSetLogic.getWSInternetData();
                    mHandler.sendEmptyMessage(WS_INTERNET_MODE_SHOW);
                }
            } else if (arg0.getId() == R.id.layout_setting_contect_wire_lv_name) {
                // While the WLAN spinner is visible a request is pending, so taps on the wired
                // list are ignored.
                if (wlan_pb_progressBar.getVisibility() == View.VISIBLE) {
                } else {
                    if (position == 0) {// 进入IP 设置
                        intoIpSetting();
                    } else {
                        // Any row other than 0 is marked as joining, handed to the logic and
                        // redrawn, then the PPPoE info is requested.
                        WSContextBean wsb = (WSContextBean) arg0
                                .getItemAtPosition(position);
                        wsb.setJoining(true);
                        mWifiSetLogic.setWSContextBean(wsb);
                        mHandler.sendEmptyMessage(WS_WIER_SHOW);
                        mWifiSetLogic.getPPPOEInfo();
                    }
                }
            } else if (arg0.getId() == R.id.layout_setting_contect_wireless_lv_name) {
                WSApInfoBean wsb = (WSApInfoBean) arg0
                        .getItemAtPosition(position);
                // The default access point and any tap while another join is in progress are
                // ignored.
                if (wsb.getApInfo().getDefault() == 1 || isHaveJoining()) {
                    return;
                }
                mWifiSetLogic.setSaveApInfo(wsb);

                // A secured network with no stored password opens the password page; the OK button
                // starts disabled until pw_tw sees text.
                if (wsb.getApInfo().getWifiInfo().getSecurity() != 0
                        && wsb.getApInfo().getWifiInfo().getPasswd().equals("")) {
                    passwordUIchange(true, true);
                    password_btok_name.setEnabled(false);
                    btVisable(false);
                    setLayoutShow(layout_password_name);
                    tvName(context.getString(R.string.wifi_enter_passwrod));
                    // The title puts a space before the closing quote, so a network named Home
                    // shows as the prompt followed by "Home ".
                    password_tv_titleinfo.setText(context
                            .getString(R.string.wifi_enter_passwrod_for)
                            .toString()
                            + " \""
                            + wsb.getApInfo().getWifiInfo().getSSID() + " \"");
                } else {
                    // Open networks, and secured ones with a stored password, join straight away
                    // with that password, which is empty for open networks.
                    wsb.setJoin(true);
                    if (wsb.getApInfo().getWifiInfo().getPasswd().equals("")) {
                        mWifiSetLogic.setApInfoJNI("");
                    } else {
                        mWifiSetLogic.setApInfoJNI(wsb.getApInfo().getWifiInfo().getPasswd());
                    }
                    mHandler.sendEmptyMessage(WS_WIRELESS_SHOW);
                }

            } else if (arg0.getId() == R.id.layout_internet_mode_lv_name) {
                // Single choice: reflushWSInternetList clears every flag before selecting this
                // row. Save is shown only when the logic reports a different mode from the
                // device's.
                WSModeBean wssbean = (WSModeBean) arg0
                        .getItemAtPosition(position);
                reflushWSInternetList(wssbean);
                if (mWifiSetLogic.isChangeInternetMode()) {
                    setting_btok_name.setVisibility(View.VISIBLE);
                } else {
                    setting_btok_name.setVisibility(View.INVISIBLE);
                }
            } else if (arg0.getId() == R.id.layout_security_mode_lv_name) {
                // The chosen mode is stored in the logic before the text check, so
                // isChangeSecurity compares against the new choice.
                WSModeBean wssbean = (WSModeBean) arg0
                        .getItemAtPosition(position);
                reflushWSSecurityList(wssbean);
                mWifiSetLogic.setWsSecurity(wssbean);
                txtChange(wssbean.getSecurity());

                // Save stays hidden only when the mode is unchanged and the password box is blank;
                // changing the mode or typing a password shows it.
                if (!mWifiSetLogic.isChangeSecurity()
                        && security_mode_etpassword_name.getText().toString()
                        .trim().equals("")) {
                    setting_btok_name.setVisibility(View.INVISIBLE);
                } else {
                    setting_btok_name.setVisibility(View.VISIBLE);
                }
            } else if (arg0.getId() == R.id.layout_ipsetting_pppoe_lv_name) {
                // Any row of the PPPoE list opens the PPPoE form with Save showing.
                setting_btok_name.setVisibility(View.VISIBLE);
                tvName(context.getString(R.string.wifi_pppoe));
                setLayoutShow(layout_PPPOE_name);
            }
        }
    };

    // 安全模式密码输入监听
    TextWatcher tw_list = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Only acts while the security mode is unchanged; then typing a password is the only
            // change, so Save follows whether the box has text.
            if (!mWifiSetLogic.isChangeSecurity()) {
                if (!security_mode_etpassword_name.getText().toString()
                        .equals("")) {
                    setting_btok_name.setVisibility(View.VISIBLE);
                } else {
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
    TextWatcher pw_tw = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // The join button is usable only while the password box is not empty.
            if (password_et_name.getText().toString().equals("")) {
                password_btok_name.setEnabled(false);
            } else {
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
    // ssid 输入监听
    TextWatcher ssid_et = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Every keystroke logs the current text under the tag "SSID".
            Log.v("SSID", SSID_et_name.getText().toString());
            if (SSID_et_name.getText().toString().equals("")) {
                setting_btok_name.setVisibility(View.INVISIBLE);
            } else {
                // Save is hidden for an empty name and for a name equal to the current SSID, so
                // only a real change can be saved.
                if (SSID_et_name.getText().toString()
                        .equals(mWifiSetLogic.getSSID())) {
                    setting_btok_name.setVisibility(View.INVISIBLE);
                } else {
                    setting_btok_name.setVisibility(View.VISIBLE);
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

    // cb密码选择监听
    CompoundButton.OnCheckedChangeListener onChecked = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // The checkbox id decides which field changes; checked shows the password text,
            // unchecked masks it again.
            if (isChecked) {
                if (buttonView.getId() == R.id.layout_security_mode_cbpassword) {
                    security_mode_etpassword_name
                            .setInputType((InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_VARIATION_PASSWORD));
                } else if (buttonView.getId() == R.id.layout_password_pw_cb) {
                    password_et_name.setInputType((InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_VARIATION_PASSWORD));
                }
            } else {
                if (buttonView.getId() == R.id.layout_security_mode_cbpassword) {
                    security_mode_etpassword_name
                            .setInputType((InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT));
                } else if (buttonView.getId() == R.id.layout_password_pw_cb) {
                    password_et_name.setInputType((InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT));
                }
            }
        }
    };
    // ssid 焦点变更监听
    View.OnFocusChangeListener et_Focus = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            v.getId();
        }
    };

    /**
     * Builds the whole screen. It needs context already set (onCreate does this first), and
     * getListData must run before the adapters are built because they wrap WifiSetLogic's lists.
     */
    private void init() {

        // Registers this activity with MainBrowerActivity's PopWinLogic before the local
        // PopWinLogic replaces the static field below.
        MainBrowerActivity.mPopWinLogic.setwSettingUI(this);

        // The layout is inflated with no parent; onCreate passes it to setContentView after init
        // returns.
        popviewlayout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.wifi_setting, null, false);
        device_filelist_mainwin = (RelativeLayout) popviewlayout
                .findViewById(R.id.layout_wifisetting);

        mPopWinLogic = new PopWinLogic(this, mHandler,
                device_filelist_mainwin);

        layout_setting_contect = (LinearLayout) popviewlayout
                .findViewById(R.id.layout_setting_contect);
        layout_security_mode_name = (LinearLayout) popviewlayout
                .findViewById(R.id.layout_security_mode_name);
        layout_internet_mode_name = (LinearLayout) popviewlayout
                .findViewById(R.id.layout_internet_mode_name);
        layout_password_name = (LinearLayout) popviewlayout
                .findViewById(R.id.layout_password_name);
        layout_ipsetting_name = (LinearLayout) popviewlayout
                .findViewById(R.id.layout_ipsetting_name);
        layout_ipsetting_name_01 = (LinearLayout) popviewlayout
                .findViewById(R.id.layout_ipsetting_name_01);
        layout_isclose_name = (LinearLayout) popviewlayout
                .findViewById(R.id.layout_isclose_name);
        layout_SSID_name = (LinearLayout) popviewlayout
                .findViewById(R.id.layout_SSID_name);
        layout_firmware_upgrade_name = (LinearLayout) popviewlayout
                .findViewById(R.id.layout_firmware_upgrade_name);
        layout_firmware_upgrade_name_03 = (LinearLayout) popviewlayout
                .findViewById(R.id.layout_firmware_upgrade_name_03);
        layout_firmware_upgrade_name_01 = (LinearLayout) popviewlayout
                .findViewById(R.id.layout_firmware_upgrade_name_01);
        layout_firmware_upgrade_name_02 = (LinearLayout) popviewlayout
                .findViewById(R.id.layout_firmware_upgrade_name_02);

        layout_setting_contect_wire_name = (LinearLayout) popviewlayout
                .findViewById(R.id.layout_setting_contect_wire_name);
        layout_setting_contect_wireless_name = (LinearLayout) popviewlayout
                .findViewById(R.id.layout_setting_contect_wireless_name);
        layout_password_name_03_01 = (LinearLayout) popviewlayout
                .findViewById(R.id.layout_password_name_03_01);
        layout_password_name_03_02 = (LinearLayout) popviewlayout
                .findViewById(R.id.layout_password_name_03_02);
        layout_password_tv_errinfo = (TextView) popviewlayout
                .findViewById(R.id.layout_password_tv_errinfo);
        layout_setting_tv_name = (TextView) popviewlayout
                .findViewById(R.id.layout_setting_tv_name);
        contect_wifisetting_tv_name = (TextView) popviewlayout
                .findViewById(R.id.layout_setting_contect_wifisetting_tv_name);
        contect_intentset_tv_name = (TextView) popviewlayout
                .findViewById(R.id.layout_setting_contect_intentset_tv_name);
        contect_wlan_tv_name = (TextView) popviewlayout
                .findViewById(R.id.layout_setting_contect_wlan_tv_name);
        firmware_upgrade_tv_name = (TextView) popviewlayout
                .findViewById(R.id.layout_firmware_upgrade_tv_name);
        contect_wifisetting_tv_name = (TextView) popviewlayout
                .findViewById(R.id.layout_setting_contect_wifisetting_tv_name);
        password_tv_titleinfo = (TextView) popviewlayout
                .findViewById(R.id.layout_password_tv_titleinfo);
        ipsetting_static_tv_error = (TextView) popviewlayout
                .findViewById(R.id.layout_ipsetting_static_tv_error);
        security_mode_etpassword_name = (EditText) popviewlayout
                .findViewById(R.id.layout_security_mode_etpassword_name);
        password_et_name = (EditText) popviewlayout
                .findViewById(R.id.layout_password_et_name);
        SSID_et_name = (EditText) popviewlayout
                .findViewById(R.id.layout_SSID_et_name);
        add_other_network = (Button) popviewlayout
                .findViewById(R.id.layout_setting_add_network);
        setting_btback_name = (Button) popviewlayout
                .findViewById(R.id.layout_setting_btback_name);
        setting_btok_name = (Button) popviewlayout
                .findViewById(R.id.layout_setting_btok_name);
        password_btcancel_name = (Button) popviewlayout
                .findViewById(R.id.layout_password_btcancel_name);
        password_btok_name = (Button) popviewlayout
                .findViewById(R.id.layout_password_btok_name);
        isclose_btcancel_name = (Button) popviewlayout
                .findViewById(R.id.layout_isclose_btcancel_name);
        isclose_btok_name = (Button) popviewlayout
                .findViewById(R.id.layout_isclose_btok_name);
        ipsetting_bt_Static = (Button) popviewlayout
                .findViewById(R.id.layout_ipsetting_bt_Static);
        ipsetting_bt_DHCP = (Button) popviewlayout
                .findViewById(R.id.layout_ipsetting_bt_DHCP);
        ipsetting_bt_PPPOE = (Button) popviewlayout
                .findViewById(R.id.layout_ipsetting_bt_PPPoe);
        setting_btrefresh_name = (Button) popviewlayout
                .findViewById(R.id.layout_setting_btrefresh_name);
        setting_btcache_name = (Button) popviewlayout
                .findViewById(R.id.layout_setting_btcache_name);
        setting_clear_default = (Button) popviewlayout
                .findViewById(R.id.layout_setting_clear_default);
        setting_btforgetnetwork_name = (Button) popviewlayout
                .findViewById(R.id.layout_setting_btforgetnetwork_name);
        firmware_upgrade_btn_cancel = (Button) popviewlayout
                .findViewById(R.id.layout_firmware_upgrade_btn_cancel);
        firmware_upgrade_btn_ok = (Button) popviewlayout
                .findViewById(R.id.layout_firmware_upgrade_btn_ok);
        wifisetting_pb_progressBar = (ProgressBar) popviewlayout
                .findViewById(R.id.layout_setting_contect_wifisetting_pb_progressBar);
        intentset_pb_progressBar = (ProgressBar) popviewlayout
                .findViewById(R.id.layout_setting_contect_intentset_pb_progressBar);
        wlan_pb_progressBar = (ProgressBar) popviewlayout
                .findViewById(R.id.layout_setting_contect_wlan_pb_progressBar);
        contect_wifisetting_lv_name = (ListView) popviewlayout
                .findViewById(R.id.layout_setting_contect_wifisetting_lv_name);
        contect_intentset_lv_name = (ListView) popviewlayout
                .findViewById(R.id.layout_setting_contect_intentset_lv_name);
        contect_wire_lv_name = (ListView) popviewlayout
                .findViewById(R.id.layout_setting_contect_wire_lv_name);
        contect_wireless_lv_name = (ListView) popviewlayout
                .findViewById(R.id.layout_setting_contect_wireless_lv_name);
        security_mode_lv_name = (ListView) popviewlayout
                .findViewById(R.id.layout_security_mode_lv_name);
        internet_mode_lv_name = (ListView) popviewlayout
                .findViewById(R.id.layout_internet_mode_lv_name);
        ipsetting_dhcp_lv_name = (ListView) popviewlayout
                .findViewById(R.id.layout_ipsetting_dhcp_lv_name);
        ipsetting_pppoe_lv_name = (ListView) popviewlayout
                .findViewById(R.id.layout_ipsetting_pppoe_lv_name);
        ipsetting_static_et_Ip_Address = (EditText) popviewlayout
                .findViewById(R.id.layout_ipsetting_static_et_Ip_Address);
        ipsetting_static_et_Subnet_mask = (EditText) popviewlayout
                .findViewById(R.id.layout_ipsetting_static_et_Subnet_mask);
        ipsetting_static_et_Router = (EditText) popviewlayout
                .findViewById(R.id.layout_ipsetting_static_et_Router);
        ipsetting_static_et_DNS1 = (EditText) popviewlayout
                .findViewById(R.id.layout_ipsetting_static_et_DNS1);
        ipsetting_static_et_DNS2 = (EditText) popviewlayout
                .findViewById(R.id.layout_ipsetting_static_et_DNS2);
        layout_PPPOE_name = (LinearLayout) popviewlayout
                .findViewById(R.id.layout_PPPOE_name);
        layout_PPPOE_et_username = (EditText) popviewlayout
                .findViewById(R.id.layout_PPPOE_et_username);
        layout_PPPOE_et_password = (EditText) popviewlayout
                .findViewById(R.id.layout_PPPOE_et_password);
        layout_PPPOE_et_service = (EditText) popviewlayout
                .findViewById(R.id.layout_PPPOE_et_service);
        layout_PPPOE_et_primary = (EditText) popviewlayout
                .findViewById(R.id.layout_PPPOE_et_primary);
        layout_PPPOE_et_Second = (EditText) popviewlayout
                .findViewById(R.id.layout_PPPOE_et_Second);
        layout_password_pw_cb = (CheckBox) popviewlayout
                .findViewById(R.id.layout_password_pw_cb);
        layout_security_mode_cbpassword = (CheckBox) popviewlayout
                .findViewById(R.id.layout_security_mode_cbpassword);

        // Starts on the main settings page with all other pages hidden.
        setLayoutShow(layout_setting_contect);

        // The dialog is built before the first error can reach showDialog; finish sets it back to
        // null.
        msDialog = new MsgShowDialog(context, R.style.wdDialog);

        initUIData();
        setListener();
        // Creates WifiSetLogic with mHandler; the adapters below read its lists, so this call must
        // stay ahead of them.
        getListData();
        // The clear-default button is only shown when AppVendor's vendor check passes.
        if (AppVendor.isIntenso()) {
            setting_clear_default.setVisibility(View.VISIBLE);
        } else {
            setting_clear_default.setVisibility(View.GONE);
        }
        // 创建adapter
        mSCCSettingAdapter = new WSContextAdapter(context,
                mWifiSetLogic.getSCSettingList(), mHandler);
        // The internet, wired, security, mode, DHCP and PPPoE adapters get a null handler; only
        // the settings and wireless adapters can post to mHandler.
        mSCInternetAdapter = new WSContextAdapter(context,
                mWifiSetLogic.getSCInternetList(), null);
        mSCWireAdapter = new WSContextAdapter(context,
                mWifiSetLogic.getSCWireList(), null);
        mSCWirelessAdapter = new WSWifilistAdapter(context,
                mWifiSetLogic.getSCWirelessList(), mHandler, mWifiSetLogic);
        mWSSecurityAdapter = new WSModeAdapter(context,
                mWifiSetLogic.getWSSecurityList(), null);
        mWSInternetAdapter = new WSModeAdapter(context,
                mWifiSetLogic.getWSInternetList(), null);
        mWsdhcpAdapter = new WSDHCPAdapter(context,
                mWifiSetLogic.getWSDHCPlist(), null);
        mWspppoeAdapter = new WSDHCPAdapter(context,
                mWifiSetLogic.getWSPPPOElist(), null);
        // 适配器加列表
        contect_wifisetting_lv_name.setAdapter(mSCCSettingAdapter);
        // Each list gets the adapter that wraps the matching WifiSetLogic list, so clearing a list
        // and notifying its adapter redraws it empty.
        contect_intentset_lv_name.setAdapter(mSCInternetAdapter);
        contect_wire_lv_name.setAdapter(mSCWireAdapter);
        contect_wireless_lv_name.setAdapter(mSCWirelessAdapter);
        security_mode_lv_name.setAdapter(mWSSecurityAdapter);
        internet_mode_lv_name.setAdapter(mWSInternetAdapter);
        ipsetting_dhcp_lv_name.setAdapter(mWsdhcpAdapter);
        ipsetting_pppoe_lv_name.setAdapter(mWspppoeAdapter);
        // 保存隐藏
        setting_btok_name.setVisibility(View.INVISIBLE);

        // Reassigns the shared preferences in AppInitGlobal; the clear-default click writes
        // through this same object.
        AppInitGlobal.loginInfoRecord = context.getSharedPreferences(
                "wifi_disk_data", Context.MODE_PRIVATE);

        // The button is usable only when a default was stored (OPENDEFAULT 1); the key defaults to
        // 0 when missing.
        if (AppInitGlobal.loginInfoRecord.getInt("OPENDEFAULT", 0) == 1) {
            setting_clear_default.setEnabled(true);
        } else {
            setting_clear_default.setEnabled(false);
        }

    }

    /**
     * Shows the WLAN spinner and empties both the wireless and wired lists, so old rows vanish
     * while new data is requested.
     */
    private void wsWirelessShow(boolean flag) {
        wlan_pb_progressBar.setVisibility(View.VISIBLE);
        mWifiSetLogic.getSCWirelessList().clear();
        mWifiSetLogic.getSCWireList().clear();
        mSCWirelessAdapter.notifyDataSetChanged();
        mSCWireAdapter.notifyDataSetChanged();
    }

    /**
     * Same steps as the refresh button, but without its check for a join in progress.
     */
    private void wsRefreshList() {
        wsWirelessShow(false);
        mWifiSetLogic.getSCWirelessDataJNI();
    }

    /**
     * When the logic reports mode -1 nothing is done; the spinner and lists keep their state.
     */
    private void wsInternetChange() {
        if (mWifiSetLogic.getMode() == -1) {

        } else {
            // 设置各种数据的加载
            mWifiSetLogic.getSCInternetData();
            // 加载进度条隐藏
            intentset_pb_progressBar.setVisibility(View.INVISIBLE);
            // 适配器更新
            mSCInternetAdapter.notifyDataSetChanged();
            // The old lists are cleared before the next request so rows from the previous mode are
            // never shown under the new one.
            wsWirelessShow(false);
            // Relay mode (internet mode 3) fetches the access point list and shows the wireless
            // section with a refresh button; other modes fetch WAN info and show the wired
            // section.
            if (mWifiSetLogic.getIsSelectThisInternetMode(3)) {// 中继模式
                mWifiSetLogic.getSCWirelessDataJNI();
                setting_btrefresh_name.setVisibility(View.VISIBLE);
                setWLANLayoutShow(layout_setting_contect_wireless_name);
                contect_wlan_tv_name.setText(R.string.wifi_Choose_WLAN);
            } else {
                mWifiSetLogic.getWifiWanJNI();
                setting_btrefresh_name.setVisibility(View.INVISIBLE);
                setWLANLayoutShow(layout_setting_contect_wire_name);
                contect_wlan_tv_name
                        .setText(R.string.wifi_Configuration_network);
            }
        }
    }

    /**
     * Runs after the logic has received the settings data: fills the list, hides its spinner, then
     * adjusts the list height after the adapter update so the height works on the refreshed rows.
     */
    private void wsSettingChange() {
        // 设置各种数据的加载
        mWifiSetLogic.getSCSettingData();
        // 加载进度条隐藏
        wifisetting_pb_progressBar.setVisibility(View.INVISIBLE);
        // 适配器更新
        mSCCSettingAdapter.notifyDataSetChanged();
        // 高度改变
        ListHeightUtils
                .setListViewHeightBasedOnChildren(contect_wifisetting_lv_name);
    }

    /**
     * Handles WS_WIRELESS_SHOW; the wireless list data is already in the logic, so only the
     * spinner and view need updating.
     */
    private void wsWirelessChange() {
        // 加载进度条隐藏
        wlan_pb_progressBar.setVisibility(View.INVISIBLE);
        // 适配器更新
        mSCWirelessAdapter.notifyDataSetChanged();
        // 高度改变
        ListHeightUtils
                .setListViewHeightBasedOnChildren(contect_wireless_lv_name);
    }

    /**
     * Besides redrawing the wired list, blanks the five static IP fields so they do not carry
     * values from an earlier visit.
     */
    private void wsWireChange() {
        // 加载进度条隐藏
        wlan_pb_progressBar.setVisibility(View.INVISIBLE);
        // 适配器更新
        mSCWireAdapter.notifyDataSetChanged();
        // 高度改变
        ListHeightUtils.setListViewHeightBasedOnChildren(contect_wire_lv_name);
        wsWSSataicchange("", "", "", "", "");
    }

    /**
     * Returns to the main settings page: both header buttons are shown, then Save is hidden again,
     * the password box is cleared and the title emptied. Every cancel, save and back path ends
     * here.
     */
    private void wsPasswordChange() {
        btVisable(true);
        password_et_name.setText("");
        setting_btok_name.setVisibility(View.INVISIBLE);
        setLayoutShow(layout_setting_contect);
        tvName("");
    }

    /**
     * Opens the IP page and fills it from the device's current state: the saved access point in
     * relay mode, otherwise the WAN info.
     */
    private void intoIpSetting() {
        ipsetting_static_tv_error.setVisibility(View.INVISIBLE);
        setting_btok_name.setVisibility(View.VISIBLE);
        setLayoutShow(layout_ipsetting_name);
        // Loads the DHCP list with empty values first, so the list has data even if one of the
        // early returns below is taken.
        mWifiSetLogic.getWSDHCPData("", "", "", "", "");
        if (mWifiSetLogic
                .getIsSelectThisInternetMode(3)) {// 如果是中继模式
            // Without a saved access point the page stays open but unfilled, and the DHCP adapter
            // is not notified.
            if (mWifiSetLogic.getWsapinfo() == null) {
                return;
            }
            String ip = mWifiSetLogic.getWsapinfo().getApInfo().getWanIP()
                    .getIP();
            String mask = mWifiSetLogic.getWsapinfo().getApInfo().getWanIP()
                    .getMask();
            String gateway = mWifiSetLogic.getWsapinfo().getApInfo()
                    .getWanIP().getGateWay();
            String dns1 = mWifiSetLogic.getWsapinfo().getApInfo().getWanIP()
                    .getDNS1();
            String dns2 = mWifiSetLogic.getWsapinfo().getApInfo().getWanIP()
                    .getDNS2();

            // DHCP status 1 selects DHCP and leaves DNS2 blank; any other status shows all five
            // fields as static settings.
            if (mWifiSetLogic.getWsapinfo().getApInfo().getDhcpStatus() == 1) {
                mWifiSetLogic.getWSDHCPData(true);
                wsWSSataicchange(ip, mask, gateway, dns1, "");
                ipSettingUIChange(ipModeDHCP);
            } else {
                wsWSSataicchange(ip, mask, gateway, dns1, dns2);
                ipSettingUIChange(ipModeStatic);
            }
            // The notice panel shows for an open network only when it is the default access point,
            // and for a secured one only when a password is stored.
            if (mWifiSetLogic.getWsapinfo().getApInfo().getWifiInfo()
                    .getSecurity() == 0) {
                if (mWifiSetLogic.getWsapinfo().getApInfo().getDefault() != 1) {
                    layout_ipsetting_name_01.setVisibility(View.GONE);
                } else {
                    layout_ipsetting_name_01.setVisibility(View.VISIBLE);
                }
            } else {
                if (mWifiSetLogic.getWsapinfo().getApInfo().getWifiInfo()
                        .getPasswd().equals("")) {
                    layout_ipsetting_name_01.setVisibility(View.GONE);
                } else {
                    layout_ipsetting_name_01.setVisibility(View.VISIBLE);
                }
            }
            // In relay mode the page title is the network's SSID; otherwise it is the IP-setting
            // title.
            tvName(mWifiSetLogic.getWsapinfo().getApInfo().getWifiInfo()
                    .getSSID().toString());
            contect_wlan_tv_name.setText(R.string.wifi_Choose_WLAN);

        } else {
            // Mode codes from the WAN info: 1 DHCP, 0 static with the fields filled, 2 PPPoE. Any
            // other code leaves the mode buttons as they were.
            if (mWifiSetLogic.getWifiWanInfo() == null) {
                return;
            }
            if (mWifiSetLogic.getWifiWanInfo().getMode() == 1) {
                mWifiSetLogic.getWSDHCPData(false);
                ipSettingUIChange(ipModeDHCP);
            } else if (mWifiSetLogic.getWifiWanInfo().getMode() == 0) {
                wsWSSataicchange(mWifiSetLogic.getWifiWanInfo().getWanIP()
                                .getIP(), mWifiSetLogic.getWifiWanInfo().getWanIP()
                                .getMask(), mWifiSetLogic.getWifiWanInfo()
                                .getWanIP().getGateWay(), mWifiSetLogic
                                .getWifiWanInfo().getWanIP().getDNS1(),
                        mWifiSetLogic.getWifiWanInfo().getWanIP().getDNS2());
                ipSettingUIChange(ipModeStatic);
            } else if (mWifiSetLogic.getWifiWanInfo().getMode() == 2) {
                mWifiSetLogic.getWSDHCPData(false);
                ipSettingUIChange(ipModePPPOE);
            }
            // The notice panel is only used in relay mode, so it is always hidden here.
            layout_ipsetting_name_01.setVisibility(View.GONE);
            tvName(context.getString(R.string.wifi_ip_setting));
            contect_wlan_tv_name
                    .setText(R.string.wifi_Configuration_network);
        }
        // Redraws the DHCP list after the data loads above.
        wsWSDHCPChange();
    }

    private void wsWSDHCPChange() {
        mWsdhcpAdapter.notifyDataSetChanged();
    }

    /**
     * Writes the five values into the static IP fields in order: address, mask, router, DNS1,
     * DNS2.
     */
    private void wsWSSataicchange(String ip, String mask, String router,
                                  String dns1, String dns2) {
        ipsetting_static_et_Ip_Address.setText(ip);
        ipsetting_static_et_Subnet_mask.setText(mask);
        ipsetting_static_et_Router.setText(router);
        ipsetting_static_et_DNS1.setText(dns1);
        ipsetting_static_et_DNS2.setText(dns2);
    }

    private void wsWSInternetSetChange() {
        mWSInternetAdapter.notifyDataSetChanged();
    }

    private void wsWSSecuritySetChange() {
        mWSSecurityAdapter.notifyDataSetChanged();
    }

    /**
     * The spinner shows until the reloaded settings arrive through WS_SETTING_SHOW.
     */
    private void clearWSSetting() {
        wifisetting_pb_progressBar.setVisibility(View.VISIBLE);
        mWifiSetLogic.clearSCSettingData();
    }

    /**
     * Clears the internet data and redraws it, then empties the wireless and wired lists, since
     * they depend on the mode just changed.
     */
    private void clearWSInternet() {
        intentset_pb_progressBar.setVisibility(View.VISIBLE);
        mWifiSetLogic.clearInternetData();
        mSCInternetAdapter.notifyDataSetChanged();
        wsWirelessShow(false);
    }

    /**
     * The settings list header comes from UtilTools.replaceWifiDiskNmae with the
     * wifi_SCContext_title text.
     */
    private void initUIData() {
        layout_setting_tv_name.setText("");
        contect_wifisetting_tv_name.setText(UtilTools.replaceWifiDiskNmae(R.string.wifi_SCContext_title,context));
        contect_intentset_tv_name
                .setText(R.string.wifi_SCInternet_title);
    }

    /**
     * Every button shares onClick and every list shares onItemClick; they tell sources apart by
     * view id, so a new control needs both a listener here and a branch there.
     */
    private void setListener() {
        add_other_network.setOnClickListener(onClick);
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
        ipsetting_pppoe_lv_name.setOnItemClickListener(onItemClick);
    }

    /**
     * The logic keeps mHandler and posts replies to it.
     */
    private void getListData() {
        mWifiSetLogic = new WifiSetLogic(context, mHandler);
    }

    /**
     * @Title: setLayoutShow
     * @Description: UI视图设置
     * @return: void
     */
    private void setLayoutShow(LinearLayout ll) {
        // Hides all nine sub-pages, then shows the one passed in. The save and back handlers
        // depend on only one page being visible.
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
     * @Title: setWLANLayoutShow
     * @Description: WLAN视图设置
     * @return: void
     */
    private void setWLANLayoutShow(LinearLayout ll) {
        // The wired and wireless sections share the WLAN area, so one is shown and the other
        // hidden.
        layout_setting_contect_wireless_name.setVisibility(View.GONE);
        layout_setting_contect_wire_name.setVisibility(View.GONE);
        ll.setVisibility(View.VISIBLE);
    }

    /**
     * Each call builds a new dialog and keeps only the latest in the field.
     */
    public void showProgress() {
        progressDialog = new ProgressDialog(context);
        progressDialog.show();
    }

    /**
     * Dismisses the dialog most recently created by showProgress.
     */
    public void dismisProgress() {
        progressDialog.dismiss();
    }

    /**
     * Security 0 disables the password box; 1 enables it with the WEP hint; any other value
     * enables it with the general hint.
     */
    private void txtChange(int security) {
        if (security == 0) {
            security_mode_etpassword_name.setEnabled(false);
            security_mode_etpassword_name.setHint("");
        } else if (security == 1) {// wep 1
            security_mode_etpassword_name.setEnabled(true);
            security_mode_etpassword_name.setHint(R.string.wifi_security_wep);
        } else {
            security_mode_etpassword_name.setEnabled(true);
            security_mode_etpassword_name.setHint(R.string.wifi_security_other);
        }
    }

    /**
     * Delegates to the logic; true while an access point join is pending.
     */
    private boolean isHaveJoining() {
        return mWifiSetLogic.isHaveJoining();
    }

    private void tvName(String txt) {
        layout_setting_tv_name.setText(txt);
    }

    /**
     * The Save and back buttons are always shown or hidden together.
     */
    private void btVisable(boolean flag) {
        if (flag) {
            setting_btok_name.setVisibility(View.VISIBLE);
            setting_btback_name.setVisibility(View.VISIBLE);
        } else {
            setting_btok_name.setVisibility(View.INVISIBLE);
            setting_btback_name.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * @param flag          按钮是否可用 true 显示第2个提示 false 显示第1个提示
     * @param layoutVisFlag 为 true 时两个提示都隐藏
     */
    private void passwordUIchange(boolean flag, boolean layoutVisFlag) {
        // Both password buttons follow flag, and exactly one hint panel shows unless layoutVisFlag
        // hides both.
        password_btcancel_name.setEnabled(flag);
        password_btok_name.setEnabled(flag);
        if (flag) {
            layout_password_name_03_01.setVisibility(View.GONE);
            layout_password_name_03_02.setVisibility(View.VISIBLE);
        } else {
            layout_password_name_03_01.setVisibility(View.VISIBLE);
            layout_password_name_03_02.setVisibility(View.GONE);
        }
        if (layoutVisFlag) {
            layout_password_name_03_01.setVisibility(View.GONE);
            layout_password_name_03_02.setVisibility(View.GONE);
        }
    }

    /**
     * Clears every item's flag, then selects the tapped bean. The bean comes from the same list
     * via the adapter, so one row stays selected; the redraw goes through the handler.
     */
    private void reflushWSInternetList(WSModeBean wssbean) {
        for (int i = 0; i < mWifiSetLogic.getWSInternetList().size(); i++) {
            mWifiSetLogic.getWSInternetList().get(i).setSelect(false);
        }
        wssbean.setSelect(true);
        mHandler.sendEmptyMessage(WS_INTERNET_MODE_SHOW);// 网络模式选择切换
    }

    /**
     * Same single-selection steps for the security list, redrawn through WS_SECURITY_MODE_SHOW.
     */
    private void reflushWSSecurityList(WSModeBean wssbean) {
        for (int i = 0; i < mWifiSetLogic.getWSSecurityList().size(); i++) {
            mWifiSetLogic.getWSSecurityList().get(i).setSelect(false);
        }
        wssbean.setSelect(true);
        mHandler.sendEmptyMessage(WS_SECURITY_MODE_SHOW);
    }

    /**
     * Highlights one of the three mode buttons and shows the matching list: DHCP shows the DHCP
     * list, static neither, PPPoE the PPPoE list.
     */
    private void ipSettingUIChange(int ipModeFlag) {
        // 选择背景
        if (ipModeFlag == ipModeDHCP) {
            ipsetting_bt_DHCP.setSelected(true);
            ipsetting_bt_Static.setSelected(false);
            ipsetting_bt_PPPOE.setSelected(false);
            setting_btok_name.setVisibility(View.VISIBLE);
            ipsetting_dhcp_lv_name.setVisibility(View.VISIBLE);
            ipsetting_pppoe_lv_name.setVisibility(View.GONE);
        } else if (ipModeFlag == ipModeStatic) {
            ipsetting_bt_DHCP.setSelected(false);
            ipsetting_bt_Static.setSelected(true);
            ipsetting_bt_PPPOE.setSelected(false);
            setting_btok_name.setVisibility(View.VISIBLE);
            ipsetting_dhcp_lv_name.setVisibility(View.GONE);
            ipsetting_pppoe_lv_name.setVisibility(View.GONE);
        } else if (ipModeFlag == ipModePPPOE) {
            ipsetting_bt_DHCP.setSelected(false);
            ipsetting_bt_Static.setSelected(false);
            ipsetting_bt_PPPOE.setSelected(true);
            // Save is hidden for PPPoE because the values are entered on the PPPoE page, reached
            // from a row of the PPPoE list.
            setting_btok_name.setVisibility(View.INVISIBLE);
            ipsetting_dhcp_lv_name.setVisibility(View.GONE);
            ipsetting_pppoe_lv_name.setVisibility(View.VISIBLE);
        }
        // 如果有pppoe
        if (AppVendor.havePPPOEllimit()) {
            // The PPPoE button shows only when AppVendor.havePPPOEllimit() is true and relay mode
            // is off. The static button's background switches between the right and middle
            // drawables to match whether PPPoE follows it.
            if (mWifiSetLogic
                    .getIsSelectThisInternetMode(3)) {
                ipsetting_bt_PPPOE.setVisibility(View.GONE);
                ipsetting_bt_Static
                        .setBackgroundResource(R.drawable.draw_ipset_right_bt);
            } else {
                ipsetting_bt_PPPOE.setVisibility(View.VISIBLE);
                ipsetting_bt_Static
                        .setBackgroundResource(R.drawable.draw_ipset_middle_bt);
            }
        } else {
            ipsetting_bt_PPPOE.setVisibility(View.GONE);
            ipsetting_bt_Static
                    .setBackgroundResource(R.drawable.draw_ipset_right_bt);
        }
    }

    /**
     * Back from a sub-page returns to the main page without saving; leaving the firmware page also
     * cancels the logic's task. The password page is not listed, and it hides the back button.
     */
    private void btnSave() {
        if (layout_security_mode_name.getVisibility() == View.VISIBLE) {
            wsPasswordChange();
        } else if (layout_SSID_name.getVisibility() == View.VISIBLE) {
            wsPasswordChange();
        } else if (layout_internet_mode_name.getVisibility() == View.VISIBLE) {
            wsPasswordChange();
        } else if (layout_ipsetting_name.getVisibility() == View.VISIBLE) {
            wsPasswordChange();
        } else if (layout_isclose_name.getVisibility() == View.VISIBLE) {
            wsPasswordChange();
        } else if (layout_PPPOE_name.getVisibility() == View.VISIBLE) {
            wsPasswordChange();
        } else if (layout_firmware_upgrade_name.getVisibility() == View.VISIBLE) {
            mWifiSetLogic.cancelTask();
            wsPasswordChange();
        }
    }

    private boolean isCanSaveIpSetting(String str_ip, String str_subnet,
                                       String str_route, String str_dns1, String str_dns2) {
        boolean isCanSave = false;
        if (mWifiSetLogic.getIsSelectThisInternetMode(3)) {
            if (!str_ip.equals(mWifiSetLogic.getWsapinfo().getApInfo()
                    .getWanIP().getIP())) {
                isCanSave = true;
            }
            if (!str_subnet.equals(mWifiSetLogic.getWsapinfo().getApInfo()
                    .getWanIP().getMask())) {
                isCanSave = true;
            }
            if (!str_route.equals(mWifiSetLogic.getWsapinfo().getApInfo()
                    .getWanIP().getGateWay())) {
                isCanSave = true;
            }
            if (!str_dns1.equals(mWifiSetLogic.getWsapinfo().getApInfo()
                    .getWanIP().getDNS1())) {
                isCanSave = true;
            }
            if (!str_dns2.equals(mWifiSetLogic.getWsapinfo().getApInfo()
                    .getWanIP().getDNS2())) {
                isCanSave = true;
            }
        } else {
            if (!str_ip.equals(mWifiSetLogic.getWifiWanInfo().getWanIP()
                    .getIP())) {
                isCanSave = true;
            }
            if (!str_subnet.equals(mWifiSetLogic.getWifiWanInfo()
                    .getWanIP().getMask())) {
                isCanSave = true;
            }
            if (!str_route.equals(mWifiSetLogic.getWifiWanInfo().getWanIP()
                    .getGateWay())) {
                isCanSave = true;
            }
            if (!str_dns1.equals(mWifiSetLogic.getWifiWanInfo().getWanIP()
                    .getDNS1())) {
                isCanSave = true;
            }
            if (!str_dns2.equals(mWifiSetLogic.getWifiWanInfo().getWanIP()
                    .getDNS2())) {
                isCanSave = true;
            }
        }
        return isCanSave;
    }

    // 返回设备的 WAN 模式：1 DHCP，0 静态，2 PPPOE
    private int setSelectMode() {
        // In relay mode only DHCP (1) or static (0) is possible. Otherwise the visible PPPoE page
        // gives 2, so setPppoe gets 2 while the IP page gives 1 or 0.
        int wifiMode;
        if (mWifiSetLogic.getIsSelectThisInternetMode(3)) {
            if (ipsetting_bt_DHCP.isSelected()) {
                wifiMode = ipModeDHCP;
            } else {
                wifiMode = 0;
            }
        } else {
            // Only the PPPoE page's visibility is checked, not a button state, so the result
            // depends on which page is showing when this runs.
            if (layout_PPPOE_name.getVisibility() == View.VISIBLE) {
                wifiMode = 2;
            } else if (ipsetting_bt_DHCP.isSelected()) {
                wifiMode = ipModeDHCP;
            } else {
                wifiMode = 0;
            }
        }
        return wifiMode;
    }

    /**
     * Compares the device code with the current state: the saved access point's DHCP status in
     * relay mode, else the WAN mode. For example, status 1 with DHCP selected gives false.
     */
    private boolean IsChangeMode(int mode) {
        boolean isChangeMode;
        if (mWifiSetLogic.getIsSelectThisInternetMode(3)) {
            if (mWifiSetLogic.getWsapinfo().getApInfo().getDhcpStatus() == mode) {
                isChangeMode = false;
            } else {
                isChangeMode = true;
            }
        } else {
            if (mWifiSetLogic.getWifiWanInfo().getMode() == mode) {
                isChangeMode = false;
            } else {
                isChangeMode = true;
            }
        }
        return isChangeMode;
    }

    /**
     * Sends the WAN settings and shows the WLAN spinner until the reply arrives.
     */
    private void saveWIFIWANIP(WifiWanIP mWifiWanIP, int wifiMode) {
        mWifiSetLogic.setWIFIWanIp(mWifiWanIP, wifiMode);
        wlan_pb_progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Checks the trimmed password from the security page against the mode held by the logic. Open
     * networks (0) always pass.
     */
    private boolean isSecurityCanSave() {
        boolean isSave = false;
        String etpasswrod = security_mode_etpassword_name.getText().toString()
                .trim();
        if (mWifiSetLogic.getWsSecurity().getSecurity() == 0) {// 不安全
            isSave = true;
        } else if (mWifiSetLogic.getWsSecurity().getSecurity() == 1) {// WEP 加密
            // WEP (1) needs exactly 5 or 8 characters, so 6 fails and 8 passes.
            if (etpasswrod.length() == 5 || etpasswrod.length() == 8) {// 密码必须为5或8位
                isSave = true;
            }
        } else {// WPA
            // Any other mode needs 8 to 63 characters inclusive; 7 and 64 fail. The check uses the
            // raw text, before URL-encoding lengthens it.
            if (etpasswrod.length() < 8 || etpasswrod.length() > 63) {// 密码必须在8-63位
            } else {
                isSave = true;
            }
        }
        return isSave;

    }

    /**
     * Same rules as the header back button, but the restart prompt here leaves the back button
     * hidden.
     */
    public void clickBack() {
        if (layout_setting_contect.getVisibility() == View.VISIBLE) {
            if (mWifiSetLogic.isRestartDevice()) {
                btVisable(false);
                setLayoutShow(layout_isclose_name);
                tvName(context.getString(R.string.wifi_Close_name));
            } else {
                finish();
            }
        } else {
            btnSave();
        }
    }

    /**
     * Does nothing once finish has set msDialog to null, so errors arriving after the screen
     * closes are dropped.
     */
    private void showDialog(String errStr) {
        if (context != null && msDialog != null) {
            msDialog.setMsgShow(errStr);
            msDialog.show();
            msDialog.setTV();
        }
    }

    /**
     * Returns true once the PPPoE request has been sent. A blank user name or password fails
     * first; otherwise only the two DNS fields are validated.
     */
    private boolean setPppoe() {
        boolean isSuccess = true;
        String username = layout_PPPOE_et_username.getText().toString().trim();
        String password = layout_PPPOE_et_password.getText().toString().trim();
        try {
            // The password is trimmed and URL-encoded before the empty check; the service name and
            // DNS fields are sent as typed.
            password = URLEncoder.encode(password, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        String serviceName = layout_PPPOE_et_service.getText().toString();
        String primaryDns = layout_PPPOE_et_primary.getText().toString();
        String secondaryDns = layout_PPPOE_et_Second.getText().toString();
        String errorInfo;
        if (username.equals("") || password.equals("")) {
            errorInfo = context.getString(R.string.wifi_pppoe_error);
        } else {
            errorInfo = mWifiSetLogic.isCanSettingStatic(primaryDns,
                    secondaryDns);
        }
        if (errorInfo.equals("")) {
            mWifiSetLogic.getWifiWanPPPOE().setName(username);
            mWifiSetLogic.getWifiWanPPPOE().setPwd(password);
            mWifiSetLogic.getWifiWanPPPOE().setServerName(serviceName);
            mWifiSetLogic.getWifiWanPPPOE().setDNS1(primaryDns);
            mWifiSetLogic.getWifiWanPPPOE().setDNS2(secondaryDns);
            // The PPPoE object is filled before setPPPOEJNI. In non-relay mode the visible PPPoE
            // page makes setSelectMode return 2.
            int wifiMode = setSelectMode();
            mWifiSetLogic.setPPPOEJNI(wifiMode);
        } else {
            mWifiSetLogic.setErrorMsg(errorInfo);
            isSuccess = false;
            mHandler.sendEmptyMessage(WS_ERROR_SHOW);
        }
        return isSuccess;
    }

    /**
     * Copies the device's PPPoE settings into the logic's working object, then fills the form from
     * it, so an unedited save sends the same values back.
     */
    private void loadPPPOEUI() {
        mWifiSetLogic.setWifiWanPPPOE(mWifiSetLogic.getWifiWanInfoPPPOE()
                .getWanPPPOE());
        layout_PPPOE_et_username.setText(mWifiSetLogic.getWifiWanPPPOE()
                .getName());
        layout_PPPOE_et_password.setText(mWifiSetLogic.getWifiWanPPPOE()
                .getPwd());
        layout_PPPOE_et_service.setText(mWifiSetLogic.getWifiWanPPPOE()
                .getServerName());
        layout_PPPOE_et_primary.setText(mWifiSetLogic.getWifiWanPPPOE()
                .getDNS1());
        layout_PPPOE_et_Second.setText(mWifiSetLogic.getWifiWanPPPOE()
                .getDNS2());
        setting_btok_name.setVisibility(View.VISIBLE);
        tvName(context.getString(R.string.wifi_pppoe));
        setLayoutShow(layout_PPPOE_name);
    }

    private void showWifiDiskTypeUI(int position) {
        // Only 3 is handled; it shows the firmware page with the waiting panel and asks the device
        // for upgrade info, answered by WS_IS_UPGRADE.
        if (position == 3) {
            // 固件文件更新
            setLayoutShow(layout_firmware_upgrade_name);
            layoutUpgrade(false);
            mWifiSetLogic.sendGetAutoUpgrade();
        }
    }

    /**
     * true shows panels 01 and 02 and hides 03; false does the reverse.
     */
    private void layoutUpgrade(boolean flagOk) {
        if (flagOk) {// 显示确认按钮
            layout_firmware_upgrade_name_03.setVisibility(View.GONE);
            layout_firmware_upgrade_name_02.setVisibility(View.VISIBLE);
            layout_firmware_upgrade_name_01.setVisibility(View.VISIBLE);
        } else {
            layout_firmware_upgrade_name_03.setVisibility(View.VISIBLE);
            layout_firmware_upgrade_name_02.setVisibility(View.GONE);
            layout_firmware_upgrade_name_01.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the "__" placeholder with the seconds left; after the first tick of a 300-second
     * wait it shows 299.
     */
    private void showUpgradeTx() {
        String info = context.getText(R.string.wifi_wd_firmware_ug_upgrading)
                .toString();
        String show = info.replace("__", currTime + "");
        firmware_upgrade_tv_name.setText(show);
    }

    /**
     * Progress 0 makes the OK button send the upgrade request.
     */
    private void intoUpgradeUI() {
        mWifiSetLogic.setUpgradeProgress(0);
        String info = context.getText(R.string.wifi_wd_firmware_ug_confim)
                .toString();
        firmware_upgrade_tv_name.setText(info);
        layoutUpgrade(true);// 状态0 显示按钮
    }

    /**
     * Shows the back and OK buttons again, which wait5Minutes may have hidden.
     */
    private void upgradeVersion() {
        upGradeUIShow(View.VISIBLE);
        if (mWifiSetLogic.isCanUpgrade()) {
            intoUpgradeUI();
        } else {
            // Progress 3 turns the OK button into a plain return to the main page.
            mWifiSetLogic.setUpgradeProgress(3); // 无需升级
            String info = context.getText(R.string.wifi_wd_firmware_ug_notfound).toString();
            firmware_upgrade_tv_name.setText(info);
            layoutUpgrade(true);
        }
    }

    /**
     * Hides back and OK, then counts currTime down once a second on a background thread. Each tick
     * posts WS_CURR_UPGRADEING; at 0, about 300 seconds later, WS_PASSWORD_SHOW returns to the
     * main page.
     */
    private void wait5Minutes() {
        upGradeUIShow(View.INVISIBLE);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // An interrupted sleep does not decrement currTime, so that second is retried.
                while (currTime > 0) {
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

    /**
     * Only back and OK are toggled; cancel keeps its visibility.
     */
    private void upGradeUIShow(int vis) {
        setting_btback_name.setVisibility(vis);
        firmware_upgrade_btn_ok.setVisibility(vis);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context must be set before init, which uses it to build the dialog, the logic and the
        // adapters.
        context = this;
        init();
        // The inflated layout is only attached after init has wired all its views.
        setContentView(popviewlayout);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is not called, so back goes only through clickBack instead of the
        // Activity's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clickBack();
        }
        // Returns false for every key.
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Clears the dialog after finishing so showDialog skips later errors.
        msDialog = null;
        Log.v("WIFI", "WIFI Settings");
    }

    /**
     * Used by the WS_DLNA_ON and WS_DLNA_OFF cases; only forwards the flag to the logic.
     */
    private void setDLNA(boolean dlna) {
        mWifiSetLogic.setDlnaInfoJNI(dlna);
    }
}
