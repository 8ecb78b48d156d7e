/*
 * Builds request objects for a device's Wi-Fi, WAN, firmware-update, DLNA and reboot settings and
 * queues each one for sending. Each public method wraps a request bean, addressed with the IP from
 * AppInitGlobal.login_registerinfo, in a TaskSendInfo that carries a numeric command code. It then
 * passes that, with the caller's callback object, to sendTaskSendInfo. That private method stamps
 * the login ID, records the task in App.mSaveTaskSendList and hands it to
 * AppInitGlobal.DevCommInter. Both globals must be set before any call, because every method
 * dereferences login_registerinfo without a null check.
 */
package com.wd.dao;

import com.wd.app.App;
import com.wd.app.AppInitGlobal;
import com.wd.jnibean.receivestruct.receivewifinetstruct.ApInfo;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiInfo;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanIP;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanInfo;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanPPPOE;
import com.wd.jnibean.sendstruct.sendservicestruct.GetDlnaInfo;
import com.wd.jnibean.sendstruct.sendservicestruct.SetDlnaInfo;
import com.wd.jnibean.sendstruct.sendsystemstruct.GetAutoUpdate;
import com.wd.jnibean.sendstruct.sendsystemstruct.SetAutoUpdate;
import com.wd.jnibean.sendstruct.sendsystemstruct.SetDevSetting;
import com.wd.jnibean.sendstruct.sendwifinetstruct.GetApList;
import com.wd.jnibean.sendstruct.sendwifinetstruct.GetDhcpInfo;
import com.wd.jnibean.sendstruct.sendwifinetstruct.GetLinkSSIDInfo;
import com.wd.jnibean.sendstruct.sendwifinetstruct.GetWifiInfo;
import com.wd.jnibean.sendstruct.sendwifinetstruct.GetWifiMode;
import com.wd.jnibean.sendstruct.sendwifinetstruct.GetWifiWan;
import com.wd.jnibean.sendstruct.sendwifinetstruct.GetWifiWanPPPOE;
import com.wd.jnibean.sendstruct.sendwifinetstruct.RestartWifiDev;
import com.wd.jnibean.sendstruct.sendwifinetstruct.SetCurAp;
import com.wd.jnibean.sendstruct.sendwifinetstruct.SetLinkSSIDInfo;
import com.wd.jnibean.sendstruct.sendwifinetstruct.SetPwdClear;
import com.wd.jnibean.sendstruct.sendwifinetstruct.SetWifiInfo;
import com.wd.jnibean.sendstruct.sendwifinetstruct.SetWifiMode;
import com.wd.jnibean.sendstruct.sendwifinetstruct.SetWifiWan;
import com.wd.jnibean.tasksend.TaskSend;
import com.wd.jnibean.tasksend.TaskSendInfo;

import java.util.List;

/**
 * Holds no state of its own. All shared data lives in static fields of AppInitGlobal and App, so
 * separate instances behave identically.
 */
public class WSJNIDaoImpl {

    /**
     * basic method info:
     * send task info manages
     */

    // get wifi mode
    public void getWifiMode(Object object) {
        GetWifiMode gwm = new GetWifiMode(AppInitGlobal.login_registerinfo.getIP());
        TaskSendInfo TkSendInfo = new TaskSendInfo(2201, 1, gwm, 30L);

        sendTaskSendInfo(TkSendInfo, object);
    }

    // get wifi info
    public void getWifiInfo(Object object) {
        GetWifiInfo gwi = new GetWifiInfo(AppInitGlobal.login_registerinfo.getIP());
        TaskSendInfo TkSendInfo = new TaskSendInfo(2203, 1, gwi, 30L);

        sendTaskSendInfo(TkSendInfo, object);
    }

    // get ap list
    public void GetApList(Object object) {
        GetApList gal = new GetApList(AppInitGlobal.login_registerinfo.getIP());
        TaskSendInfo TkSendInfo = new TaskSendInfo(2213, 1, gal, 30L);

        sendTaskSendInfo(TkSendInfo, object);
    }

