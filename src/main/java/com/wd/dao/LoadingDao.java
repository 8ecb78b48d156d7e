/*
 * Runs the startup connection sequence to a device. It checks Wi-Fi, logs in with a saved
 * registration if AutoRecord has one, and otherwise broadcasts a search and logs in to the single
 * device found. Login and the search waits run on background threads or a Timer. Login results
 * return through mHandler as message 1101, and the LoginDao and GetDevInfoLogic built here are
 * given the same handler. Every outcome ends in showLoginView, which stores a mode number in
 * AppInitGlobal.loginMode and either posts 2006 to the caller's handler or opens
 * MainBrowerActivity, depending on the constructor's type.
 */
package com.wd.dao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.wd.activities.MainBrowerActivity;
import com.wd.app.App;
import com.wd.app.AppInitGlobal;
import com.wd.app.AppVendor;
import com.wd.common.ErrorInfo;
import com.wd.common.UtilTools;
import com.wd.jnibean.DeviceInfo;
import com.wd.jnibean.registerinfo.ConnectMode;
import com.wd.jnibean.registerinfo.RegisterInfo;
import com.wd.jnibean.taskreceive.RecErrorInfo;
import com.wd.logic.GetDevInfoLogic;

import java.util.Timer;
import java.util.TimerTask;

import midatro.wd.activities.R;

public class LoadingDao {

    /**
     * Public and static; autoRegisterFinishHandle clears it when a failed auto login reports any
     * code other than ErrorInfo.IDC_STRING_DEVICE_ERROE_20104030.
     */
    public static String NETWORK_EXCEPTION = "";

    /**
     * 尝试连接次数
     **/
    private int nTryConnet = 0;
    /**
     * 登录类
     **/
    private LoginDao ldao;

    /**
     * 获取设备信息类
     **/
    private GetDevInfoLogic getDevInfoLogic = null;

    /**
     * Searchdevice 连接不上设备时，定时重复搜索
     **/
    Timer mTimer;

    /**
     * 单位注册的信息
     **/
    private RegisterInfo mRegInfo = null;

    /**
     * 注册信息的错误随想
     **/
    private RecErrorInfo mRegErrorInfo = null;

    /**
     * 记录注册的类型，1为自动注册，2为尝试注册
     **/
    private int mRegType = 0;
    /**
     * 主activity对应的handler
     **/
    private Handler mMainHandler;
    private Context mContext;
    /**
     * 注册设备判定标定
     **/
    private final int REGISTER_DEVICE_AUTO = 0x00000001;
    /**
     * mRegType is set to 1 or 2 and compared with REGISTER_DEVICE_AUTO, so these constants must
     * keep the values 1 and 2 that autoRegisterDevice and tryRegisterDevice write.
     */
    private final int REGISTER_DEVICE_TRY = 0x00000002;
    /**
     * 此标记用于判定时自动插入录像还是从Loading界面进入
     **/
    public int mAutoRegisterType = REGISTER_DEVICE_AUTO;

    /**
     * mHandler is a field initializer, so it already exists when LoginDao and GetDevInfoLogic
     * receive it here. type must be REGISTER_DEVICE_AUTO (1) or REGISTER_DEVICE_TRY (2); any other
     * value makes showLoginView only set the mode. The vendor strings are stored upper-cased in
     * global AppVendor fields.
     */
    public LoadingDao(Context context, Handler _hand, int type) {
        super();
        mContext = context;
        mMainHandler = _hand;
        ldao = new LoginDao(mHandler);
        getDevInfoLogic = new GetDevInfoLogic(mHandler);
        AppVendor.APP_VENDOR_INFO = context.getString(R.string.app_VENDOR_INFO)
                .toUpperCase();
        AppVendor.APP_VENDOR_INFO_OTHER = context
                .getString(R.string.app_VERDOR_INFO_OTHER).toUpperCase();
        mAutoRegisterType = type;
    }

    /**
     * Entry point; without Wi-Fi it goes straight to login view mode 3.
     */
    public void trainLoginProcess() {
        if (isHaveWifiNet()) {
            autoTestRegisterProcess();
        } else {
            showLoginView(3);
        }
    }

