/*
 * Builds a vertical layout holding one ListView that fills the width and registers itself as the
 * list's click listener. A subclass only has to set an adapter on backupSelectListView and
 * implement onItemClick.
 */
package com.SelvoTro.backupContact.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * Base of the backup side menu: a list whose row clicks go to onItemClick of the subclass.
 */
public abstract class BackupLeftCenterView extends LinearLayout implements AdapterView.OnItemClickListener {
	protected ListView backupSelectListView;

	public BackupLeftCenterView(Context context) {
		// Both shorter constructors chain to the three-argument one, so the list always exists,
		// whether the view comes from code or from XML.
		this(context, null);
	}

	public BackupLeftCenterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BackupLeftCenterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(VERTICAL);
		backupSelectListView = new ListView(context);
		backupSelectListView.setOnItemClickListener(this);
		addView(backupSelectListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Redeclared abstract so every concrete subclass must handle row clicks.
	 */
	@Override
	public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
