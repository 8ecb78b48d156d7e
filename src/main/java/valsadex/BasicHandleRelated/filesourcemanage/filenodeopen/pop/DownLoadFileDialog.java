/*
 * Downloads a list of FileNodes one at a time into the transfer cache folder inside a dialog that
 * cannot be cancelled by the back key, then reports the cached file paths to an
 * IDownloadResultDelefate. FunctionSwitch.TRANSFER_CURRENT_WAY picks the route. A value of 1 sends
 * a JNI task and moves on from recallHandleSuccess. Any other value runs
 * UStorageDeviceCommandAPI.readFileFromPath on a worker thread and moves on when it returns 0.
 * Both routes remove the head of mFileNodes and call downloadActionBegin again, so the list is the
 * work queue and an empty list ends the run. Progress reaches the bar through mHandler.
 */
package valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.ProccessPointInfo;
import com.wd.jnibean.recallhandle.RecallProgressInfo;
import com.wd.jnibean.sendstruct.sendwebdavstruct.DownloadFile;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;
import com.wd.jnibean.tasksend.TaskSendInfo;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import midatro.wd.activities.R;

public class DownLoadFileDialog extends Dialog implements View.OnClickListener,IRecallHandle{
    /**
     * Command id sent with each JNI download and repeated in the WiFi cancel request, so the
     * cancel names the same task.
     */
    private final int DOWNLOAD_TASK_COMMANDID = 201;
    private final int SUCCESSFUL = 0;
    /**
     * Message code for progress updates, posted both by the polling thread and by
     * recallHandleProcess.
     */
    private final int DOWNLOAD_UPDATA_PROCESS = 0;

    private TextView mLoading,mTotalProcess;
    private ProgressBar mDownloadProcess;
    private ColorImageView mDownloadCancel;
    private Context mContext;
    /**
     * Called once per run: with true and the cached paths after the last file, or with false, null
     * and the error code on the first failed file.
     */
    private IDownloadResultDelefate iDownloadResultDelefate;

    // 传过来的文件资源列表
    private List<FileNode> mFileNodes;
    // 当前在下载的文件对象
    private FileNode mFileNode;

    //当前是第几个文件下载中
    private int mCurrentNum,mTotalNum;


    /**
     * Destination of the file now downloading, rebuilt for each file from the cache path plus the
     * node's file name.
     */
    private String mDownloadPath;

    //  存储设备下载的进度信息
    private ProccessPointInfo mProccessPointInfo = null;

    // 是否继续获取进度
    private volatile boolean isGetProcess = true;