    /**
     * 当前WiFi网络状态监测
     *
     * @return
     */
    private boolean isHaveWifiNet() {
        // Wi-Fi counts as present whenever the connection info has a non-null SSID, and the result
        // is also written to App.IsOpenWifi.
        WifiManager wifiManager = (WifiManager) mContext
                .getSystemService(Context.WIFI_SERVICE);
        boolean isHave = false;
        if (wifiManager == null) {
            isHave = false;
        } else {
            if (wifiManager.getConnectionInfo() == null) {
                isHave = false;
            } else {
                String chipUuid = wifiManager.getConnectionInfo().getSSID();
                if (chipUuid != null) {
                    isHave = true;
                }
            }
        }
        App.IsOpenWifi = isHave;
        return isHave;
    }

    /**
     * 判断检索设备流程，默认是自动录像进行注册
     * 1、没有自动录像，判定是否有设备
     * 2、没有设备进行设备检索，然后提示是否连接
     * 3、有设备直接进行连接设备
     */
    private void autoTestRegisterProcess() {
        RegisterInfo regInfo = isAutoRecord();
        if (regInfo != null) {
            autoRegisterDevice(regInfo);
        } else {
            searchDeviceHandle();
        }
    }

    /**
     * 判断用户是否存在自动录像
     *
     * @return
     */
    private RegisterInfo isAutoRecord() {
        AutoRecord ar = new AutoRecord();
        return ar.getAutoRecord(mContext);
    }

    /**
     * 注册设备
     *
     * @param regInfo
     */
    private void autoRegisterDevice(RegisterInfo regInfo) {
        mRegType = 1;
        registerDeviceHandle(regInfo);
    }

    /**
     * 直接尝试登录设备
     */
    private void tryRegisterDevice() {
        mRegType = 2;
        // Reached only when the search found exactly one device, so index 0 is that device. It
        // becomes AppInitGlobal.deviceInfo and is logged in as "admin" with an empty password and
        // the fixed arguments below.
        ConnectMode conMode = new ConnectMode(1, 0, 0);
        AppInitGlobal.deviceInfo = (DeviceInfo) AppInitGlobal.devicelist
                .getmListDeviceInfo().get(0);
        RegisterInfo regInfo = new RegisterInfo(
                AppInitGlobal.deviceInfo.getmId(),
                AppInitGlobal.deviceInfo.getmIp(),
                "admin",
                "",
                conMode, 0, 2, 30 * 1000);
        registerDeviceHandle(regInfo);
    }

    /**
     * 搜索设备
     */
    public void searchDeviceHandle() {
        if (!isHaveWifiNet()) {
            showLoginView(3);
            return;
        }
        // The search object is created on first use.
        UtilTools.deleteTmpFile();
        if (AppInitGlobal.searchDevice == null) {
            InitAndDestroyJniLib.initSearchDevice();
        }
        AppInitGlobal.searchDevice.SendSearchMessage();
        // The list is cleared after the search message goes out, and the thread waits one second
        // before counting devices. Only replies arriving in that second are counted, and
        // SearchDeviceFinishHandle runs on this worker thread, not on the handler.
        Thread th = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (AppInitGlobal.devicelist != null) {
                        AppInitGlobal.devicelist.clearList();
                    }
                    Thread.sleep(1 * 1000);
                    SearchDeviceFinishHandle(true);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        th.start();
    }

    /**
     * 判断搜索到的设备情况
     * 1、没有搜索到设备，弹出选择，手动搜索or设置
     * 2、只搜索到一台设备，直接进行登录
     * 3、搜索到对台设备进行选择框
     * * @param bWaitFlag    首次搜索为true 定时重试结束后为false
     */
    private void SearchDeviceFinishHandle(boolean bWaitFlag) {
        // Zero devices on the first pass starts the retry timer, and zero after the retries gives
        // mode 3. One device logs in directly; more than one gives mode 2.
        if (AppInitGlobal.devicelist.getmListDeviceInfo().size() == 0) {
            if (bWaitFlag) {
                setTimer();
            } else {
                showLoginView(3);
            }

        } else if (AppInitGlobal.devicelist.getmListDeviceInfo().size() == 1) {
            tryRegisterDevice();
        } else {
            showLoginView(2);
        }
    }

