/*
 * Picks and builds the firmware upgrade handler for a device type name, handing it the progress
 * Handler.
 */
package com.SelvoTro.HomePage.FirmUpgrade;

import android.os.Handler;
import android.text.TextUtils;

/**
 * 功能描述：固件升级工厂类：主要用于返回与局域网通信的固件升级的接口，包含了从固件获取、下载和本地安装的抽象方法
 */

public class FWUpgradeFactory {

    /**
     * This is static and kept between calls, so a name that matches no branch returns whatever an
     * earlier call created, or null if no call has created one yet.
     */
    private static ISmartHDDAutoUpgrade upgradeObj;


    /**
     * 功能描述：主要用于创建一个固件升级对象
     * @param devname 需要升级的设备类型名称
     * @param upgradeProgressHandler 传给升级对象的Handler
     * @return 固件升级对象，devname 为空时返回 null，未匹配的类型返回上一次创建的对象
     */
    public static ISmartHDDAutoUpgrade getFWUpgradeObj(String devname, Handler upgradeProgressHandler) {
       // A null or empty name returns null and leaves upgradeObj as it was.
       if(null==devname||devname.isEmpty()){
            return null;
        }
        //服务器固件升级
        if (TextUtils.equals(devname,"Mobile Bao")
                || TextUtils.equals(devname,"B2")
                || TextUtils.equals(devname,"D1")
                ||TextUtils.equals(devname,"WiFiDisk")
                ||TextUtils.equals(devname, "N1")){
            upgradeObj = new SmartHDDServerHomeAutoUpgradeLogic(upgradeProgressHandler);
        } //服务器固件升级
        else if (TextUtils.equals(devname,"S1")
                || TextUtils.equals(devname,"S2")
                ||TextUtils.equals(devname,"Z1")
                ||TextUtils.equals(devname,"Z2")
                ||TextUtils.equals(devname,"T1")
                ||TextUtils.equals(devname,"F1")) {
            upgradeObj = new SmartHDDServerHomeAutoUpgradeLogic(upgradeProgressHandler);
        }
        else if (TextUtils.equals(devname,"H1")) {
            upgradeObj = new HomeStorageH1UpgradeLogic(upgradeProgressHandler);
        }
        else if (TextUtils.equals(devname,"U1")) {
            upgradeObj = new HomeStorageU1UpgradeLogic(upgradeProgressHandler);
        }

        return upgradeObj;
    }



}