    public DownLoadFileDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * The list is kept by reference and consumed as files finish, so the caller's list shrinks as
     * the downloads progress.
     */
    public DownLoadFileDialog(@NonNull Context context, @StyleRes int themeResId, List<FileNode> fileNodes,IDownloadResultDelefate iDownloadResultDelefate) {
        super(context, themeResId);
        mContext = context;
        mFileNodes = fileNodes;
        this.iDownloadResultDelefate = iDownloadResultDelefate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download_file);
        // With back-key cancel off, the dialog closes only on completion or through the
        // close-button cancel path.
        setCancelable(false);
        initView();
        initData();
        initListener();
    }

    private void initView(){
        mLoading = (TextView) findViewById(R.id.downloadfile_win_tx_title);
        mDownloadProcess = (ProgressBar) findViewById(R.id.downloadfile_win_pb_progress);
        mDownloadCancel = (ColorImageView)  findViewById(R.id.downloadfile_win_close_bt);
        mTotalProcess = (TextView) findViewById(R.id.downloadfile_total_process);
    }

    /**
     * Order matters: the total is counted before any removal, the cache is cleared before anything
     * is written to it, and the poller starts before the first download so it is already waiting.
     */
    private void initData(){
        mLoading.setText(Strings.getString(R.string.Explorer_Label_Loading,mContext));
        // Taken before the list shrinks, so 3 files show "1 / 3", "2 / 3" and "3 / 3".
        mTotalNum = mFileNodes.size();
        //清楚临时下载缓存文件
        clearTempDownloadFile();
        // Only the storage route needs polling; the JNI route pushes progress through
        // recallHandleProcess.
        if (FunctionSwitch.TRANSFER_CURRENT_WAY != 1){
            //开始获取进度线程
            startThread2GetProcess();
        }
        downloadActionBegin();
    }

    /**
     * The final path list is built by listing this folder, so files left from an earlier run would
     * otherwise be reported as downloaded; mkdir creates only the last folder level.
     */
    private void clearTempDownloadFile(){
        String tempTransferDownloadPath = AppPathInfo.getTransferCachePath();
        File file = new File(tempTransferDownloadPath);
        if (file.exists()){
            File[] files = file.listFiles();
            for (File tempFile:files){
                tempFile.delete();
            }
        }else{
            file.mkdir();
        }
    }

    /**
     * Always works on index 0, because each success removes the finished head before calling this
     * again; mCurrentNum counts the 1-based position of the file now starting.
     */
    private void downloadActionBegin(){
        if (mFileNodes.size() != 0){
            mCurrentNum += 1;
            mFileNode = mFileNodes.get(0);
            if (FunctionSwitch.TRANSFER_CURRENT_WAY == 1){
                LogWD.writeMsg(DownLoadFileDialog.this,4,"wifi \u4e0b\u8f7d");
                downloadFile2WiFiDisk();
            }else{
                LogWD.writeMsg(DownLoadFileDialog.this,4,"storage \u4e0b\u8f7d");
                downloadFile2Storage();
            }
        }else{
            LogWD.writeMsg(DownLoadFileDialog.this,4,"\u4e0b\u8f7d\u5b8c\u6210");
            // Stops the polling loop before reporting completion.
            isGetProcess = false;
            // 下载完成
            String tempTransferDownloadPath = AppPathInfo.getTransferCachePath();
            File file = new File(tempTransferDownloadPath);
            // Paths come from the folder listing, not from the FileNodes, so their order follows
            // File.listFiles, which guarantees none.
            File[] files = file.listFiles();
            List<String> paths = new ArrayList<>();
            for (File tempFile:files){
                paths.add(tempFile.getPath());
            }
            iDownloadResultDelefate.downloadFinish(true,paths,0);
            dismiss();
        }
    }

    /**
     * The read blocks, so it runs on a new thread; on success the next file, the final callback
     * and dismiss all run on this same worker thread through the recursive downloadActionBegin
     * call, and on failure the remaining files are not attempted.
     */
    private void downloadFile2Storage(){
        Thread thread = new Thread(){
            @Override
            public void run() {
        // The device path is converted with getUTF8CodeInfoFromURL, but the local name is used as
        // given, unlike the WiFi route.
        String strFilePath = UtilTools.getUTF8CodeInfoFromURL(mFileNode.getFileDevPath());
        mDownloadPath = AppPathInfo.getTransferCachePath() + mFileNode.getFileName();
        LogWD.writeMsg(this,4,"sendDownloadCommand() strFilePath = " + strFilePath + " mDownloadPath = " + mDownloadPath);
        // A fresh progress object per file, published in the shared field so the poller and
        // cancelDownloadFile2Storage act on the current transfer.
        mProccessPointInfo = new ProccessPointInfo();
        int errorCode = UStorageDeviceCommandAPI.getInstance().readFileFromPath(strFilePath, mDownloadPath,0,0,mProccessPointInfo);
        if (errorCode == 0) {
            mFileNodes.remove(0);
            downloadActionBegin();
        } else {
            iDownloadResultDelefate.downloadFinish(false,null,errorCode);
        }
        }};
        thread.start();

    }

    /**
     * Polls every 300 ms until cancel or completion clears isGetProcess. It stops early if no progress object
     * exists yet or the reported value goes above 100.
     */
    private void startThread2GetProcess(){
        LogWD.writeMsg(this,4,"startThread2GetProcess()");
        new Thread(){
            @Override
            public void run() {
                LogWD.writeMsg(this,4,"startThread2GetProcess() run()");
                while (isGetProcess) {
                    // The sleep runs before the check, giving the download thread started just
                    // after this one time to set mProccessPointInfo; if it is still null then, the
                    // loop ends and no progress is shown.
                    SystemClock.sleep(300);
                    if (mProccessPointInfo == null || mProccessPointInfo.getProcess() > 100) {
                        break;
                    }
                    int porgress = mProccessPointInfo.getProcess();
                    Message msg = Message.obtain();
                    msg.what = DOWNLOAD_UPDATA_PROCESS;
                    // Boxed Integer, unboxed by the (int) cast in mHandler.
                    msg.obj = porgress;
                    mHandler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Sends a JNI task asynchronously, with this dialog as the callback, so the outcome arrives in
     * the recallHandle methods. The file name is converted to UTF-8 form, and the whole path is
     * then converted back to URL form to give the save path. The device IP and port come from the
     * registered device.
     */
    private void downloadFile2WiFiDisk(){
        String strFilePath = mFileNode.getFileDevPath();
        mDownloadPath = AppPathInfo.getTransferCachePath() + UtilTools.getUTF8CodeInfoFromURL(mFileNode.getFileName());
        String strSavePath = UtilTools.getURLCodeInfoFromUTF8(mDownloadPath);
        LogWD.writeMsg(this,4,"sendDownloadCommand() strFilePath = " + strFilePath + " strSavePath = " + strSavePath);
        DownloadFile downloadFile = new DownloadFile(strFilePath,RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(),RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
        downloadFile.setSavePath(strSavePath);
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2111, DOWNLOAD_TASK_COMMANDID, downloadFile);
    }

    private void initListener(){
        mDownloadCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.downloadfile_win_close_bt:
                cancelDownload();
                break;
            default:
                break;
        }
    }

    // 取消下载
    private void cancelDownload(){
        // Uses the same switch as downloadActionBegin, so the cancel matches the route that
        // started the download.
        if (FunctionSwitch.TRANSFER_CURRENT_WAY == 1){
            LogWD.writeMsg(DownLoadFileDialog.this,4,"wifi \u4e0b\u8f7d");
            cancelDownloadFile2WiFiDisk();
        }else{
            LogWD.writeMsg(DownLoadFileDialog.this,4,"storage \u4e0b\u8f7d");
            cancelDownloadFile2Storage();
        }
    }

    /**
     * Marks the shared progress object as cancelled and stops the poller; nothing here dismisses
     * the dialog.
     */
    private void cancelDownloadFile2Storage(){
        if (mProccessPointInfo != null){
            mProccessPointInfo.setIsCancel(true);
        }
        isGetProcess = false;
    }

    /**
     * Sends task type 60 carrying type 2111 and command 201, the running download's ids; dismissal
     * waits for the type-60 reply in either recallHandleSuccess or recallHandleError.
     */
    private void cancelDownloadFile2WiFiDisk(){
        LogWD.writeMsg(this,4,"sendCancelTaskCommandForWiFiDisk()");
        TaskSendInfo cancelTaskSendInfo = new TaskSendInfo();
        cancelTaskSendInfo.setTaskTypeID(2111);
        cancelTaskSendInfo.setTaskCmdID(DOWNLOAD_TASK_COMMANDID);
        TaskSend cancelTaskSend = new TaskSend();
        cancelTaskSend.setID(RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP());
        cancelTaskSend.setTaskSendInfo(cancelTaskSendInfo);
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 60, 1, cancelTaskSend);
    }

    /**
     * Bound to the looper of the thread that constructs the dialog, so both progress sources
     * update views there.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                default:break;
                case DOWNLOAD_UPDATA_PROCESS:
                    int process = (int)msg.obj;
                    // The counter is refreshed only with progress messages, so it stays blank
                    // until the first one arrives.
                    mTotalProcess.setText(mCurrentNum + " / " + mTotalNum);
                    mDownloadProcess.setProgress(process);
                    break;

            }
        }
    };

    /**
     * Branches on the type id of the task that was sent: 2111 means the current file finished, and
     * 60 means the cancel was accepted.
     */
    @Override
    public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
        int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        LogWD.writeMsg(this,Log.INFO,"recallHandleSuccess() successTypeID = " + successTypeID);
        switch(successTypeID){
            case 2111:
                //下载下一个文件
                mFileNodes.remove(0);
                downloadActionBegin();
                break;
            case 60:
                // 取消成功
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
        // The error code is a long, narrowed to int for the delegate.
        int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        long errorCode = taskreceive.getErrorinfo().getErrCode();
        LogWD.writeMsg(this,Log.INFO,"recallHandleSuccess() successTypeID = " + successTypeID);
        switch(successTypeID){
            // Reports failure without dismissing the dialog or attempting the remaining files.
            case 2111:
                // 下载失败
                iDownloadResultDelefate.downloadFinish(false,null, (int)errorCode);
                break;
            // An error reply to the cancel still closes the dialog.
            case 60:
                // 取消成功
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Exception callbacks are ignored on both routes.
     */
    @Override
    public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {

    }

    @Override
    public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
            RecallProgressInfo recallProgressInfo = (RecallProgressInfo) taskreceive.getReceiveData();
            // The reported progress value is forwarded unchanged to the bar.
            int porgress = recallProgressInfo.getPorgress();
            Message msg = Message.obtain();
            msg.what = DOWNLOAD_UPDATA_PROCESS;
            msg.obj = porgress;
            mHandler.sendMessage(msg);
    }

    /**
     * Result contract: true with the cached paths and code 0, or false with null paths and the
     * failing code.
     */
    public interface IDownloadResultDelefate{
        void downloadFinish(boolean isSuccess, List<String> filePaths, int errorCode);
    }
}
