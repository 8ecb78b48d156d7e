/*
 * Holds process-wide static state shared across the app: the selected device, the device list,
 * login and registration data, disk and partition info, device system info and login options.
 * Constructing an instance only loads the JNI library, since every field is static and belongs to
 * no instance.
 */
package com.wd.app;

import android.content.SharedPreferences;

import com.wd.bean.DiskInfoSaveList;
import com.wd.bean.PartInfoSaveList;
import com.wd.dao.InitAndDestroyJniLib;
import com.wd.jni.DeviceCommunicateInter;
import com.wd.jni.SearchDevice;
import com.wd.jnibean.DeviceInfo;
import com.wd.jnibean.DeviceInfoList;
import com.wd.jnibean.receivestruct.receivesystemstruct.DevInfo;
import com.wd.jnibean.registerinfo.RegisterDeviceStatus;
import com.wd.jnibean.registerinfo.RegisterInfo;

public class AppInitGlobal {
	
	// 判断APP是不是第一次进入
	public static boolean isNotFristInto = false;

	//记录用户选择登录设备的信息
	public static DeviceInfo  deviceInfo ;
	//所有类型的设备集合
	public static DeviceInfoList devicelist;	
	
	//登录用户的注册信息
	public static RegisterInfo login_registerinfo = new RegisterInfo();
	
	//磁盘信息
	public static DiskInfoSaveList diskInfoSaveList = new DiskInfoSaveList();
	//分区信息
	public static PartInfoSaveList partInfoSaveList = new PartInfoSaveList();
	
	//存放系统信息
	public static DevInfo devInfo = new DevInfo();
	
	//存放注册状态的信息
	public static RegisterDeviceStatus regDevStatus = new RegisterDeviceStatus();
	
	//记录连接成功的WIFI的NetworkId
	public static int curWifiNetworkId ;
	
	/**
	 * Not initialized here, so it stays null until other code assigns it, as do searchDevice,
	 * deviceInfo and devicelist.
	 */
	public static DeviceCommunicateInter DevCommInter;
	public static SearchDevice searchDevice;
	
	//登录时的验证方式
	public static int certificationType;
	//登录方式
	public static int loginMode = 0 ;
	//加密方式
	public static int encryptionType;
	// 当前磁盘是否开始获取磁盘信息
	public static boolean QueryDiskStart = false;
	public static SharedPreferences loginInfoRecord;
	public static boolean isNeedScanSDcard=false;
	/**
	 * 初始化JNI库
	 */
	public AppInitGlobal(){
		// Runs on every construction, so each new AppInitGlobal calls initJniLib again.
		InitAndDestroyJniLib.initJniLib();
	}

}
