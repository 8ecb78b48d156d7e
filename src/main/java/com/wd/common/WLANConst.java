/*
 * Collects the numeric constants for talking to the device: connection modes and ports, callback
 * result types, link states, timeouts, the command codes sent to the device, and the task IDs that
 * tag callbacks. Command codes cluster by service: system settings in 131 to 147, storage in 605
 * to 610, security at 404 and 410, DLNA at 518 and 519, file transfer in 2101 to 2121, and Wi-Fi
 * and network in 2201 to 2236, with 60 for cancelling a task. Task IDs use 7 to 14, 101, 111 and
 * 112, none of which equals a command code here.
 */
package com.wd.common;

/**
 * Values are unique only within a group: 1 is at once CONNECT_DEVICE_MODE_LAN,
 * FUNC_RECALL_TYPE_SUCCESS and DEVICE_STATUS_ONLINE, and 0 is CONNECT_CLOUD_MODE_NULL,
 * SERVER_PORT_NONO and DEVICE_STATUS_NONE, so read a value only with its group. Units differ too:
 * DEVICE_KEEP_TIME is written as 1000 * 30, giving 30000, while HTTP_CONNECT_TIMEOUT is the bare
 * 30 that its comment calls seconds, so one cannot stand in for the other without scaling by 1000.
 */
public class WLANConst {
	/** 设备在线维持时间 */
	public static final int DEVICE_KEEP_TIME = 1000 * 30;

	/** 设备连接方式 1为内网,2为MINIYUN,3为外网 */
	/** 内网方式 */
	public static final int CONNECT_DEVICE_MODE_LAN = 1;
	/** MINIYUN 方式 */
	public static final int CONNECT_DEVICE_MODE_MINIYUN = 2;
	/** 外网方式 */
	public static final int CONNECT_DEVICE_MODE_WAN = 3;
	/** 连接云端方式 无 */
	public static final int CONNECT_CLOUD_MODE_NULL = 0;
	/** 外网服务的端口号(MiniYunServer) */
	public static final int SERVER_PORT_MINIYUN = 9000;
	/** 无端口 */
	public static final int SERVER_PORT_NONO = 0;

	/************************ 功能回调定义 ************************/
	/** 功能回调类型为成功 */
	public static final int FUNC_RECALL_TYPE_SUCCESS = 1;
	/** 功能回调类型为处理中 */
	public static final int FUNC_RECALL_TYPE_PROCESS = 2;
	/** 功能回调类型为错误码 */
	public static final int FUNC_RECALL_TYPE_ERRORCODE = 3;
	/** 功能回调类型为异常 */
	public static final int FUNC_RECALL_TYPE_EXCEPTION = 4;
	
	/************************连接状态定义************************/
	/**无状态  (网络链接成功,但是呢没联动的设备回到这个状态)*/
	public static final int DEVICE_STATUS_NONE = 0 ;
	/**联动中*/
	public static final int DEVICE_STATUS_ONLINE = 1 ;
	/**不联通断开*/
	public static final int DEVICE_STATUS_OFFLINE = 2;
	
