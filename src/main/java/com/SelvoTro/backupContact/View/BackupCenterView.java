/*
 * Holds a title and a reference to the BackupNavivageBarView that shows it. The hooks reflushData
 * and deleteObject are empty here, left for subclasses to override when they need to reload or
 * release data.
 */
package com.SelvoTro.backupContact.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A page shown in the centre of BackupNavivageBarView; the bar keeps a stack of them and shows the
 * title of the top one.
 */
public class BackupCenterView extends LinearLayout {
	/**
	 * Starts as an empty string, so getCvTitle returns null only if null is set explicitly.
	 */
	private String mCvTitle = "";
	protected BackupNavivageBarView mNavivageView;

	public BackupCenterView(Context context) {
		super(context);
	}

	public BackupCenterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNavivageView(BackupNavivageBarView navivageView) {
		mNavivageView = navivageView;
	}

	public void setNavivageViewNav(BackupNavivageBarView navivageView) {
		mNavivageView = navivageView;
	}

	public String getCvTitle() {
		return mCvTitle;
	}

	public void setCvTitle(String title) {
		mCvTitle = title;
	}

	/** Called when the page comes back to the top of the stack. */
	public void reflushData() {
	}

	/** Called when the page is popped. */
	public void deleteObject() {
	}

	public void clearProperMemory() {
		// Drops the bar reference so the page no longer holds on to the bar.
		mNavivageView = null;
	}
}
