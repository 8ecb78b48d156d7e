/*
 * Runs backup, restore and delete of contact backups through ContactsParserHandler, which reports
 * back by messages to mHandler. Backup asks for confirmation at once. Restore and delete first
 * request the backup file list, show it in RestoreFileSelectDialog, and confirm once a file is
 * picked. A waiting dialog stays up while the parser works and closes on each finish or failure
 * message.
 */
package com.SelvoTro.backupContact;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.backupContact.View.BackupCenterView;
import com.SelvoTro.backupContact.View.BackupNavivageBarView;
import com.SelvoTro.backupContact.View.BackupPhoneBaseDialog;
import com.SelvoTro.backupContact.View.BackupWaittingDialog;
import com.SelvoTro.backupContact.View.RestoreFileSelectDialog;

import valsadex.BasicHandleRelated.backup.contacts.ContactBackupDialog;
import valsadex.BasicHandleRelated.backup.contacts.ContactsParserHandler;
import valsadex.BasicHandleRelated.backup.contacts.ContactsRecordBean;
import valsadex.BasicHandleRelated.common.utils.UtilTools;

import java.util.ArrayList;
import java.util.List;

import midatro.wd.activities.R;

/**
 * Contacts backup screen: back up the phone's contacts to the device, or pick one of the device's
 * backups to restore into the phone or to delete. Each action is confirmed with
 * ContactBackupDialog (OK 20 backup, 21 restore, 22 delete; Cancel 23).
 */
public class BackupContactActivity extends Activity implements View.OnClickListener {
	/**
	 * These values are also passed to ContactBackupDialog as its request code; mFileAction holds
	 * one of the last two.
	 */
	private static final int CONFIRM_BACKUP = 1, CONFIRM_RESTORE = 2, CONFIRM_DELETE = 3;

