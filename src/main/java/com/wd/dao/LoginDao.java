/*
 * Logs into a device through the shared AppInitGlobal.DevCommInter. Each login call passes a
 * RegisterInfo to DoRegisterDevice along with a fresh TaskReceive to fill in. A recall type of 1
 * counts as success. On success the info is copied into AppInitGlobal.login_registerinfo and the
 * connection fields are persisted to loginInfoRecord. The caller always gets the TaskReceive error
 * info back, whether the login worked or not.
 */
package com.wd.dao;

import android.os.Handler;

import com.wd.app.AppInitGlobal;
import com.wd.jnibean.registerinfo.ConnectMode;
import com.wd.jnibean.registerinfo.RegisterInfo;
import com.wd.jnibean.taskreceive.RecErrorInfo;
import com.wd.jnibean.taskreceive.TaskReceive;

public class LoginDao
{
    // 消息定义
    public static final int MESSAGE_FINISH_REGISTER = 1101;
    public static final int MESSAGE_GET_DEVINFO = 1102;
    public static final int MESSAGE_REGISTER_MODE_FIRMWARE = 1103;


    public LoginDao(Handler handler)
    {
    }

    /**
     * 使用给定的注册信息登录设备
     */
    public RecErrorInfo login(RegisterInfo regInfo)
    {
        TaskReceive taskRec = new TaskReceive();
        // 类对象的初始化处理
        if (AppInitGlobal.DevCommInter == null)
        {
            // 初始化操作
            InitAndDestroyJniLib.initDeviceCommunicateInter();
        }

        int nRet = AppInitGlobal.DevCommInter.DoRegisterDevice(regInfo, taskRec);

        System.out.println(nRet);

        int recallType = taskRec.getRecallType();

        // 1 表示注册成功
        if (recallType == 1)
        {
            SuccessRegisterHandle(regInfo);
        }

        return taskRec.getErrorinfo();

    }

    /**
     * 使用设备ID、IP、用户名、密码和连接模式登录设备
     */
    public RecErrorInfo login(String deviceID, String deviceIP, String username, String password, int conntectMode)
    {
        ConnectMode conMode = new ConnectMode(conntectMode, 0, 0);

        RegisterInfo regInfo = new RegisterInfo(deviceID, deviceIP, username, password, conMode, 0, 30L, 30000L);

        // 创建taskrec类
        TaskReceive taskRec = new TaskReceive();

        int nRet = AppInitGlobal.DevCommInter.DoRegisterDevice(regInfo, taskRec);

        System.out.println(nRet);

        // 1 表示注册成功
        if (taskRec.getRecallType() == 1)
        {
            SuccessRegisterHandle(regInfo);
        }

        return taskRec.getErrorinfo();
    }

    /**
     * 注册成功的处理：保存注册信息并记录登录信息
     */
    private void SuccessRegisterHandle(RegisterInfo regInfo)
    {
        AppInitGlobal.login_registerinfo.copyValue(regInfo);

        if (AppInitGlobal.loginInfoRecord != null)
        {
            AppInitGlobal.loginInfoRecord
                    .edit()
                    .putInt("CONNECTMODE",
                            regInfo.getConnectMode().getDeviceConnectMode())
                    .putString("ID", regInfo.getID())
                    .putString("IP", regInfo.getIP())
                    .putString("NAME", regInfo.getUserName())
                    .putString("PASSWORD", regInfo.getUserPwd()).commit();
        }
    }

    /**
     * 关闭对应注册信息的处理
     */
    public void unRegisterDevice(RegisterInfo regInfo)
    {
        if (AppInitGlobal.DevCommInter == null)
        {

            System.out.println("This is heres");
            InitAndDestroyJniLib.initDeviceCommunicateInter(); // 类对象的初始化处理
        }
        AppInitGlobal.DevCommInter.UnRegisterDevice(regInfo);
    }

}
