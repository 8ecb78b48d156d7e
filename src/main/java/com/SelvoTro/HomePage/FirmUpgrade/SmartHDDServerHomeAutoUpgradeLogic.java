/*
 * Runs a two-stage firmware check against a device and reports the result to a caller-supplied
 * Handler. A newer server image reported through CheckServerFwVersion is downloaded locally. The
 * device's first writable path is then fetched and probed for that file, and the file is uploaded
 * only if the probe fails. If there is no server update, or the download or upload fails,
 * RootFwCheckHandler takes over and reports back through showFwUpDialog2RootCheck.
 * sendFrameUpgradeCmd then picks the server or root upgrade command from the fwIsServerUpdata
 * flag, which each of these paths sets.
 */
package com.SelvoTro.HomePage.FirmUpgrade;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclPathInfo;
import com.wd.jnibean.receivestruct.receivesystemstruct.AutoUpdate;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.io.File;

public class SmartHDDServerHomeAutoUpgradeLogic implements ISmartHDDAutoUpgrade, RootFwCheckHandler.IShowFwUpdataDialog {

    /**
     * Receives what 16 with a version string when an upgrade can be offered, and an empty what 18
     * when an upgrade command fails.
     */
    private Handler mCmdHandler;
    private WifiDeviceHandle mWifiDeviceHandle;
    private AutoUpdate mAutoUpdate = null;

    //远端服务器
    private String serverFWPath;
    private FwVersionUpdataInfo mFwVersionUpdataInfo;
    /**
     * Picks the command sent by sendFrameUpgradeCmd; set true once the device holds the server
     * image and false once the root check offers a version.
     */
    private boolean fwIsServerUpdata = true;       //是服务器新固件

    public SmartHDDServerHomeAutoUpgradeLogic(Handler cmdHandler) {
        mCmdHandler = cmdHandler;
        // The callback field is already initialized here, because field initializers run before
        // the constructor body.
        mWifiDeviceHandle = new WifiDeviceHandle(mWiFiCmdRecallHandle);
    }

    @Override
    public void sendGetUpgrade() {
        LogWD.writeMsg(this, 16384, "sendGetUpgrade()" + " 固件升级_获取服务器固件版本号");
        if (mWifiDeviceHandle != null) {
            mWifiDeviceHandle.sendGetFWUpgradeVersion();
        }
    }

    @Override
    public void sendFrameUpgradeCmd() {
        LogWD.writeMsg(this, 16384, "sendFrameUpgradeCmd()" + " 固件升级_发送自动升级服务器固件命令");
        if (mWifiDeviceHandle != null) {
            // The server branch relies on adlist and mFwVersionUpdataInfo from the earlier 410
            // step; with write path /mnt/a and name fw.bin the command gets
            // /mnt/a/.vst/upgrade/fw.bin.
            if (fwIsServerUpdata) {
                String savePath = Uri.parse(((AclPathInfo) adlist.getListWriteAclInfo().get(0)).getPath() + "/" + ".vst/upgrade/" + mFwVersionUpdataInfo.getFwname()).toString();
                mWifiDeviceHandle.sendServerFWUpgradeCmd(savePath);
            } else {
                mWifiDeviceHandle.sendSetFWUpgradeVersion();
            }
        }
    }

    /**
     * Created lazily on the first 146 reply and then reused, so the same instance later runs
     * downloadFWHandler.
     */
    private CheckServerFwVersion checkserverfwversion;
    /**
     * Set on reply 410; its first write entry is the device folder under which .vst/upgrade holds
     * the image.
     */
    private AclDirList adlist;

