/*
 * Holds the app's feature toggles, vendor identity and fixed links or paths as static fields that
 * any class can read. Only a few of these fields are final, so most can be reassigned at runtime.
 * All initializers run once, when the class is first initialized; this includes the license query
 * stored in lincese_check_switch. setValue compares the final vendor string against a chain of
 * exact literals. On a match it builds the corresponding FunctionSwitchInterface implementation
 * and calls its getFSContent. The fields are process-wide shared state, so readers see whatever
 * value was last written.
 */
package valsadex.BasicHandleRelated.application.FunctionSwitchFolder;

import com.jni.UStorageDeviceModule;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.AIGOFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.ASUSFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.EAGETFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.EMTECFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.FILEHUB_PLUSFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.FunctionSwitchInterface;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.INTENSOFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.INTENSOFunctionSwitchPro;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.IOVSTFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.MACALLYFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.MEDIONFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.PNYFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.PRIENTONFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.ROITSFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.TRIPMATEFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.VERBATIMFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.ZHONGLIANFunctionSwitch;

public class FunctionSwitch {
    /* ***************************** App 身份信息统一 ******************************/
    /**
     * App 厂商标识
     */
    public static final String App_Vendor_Info = "POWER7";

    /* ***************************** App 功能开关信息 ******************************/
    /**
     * 【功能】PictureProcess开关
     * APP中关于 PP（水印 Logo 镜象）操作是否进行
     */
    public static boolean pp_function_switch = false;

    /**
     * 是否支持二维码功能，包括生成二维码与扫描二维码
     */
    public static boolean qrcode_function_switch = false;

    /**
     * 是否支持NFC功能
     */
    public static boolean nfc_function_switch = true;

    /**
     * 是否打开投影与界面图标
     */
    public static boolean chromecast_function_switch = false;

    /**
     * 是否支持DLNA推送
     */
    public static boolean dlna_push_function_switch = true;

    /**
     * 是否开启自动备份
     */
    public static boolean backup_function_switch = true;

    /**
     * 是否实现视频
     */
    public static boolean video_function_switch = true;

    //是否支持连接指定wifi ssid
    public static boolean connect_ssid_function_switch = false;

    /**
     * Both default to off; like the other non-final toggles they are plain statics, so any code
     * can switch them at runtime.
     */
    public static boolean dropbox_cloud_function_switch = false;
    public static boolean baidu_cloud_function_switch = false;
    /**
     * 是否支持竖屏
     */
    public static boolean phone_port_land_switch = false;

    /**
     * 是否支持5g wifi名称，密码设置支持
     */
    public static boolean wifi_5g_setting_switch = false;

    /**
     * 表明本地是否支持获取设备电池信息
     */
    public static boolean support_get_battery_status = false;

    /**
     * 安全断开USB按钮
     * true:APP内显示安全断开按钮
     * false:APP内隐藏安全断开按钮
     */
    public static boolean support_can_remove_usb = false;

    /* ******************************* post_url ***********************************/
    //关于界面的弹窗连接网址
    public static String phone_about_link_url = "http://www.vendor.example";
    /**
     * Contact links and the phone number for the about screen are kept as plain strings and are
     * not checked here.
     */
    public static String phone_about_qq1_url = "mqqwpa://im/chat?chat_type=wpa&uin=100000001";
    public static String phone_about_qq2_url = "mqqwpa://im/chat?chat_type=wpa&uin=100000002";
    public static String phone_about_tel = "4000000000";

    /**
     * 生产线信息展示
     */
    public static String phone_prodouct_line_info = "";


    /**
     * 是否可以设置DLNA默认路径
     */
    public static boolean support_can_set_dlnapath = false;

    /**
     * 是否支持显示或设置5G AP信息
     */
    public static boolean support_showorset_5gapinfo = true;

    /**
     * 是否支持访客用户
     */
    public static boolean support_guest_user = true;

    /**
     * 是否支持自动上传
     */
    public static boolean camera_upload_switch = true;

    /**
     * 是否开启扫码登录
     */
    public static boolean login_customDevice_switch = true;

    /**
     * 是否开启新远程开关
     */
    public static boolean new_remote_switch = false;

    /**
     * Defaults to false; what it enables is decided by the code that reads it.
     */
    public static boolean support_storage_sdk = false;

    /*********************************************************************************/

    /**
     * APP是否启动自动上传功能
     */
    public static boolean auto_backup_switch = true;

    /**
     * SDK 授权校验结果
     */
    public static boolean lincese_check_switch = UStorageDeviceModule.getLic();

    /**
     * 是否支持快速格式化功能
     */
    public static boolean format_device = true;

    /*********************************************************************************/
    //设备连接方式开关
    public static boolean DEVICE_OTG = true;
    /**
     * DEVICE_OTG above and DEVICE_AOA here default to true, and DEVICE_VIRTUAL defaults to false,
     * so two connection modes start enabled; the flags are independent, so more than one can be
     * true at once.
     */
    public static boolean DEVICE_AOA = true;
    public static boolean DEVICE_VIRTUAL = false;
    /**
     * Defaults to true, which allows the device SSID to be shown or hidden.
     */
    public static boolean support_HideOrShow_devicessid = true;

