/*
 * Screen that shows live progress of an SD card backup and lets the user cancel it. It builds an
 * AcceptSdBackupStatusLoopHandler with itself as the ISDBackupStatusDelegate. Each delegate
 * callback is re-posted as a numbered Message to mHandler, whose dispatchMessage updates the views
 * or shows a result dialog. Error codes map to a localized message, shown in an
 * SDBackupStartDialog only while the activity is started and a shared flag in
 * MainFrameHandleInstance allows it.
 */
package com.SelvoTro.sdbackup;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.sdbackup.datahandler.AcceptSdBackupStatusLoopHandler;
import com.SelvoTro.sdbackup.view.CirclePercentBar;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.wd.jnibean.receivestruct.receivestoragestruct.SDBackupInfo;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

import midatro.wd.activities.R;

public class SDBackupActivity extends Activity implements ISDBackupStatusDelegate, View.OnClickListener {

    /**
     * Null after onDestroy, which is why onClick checks it before sending a stop request.
     */
    private AcceptSdBackupStatusLoopHandler mAcceptSdBackupStatusLoopHandler;
    private CirclePercentBar mCircleProcess;
    private TextView mTitle, mCurrentFileName;
    private TextView mDstPath, mDstPathContent;
    private TextView mSrcPath, mSrcPathContent;
    private TextView mBackupNum, mBackupNumContent;
    private TextView mBackupSize, mBackupSizeContent;
    private TextView mTotalSize, mTotalSizeContent;
    private ColorImageView mBackButton, mRightButton;
    private TextView mSDBackuppStop;

