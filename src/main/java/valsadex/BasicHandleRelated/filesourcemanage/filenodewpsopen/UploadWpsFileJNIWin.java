/*
 * Uploads a local file to a device folder under a given name on a worker thread, showing a
 * progress dialog in the meantime. The result is reported on the main thread by a toast, and a
 * FileListShowView is also asked to refresh its list.
 */
package valsadex.BasicHandleRelated.filesourcemanage.filenodewpsopen;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.basicframe.filelist.FileListShowView;
import com.SelvoTro.basicframe.filelist.showview.FileShowView;
import com.wd.jnibean.sendstruct.sendwebdavstruct.UploadFile;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.explorer.datasource.webdavcmd.DeviceCommandSync;

import midatro.wd.activities.R;

/**
 * 把编辑后的文档上传回设备原来的文件夹（覆盖原文件），上传时显示进度框
 */
public class UploadWpsFileJNIWin {
    private final FileShowView mShowView;
    private final String mLocalPath;
    private final String mSavePath;
    private final String mFileName;
    private ProgressDialog mProgressDialog;

    public UploadWpsFileJNIWin(FileShowView showView, String localPath, String savePath, String fileName) {
        mShowView = showView;
        mLocalPath = localPath;
        mSavePath = savePath;
        mFileName = fileName;
    }

    public void Open_Menu_PopWin() {
        // The dialog is shown on the calling thread before the worker starts, so the field is set
        // by the time the worker's posted task dismisses it; call this from the UI thread.
        mProgressDialog = ProgressDialog.show(mShowView.getContext(), null,
                Strings.getString(R.string.Explorer_Label_Loading, mShowView.getContext()));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The device IP and port are read at upload time, and the send returns its result
                // to this worker before anything is posted.
                UploadFile uploadFile = new UploadFile(mLocalPath, DeviceCommandSync.device().getDeviceIP(), DeviceCommandSync.device().getPort());
                uploadFile.setSavePath(mSavePath);
                uploadFile.setFileName(mFileName);
                final boolean ok = DeviceCommandSync.send(2112, 1, uploadFile).isSuccess();
                // The dialog, toast and handler message touch the UI, so they are posted to the
                // main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss();
                        WDApplication.getInstance().showToast(Strings.getString(ok ? R.string.Transfer_Label_Transfer_Complete
                                : R.string.Transfer_Label_Transfer_Error, mShowView.getContext()), Toast.LENGTH_SHORT);
                        // Other FileShowView kinds get no refresh.
                        if (mShowView instanceof FileListShowView) {
                            ((FileListShowView) mShowView).getmHandler().sendEmptyMessage(FileListShowView.HANDLER_MESSAGE_FILESHOW_OPEN_REFLASH);
                        }
                    }
                });
            }
        }).start();
    }
}
