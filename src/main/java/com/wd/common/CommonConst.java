/*
 * Holds shared constants: registration mode codes, device path prefixes, keys and values for saved
 * settings, a default user name, a page size, and the stage codes for file loading progress. Every
 * field is static final, so none of them changes at run time.
 */
package com.wd.common;

import android.annotation.SuppressLint;

/**
 * Codes are distinct within each group, such as REGISTER_MODE values 1 to 5 and PROGRESS values 1
 * to 3, but groups reuse the same numbers, so a value only has meaning together with its group.
 */
public class CommonConst {
	/** 手动分配任务ID */
	public static final int AUTO_REGISTER_INITIATIVE = 1;
	/** 被动分配任务ID */
	public static final int AUTO_REGISTER_PASSIVE = 2;
	/** 注册模式key值 */
	public static final String REGISTER_MODE_KEY = "REGISTERMODE";
	/** 注册模式 一般模式 */
	public static final int REGISTER_MODE_SIMPLE = 1;
	/** 注册模式 便捷模式 */
	public static final int REGISTER_MODE_COMPLEX = 2;
	/** 注册模式 选择wifi热点模式 */
	public static final int REGISTER_MODE_SELWIFI = 3;
	/** 注册模式 注册成功 */
	public static final int REGISTER_MODE_SUCCESS = 4;
	/** 注册模式 固件模式 */
	public static final int REGISTER_MODE_FIRMWARE = 5;
	/** 设备离线状态标识 */
	public static final int DEVICE_OFF_LINE = 1111;
	/** 设备数据路径 */
	public static final String FIND_DEVICE_PAHT = "/data/";
	/** 设备卷路径 */
	public static final String FIND_VOLUMN_PATH = "/Volume1/";
	/** 当前处理 数据按钮 的ID */
	public static final int HANDLE_DOING = 1100;
	/** 当前处理 数据按钮 的ID */
	public static final int HANDLE_DONE = 1101;
	/** 任务信息节点 */
	public static final String OPEN_DEFAULT = "OPENDEFAULT";
	public static final String OPEN_DEFAULT_WHERE = "OPENDEFAULTWHERE";
	public static final String CONNECTMODE = "CONNECTMODE";
	/**
	 * IS_DELETE through IS_DELETEFAIL are lowercase words, while the keys just above them are
	 * uppercase.
	 */
	public static final String IS_DELETE = "delete";
	public static final String IS_OK = "ok";
	public static final String IS_EXIT = "exit";
	public static final String IS_DELETEFAIL = "deletefailed";

	/**
	 * 保存文本抬头ID
	 */
	public static final String DEVICE_ID_FLAG = "ID";
	/**
	 * 保存文本抬头PASSWORD
	 */
	public static final String DEVICE_PASSWORD_FALG = "PASSWORD";
	/**
	 * 保存文本抬头USERNAME
	 */
	public static final String DEVICE_USERNAME_FLAG = "NAME";
	/**
	 * 保存文本抬头
	 */
	public static final String DEVICE_IP_FLAG = "IP";

	/** APP存储的配置文件 */
	public static final String SAVE_USER_INFO = "wifi_disk_data";
	/** 图片存储路径 */
	@SuppressLint("SdCardPath")
	public static final String PHOTO_SAVE_PATH = "/sdcard/DCIM/Camera/";

	/** 操作有效期的判断键 */
	public static final String IS_EXPIRY_DATE = "Expiry_date";
	
	/** 当前页显示数量 */
	public static final int CURPAGE_SHOW_COUNT = 200;

	/** 用户名 默认的用户 */
	public static final String DEFAUT_NAME = "admin";

	/** 用户密码 默认密码 */
	public static final String DEFAUT_PASS = "";
	
	 /************************文件加载状态处理  用初进入设备加载的标识************************/
    /** 文件在加载状态 到进度条显示类型*/
    public static final int  PROGRESS_LOADING = 1 ;
    /** 文件在设备完成加载 转去加载到应用内存  传递后续进度值*/
    public static final int  PROGRESS_INTO_DEVCIE = 2 ;
    /** 文件设备准备加载完成 ，内容留于本地  本地加载进度值*/
    public static final int  PROGRESS_INTO_LOCAL = 3 ;
  
}