	/************************连接时间定义***********************/
    /** 请求时间设置成30秒*/
	public static final int  HTTP_CONNECT_TIMEOUT = 30;
    /** 等待时间3秒 */
    public  static final int  HTTP_CONNECT_TIMEOUT_FOURSECOND=3;
   
	
	/************************************** 设备初始化设定 *********************************/
	/** 设备管理 */
	/** 获取接口信息 */
	public static final int COMMAND_SEND_SYSTEM_GET_DEV_INFO = 144;
	/** 设置接口信息 */
	public static final int COMMAND_SEND_SYSTEM_SET_DEV_SETTING = 143;
	/** 主机名设置 */
	public static final int COMMAND_SEND_SYSTEM_GET_HOST_NAME = 141;
	/**
	 * Setter paired with the host-name getter 141 under the same comment. Get and set codes come
	 * in pairs but not in a fixed order: host name runs 141 then 142 and auto update 146 then 147,
	 * while device info puts the setter first at 143 before its getter at 144, and time info uses
	 * 131 and 133 with 132 between them. Look each code up rather than deriving it from its
	 * partner.
	 */
	public static final int COMMAND_SEND_SYSTEM_SET_HOST_NAME = 142;
	/** 获取时间信息 */
	public static final int COMMAND_SEND_SYSTEM_GET_TIME_INFO = 131;
	/** 时区信息 */
	public static final int COMMAND_SEND_SYSTEM_GET_TIME_ZONE = 132;
	/** 获取系统时间 */
	public static final int COMMAND_SEND_SYSTEM_GET_TIME_RUN = 134;
	/** 设置时间信息 */
	public static final int COMMAND_SEND_SYSTEM_SET_TIME_INFO = 133;
	/** 自动更新 */
	/** 获取更新进度 */
	public static final int COMMAND_SEND_SYSTEM_GET_UPDATE_PROCESS = 145;
	/** 获取当前的更新状态 */
	public static final int COMMAND_SEND_SYSTEM_GET_AUTO_UPDATE = 146;
	/** 设置更新状态 */
	public static final int COMMAND_SEND_SYSTEM_SET_AUTO_UPDATE = 147;
	

	/** 任务回调实例ID */
	/** 从设备 下载内容到应用内存 */
	public static final int COMMAND_TASK_RANGE_ID = 7;
	/** 从设备 下载内容到应用内存的过程中 从设备获取状态信息 */
	public static final int COMMAND_TASK_DOWNLOAD_ID = 8;
	/** 把从应用内存的内容 上传到设备 */
	public static final int COMMAND_TASK_UPLOAD_ID = 9;
	/** 从设备内存复制 到设备 */
	public static final int COMMAND_TASK_COPY_ID = 10;
	/** 从设备 获取属性内容到应用内存 */
	public static final int COMMAND_TASK_PROP_ID = 11;
	/** 断点续传 获取大小**/
	public static final int  COMMAND_TASK_UPLOAD_RANGE_GET=12;
	/** 断点续传 上传文件 */
	public static final int COMMAND_TASK_UPLOAD_RANGE=13;
	/** 从设备内存复制 到设备 速度**/
	public static final int COMMAND_TASK_COPY_SPEED=14;
	/**生成缩略图的任务ID  主页面的回调 */
	public static final int COMMAND_TASK_DOTHUMB_ID = 101 ;
	/** 获取磁盘信息 */
	public static final int COMMAND_TASK_GETDISKINFO= 111;
	
	/** 获取自动更新状态 */
	public static final int COMMAND_TASK_GETAUTOUPGRED= 112;

	/********************************** 文件上传功能服务 **********************************/
	/** 分块上传 */
	/** 获取断点续传的内容 */
	public static final int COMMAND_SEND_WEBDAV_UPLOAD_RANGE_GET = 2119;
	/** 开启断点续传的内容 */
	public static final int COMMAND_SEND_WEBDAV_UPLOAD_RANGE_FILE = 2120;
	/** 普通上传 */
	public static final int COMMAND_SEND_WEBDAV_UPLOAD_FILE = 2112;
	/** 流方式上传文件 */
	public static final int COMMAND_SEND_WEBDAV_UPLOAD_FILE_STRAM = 2113;
	/** 删除文件 */
	public static final int COMMAND_SEND_WEBDAV_DELETE_FILE = 2114;
	/** 分页获取文件列表 */
	public static final int COMMAND_SEND_WEBDAV_PORFIND_FILE_PAGE_LIST = 2102;
	/** 获取文件列表 */
	public static final int COMMAND_SEND_WEBDAV_PORFIND_FILE_LIST = 2101;
	/** 下载文件 */
	public static final int COMMAND_SEND_WEBDAV_GET_DWONLOAD_FILE = 2111;
	
	/** 新增文件夹 */
	public static final int COMMAND_SEND_WEBDAV_MKCOL_FOLDER = 2115;
	/** 移动文件 */
	public static final int COMMAND_SEND_WEBDAV_MOVE_FILE = 2116;
	/** 设备与设备之间的copy */
	public static final int COMMAND_SEND_WEBDAV_COPY_FILE = 2117;

