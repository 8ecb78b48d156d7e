/*
 * Screen that starts or stops the device's SD-card backup from one button and shows its progress,
 * driven by the status loop handler it creates in onCreate. Status callbacks from that loop are
 * not applied to views directly. Each one is turned into a message on mHandler, which does all
 * label and ring updates. The button label follows only the running state that the callbacks
 * report, never the click itself. onCreate starts the status request with
 * sendSDBackupProcess(true), and onDestroy clears the loop flag on the same handler.
 */
package com.SelvoTro.backupsdcard;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.sdbackup.ISDBackupStatusDelegate;
import com.SelvoTro.sdbackup.datahandler.AcceptSdBackupStatusLoopHandler;
import com.wd.jnibean.receivestruct.receivestoragestruct.SDBackupInfo;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import midatro.wd.activities.R;
import midatro.wd.activities.databinding.ActivityOnesaveBinding;

/**
 * One-key SD card backup screen on the data-binding layout: one button starts or stops the backup
 * on the device, the ring shows its progress.
 */
public class OneSaveActivity extends Activity implements ISDBackupStatusDelegate {
	/**
	 * Message codes used between the delegate callbacks and mHandler.
	 */
	private static final int MSG_RUNNING = 1, MSG_PROCESS = 2, MSG_ERROR = 3;

	private ActivityOnesaveBinding mBinding;
	private AcceptSdBackupStatusLoopHandler mStatusLoopHandler;

	/** Receives the clicks the binding wires to the back and start/stop buttons. */
	public class BindingClickHandler {
		/**
		 * Any view other than the back button is treated as the start/stop button, and the current
		 * running flag from the loop handler decides which request is sent.
		 */
		public void onClickListener(View view) {
			if (view == mBinding.ivOneSaveTopBarBackBtn) {
				finish();
			} else if (mStatusLoopHandler.isSdBackupIsRunning()) {
				mStatusLoopHandler.sendSDBackupStop();
			} else {
				mStatusLoopHandler.sendSDBackupBegin();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBinding = DataBindingUtil.setContentView(this, R.layout.activity_onesave);
		mBinding.setClickHandler(new BindingClickHandler());
		mBinding.tvOneSaveTopBarTitle.setText(Strings.getString(R.string.OneSaveActivity_OneSave, this));
		// The label starts as "start backup" until the first running report arrives, so it is set
		// before the status loop exists.
		showRunning(false);
		mStatusLoopHandler = new AcceptSdBackupStatusLoopHandler(this);
		mStatusLoopHandler.sendSDBackupProcess(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the loop flag on the status handler that onCreate started.
		mStatusLoopHandler.setLoop(false);
	}

	private void showRunning(boolean isRunning) {
		mBinding.tvOneSaveStartStopBackupBtn.setText(Strings.getString(
				isRunning ? R.string.App_Button_Cancel : R.string.Backup_Label_Start_Backup, this));
	}

	/**
	 * Created while the activity is constructed, so it runs on the main thread; the callbacks
	 * below post here so that views are touched only on that thread.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_RUNNING:
					showRunning((Boolean) msg.obj);
					break;
				case MSG_PROCESS:
					mBinding.pvOneSaveLoadingProgress.setProcess(((SDBackupInfo) msg.obj).progress);
					break;
				case MSG_ERROR:
					// Only an error value of 4 is acted on. It fills the ring to 100 and shows the
					// finish toast; every other type/error pair is dropped.
					if (msg.arg1 == 4) {
						mBinding.pvOneSaveLoadingProgress.setProcess(100);
						UtilTools.showToast(OneSaveActivity.this, Strings.getString(R.string.NewSDBackup_BackupStatus_Finish_Title, OneSaveActivity.this));
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void sdBackupBeginSuccessful() {
		// Only logs; the label changes when sdBackupIsRuning later reports running.
		LogWD.writeMsg(this, 32768, "sdBackupBeginSuccessful()");
	}

	@Override
	public void sdBackupStopSuccessful() {
		mHandler.obtainMessage(MSG_RUNNING, false).sendToTarget();
	}

	@Override
	public void sdBackupIsRuning(boolean isRuning) {
		mHandler.obtainMessage(MSG_RUNNING, isRuning).sendToTarget();
	}

	@Override
	public void sdBackupProcess(SDBackupInfo sdBackupInfo) {
		mHandler.obtainMessage(MSG_PROCESS, sdBackupInfo).sendToTarget();
	}

	@Override
	public void sdBackupError(int type, int error) {
		// The error goes into arg1 and the type into arg2, so the handler's arg1 test checks the
		// error value, not the type.
		mHandler.obtainMessage(MSG_ERROR, error, type).sendToTarget();
	}
}
