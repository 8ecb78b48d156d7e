/*
 * Starts a backup of DataSourceManager's not-yet-backed-up data into
 * InitBackupDataInstance.uploadDevicePhoneDir as soon as the dialog is created. It shows the
 * counts that StartBackupClassDataAllUtil reports through mProgressHandler in arg1 and arg2. The
 * dialog closes itself on the first progress message after the backup is no longer running,
 * whether the backup ended or was cancelled. uploadDevicePhoneDir is read when the dialog is
 * created, so it has to be filled in before then.
 */
package com.SelvoTro.AutoBackup.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.SelvoTro.AutoBackup.Util.InitBackupDataInstance;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.newphonebackup.datasourcehandler.DataSourceManager;
import com.SelvoTro.newphonebackup.utils.StartBackupClassDataAllUtil;

import midatro.wd.activities.R;

/**
 * Automatic photo backup after login: uploads the photos not yet on the device into this phone's
 * device folder and shows how far it got; Cancel stops after the current file. The result dialog
 * follows when it ends.
 */
public class AutoBackupPointDialog extends Dialog implements View.OnClickListener {
	private final Context mContext;
	private TextView mProgressText;

	public AutoBackupPointDialog(Context context, int themeResId) {
		super(context, themeResId);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auto_backup_point_dialog);
		((TextView) findViewById(R.id.auto_backup_title)).setText(Strings.getString(R.string.Settings_Label_Backup_AutoBackup, mContext));
		mProgressText = (TextView) findViewById(R.id.auto_backup_progress);
		TextView cancel = (TextView) findViewById(R.id.auto_backup_cancel);
		cancel.setText(Strings.getString(R.string.App_Button_Cancel, mContext));
		cancel.setOnClickListener(this);
		// Started from onCreate, so each newly created dialog starts one backup run.
		StartBackupClassDataAllUtil.getInstance().startBackup(mContext, DataSourceManager.getInstance().getNoBackupData(),
				InitBackupDataInstance.getInstance().uploadDevicePhoneDir, mProgressHandler);
	}

	/**
	 * Built without a looper argument, so it binds to the thread that constructs the dialog, and
	 * progress messages are handled there.
	 */
	private final Handler mProgressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// For example, arg1 3 and arg2 10 are shown as "3 / 10".
			mProgressText.setText(msg.arg1 + " / " + msg.arg2);
			if (!StartBackupClassDataAllUtil.getInstance().isRunning()) {
				dismiss();
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Only asks the backup to stop; the dialog stays open until the next progress message
		// finds the backup no longer running.
		StartBackupClassDataAllUtil.getInstance().cancelBackup();
	}
}
