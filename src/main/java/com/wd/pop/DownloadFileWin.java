/*
 * Downloads one remote file into a temp folder on external storage on a background thread, while a
 * full-screen popup shows its progress. The constructor builds the views and starts the download
 * thread at once, so Open_Menu_PopWin can be called later to show the popup. Once the download
 * begins, a timer posts DFW_CHANGE_PB every 200 ms to mHandler. mHandler reads the written and
 * total sizes from hcdao and updates the progress bar and text. The worker ends by sending
 * STOP_LOAD or OPENFILE to the parent handler. Before OPENFILE it stores the saved file's Uri for
 * getUri().
 */
package com.wd.pop;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wd.activities.MainBrowerActivity;
import com.wd.app.App;
import com.wd.common.UtilTools;
import com.wd.dao.HttpClientDao;
import com.wd.dao.LocalHandleDaoImpl;
import com.wd.logic.DeviceHandleLogicImpl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import midatro.wd.activities.R;

public class DownloadFileWin {

    /**
     * Message code the timer task posts to mHandler to refresh the progress bar and size text.
     */
    public static final int DFW_CHANGE_PB = 0;
    private Context context;
    private View parent;

    private PopupWindow mPopupWindow = null ;
    private View popviewlayout;

    public HttpClientDao hcdao;

    /**
     * Remote path to download; the part after its last '/' becomes the local file name.
     */
    private String mCurrPath;
    private Handler mParentHandler = null;

    /**
     * The timer is cancelled and set to null in the worker's finally block, so each instance runs
     * one download.
     */
    private Timer mTimer = new Timer();
    private TimerTask mTimerTask = new TimerTask() {

        @Override
        public void run() {
            // The task runs on the timer's thread and only posts a message, so the view updates in
            // showInfo run on mHandler's thread.
            mHandler.sendEmptyMessage(DFW_CHANGE_PB);
        }
    };

    /**
     * The download starts here, before the popup is shown; showing it is left to Open_Menu_PopWin.
     */
    public DownloadFileWin(Context context, View parent, Handler handler, String currPath) {
        this.context = context;
        this.parent = parent;
        mParentHandler = handler;
        this.mCurrPath = currPath;
        init();
        startDownloadFile();
    }

    /**
     * Runs the whole download on a new thread. On success the parent gets OPENFILE and getUri() points
     * at the saved file; when the user stops the download it gets STOP_LOAD.
     */
    private void startDownloadFile() {
        new Thread() {
            public void run() {
                InputStream is = null;
                try {
                    hcdao = new HttpClientDao(mHandler, true);
                    // The stop flag is cleared before the download starts; the close button sets
                    // it to true.
                    hcdao.setDownloadTempStop(false);
                    LocalHandleDaoImpl mCommMdao = new LocalHandleDaoImpl(context);
                    mCommMdao.fileAllDel("/sdcard/WDisk/tmp/file/");
                    if (UtilTools.getExternalStoragePath() != null) {
                        long availableSize = UtilTools.getAvailableStore("/sdcard");
                        // With no free space the method returns early; is stays null, so the
                        // finally block sends STOP_LOAD.
                        if (availableSize == 0) {
                            userToastShow(context.getString(R.string.sdcard_ins_memory));
                            return;
                        } else {
                            System.out.println(availableSize);
                            File filefolder = new File("/sdcard/WDisk/tmp/file/");
                            if (!filefolder.exists()) {
                                // Creates the folder while holding a class-wide lock.
                                synchronized (DownloadFileWin.class) {
                                    if (filefolder.mkdirs()) {
                                        System.out.println("yes");
                                    }
                                }
                            }

                            System.out.println(mCurrPath);

                            // Example: "/a/b/report.pdf" gives idx 4 and filePath "report.pdf"; a
                            // path with no '/' gives idx -1, so the whole path is used.
                            int idx = mCurrPath.lastIndexOf("/");
                            String filePath = mCurrPath.substring(idx + 1, mCurrPath.length());

                            StringBuilder pathsb = new StringBuilder("/sdcard/WDisk/tmp/file/")
                                    .append(UtilTools.getInfoUTF8toStr(filePath));
                            InputStream inputStream = hcdao.getHttpEntity(mCurrPath, false);
                            // The reported file size is compared with the free space measured
                            // earlier. If it is larger, this returns and the finally block sends
                            // STOP_LOAD.
                            if (hcdao.getFileSize() > availableSize) {
                                userToastShow(context.getString(R.string.sdcard_ins_memory));
                                return;
                            }
                            // Polling starts only when the download is about to run: first tick
                            // with no delay, then one every 200 ms, five refreshes a second.
                            mTimer.scheduleAtFixedRate(mTimerTask, 0, 200);
                            hcdao.downloadFile(inputStream, pathsb.toString());
                            // The stop flag tells a user stop apart from a finished download once
                            // downloadFile returns.
                            if (hcdao.isDownloadTempStop()) {
                                mCommMdao.deleteFile("/sdcard/WDisk/tmp/file/");
                                mParentHandler.sendEmptyMessage(DeviceHandleLogicImpl.STOP_LOAD);
                            } else {
                                setUri(Uri.fromFile(hcdao.getDownfile()));
                                mParentHandler.sendEmptyMessage(DeviceHandleLogicImpl.OPENFILE);
                            }
                            is = inputStream;
                        }
                    } else {
                        userToastShow(context.getString(R.string.no_sd_card));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        mParentHandler.sendEmptyMessage(DeviceHandleLogicImpl.STOP_LOAD);
                    }
                    // Runs on every exit path. A cancelled Timer can't be scheduled again, which
                    // is why it is also dropped.
                    hcdao.httpShutdown();
                    mTimer.cancel();
                    mTimer = null;
                }
            }
        }.start();

    }

