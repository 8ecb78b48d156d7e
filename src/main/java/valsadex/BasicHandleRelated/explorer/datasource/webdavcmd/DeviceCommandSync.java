/*
 * Turns the asynchronous device library into a blocking call. send creates a fresh instance and
 * registers it as the IRecallHandle for one command. It then waits on a single-count latch until a
 * success, error or exception callback arrives or the timeout passes. Because each call builds a
 * new instance, a latch is never reused. Callers then read isSuccess and getTaskReceive.
 */
package valsadex.BasicHandleRelated.explorer.datasource.webdavcmd;

import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindFile;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 在工作线程中发送一条设备命令并等待其结果（文件操作一个接一个执行）
 */
public class DeviceCommandSync implements IRecallHandle {
    private static final long TIMEOUT_SECONDS = 60;

    /**
     * Count 1: the first terminal callback releases the waiting thread; later callbacks still
     * overwrite mTaskReceive but no longer affect the wait.
     */
    private final CountDownLatch mLatch = new CountDownLatch(1);
    /**
     * Only recallHandleSuccess sets this to true, so a timeout, an interrupt, an error or an
     * exception all read as failure.
     */
    private boolean isSuccess;
    private TaskReceive mTaskReceive;

    public static DeviceInfoBean device() {
        // Reads the currently registered device on every call, so requests follow a device change
        // without rebuilding anything.
        return RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
    }

    public static PropFindFile newPropFind(String devPath) {
        PropFindFile find = new PropFindFile(devPath, device().getDeviceIP(), device().getPort());
        // A depth of 0 asks about the path itself rather than its children.
        find.setDepth(0);
        return find;
    }

    /** 发送并等待；超时算失败 */
    public static DeviceCommandSync send(int taskType, int cmdId, Object sendStruct) {
        return send(taskType, cmdId, sendStruct, TIMEOUT_SECONDS);
    }

    /** 同上，最多等待 timeoutSeconds 秒 */
    public static DeviceCommandSync send(int taskType, int cmdId, Object sendStruct, long timeoutSeconds) {
        DeviceCommandSync sync = new DeviceCommandSync();
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(sync, taskType, cmdId, sendStruct);
        try {
            // On timeout the result still returns, with isSuccess false and getTaskReceive null
            // unless a reply arrived in the meantime.
            if (!sync.mLatch.await(timeoutSeconds, TimeUnit.SECONDS)) {
                LogWD.writeMsg(sync, 4096, "send() timeout taskType = " + taskType);
            }
        } catch (InterruptedException e) {
            // The interrupt flag is restored so callers higher up can still see it; the result
            // returned counts as a failure.
            Thread.currentThread().interrupt();
        }
        return sync;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public TaskReceive getTaskReceive() {
        return mTaskReceive;
    }

    @Override
    public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
        mTaskReceive = taskreceive;
        isSuccess = true;
        mLatch.countDown();
    }

    @Override
    public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
        mTaskReceive = taskreceive;
        mLatch.countDown();
    }

    @Override
    public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
        // An exception is handled exactly like an error: the reply is kept and the wait ends with
        // isSuccess false.
        recallHandleError(tasksend, taskreceive);
    }

    @Override
    public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
    }
}