    /**
     * Runs mTimerTask at once and then every second on the Timer's own thread.
     */
    private void setTimer() {
        mTimer = new Timer();
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    TimerTask mTimerTask = new TimerTask() {

        @Override
        public void run() {
            // Counts 0 to 3 resend the search, four sends over about four seconds. On the fifth
            // tick, at count 4, the timer is cancelled and the list is checked once more with
            // bWaitFlag false, so no new timer starts.
            if (nTryConnet > 3) {
                mTimer.cancel();
                mTimer = null;
                SearchDeviceFinishHandle(false);
            } else {
                AppInitGlobal.searchDevice.SendSearchMessage();
            }
            nTryConnet++;
        }

    };

    /**
     * 注册
     */
    public void registerDeviceHandle(RegisterInfo regInfo) {
        mRegInfo = regInfo;
        // ldao.login blocks, so it runs on a new thread. The result is stored before message 1101,
        // so registerFinishHandle reads it on mHandler's thread.
        Thread th = new Thread(new Runnable() {
            public void run() {
                mRegErrorInfo = ldao.login(mRegInfo);
                mHandler.sendEmptyMessage(1101);
            }
        });
        th.start();
    }

    /**
     * 注册完毕
     */
    private void registerFinishHandle() {
        // A null login result ends the flow with no view shown.
        if (mRegErrorInfo != null) {
            if (mRegType == REGISTER_DEVICE_AUTO) {
                autoRegisterFinishHandle(mRegErrorInfo);
            } else {
                tryRegisterFinishHandle(mRegErrorInfo);
            }
        }
    }

    /**
     * 自动注册处理
     *
     * @param errInfo
     */
    private void autoRegisterFinishHandle(RecErrorInfo errInfo) {
        if (!errInfo.isError()) {
            getDevInfoLogic.getDevInfo();
        } else {
            // Either way a failed auto login falls back to a fresh device search.
            if (errInfo.getErrCode() != ErrorInfo.IDC_STRING_DEVICE_ERROE_20104030) {
                NETWORK_EXCEPTION = "";
            }
            searchDeviceHandle();
        }
    }

    /**
     * 搜索设备注册完毕
     *
     * @param errInfo
     */
    private void tryRegisterFinishHandle(RecErrorInfo errInfo) {
        if (!errInfo.isError()) {
            showLoginView(4);
        } else {
            showLoginView(1);
        }
    }

    /**
     * 控制登录界面出现
     *
     * @param nMode
     */
    private void showLoginView(int nMode) {
        AppInitGlobal.loginMode = nMode;
        // REGISTER_DEVICE_TRY hands control back to the caller through message 2006;
        // REGISTER_DEVICE_AUTO leaves for the main screen directly.
        if (mAutoRegisterType == REGISTER_DEVICE_TRY) {
            mMainHandler.sendEmptyMessage(2006);
        } else if (mAutoRegisterType == REGISTER_DEVICE_AUTO) {
            intoMain();
        }
    }

    /**
     * 跳转到主界面
     */
    private void intoMain() {
        // mContext must be an Activity, because it is cast so it can finish itself after starting
        // MainBrowerActivity.
        Intent intent = new Intent(mContext, MainBrowerActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).finish();
    }

    /**
     * 判断设备厂商信息是否相同：相同则进入登录，否则重新搜索并注销设备
     */
    private void intoDevicePath() {
        // A return of 0 gives mode 4. Any other value restarts the search, blanks the saved login
        // fields and unregisters the device just logged in.
        int nRet = getDevInfoLogic.getDevVendorIsSame();
        if (nRet == 0) {
            showLoginView(4);
        } else {
            searchDeviceHandle();
            if (AppInitGlobal.login_registerinfo != null) {
                AppInitGlobal.login_registerinfo.setID("");
                AppInitGlobal.login_registerinfo.setIP("");
                AppInitGlobal.login_registerinfo.setUserName("");
                AppInitGlobal.login_registerinfo.setUserPwd("");
            }
            if (mRegInfo != null) {
                ldao.unRegisterDevice(mRegInfo);
            }
        }

    }

    /**
     * Bound to the looper of the thread that creates LoadingDao, so the registration and
     * device-info steps run there. 1101 handles the login result, 101 checks the vendor, 102
     * searches again and 1103 shows login mode 5.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 102:
                    searchDeviceHandle();
                    break;
                case 1101:
                    registerFinishHandle();
                    break;
                case 101:
                    intoDevicePath();
                    break;
                case 1103:
                    showLoginView(5);
                    break;
                default:
                    break;
            }
        }
    };

}
