/*
 * Lists backup files by name and hands the chosen file's path to ContactsParserHandler. A tap
 * marks the dialog as used before dismissing it. dismiss therefore reports cancellation to the
 * command handler only when the dialog closes without a pick.
 */
package com.SelvoTro.backupContact.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import valsadex.BasicHandleRelated.backup.contacts.ContactsParserHandler;
import valsadex.BasicHandleRelated.backup.contacts.ContactsRecordBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import midatro.wd.activities.R;

public class RestoreFileSelectDialog extends Dialog implements AdapterView.OnItemClickListener {

	/**
	 * Parallel to names: row i shows names.get(i) and picks fileNameBeans.get(i), so both must
	 * hold the same files in the same order.
	 */
	private ArrayList<ContactsRecordBean> fileNameBeans = new ArrayList<ContactsRecordBean>();
	private List<String> names = new LinkedList<String>();
	private Context mContext;
	private Handler mCmdHandler;
	private boolean isClickDialog = false;
	
	/**
	 * Leaves context, handler and the lists unset from the caller.
	 */
	public RestoreFileSelectDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public RestoreFileSelectDialog(Context context, int theme, Handler handler, ArrayList<ContactsRecordBean> fileNameBean, List<String> name) {
		super(context, theme);
		mContext       = context;
		mCmdHandler    = handler;
		fileNameBeans = fileNameBean;
		names         = name;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.backup_contact_showfiles);
		ListView listView = (ListView) findViewById(R.id.contacts_showfiles_lv);
		ArrayAdapter<String> data_name = new ArrayAdapter<String>(mContext, R.layout.backup_contact_showfiles_item, R.id.backup_contact_showfiles_item_tv, names);
		listView.setAdapter(data_name);
		listView.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Set before dismiss so the cancel branch in dismiss is skipped.
		isClickDialog = true;
		String filapath = fileNameBeans.get(position).getFilePath();
		ContactsParserHandler.getInstance().fileListSelectPath(filapath);
		this.dismiss();
	}

	@Override
	public void dismiss() {
		// closed without choosing a file: report it and reset the restore status
		if(!isClickDialog){
			mCmdHandler.sendEmptyMessage(12);
			ContactsParserHandler.getInstance().setBackupRestoreStatus(1);
		}
		super.dismiss();
	}
}
