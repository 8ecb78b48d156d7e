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
        this.mWifiDeviceHandle = new WifiDeviceHandle(mWiFiCmdRecallHandle);
    }


    public void sendGetRootFwUpgrade() {
        LogWD.writeMsg(this, 16384, "sendGetUpgrade() 固件升级_获取固件版本号");
        if (mWifiDeviceHandle != null)
            mWifiDeviceHandle.sendGetFWUpgradeVersion();
    }


    private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {
        @Override
        public void successRecall(int commandSendID) {
            if (mWifiDeviceHandle != null) {
                LogWD.writeMsg(this, 16384, "mWiFiCmdRecallHandle successRecall() commandSendID = " + commandSendID);
                switch (commandSendID) {
                    case 146:
                        mAutoUpdate = mWifiDeviceHandle.getAutoUpdate();
                        int newFwVersion = Integer.parseInt(mAutoUpdate.getNewFirmwareVersion().replace(".", ""));
                        int oldFwVersion = Integer.parseInt(mAutoUpdate.getLocalFirmwareVersion().replace(".", ""));
                        //local version is old it shows an update dialog
                        if (newFwVersion > oldFwVersion) {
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
            long errorCode = mWifiDeviceHandle.getErrorCode();
            LogWD.writeMsg(this, 16384, "mWiFiCmdRecallHandle errorRecall() commandSendID = " + commandSendID + " errorCode = " + errorCode);
        }
    };



    //需要实现的接口
    interface IShowFwUpdataDialog{
        void showFwUpDialog2RootCheck(AutoUpdate autoUpdate);
    }

}
