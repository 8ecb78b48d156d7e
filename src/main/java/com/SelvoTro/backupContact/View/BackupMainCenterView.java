/*
 * Shows a two-row menu in the list view inherited from BackupLeftCenterView and opens a backup
 * screen when a row is picked. Only the two-argument constructor builds the adapter, fills the
 * rows and sizes the list. The other constructors leave the list empty and context null.
 */
package com.SelvoTro.backupContact.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.SelvoTro.Language.Strings;

import valsadex.BasicHandleRelated.common.utils.ListHeightUtils;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

import java.util.ArrayList;

import midatro.wd.activities.R;

public class BackupMainCenterView extends BackupLeftCenterView {

	/**
	 * Backing rows for the adapter, refilled in place by addBeansToSelectList.
	 */
	private ArrayList<BackupListViewBean> mBackupSelectList = new ArrayList<BackupListViewBean>();
	private BackupLeftListAdapter mBackupSelectListAdapter;
	private Context context;
	public BackupMainCenterView(Context context) {
		super(context);
	}
	
	  public BackupMainCenterView(Context context, AttributeSet attrs)
	  {
	    super(context, attrs);
	    this.context = context;
	    this.mBackupSelectListAdapter = new BackupLeftListAdapter(context, this.mBackupSelectList);
	    this.backupSelectListView.setAdapter(this.mBackupSelectListAdapter);
	    addBeansToSelectList();
	    // Comes after addBeansToSelectList so both rows are in place before the height is set.
	    ListHeightUtils.setListViewHeightBasedOnChildren(this.backupSelectListView);
	  }
	
	public BackupMainCenterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	 /**
	  * Clears first so a repeat call still leaves exactly two rows: index 0 with the
	  * Backup_Label_Phone text and index 1 with Backup_Label_Contacts.
	  */
	 private void addBeansToSelectList()
	  {
	    this.mBackupSelectList.clear();
	    BackupListViewBean localContactsBean = new BackupListViewBean();
	    localContactsBean.setWSTitle(Strings.getString(R.string.Backup_Label_Phone, context));
	    this.mBackupSelectList.add(localContactsBean);
	    BackupListViewBean phoneBean = new BackupListViewBean();
	    phoneBean.setWSTitle(Strings.getString(R.string.Backup_Label_Contacts, context));
	    this.mBackupSelectList.add(phoneBean);
	  }
	   
	  @SuppressLint({"InflateParams"})
	  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	  {
	    // Row order must match the rows added in addBeansToSelectList; positions other than 0 and
	    // 1 fall to default and do nothing.
	    switch (position)
	    {
	    default:
	    	break;
	    case 0:
	    	MainFrameHandleInstance.getInstance().showNewBackupActivity(context);
	    	break;
	    case 1:
	    	MainFrameHandleInstance.getInstance().showBackupContactActivity(context);
	    	break;
	    }
	  }

	  /**
	   * When canUse is false, row 0 is selected and clicked programmatically and the list switches
	   * to choice mode 1, single choice; when true it goes to mode 0, no choice.
	   */
	  public void setFirstlvSelect(boolean canUse)
	  {
	    if (!canUse)
	    {
	      this.backupSelectListView.setSelection(0);
	      this.backupSelectListView.performItemClick(this.backupSelectListView.getChildAt(0), 0, this.backupSelectListView.getSelectedItemId());
	      this.backupSelectListView.setChoiceMode(1);
	    }
	    else
	    {
	      this.backupSelectListView.setChoiceMode(0);
	    }
	  }
}