	/**设置内存之间复制的速度*/
	public static final int COMMAND_SEND_WEBDAV_COPY_FILE_SPEED =2121;
	// 指定区间范围内容 下载
	public static final int COMMAND_SEND_WEBDAV_GET_RANGE_FILE = 2118;
	

	/************************************** 磁盘管理功能服务 **********************************/
	/** Disk 分区操作 */
	public static final int COMMAND_SEND_STORAGE_PART_OPT_ACCEPT = 605;
	/** 获取磁盘信息 */
	public static final int COMMAND_SEND_STORAGE_DISK_INFO_GET = 606;
	/** 移除挂载设备 */
	public static final int COMMAND_SEND_STORAGE_REMOVE_USB_DEVICE = 610;
	/** 获取使用容量 */
	public static final int COMMAND_SEND_STORAGE_GET_PART_INFO = 609;
	
	
	/** 安全模块 */
	/** 获取安全模式列表 */
	public static final int COMMAND_SEND_SECURITY_GET_UDIR_LIST = 410;
	/** 修改密码 */
	public static final int COMMAND_SEND_SECURITY_ALTER_PWD = 404;

	/**********************************接DLNA的功能服务 *************************************/
	/**读取DLNA服务信息*/
	public static final int COMMAND_SEND_SERVICE_GET_DLNA_INFO = 518;
	/** 设置DLNA服务信息 */
	public static final int COMMAND_SEND_SERVICE_SET_DLNA_INFO = 519;

	
	/******************************** Wifi-Net 服务设置功能******************************/
	/** 无线模式 */
	/** 获取APP 无线模式信息  */
	public static final int COMMAND_SEND_WIFINET_WIFI_MODE_GET = 2201;
	/** 设置APP 无线模式信息 */
	public static final int COMMAND_SEND_WIFINET_WIFI_MODE_SET = 2202;
	/** 获取APP 无线信息 */
	public static final int COMMAND_SEND_WIFINET_WIFI_INFO_GET = 2203;
	/** 设置APP 无线信息 */
	public static final int COMMAND_SEND_WIFINET_WIFI_INFO_SET = 2204;
	/**获取设备的IP地址 */
	public static final int COMMAND_SEND_WIFINET_LAN_IP_GET = 2205;
	/**修改设备的IP地址 */
	public static final int COMMAND_SEND_WIFINET_LAN_IP_SET = 2206;
	/**获取设备的DHCP信息 */
	public static final int COMMAND_SEND_WIFINET_DHCP_INFO_GET = 2211;
	/**设置设备的DHCP信息 */
	public static final int COMMAND_SEND_WIFINET_DHCP_INFO_SET = 2212;
	/**获取AP列表 */
	public static final int COMMAND_SEND_WIFINET_AP_LIST_GET = 2213;
	/**设置当前AP */
	public static final int COMMAND_SEND_WIFINET_AP_CUR_SET = 2214;
	/**清除密码设置 */
	public static final int COMMAND_SEND_WIFINET_PWD_CLEAR_SET = 2215;
	/**重启Wifi设备**/
	public static final int COMMAND_SEND_WIFINET_WIFI_DEV_RESTART =2231;
	
	/** 广域网设置 */
	/** 获取广域网设置 */
	public static final int COMMAND_SEND_WIFINET_WIFI_WAN_GET = 2221;
	/** 设置广域网设置 */
	public static final int COMMAND_SEND_WIFINET_WIFI_WAN_SET = 2222;
	/**获取为PPPOE的广域网设置信息 */
	public static final int COMMAND_SEND_WIFINET_WIFI_WAN_PPPOE_GET = 2223;
	
	/** 连接wifi的无线SSID */
	public static final int COMMAND_SEND_WIFINET_LINK_SSID_GET = 2235;
	/** 设置wifi的无线SSID */
	public static final int COMMAND_SEND_WIFINET_LINK_SSID_SET = 2236;
	
	

	
	/*********************************************Cmmand 服务设置功能***************************/
	/** 后台任务取消 ****/
	public static final int COMMAND_SEND_COMMAN_CANCEL_TASK = 60;
	
	
		
}
