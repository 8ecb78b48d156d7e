package com.wd.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/** The file list of the browser, with the long press and drag of WdDragHandle. */
public class WdListView extends ListView implements AdapterView.OnItemLongClickListener {
	private Handler mHandler;

	public WdListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(this);
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return WdDragHandle.onItemLongClick(mHandler, getItemAtPosition(position));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return WdDragHandle.onTouchEvent(mHandler, ev) || super.onTouchEvent(ev);
	}
}
