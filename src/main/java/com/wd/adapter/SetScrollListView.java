/*
 * Stops a parent ScrollView from taking over a gesture that starts on this list, and lets it take
 * gestures again once the finger lifts. Until setParentScrollView is called, the list behaves like
 * a plain ListView.
 */
package com.wd.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

/** A list inside a ScrollView: while a finger is on the list, the ScrollView does not take the touch. */
public class SetScrollListView extends ListView {
	private ScrollView mParentScrollView;

	public SetScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParentScrollView(ScrollView parent) {
		mParentScrollView = parent;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mParentScrollView != null) {
			int action = ev.getActionMasked();
			// Every action except UP and CANCEL asks the parent not to intercept. UP and CANCEL
			// pass false, so the parent can scroll again on the next gesture.
			mParentScrollView.requestDisallowInterceptTouchEvent(
					action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
		}
		// The list's own interception still decides the result, so its scrolling and clicks work
		// as usual.
		return super.onInterceptTouchEvent(ev);
	}
}
