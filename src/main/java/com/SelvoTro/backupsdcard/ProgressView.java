/*
 * Adds no behaviour; both constructors pass straight to CirclePercentBar, the two-argument one
 * being the form used when a layout inflates the view.
 */
package com.SelvoTro.backupsdcard;

import android.content.Context;
import android.util.AttributeSet;

import com.SelvoTro.sdbackup.view.CirclePercentBar;

/**
 * The one-save screen's progress ring: the SD backup screen's ring under the name its binding uses.
 */
public class ProgressView extends CirclePercentBar {

	public ProgressView(Context context) {
		super(context);
	}

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