	private BackupNavivageBarView mNavivageBarView;
	private BackupWaittingDialog mWaittingDialog;
	/** What the picked backup file is for: CONFIRM_RESTORE or CONFIRM_DELETE. */
	private int mFileAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.backup_contact_activity);
		// The parser gets mHandler here, so all of its results come back to this screen.
		ContactsParserHandler.getInstance().init(this, mHandler);
		mWaittingDialog = new BackupWaittingDialog(this);
		mNavivageBarView = (BackupNavivageBarView) findViewById(R.id.backup_contact_navigation);
		BackupCenterView centerView = (BackupCenterView) View.inflate(this, R.layout.backup_contact_center, null);
		centerView.setCvTitle(Strings.getString(R.string.ContactsBackupVC_title, this));
		mNavivageBarView.addCenterView(centerView, mNavivageBarView);
		mNavivageBarView.setTitle(centerView.getCvTitle());
		mNavivageBarView.setWidgetGone(BackupNavivageBarView.EXPLORE_TOPLL_INVBACK);
		mNavivageBarView.setOnClickListener(this);
		setButton(R.id.contacts_backup_btn, R.string.ContactsBackup_Button_Backup);
		setButton(R.id.contacts_restore_btn, R.string.ContactsBackup_Button_Restore);
		setButton(R.id.contacts_delete_btn, R.string.ContactsBackup_Button_Delete);
	}

	private void setButton(int id, int textId) {
		android.widget.TextView button = (android.widget.TextView) findViewById(id);
		button.setText(Strings.getString(textId, this));
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.contacts_backup_btn:
				new ContactBackupDialog(this, mHandler, R.string.ContactsBackup_Msg_BackupConfirm, CONFIRM_BACKUP).dialogShow();
				break;
			case R.id.contacts_restore_btn:
				listBackupFiles(CONFIRM_RESTORE);
				break;
			case R.id.contacts_delete_btn:
				listBackupFiles(CONFIRM_DELETE);
				break;
			default:
				// bar buttons: home, or back on the last page, closes the screen
				if (mNavivageBarView.isActivityFinished()) {
					finish();
				}
				break;
		}
	}

	private void listBackupFiles(int action) {
		// Stored because MSG_FILE_SELECTED arrives later and must know which confirmation to show.
		mFileAction = action;
		mWaittingDialog.show();
		ContactsParserHandler.getInstance().getBackupFileList();
	}

	private void showResult(String success, String failed) {
		mWaittingDialog.dismiss();
		new BackupPhoneBaseDialog(this, success, failed).dialogShow();
	}

	/**
	 * Unchecked because msg.obj is cast to a list of ContactsRecordBean for MSG_FILE_LIST.
	 */
	@SuppressWarnings("unchecked")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ContactsParserHandler parser = ContactsParserHandler.getInstance();
			// Built for every message but used only by the finish cases. msg.arg1 fills the format
			// argument; for example, 120 puts 120 into the count text.
			String count = String.format(Strings.getString(R.string.ContactsBackup_Msg_Count, BackupContactActivity.this), msg.arg1);
			String failed = Strings.getString(R.string.ContactsBackup_Msg_Failed, BackupContactActivity.this);
			switch (msg.what) {
				case 20:
					mWaittingDialog.show();
					parser.backupContacts();
					break;
				case 21:
					mWaittingDialog.show();
					parser.restoreContacts();
					break;
				case 22:
					mWaittingDialog.show();
					parser.deleteBackupFile();
					break;
				// Cancel resets the parser to idle so that another action can start.
				case 23:
					parser.setBackupRestoreStatus(ContactsParserHandler.STATUS_IDLE);
					break;
				case ContactsParserHandler.MSG_BACKUP_FINISH:
				case ContactsParserHandler.MSG_RESTORE_FINISH:
					// The count goes in the success slot, and the failure text is left empty.
					showResult(count, "");
					break;
				case ContactsParserHandler.MSG_BACKUP_FAILED:
				case ContactsParserHandler.MSG_RESTORE_FAILED:
				case ContactsParserHandler.MSG_FILE_LIST_FAILED:
					showResult("", failed);
					break;
				case ContactsParserHandler.MSG_FILE_LIST:
					mWaittingDialog.dismiss();
					ArrayList<ContactsRecordBean> beans = (ArrayList<ContactsRecordBean>) msg.obj;
					// An empty list shows a toast and opens no picker; the waiting dialog was
					// already closed above.
					if (beans.isEmpty()) {
						UtilTools.showToast(BackupContactActivity.this, Strings.getString(R.string.ContactsBackup_Msg_NoBackup, BackupContactActivity.this));
						break;
					}
					List<String> names = new ArrayList<String>();
					for (ContactsRecordBean bean : beans) {
						names.add(bean.getFileName());
					}
					// This handler, the beans and their names are passed to the picker; names are
					// built in the same order, so their positions match the beans.
					new RestoreFileSelectDialog(BackupContactActivity.this, R.style.wdDialog, this, beans, names).show();
					break;
				case ContactsParserHandler.MSG_FILE_SELECTED:
					// mFileAction chooses the restore or delete text and is also passed as the
					// request code.
					new ContactBackupDialog(BackupContactActivity.this, this, mFileAction == CONFIRM_RESTORE
							? R.string.ContactsBackup_Msg_RestoreConfirm : R.string.ContactsBackup_Msg_DeleteConfirm, mFileAction).dialogShow();
					break;
				case ContactsParserHandler.MSG_DELETE_FINISH:
				case ContactsParserHandler.MSG_DELETE_FAILED:
					mWaittingDialog.dismiss();
					// Both delete results close the waiting dialog and use a toast instead of the
					// result dialog.
					UtilTools.showToast(BackupContactActivity.this, msg.what == ContactsParserHandler.MSG_DELETE_FINISH
							? Strings.getString(R.string.ContactsBackup_Msg_Deleted, BackupContactActivity.this) : failed);
					break;
				default:
					break;
			}
		}
	};
}