    // set wifi info
    public void setWifiInfo(WifiInfo wif, Object object) {
        SetWifiInfo swi = new SetWifiInfo(wif, AppInitGlobal.login_registerinfo.getIP());
        TaskSendInfo TkSendInfo = new TaskSendInfo(2204, 1, swi, 30L);

        sendTaskSendInfo(TkSendInfo, object);
    }

    // set wifi mode
    public void setWifiMode(int mode, Object object) {
        SetWifiMode swm = new SetWifiMode(mode, AppInitGlobal.login_registerinfo.getIP());
        TaskSendInfo TkSendInfo = new TaskSendInfo(2202, 1, swm, 30L);

        sendTaskSendInfo(TkSendInfo, object);
    }

    // set ap info
    public void setApInfo(WifiInfo wifiInfo, WifiWanIP wifiWanIP, int mode, int active, Object object) {
        ApInfo apInfo = new ApInfo();
        apInfo.setDhcpStatus(mode);
        apInfo.setWifiInfo(wifiInfo);
        apInfo.setWanIP(wifiWanIP);

        SetCurAp setCurAp = new SetCurAp(apInfo, AppInitGlobal.login_registerinfo.getIP());
        setCurAp.setActive(active);
        TaskSendInfo TkSendInfo = new TaskSendInfo(2214, 1, setCurAp, 60L);

        sendTaskSendInfo(TkSendInfo, object);
    }

    // set dhcp wan info
    public void setWifiWan(WifiWanIP wifiWanIP, int mode, Object object) {

        WifiWanInfo wifiWanInfo = new WifiWanInfo();
        wifiWanInfo.setMode(mode);
        wifiWanInfo.setWanIP(wifiWanIP);

        SetWifiWan setWifiWan = new SetWifiWan(wifiWanInfo, AppInitGlobal.login_registerinfo.getIP());
        TaskSendInfo TkSendInfo = new TaskSendInfo(2222, 1, setWifiWan, 30L);

        sendTaskSendInfo(TkSendInfo, object);
    }

    //	get wan pppoe info
    public void getPPPOEinfo(Object object) {
        GetWifiWanPPPOE getPppoe = new GetWifiWanPPPOE(AppInitGlobal.login_registerinfo.getIP());
        TaskSendInfo TkSendInfo = new TaskSendInfo(2223, 1, getPppoe, 30L);

        sendTaskSendInfo(TkSendInfo, object);
    }

    //	send restart wifi device info
    public void sendRestartWifiDev(Object object, List<String> mRestartDevice) {

        RestartWifiDev restartWifiDev = new RestartWifiDev(AppInitGlobal.login_registerinfo.getIP());
        restartWifiDev.setListActive(mRestartDevice);
        TaskSendInfo TkSendInfo = new TaskSendInfo(2231, 1, restartWifiDev, 30L);

        sendTaskSendInfo(TkSendInfo, object);
    }

    // send restart device
    public void sendRestartDevice(Object object) {
        // Unlike the Wi-Fi commands, a whole-device reboot goes through the general SetDevSetting
        // request, with the action string "reboot" and code 143.
        SetDevSetting setDevSetting = new SetDevSetting("reboot", AppInitGlobal.login_registerinfo.getIP());
        TaskSendInfo TkSendInfo = new TaskSendInfo(143, 1, setDevSetting, 30L);

        sendTaskSendInfo(TkSendInfo, object);
    }

    //  get wan info
    public void getWifiWan(Object object) {
        GetWifiWan getwifiwan = new GetWifiWan(AppInitGlobal.login_registerinfo.getIP());
        TaskSendInfo TkSendInfo = new TaskSendInfo(2221, 1, getwifiwan, 30L);

        sendTaskSendInfo(TkSendInfo, object);
    }

    // get dhcp info
    public void getDhcpInfo(Object object) {
        GetDhcpInfo getDhcpInfo = new GetDhcpInfo(AppInitGlobal.login_registerinfo.getIP());
        TaskSendInfo TkSendInfo = new TaskSendInfo(2214, 1, getDhcpInfo, 30L);

        sendTaskSendInfo(TkSendInfo, object);
    }

