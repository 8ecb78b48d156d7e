/*
 * Short-lived entry point that either reuses a running home page or starts the app from the launch
 * screen, and finishes itself in both cases. It checks whether HomePageSmartHDDActivity is the
 * base activity of one of the recent tasks. If so, it starts the AOA device module on a background
 * thread with the context held by MainFrameHandleInstance; otherwise it opens InitFrameActivity.
 */
package com.SelvoTro.initframe;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.SelvoTro.HomePage.HomePageSmartHDDActivity;
import com.renvenix.logmanage.LogWD;

import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

import java.util.List;

import midatro.wd.activities.R;

public class ListenDevicePopUpActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        LogWD.writeMsg(this, 2, "onCreate()");
        setContentView(R.layout.listen_device_popup);
        //获取此Activity是否运行
        final boolean appIsRunning = getAppIsRunning(HomePageSmartHDDActivity.class);
        // finish runs after either branch, so this screen never stays open.
        if (appIsRunning) {
            LogWD.writeMsg(this, 2, "UStorage主界面已经启动");
            LogWD.writeMsg(this, 1, "");
            final Context homepageContext = MainFrameHandleInstance.getInstance().getmContext();
            // Module setup runs off the main thread using the home page's context, since this
            // activity finishes right away. Any exception is logged through the other LogWD.
            new Thread() {
                @Override
                public void run() {
                    try {
                        UstorageDeviceInstance.getInstance().initAOADeviceModule(homepageContext);
                    } catch (Exception e) {
                        valsadex.BasicHandleRelated.logmanage.LogWD.writeMsg(e);
                    }
                }
            }.start();
        } else {
            LogWD.writeMsg(this, 2, "UStorage主界面没有启动");
            Intent intent = new Intent(ListenDevicePopUpActivity.this, InitFrameActivity.class);
            startActivity(intent);
        }

        //结束自身
        finish();
    }

    /**
     * Only the ten tasks from getRunningTasks(10) are checked, matched by their base activity. A
     * class the package manager cannot resolve returns false.
     */
    private boolean getAppIsRunning(Class mClass) {
        LogWD.writeMsg(this, 2, "getAppIsRunning() mClass = " + mClass);
        boolean isRunning = false;
        Intent intent = new Intent(ListenDevicePopUpActivity.this, mClass);
        ComponentName cmpName = intent.resolveActivity(getPackageManager());
        if (cmpName != null) { // 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) { // 说明它已经启动了
                    isRunning = true;
                    break;  //跳出循环
                } else {
                    isRunning = false;
                }
            }
        }
        LogWD.writeMsg(this, 2, "getAppIsRunning() isRunning = " + isRunning);
        return isRunning;
    }

}
