/*
 * Uploads files shared into the app to the device. onCreate copies the application's list of
 * shared paths, clears that list, shows the file names and starts a worker thread. The worker asks
 * the device for the logged-in user's writable folders and builds one copy task per file aimed at
 * the first of them. It runs the tasks through the transfer handle and counts each result equal to
 * 0 as a success. It then posts back to the main thread to show the outcome as text and a toast
 * and finish the activity. mSuccessCount is written by the worker and read by the posted runnable
 * and by getSuccessCount.
 */
package com.SelvoTro.sharetowifidisk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.transfer.TransferFileHandleInStance;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclPathInfo;
import com.wd.jnibean.sendstruct.sendsecuritystruct.GetUserDirList;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.table.CopyTaskInfoBean;
import valsadex.BasicHandleRelated.explorer.datasource.webdavcmd.DeviceCommandSync;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.transfer.handlemode.CopyTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.iface.ICopyTaskTransferDelegate;
import valsadex.BasicHandleRelated.transfer.judgeenum.JudgeType;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import midatro.wd.activities.R;

/**
 * 上传分享到本应用的文件：放到设备用户的第一个可写的共享文件夹中（同名时另存为副本），取走分享列表时即清空它
 */
public class ShareToWifiDiskActivity extends Activity {
    /**
     * Bound to the main looper so the worker thread can hand the result display back to the UI
     * thread, where views may be touched.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private TextView mStatusText;
    /**
     * Stays 0 when no upload folder is found, so the run then reports an error unless there were
     * no paths at all: with an empty list, 0 == 0 and completion is shown.
     */
    private int mSuccessCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_to_wifi_disk);
        mStatusText = (TextView) findViewById(R.id.share_wifidisk_status);
        ListView listView = (ListView) findViewById(R.id.share_wifidisk_list);
        // The copy is taken before the clear on the next line, so the worker keeps its paths while
        // the shared list is emptied at once and is not uploaded again from there.
        final List<String> paths = new ArrayList<String>(WDApplication.getInstance().getSharePaths());
        WDApplication.getInstance().getSharePaths().clear();
        List<String> names = new ArrayList<String>();
        for (String path : paths) {
            // Only the last path segment is listed, e.g. "/sdcard/Download/a.txt" shows as
            // "a.txt".
            names.add(new File(path).getName());
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        // The loading text stays until the worker's posted runnable replaces it with the result.
        mStatusText.setText(Strings.getString(R.string.Explorer_Label_Loading, this));
        // The device request and the copies block until done, so they run off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadSharedFiles(paths);
            }
        }).start();
    }

    private void uploadSharedFiles(List<String> paths) {
        // Resolved once for the whole batch; null skips every file and the result is 0 of total.
        String root = getUploadFolder();
        final int total = paths.size();
        if (root != null) {
            // Every task gets the same batch value taken from the current time, which groups them
            // as one run.
            long batch = System.currentTimeMillis();
            List<CopyTaskInfoBean> tasks = new ArrayList<CopyTaskInfoBean>();
            for (String path : paths) {
                File file = new File(path);
                CopyTaskInfoBean task = new CopyTaskInfoBean();
                task.setTaskType(1);
                task.setBatch(batch);
                task.setFileFolder(file.getParent());
                task.setFileName(file.getName());
                // The size is the local file's length as a decimal string; File.length gives 0 for
                // a missing file.
                task.setFileSize(String.valueOf(file.length()));
                task.setSaveFolder(root);
                // The save name is URL-coded from UTF-8, while the file name keeps the raw name
                // used to read the local file.
                task.setSaveName(UtilTools.getURLCodeInfoFromUTF8(file.getName()));
                // A name already taken on the device is resolved by saving a copy, so the existing
                // file is kept.
                task.setReplaceType(CopyTaskTransferHandle.HANDLER_REPLACE_SAVE_COPY);
                tasks.add(task);
            }
            // Outcomes are read only from the returned list; the delegate's two callbacks are left
            // empty.
            List<Integer> results = TransferFileHandleInStance.getInstance().getTransferFileParserHandle().runCopyTasks(tasks,
                    new ICopyTaskTransferDelegate() {
                        @Override
                        public void finishCopyTaskCommandHandle(int result) {
                        }

                        @Override
                        public void checkCopyTaskCommandHandle(JudgeType type, int status) {
                        }
                    });
            // For example, results [0, 0] for two paths give 2/2; any non-zero result is counted
            // as a failure.
            for (int result : results) {
                if (result == 0) {
                    mSuccessCount++;
                }
            }
        }
        LogWD.writeMsg(this, 2, "uploadSharedFiles() " + mSuccessCount + "/" + total + " to " + root);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Complete only when every path succeeded; 1 of 2 shows the error label with "
                // (1/2)".
                boolean ok = mSuccessCount == total;
                String msg = Strings.getString(ok ? R.string.Transfer_Label_Transfer_Complete : R.string.Transfer_Label_Transfer_Error,
                        ShareToWifiDiskActivity.this);
                mStatusText.setText(msg + " (" + mSuccessCount + "/" + total + ")");
                WDApplication.getInstance().showToast(msg, Toast.LENGTH_SHORT);
                finish();
            }
        });
    }

    /** 设备用户的第一个可写的共享文件夹，取不到时为 null */
    private String getUploadFolder() {
        String user = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().getUname();
        // Sends a GetUserDirList request for that user to the current device's IP and port and
        // reads the answer from the returned object.
        DeviceCommandSync result = DeviceCommandSync.send(410, 1, new GetUserDirList(user,
                DeviceCommandSync.device().getDeviceIP(), DeviceCommandSync.device().getPort()));
        if (!result.isSuccess()) {
            return null;
        }
        // Only the writable list is read, so a folder the user may only read is never chosen.
        List<?> roots = ((AclDirList) result.getTaskReceive().getReceiveData()).getListWriteAclInfo();
        // The first writable entry wins; an empty list gives null.
        return roots.isEmpty() ? null : ((AclPathInfo) roots.get(0)).getPath();
    }

    /**
     * Lets callers follow the worker's progress, e.g. 0 while the upload is still running.
     */
    public int getSuccessCount() {
        return mSuccessCount;
    }
}
