/*
 * Asks the connected device over WiFi for its local and newest firmware versions, and asks
 * IShowFwUpdataDialog to show an update prompt when the newest one is higher. sendGetRootFwUpgrade
 * sends the request, the reply arrives in mWiFiCmdRecallHandle, and compareVersions makes the
 * decision.
 */
package com.SelvoTro.HomePage.FirmUpgrade;

import com.wd.jnibean.receivestruct.receivesystemstruct.AutoUpdate;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

/**
 * 功能描述：支持存储设备root不固件提示更新的工具类
 */

public class RootFwCheckHandler {

    private WifiDeviceHandle mWifiDeviceHandle;       //sends wifi commands
    private AutoUpdate mAutoUpdate = null;
    private IShowFwUpdataDialog iShowFwUpdataDialog;

    public RootFwCheckHandler(IShowFwUpdataDialog iShowFwUpdataDialog) {
        this.iShowFwUpdataDialog = iShowFwUpdataDialog;
        // mWiFiCmdRecallHandle is set by a field initializer, which runs before the constructor
        // body, so it already exists when it is passed here.
        this.mWifiDeviceHandle = new WifiDeviceHandle(mWiFiCmdRecallHandle);
    }


    public void sendGetRootFwUpgrade() {
        LogWD.writeMsg(this, 16384, "sendGetUpgrade() 固件升级_获取固件版本号");
        if (mWifiDeviceHandle != null)
            mWifiDeviceHandle.sendGetFWUpgradeVersion();
    }

    /**
     * Compares dotted versions part by part after removing non-digits and leading zeros. A longer
     * digit string is larger, and equal lengths compare as text, so "1.10" beats "1.9" with no int
     * parsing. Missing or all-zero parts become "", so "1.0" equals "1". Only the sign matters;
     * the size is a length or character difference.
     */
    public static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i].replaceAll("\\D", "").replaceFirst("^0+", "") : "";
            String q = i < y.length ? y[i].replaceAll("\\D", "").replaceFirst("^0+", "") : "";
            if (p.length() != q.length()) return p.length() - q.length();
            int c = p.compareTo(q);
            if (c != 0) return c;
        }
        return 0;
    }


    private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {
        @Override
        public void successRecall(int commandSendID) {
            if (mWifiDeviceHandle != null) {
                LogWD.writeMsg(this, 16384, "mWiFiCmdRecallHandle successRecall() commandSendID = " + commandSendID);
                switch (commandSendID) {
                    // Only commandSendID 146 is handled. The dialog opens only when the newest
                    // version compares strictly higher than the local one.
                    case 146:
                        mAutoUpdate = mWifiDeviceHandle.getAutoUpdate();
                        //local version is old it shows an update dialog
                        if (compareVersions(mAutoUpdate.getNewFirmwareVersion(), mAutoUpdate.getLocalFirmwareVersion()) > 0) {
                            iShowFwUpdataDialog.showFwUpDialog2RootCheck(mAutoUpdate);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void errorRecall(int commandSendID) {
            // Errors are only logged, and no dialog is shown.
            long errorCode = mWifiDeviceHandle.getErrorCode();
            LogWD.writeMsg(this, 16384, "mWiFiCmdRecallHandle errorRecall() commandSendID = " + commandSendID + " errorCode = " + errorCode);
        }
    };



    //需要实现的接口
    interface IShowFwUpdataDialog{
        void showFwUpDialog2RootCheck(AutoUpdate autoUpdate);
    }

}