    /**
     * True only between onStart and onStop, so result dialogs are not shown while the screen is
     * hidden.
     */
    private boolean isShowResult = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogWD.writeMsg(this, 32768, "onCreate()");
        setContentView(R.layout.activity_sd_backup);
        UtilTools.setStatusBarColor(this, R.color.bg_leftHome_userManagerView_top_end);
        // initView must run first because initData and initListener use the views it looks up.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isShowResult = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isShowResult = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAcceptSdBackupStatusLoopHandler != null) {
            // Turns the loop off before the reference is dropped; later onClick calls then skip
            // the stop request.
            mAcceptSdBackupStatusLoopHandler.setLoop(false);
            mAcceptSdBackupStatusLoopHandler = null;
        }
    }

    private void initView(){
        mBackButton = (ColorImageView) findViewById(R.id.iv_back);
        mTitle = (TextView) findViewById(R.id.tv_tittle_backup);
        mRightButton = (ColorImageView) findViewById(R.id.iv_backup);
        mSDBackuppStop = (TextView) findViewById(R.id.sd_backup_cancel);

        mCircleProcess = (CirclePercentBar) findViewById(R.id.sd_backup_process);
        mCurrentFileName = (TextView) findViewById(R.id.sd_backup_filename);

        mDstPath = (TextView) findViewById(R.id.sd_backup_dst);
        mDstPathContent = (TextView) findViewById(R.id.sd_backup_dst_content);
        mSrcPath = (TextView) findViewById(R.id.sd_backup_src);
        mSrcPathContent = (TextView) findViewById(R.id.sd_backup_src_content);
        mBackupNum = (TextView) findViewById(R.id.sd_backup_count);
        mBackupNumContent = (TextView) findViewById(R.id.sd_backup_count_content);
        mBackupSize = (TextView) findViewById(R.id.sd_backup_size);
        mBackupSizeContent = (TextView) findViewById(R.id.sd_backup_size_content);
        mTotalSize = (TextView) findViewById(R.id.sd_backup_total);
        mTotalSizeContent = (TextView) findViewById(R.id.sd_backup_total_content);
    }

    private void initData(){
        mTitle.setText(Strings.getString(R.string.OneSaveActivity_OneSave, this));
        mSDBackuppStop.setText(Strings.getString(R.string.App_Button_Cancel, this));

        mDstPath.setText(Strings.getString(R.string.NewSDBackup_DstPath_Title, this));
        mSrcPath.setText(Strings.getString(R.string.NewSDBackup_SrcPath_Title, this));
        mBackupNum.setText(Strings.getString(R.string.NewSDBackup_CopiedCount_Title, this));
        mBackupSize.setText(Strings.getString(R.string.NewSDBackup_CopiedSize_Title, this));
        mTotalSize.setText(Strings.getString(R.string.NewSDBackup_TotalSize_Title, this));

        mRightButton.setVisibility(View.INVISIBLE);

        // Passing this registers the activity as the delegate; the progress request follows at
        // once, before initListener wires the buttons.
        mAcceptSdBackupStatusLoopHandler = new AcceptSdBackupStatusLoopHandler(this);
        mAcceptSdBackupStatusLoopHandler.sendSDBackupProcess(true);
    }

    private void initListener(){
        mBackButton.setOnClickListener(this);
        mSDBackuppStop.setOnClickListener(this);
    }

    //ISDBackupStatusDelegate
    @Override
    public void sdBackupBeginSuccessful() {
        LogWD.writeMsg(this, 32768, "sdBackupBeginSuccessful()");
        // Message 50 has no case in dispatchMessage, so a successful start only produces the log
        // line.
        mHandler.sendEmptyMessage(50);
    }

    //ISDBackupStatusDelegate
    @Override
    public void sdBackupStopSuccessful() {
        LogWD.writeMsg(this, 32768, "sdBackupStopSuccessful()");
        mHandler.sendEmptyMessage(51);
    }

    //ISDBackupStatusDelegate
    @Override
    public void sdBackupIsRuning(boolean isRuning) {
        LogWD.writeMsg(this, 32768, "isRuning: " + isRuning);
        Message msg = Message.obtain();
        msg.what = 53;
        // The boolean is autoboxed into obj; case 53 unboxes it back.
        msg.obj = isRuning;
        mHandler.sendMessage(msg);
    }

    //ISDBackupStatusDelegate
    @Override
    public void sdBackupProcess(SDBackupInfo sdBackupInfo) {
        LogWD.writeMsg(this, 32768, "sdBackupInfo: " + sdBackupInfo.progress + "   sdBackupInfo: " + sdBackupInfo.copied_size);
        Message msg = Message.obtain();
        msg.what = 52;
        // The info object itself travels in obj, so reflashView reads that same instance on the
        // handler's thread.
        msg.obj = sdBackupInfo;
        mHandler.sendMessage(msg);
    }

    //ISDBackupStatusDelegate
    @Override
    public void sdBackupError(int type, int errorCode) {
        LogWD.writeMsg(this, 32768, "type: " + type + "   errorCode: " + errorCode);
        Message msg = Message.obtain();
        msg.what = 54;
        // arg1 carries the type and obj the boxed error code; sdBackupErrorHandler reads only obj.
        msg.arg1 = type;
        msg.obj = errorCode;
        mHandler.sendMessage(msg);
    }

    /**
     * Created with the no-arg constructor during field initialization, so it is bound to the
     * looper of the thread constructing the activity; callbacks are funneled here before any view
     * is touched.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                case 51:
                    UtilTools.showToast(SDBackupActivity.this, Strings.getString(R.string.NewSDBackup_StartBackup_Cancel, SDBackupActivity.this));
                    break;
                case 52:
                    SDBackupInfo sdBackupInfo = (SDBackupInfo) msg.obj;
                    reflashView(sdBackupInfo);
                    break;
                case 53:
                    boolean isRuning = (boolean) msg.obj;
                    break;
                case 54:
                    sdBackupErrorHandler(msg);
                    break;
            }
        }
    };

    private void reflashView(SDBackupInfo sdBackupInfo){
        // A null snapshot leaves every view unchanged.
        if (sdBackupInfo != null) {
            //进度
            mCircleProcess.setProcess(sdBackupInfo.progress);

            //正在备份的文件名
            String filename = UtilTools.getUTF8CodeInfoFromURL(sdBackupInfo.backing);
            filename = UtilTools.getFileName(filename);
            mCurrentFileName.setText(filename);

            // The /data/ trim runs on the still-encoded path, and the result is decoded
            // afterwards.
            String dst = UtilTools.getUTF8CodeInfoFromURL(converToDevicePath(sdBackupInfo.dst));
            mDstPathContent.setText(dst);

            String src = UtilTools.getUTF8CodeInfoFromURL(converToDevicePath(sdBackupInfo.src));
            mSrcPathContent.setText(src);
            mBackupNumContent.setText("" + sdBackupInfo.copied_count);

            // Sizes are multiplied by 1024 before formatting, e.g. 2048 becomes 2097152; the 1024l
            // literal forces long arithmetic so a large int value cannot overflow. FormetFileSize
            // receives the number as a decimal string.
            long copySizeLong = sdBackupInfo.copied_size * 1024l;
            String copySize = UtilTools.FormetFileSize(""+copySizeLong);
            mBackupSizeContent.setText(copySize);

            long totalSizeLong = sdBackupInfo.total_size * 1024l;
            String totalSize = UtilTools.FormetFileSize(""+totalSizeLong);
            mTotalSizeContent.setText(totalSize);
        }
    }

    // Drops everything before the "/data/" segment, if present
    public  String converToDevicePath(String path) {
        String devPath = path;
        // Only the first /data/ counts: /mnt/x/data/a/data/b becomes /data/a/data/b, and a path
        // without it is returned unchanged.
        int i = devPath.indexOf("/data/");
        if(i > -1) {
            devPath = devPath.substring(i);
        }
        return devPath;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_back:
				// Leaving the screen sends no stop request; only the cancel button does.
				finish();
				break;
			case R.id.sd_backup_cancel:
				if (mAcceptSdBackupStatusLoopHandler!=null){
					mAcceptSdBackupStatusLoopHandler.sendSDBackupStop();
				}
				break;
            default:
                break;

        }
	}

    private void sdBackupErrorHandler(Message msg){
        // obj holds the boxed Integer put there by sdBackupError, and the cast relies on that.
        int errorCode = (int) msg.obj;
        int errorMsg = 0;
        // Code 4 means finished rather than failed: the message is the finish text and the ring is
        // forced to 100 so it shows full.
        if (errorCode == 4) {
            errorMsg = R.string.NewSDBackup_BackupStatus_Finish_Title;
            mCircleProcess.setProcess(100);
        } else if (errorCode == 6) {
            errorMsg = R.string.NewSDBackup_BackupStatus_ParamErr_Title;
        } else if (errorCode == 8) {
            errorMsg = R.string.NewSDBackup_BackupStatus_SrcDiskErr_Title;
        } else if (errorCode == 9) {
            errorMsg = R.string.NewSDBackup_BackupStatus_DstDiskErr_Title;
        } else if (errorCode == 10||errorCode == 11) {
            errorMsg = R.string.NewSDBackup_BackupStatus_CopiedFailed_Title;
        } else if (errorCode == 12) {
            errorMsg = R.string.NewSDBackup_BackupStatus_NoSpace_Title;
        }

        // Three conditions: a known code, the shared flag still set, and the screen started. The
        // flag is cleared before showing, so repeated error callbacks produce a single dialog
        // until something sets it again.
        if (errorMsg!=0 && MainFrameHandleInstance.getInstance().isShowSDBackupResult()&&isShowResult) {
            MainFrameHandleInstance.getInstance().setShowSDBackupResult(false);
            // No handler is passed, so OK only dismisses the dialog.
            SDBackupStartDialog sdBackupStartDialog = new SDBackupStartDialog(this, R.style.wdDialog, null, errorMsg);
            // Touches outside are ignored, so the user has to answer with a button or the back
            // key.
            sdBackupStartDialog.setCanceledOnTouchOutside(false);
            sdBackupStartDialog.show();
        }
    }
}
