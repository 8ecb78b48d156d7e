/*
 * Shows the file list for one DLNA category on top of the explorer list view. When the list has no
 * files, it asks the registered device for its DLNA directory. The request goes through the shared
 * JNI communication instance with this view as the callback. The success callback picks out task
 * type 518, trims the returned path so it starts at "/Volume", and passes it to the Handler
 * supplied at construction. That Handler is the only way the result reaches the owner, so nothing
 * is delivered when it is null.
 */
package com.SelvoTro.DLNA.ShowDlnaFileListView;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListShowView;
import com.wd.jnibean.receivestruct.receiveservicestruct.DlnaInfo;
import com.wd.jnibean.sendstruct.sendservicestruct.GetDlnaInfo;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

/**
 * DLNA分类界面右侧
 */
public class DlnaFileListShowView extends ExplorerFileListShowView implements IRecallHandle
{
    /**
     * Owner's Handler that receives the DLNA path message; may be null, in which case
     * acceptDlnaPathFinish drops the result.
     */
    private Handler mHandler;

    public DlnaFileListShowView(Context context, boolean islocal, Handler mHandlerObject)
    {
        super(context, islocal);
        mHandler = mHandlerObject;
    }

    public DlnaFileListShowView(Context context, boolean islocal, int dlnaType, Handler mHandlerObject)
    {
        super(context, islocal, dlnaType);
        // Keeps the DLNA type in the inherited field, which initDataSourceValue hands to the
        // data-source handle.
        mDlnaType = dlnaType;
        mHandler = mHandlerObject;
    }

    /**
     * 初始化数据源信息
     *
     * @param islocal 是否本地
     */
    @Override
    protected void initDataSourceValue(boolean islocal)
    {
        // Builds a data-source handle for mDlnaType, so this list is filled from that DLNA
        // category rather than the plain explorer source.
        LogWD.writeMsg(this, 4096, "DlnaFilelistShowView initDataSourceValue() isLocal = " + islocal);

        /**
         * 设置数据源模块
         */
        fileListDataSourceOptHandle = new FileListDataSourceOptHandle(mContext, fileListDataSourceOptHandleObserver, mDlnaType, islocal);
    }

    @Override
    protected void initRecallDataInterfaces()
    {
        super.initRecallDataInterfaces();
    }

    /**
     * 显示没有文件状态的详细文字说明
     */
    @Override
    public void showDLNANoFileDetaial()
    {

        // 发送获取DLNA目录消息
        sendGetDlnaInfo();
    }

    /**
     * 发送获取DLNA的信息<br>
     */
    public void sendGetDlnaInfo()
    {
        LogWD.writeMsg(this, 2, "sendGetDlnaInfo()");
        // IP and port both come from the registered device user's info, so the request goes to
        // whichever device is currently registered.
        String sendIp = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP();
        int sendPort = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort();
        // 获取DLNA的信息
        GetDlnaInfo getDlnaInfo = new GetDlnaInfo(sendIp, sendPort);

        // Task type 518 sent here is the one recallHandleSuccess matches; passing this view as the
        // IRecallHandle routes the reply back to the recallHandle methods.
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 518, 101, getDlnaInfo);
    }

    /**
     * 发送处理进度<br>
     */
    @Override
    public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive)
    {

    }

    /**
     * 接收处理成功<br>
     */
    @Override
    public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive)
    {
        // Dispatches on the type of the task that was sent, not on the reply; only 518 is handled
        // and every other type is ignored.
        int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        switch (successTypeID)
        {
            case 518:
                // 接收到获取DLNA目录信息
                acceptDlnaPathFinish(taskreceive);
                break;
            default:
                break;
        }
    }

    /**
     * 接收处理异常<br>
     */
    @Override
    public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive)
    {

    }

    /**
     * 接收处理失败<br>
     */
    @Override
    public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive)
    {
        int contextType = tasksend.getTaskSendInfo().getTaskTypeID();
        long errCode = taskreceive.getErrorinfo().getErrCode();
    }

    private void acceptDlnaPathFinish(TaskReceive taskreceive)
    {
        // The cast relies on a 518 reply carrying a DlnaInfo.
        DlnaInfo dlnaInfo = (DlnaInfo) taskreceive.getReceiveData();
        String dlnaPath = dlnaInfo.getDlnaPath();
        // Drops everything before the first "/Volume", e.g. "/mnt/a/Volume1/Music" becomes
        // "/Volume1/Music"; paths without it pass through unchanged.
        if (dlnaPath.contains("/Volume"))
        {
            int index = dlnaPath.indexOf("/Volume");
            dlnaPath = dlnaPath.substring(index);
        }

        if (mHandler != null)
        {
            Message msg;
            // Message.obtain takes a pooled message; the path travels in obj and what is set to
            // 99, which the receiving Handler has to match.
            msg = Message.obtain(); // 实例化消息
            msg.what = 99; // 消息标识
            msg.obj = dlnaPath; // 消息内容
            mHandler.sendMessage(msg); // 发送信息
        }
    }

}