    private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {
        @Override
        public void successRecall(int commandSendID) {
            if (mWifiDeviceHandle != null) {
                LogWD.writeMsg(this, 16384, "mWiFiCmdRecallHandle successRecall() commandSendID = " + commandSendID);

                switch (commandSendID) {
                    case 146:
                        String curDeviceName = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceName();
                        LogWD.writeMsg(this, 16384, "固件升级_当前设备的名称为: " + curDeviceName);

                        mAutoUpdate = mWifiDeviceHandle.getAutoUpdate();

                        // Reused across repeated 146 replies, so one checker keeps its download
                        // state.
                        if (checkserverfwversion == null) {
                            checkserverfwversion = new CheckServerFwVersion();
                        }

                        checkserverfwversion.startCheckFwVersion(mCheckFwVersionCallback, mAutoUpdate);
                        break;

                    //下载完服务器固件获取服务器存储路径后
                    case 410:
                        adlist = mWifiDeviceHandle.getAdlist();
                        // The probe is sent only if at least one write entry exists; otherwise the
                        // flow stops here and the caller gets no message.
                        if (adlist != null && adlist.getListWriteAclInfo().size() > 0) {
                            String firmPath = ((AclPathInfo) adlist.getListWriteAclInfo().get(0)).getPath() + "/" + ".vst/upgrade/" + mFwVersionUpdataInfo.getFwname();
                            LogWD.writeMsg(this, 16384, "固件升级_查询服务器固件是否存在路径为: " + firmPath);
                            // Depth 0 asks about the file itself; success arrives as 2101, and
                            // error 2101 triggers the upload.
                            mWifiDeviceHandle.getFileListWithDepth(firmPath, 0);
                        }
                        break;

                    //固件升级查询服务器固件文件是否存在成功处理
                    case 2101:
                        LogWD.writeMsg(this, 16384, "固件升级_获取服务器固件文件是否存在成功处理_" + "停止服务器固件升级判断");

                        Message msg = new Message();
                        msg.what = 16;
                        msg.obj = mFwVersionUpdataInfo.getFwver();
                        mCmdHandler.sendMessage(msg);

                        // Makes sendFrameUpgradeCmd issue the server command with the device-side
                        // path.
                        fwIsServerUpdata = true;
                        break;
                    //上传服务器固件成功处理
                    case 2112:
                        LogWD.writeMsg(this, 16384, "固件升级_" + "上传服务器固件成功处理");

                        //删除本地下载的服务器固件
                        deleteServerFireware();

                        // Sends the same report as the 2101 success; the local copy was deleted
                        // first because the device now holds the image.
                        Message mssg = new Message();
                        mssg.what = 16;
                        mssg.obj = mFwVersionUpdataInfo.getFwver();
                        mCmdHandler.sendMessage(mssg);

                        fwIsServerUpdata = true;
                        break;
                }
            }
        }

        @Override
        public void errorRecall(int commandSendID) {
            // The error code is only logged; branching uses commandSendID alone.
            long errorCode = mWifiDeviceHandle.getErrorCode();
            LogWD.writeMsg(this, 16384, "mWiFiCmdRecallHandle errorRecall() commandSendID = " + commandSendID + " errorCode = " + errorCode);

            switch (commandSendID) {
                case 147:
                case 196:
                    LogWD.writeMsg(this, 16384, "固件升级_升级命令发送失败错误信息为: " + mWifiDeviceHandle.getErrorInfo());
                    // Both upgrade-command failures lead to one empty message 18.
                    mCmdHandler.sendEmptyMessage(18);
                    break;

                //获取服务器固件文件是否存在失败处理（去上传服务器固件）
                case 2101:
                    LogWD.writeMsg(this, 16384, "固件升级_获取服务器固件文件是否存在失败处理" + "(上传服务器固件)");
                    // A failed probe is taken to mean the file is absent, so the locally
                    // downloaded image is pushed to the device.
                    sendUploadServerFile();
                    break;

                //固件升级上传服务器固件失败处理
                case 2112:
                    LogWD.writeMsg(this, 16384, "固件升级_上传服务器固件失败错误信息为: " + mWifiDeviceHandle.getErrorInfo());
                    // The local copy is removed even on failure, and the root check then replaces
                    // the server path.
                    deleteServerFireware();
                    RootFwCheckHandler rootFwCheckHandler = new RootFwCheckHandler(SmartHDDServerHomeAutoUpgradeLogic.this);
                    rootFwCheckHandler.sendGetRootFwUpgrade();
                    break;

                default:
                    break;
            }
        }
    };

    private CheckServerFwVersion.CheckFwVersionCallback mCheckFwVersionCallback = new CheckServerFwVersion.CheckFwVersionCallback() {
        @Override
        public void getNewFwVersion(boolean isNew, FwVersionUpdataInfo updataInfo) {
            String fwVersionInfo = (updataInfo != null) ? updataInfo.toString() : "Null";
            LogWD.writeMsg(this, 16384, "mCheckFwVersionCallback getNewFwVersion() isNew = " + isNew + "; updateInfo = " + fwVersionInfo);

            // No newer version and missing info both lead to the root check, whose result returns
            // through showFwUpDialog2RootCheck.
            if (!isNew || updataInfo == null) {
                RootFwCheckHandler rootFwCheckHandler = new RootFwCheckHandler(SmartHDDServerHomeAutoUpgradeLogic.this);
                rootFwCheckHandler.sendGetRootFwUpgrade();
            } else {
                // Stored before the download because later steps build the device path and the
                // reported version from its name and version.
                mFwVersionUpdataInfo = updataInfo;
                checkserverfwversion.downloadFWHandler();
            }
        }

        @Override
        public void downLoadFWResult(boolean isSuccess, String filePath) {
            LogWD.writeMsg(this, 16384, "mCheckFwVersionCallback downLoadFWResult() isSuccess = " + isSuccess + " filePath = " + filePath);
            if (!isSuccess || filePath == null) {
                RootFwCheckHandler rootFwCheckHandler = new RootFwCheckHandler(SmartHDDServerHomeAutoUpgradeLogic.this);
                rootFwCheckHandler.sendGetRootFwUpgrade();
            } else {
                // Kept for the later upload and deletion; the path-list reply is handled under
                // 410.
                serverFWPath = filePath;
                mWifiDeviceHandle.sendGetRootArray();
            }
        }

    };

    //上传本地下载的服务器固件到设备
    private void sendUploadServerFile() {
        LogWD.writeMsg(this, 16384, "sendUploadServerFile()");

        // This is the target folder only, ending in a slash; the file name is passed separately as
        // getFwname.
        String savePath = Uri.parse(((AclPathInfo) adlist.getListWriteAclInfo().get(0)).getPath() + "/" + ".vst/upgrade/").toString();

        // Without a downloaded path nothing is sent, so no 2112 callback follows.
        if (serverFWPath != null) {
            LogWD.writeMsg(this, 16384, "固件升级_发送上传服务器固件命令");
            mWifiDeviceHandle.sendUploadCommand(serverFWPath, mFwVersionUpdataInfo.getFwname(), savePath);
        }

    }

    //删除本地下载的服务器固件
    private void deleteServerFireware() {
        LogWD.writeMsg(this, 16384, "deleteServerFireware()");
        if (serverFWPath != null) {
            // The result of delete is not checked, and a file that is already gone is skipped.
            File file = new File(serverFWPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    public void showFwUpDialog2RootCheck(AutoUpdate autoUpdate) {
        // Switches sendFrameUpgradeCmd to sendSetFWUpgradeVersion, which needs no device path or
        // adlist.
        fwIsServerUpdata = false;

        Message mssg = new Message();
        mssg.what = 16;
        // Reports the root check's version with the same what 16 that the server path uses.
        mssg.obj = autoUpdate.getNewFirmwareVersion();
        mCmdHandler.sendMessage(mssg);
    }
}
