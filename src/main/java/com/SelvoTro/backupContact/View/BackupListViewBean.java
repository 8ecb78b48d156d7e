/*
 * Holds the title of one side-menu row; the title is null until set.
 */
package com.SelvoTro.backupContact.View;

/**
 * One row of the backup side menu.
 */
public class BackupListViewBean {
	private String mWSTitle;

	public String getWSTitle() {
		return mWSTitle;
	}

	public void setWSTitle(String title) {
		mWSTitle = title;
	}
}