    /*********************************************************************************/
    //APP是否显示隐藏VLC播放与权限申请提醒
    public static boolean SUPPORT_VLC_PLAY = true;
    //是否支持选择设备文件系统
    public static boolean SUPPORT_SELECT_FILE_SYSTEM = false;
    //是否支持顶端搜索条件
    public static boolean SUPPORT_SEARCH = true;

    /**
     * Transfer-mode codes: TRANSFER_CURRENT_WAY starts at TRANSFER_HTTP (1) and may be set to
     * TRANSFER_NO_HTTP (2); any other integer stored there matches neither constant.
     */
    public static final int TRANSFER_HTTP = 1;//default http
    public static final int TRANSFER_NO_HTTP = 2;//no http
    //设备默认挂载文件系统类型
    public static int DEFAYLT_FILESYSTEM = 4;

    /**
     * AC3/DTS audio support is off by default.
     */
    public static boolean support_AC3_DTS = false;

    public static boolean support_Dropbox_Transfer = false;
    /**
     * 是否支持测试网速
     */
    public static boolean support_test_speed = true;
    public static boolean support_encypt = false;

    /**
     * APP内部密码格式校验正则
     */
    public static String regEx = "^[a-zA-Z0-9]{1,16}$";

    /**
     * FileProvider authority
     */
    public static String authorities = "midatro.wd.activities.fileprovider";

    //隐私政策
    public static String contentURL = "https://www.vendor.example/app-privacy-policy.html";
    public final static String privacyContentURL = "file:///android_asset/privacy/privacy_cn.html";
    public final static String privacyContentURL_en = "file:///android_asset/privacy/privacy_en.html";
    public final static String termsOfServiceURL_cn = "file:///android_asset/service/service_cn.html";
    public final static String termsOfServiceURL_en = "file:///android_asset/service/service_en.html";


    //当前的Wifi 传输模式
    public static int TRANSFER_CURRENT_WAY = TRANSFER_HTTP;

    /**
     * 各品牌配置开关
     */
    public static void setValue() {
        // Declared without a value: each branch assigns it before calling it, and when no branch
        // matches it is never assigned or used.
        FunctionSwitchInterface functionSwitchImplement;
        // equals is exact and case-sensitive, so a vendor string that differs only in letter case
        // falls through every branch. With the value declared above, none of these literals match,
        // so setValue builds no implementation and every field keeps its initializer.
        if (App_Vendor_Info.equals("EMTEC")) {
            functionSwitchImplement = new EMTECFunctionSwitch();
            functionSwitchImplement.getFSContent();
        } else if (App_Vendor_Info.equals("Macally")) {
            functionSwitchImplement = new MACALLYFunctionSwitch();
            functionSwitchImplement.getFSContent();
        } else if (App_Vendor_Info.equals("ASUS")) {
            functionSwitchImplement = new ASUSFunctionSwitch();
            functionSwitchImplement.getFSContent();
        } else if (App_Vendor_Info.equals("zhonglian")) {
            functionSwitchImplement = new ZHONGLIANFunctionSwitch();
            functionSwitchImplement.getFSContent();
        } else if (App_Vendor_Info.equals("MIDATRO")) {
            // Here, and in several branches below, the implementation class is named differently
            // from the vendor string that selects it, so searching for one will not turn up the
            // other.
            functionSwitchImplement = new FILEHUB_PLUSFunctionSwitch();
            functionSwitchImplement.getFSContent();
        } else if (App_Vendor_Info.equals("HooToo")) {
            functionSwitchImplement = new TRIPMATEFunctionSwitch();
            functionSwitchImplement.getFSContent();
        } else if (App_Vendor_Info.equals("INTENSO-GMBH")) {//INTENSO-GMBH PRO
            functionSwitchImplement = new INTENSOFunctionSwitchPro();
            functionSwitchImplement.getFSContent();
        } else if (App_Vendor_Info.equals("INTENSO")) {
            functionSwitchImplement = new INTENSOFunctionSwitch();
            functionSwitchImplement.getFSContent();
        } else if (App_Vendor_Info.equals("AIGO")) {
            functionSwitchImplement = new AIGOFunctionSwitch();
            functionSwitchImplement.getFSContent();
        } else if (App_Vendor_Info.equals("MEDION")) {
            functionSwitchImplement = new MEDIONFunctionSwitch();
            functionSwitchImplement.getFSContent();
        } else if (App_Vendor_Info.equals("Sview")) {
            functionSwitchImplement = new ROITSFunctionSwitch();
            functionSwitchImplement.getFSContent();
        } else if (App_Vendor_Info.equals("VERBATIM")) {
            functionSwitchImplement = new VERBATIMFunctionSwitch();
            functionSwitchImplement.getFSContent();
        } else if (App_Vendor_Info.equals("IOVST")) {
            functionSwitchImplement = new IOVSTFunctionSwitch();
            functionSwitchImplement.getFSContent();
        } else if (App_Vendor_Info.equals("Princeton")) {
            functionSwitchImplement = new PRIENTONFunctionSwitch();
            functionSwitchImplement.getFSContent();
        } else if (App_Vendor_Info.equals("PNY")) {
            functionSwitchImplement = new PNYFunctionSwitch();
            functionSwitchImplement.getFSContent();
        } else if (App_Vendor_Info.equals("EAGET")) {
            functionSwitchImplement = new EAGETFunctionSwitch();
            // There is no final else: an unrecognized vendor string is ignored without any error.
            functionSwitchImplement.getFSContent();
        }

    }

}