    //	clear pwd
    public void setForgot(Object object, String ssid) {
        SetPwdClear setPwdClear = new SetPwdClear(ssid, AppInitGlobal.login_registerinfo.getIP());
        TaskSendInfo TkSendInfo = new TaskSendInfo(2215, 1, setPwdClear, 30L);

        sendTaskSendInfo(TkSendInfo, object);
    }

    //	set pppoe info
    public void setPPPOE(WifiWanPPPOE wanPPPOE, int mode, Object object) {
        WifiWanInfo wifiWanInfo = new WifiWanInfo();
        wifiWanInfo.setMode(mode);

        wifiWanInfo.setWanPPPOE(wanPPPOE);
        SetWifiWan setWifiWan = new SetWifiWan(wifiWanInfo, AppInitGlobal.login_registerinfo.getIP());

        TaskSendInfo TkSendInfo = new TaskSendInfo(2222, 1, setWifiWan, 30L);

        sendTaskSendInfo(TkSendInfo, object);
    }

    /**
     * update
     */

    public void sendGetFWUpgradeVersion(Object object) {
        // This request alone passes 112 as the second TaskSendInfo argument; every other method
        // passes 1.
        GetAutoUpdate getAutoUpdate = new GetAutoUpdate(AppInitGlobal.login_registerinfo.getIP());
        TaskSendInfo TkSendInfo = new TaskSendInfo(146, 112, getAutoUpdate, 30L);

        sendTaskSendInfo(TkSendInfo, object);
    }

    public void sendSetFWUpgradeVersion(Object object) {
        SetAutoUpdate setAutoUpdate = new SetAutoUpdate(AppInitGlobal.login_registerinfo.getIP());
        TaskSendInfo TkSendInfo = new TaskSendInfo(147, 1, setAutoUpdate, 30L);

        sendTaskSendInfo(TkSendInfo, object);
    }

    /**
     * media service
     */

    // send get dlna info
    public void sendGetDlanInfo(Object object) {
        GetDlnaInfo dlnaInfo = new GetDlnaInfo(AppInitGlobal.login_registerinfo.getIP());
        TaskSendInfo TkSendInfo = new TaskSendInfo(518, 1, dlnaInfo, 30L);

        sendTaskSendInfo(TkSendInfo, object);
    }

    // send set dlna info
    public void sendSetDlanInfo(boolean action, Object object) {
        SetDlnaInfo dlnaInfo = new SetDlnaInfo(action, AppInitGlobal.login_registerinfo.getIP());
        TaskSendInfo TkSendInfo = new TaskSendInfo(519, 1, dlnaInfo, 30L);

        sendTaskSendInfo(TkSendInfo, object);
    }

    // send get ssid info
    public void sendGetSsidInfo(Object object) {
        GetLinkSSIDInfo getSsidInfo = new GetLinkSSIDInfo(AppInitGlobal.login_registerinfo.getIP());
        TaskSendInfo TkSendInfo = new TaskSendInfo(2235, 1, getSsidInfo, 30L);

        sendTaskSendInfo(TkSendInfo, object);
    }

    // send set ssid info
    public void sendSetSsidInfo(SetLinkSSIDInfo setSsidInfo, Object object) {

        TaskSendInfo TkSendInfo = new TaskSendInfo(2236, 1, setSsidInfo, 30L);

        sendTaskSendInfo(TkSendInfo, object);
    }

    /**
     * private method
     */

    /**
     * send task send info
     */
    private void sendTaskSendInfo(TaskSendInfo TkSendInfo, Object object) {
        // Each call creates a new TaskSend. Its ID comes from the same login global as the IP used
        // by the request builders.
        TaskSend TkSend = new TaskSend();

        TkSend.setID(AppInitGlobal.login_registerinfo.getID());
        TkSend.setTaskSendInfo(TkSendInfo);
        TkSend.setTaskRecallHandle(object);
        // The task is added to the shared list before SendCommandToDevice runs, so it is already
        // recorded when the send starts. It stays recorded even when the send returns a failure
        // code, since nothing here removes it.
        App.mSaveTaskSendList.addTaskSend(TkSend);

        // The int result is only printed to standard output. Callers receive nothing, so a failed
        // send is not reported back through this class.
        int i = AppInitGlobal.DevCommInter.SendCommandToDevice(TkSend);
        System.out.println(i);
    }
}