    private void userToastShow(String info) {
        // Passes 100 as the duration argument to the app's toast helper.
        App.get(context).showToast(info, 100);
    }

    /**
     * Runs on the thread that created this object; only DFW_CHANGE_PB does anything.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
            case DFW_CHANGE_PB:
                showInfo();
                break;
            default:
                break;
            }
        }
    };

    private void showInfo() {
        // Skipped while the total size is zero, which would otherwise divide by zero.
        if (hcdao != null && hcdao.getFileSize() != 0) {
            // The multiplication comes before the division so integer division keeps precision.
            // Example: max 100, 2,500,000 of 10,000,000 bytes written gives
            // 100*2,500,000/10,000,000 = 25.
            long pos = downloadfile_win_pb_progress.getMax() * hcdao.getWritedSize() / hcdao.getFileSize();
            System.out.println(pos);
            downloadfile_win_pb_progress.setProgress((int) pos);
            // Shows "written/total", each formatted by FormetFileSize from its string form.
            downloadfile_win_tx_info.setText(new StringBuilder(String.valueOf(UtilTools.FormetFileSize(hcdao.getWritedSize() + "")))
                    .append("/").append(UtilTools.FormetFileSize(hcdao.getFileSize() + "")).toString());
        }
    }

    private void init() {
        // The layout is inflated once here; each popup created in Open_Menu_PopWin reuses it.
        popviewlayout = View.inflate(context, R.layout.downloadfile_win, null);
        downloadfile_win_tx_title = (TextView) popviewlayout.findViewById(R.id.downloadfile_win_tx_title);
        downloadfile_win_tx_info = (TextView) popviewlayout.findViewById(R.id.downloadfile_win_tx_info);
        downloadfile_win_pb_progress = (ProgressBar) popviewlayout.findViewById(R.id.downloadfile_win_pb_progress);
        downloadfile_win_close_bt = (ImageButton) popviewlayout.findViewById(R.id.downloadfile_win_close_bt);

        downloadfile_win_close_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Acts on the download window held by mPopWinLogic, and only while it reports a
                // download in progress. The worker then deletes the temp file and sends STOP_LOAD.
                if (MainBrowerActivity.mPopWinLogic.isDownladfile()) {
                    MainBrowerActivity.mPopWinLogic.getDfilew().hcdao.setDownloadTempStop(true);
                }

            }
        });
        downloadfile_win_tx_title.setText(R.string.waitloading);
        // Placeholder shown until the first timer tick fills in the sizes.
        downloadfile_win_tx_info.setText("_/_");
    }

    // 打開界面
    public void Open_Menu_PopWin() {

        // Non-focusable popup filling the screen, centred on the parent view.
        mPopupWindow = new PopupWindow(popviewlayout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, false);
        mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // 動畫
        mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
        // Applies the animation style that was set after the popup was shown.
        mPopupWindow.update();
    }

    // 關閉界面
    public void Close_Menu_PopWin() {
        // Does nothing unless the popup is showing; afterwards Open_Menu_PopWin must create a new
        // popup.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            while (mPopupWindow.isShowing());
            LinearLayout layout = (LinearLayout) popviewlayout.findViewById(R.id.downloadfile_win_layout);
            layout.setBackgroundDrawable(null);
            mPopupWindow = null;
            System.gc();
        }
    }

    private TextView downloadfile_win_tx_title;
    private TextView downloadfile_win_tx_info;
    private ProgressBar downloadfile_win_pb_progress;
    private ImageButton downloadfile_win_close_bt;

    /**
     * Stays null until a download finishes without being stopped.
     */
    private Uri mUri;

    public void setUri(Uri mUri) {
        this.mUri = mUri;
    }

    public Uri getUri() {
        return mUri;
    }
}
