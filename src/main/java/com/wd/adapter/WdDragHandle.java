/*
 * Turns long presses and touch moves on a list or grid into numbered Handler messages. It shares
 * the pressed row and the drag state through static fields of MainHandleLogicImpl and DragPopWin,
 * so only one drag can be tracked at a time. Nothing is sent until setHandler provides a Handler.
 */
package com.wd.adapter;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.wd.bean.FileinfoBean;
import com.wd.drag.DragPopWin;
import com.wd.logic.MainHandleLogicImpl;

/**
 * The long press and drag of WdListView and WdGridView: a long press on a row sets
 * MainHandleLogicImpl.mCurrFib and posts 2020 (long item), and on a selected row in edit mode opens
 * the drag (2021); while dragging, moves post 2022 with the position in DragPopWin and the release
 * posts 2023. The view's own touch handling runs when no drag is on.
 */
class WdDragHandle implements AdapterView.OnItemLongClickListener, View.OnTouchListener {
	private Handler mHandler;

	/**
	 * Registers itself as both the long-click and the touch listener, so it replaces any listener
	 * set before it, and a listener set later replaces it.
	 */
	WdDragHandle(AbsListView list) {
		list.setOnItemLongClickListener(this);
		list.setOnTouchListener(this);
	}

	void setHandler(Handler handler) {
		mHandler = handler;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returning false leaves the long press unhandled, so the view can still treat it as a
		// normal click.
		if (mHandler == null) {
			return false;
		}
		FileinfoBean fib = (FileinfoBean) parent.getItemAtPosition(position);
		// The row and the click kind are stored before the message is sent, so the Handler can
		// read them when it runs.
		MainHandleLogicImpl.mCurrFib = fib;
		DragPopWin.is_what_click = DragPopWin.IS_LONG_ITEM_CLICK;
		if (fib.ismFEdit() && fib.ismFSelect()) {
			mHandler.sendEmptyMessage(2021);
		} else {
			mHandler.sendEmptyMessage(2020);
		}
		// Consuming the long press stops an item click from firing when the finger lifts.
		return true;
	}

	/** True when the touch was taken by a drag. */
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (!DragPopWin.isDragState || mHandler == null) {
			return false;
		}
		// Raw screen coordinates are used, not view-relative ones, so the drag position does not
		// depend on where the list sits or how far it has scrolled.
		DragPopWin.setDragPosition((int) ev.getRawX(), (int) ev.getRawY());
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE) {
			mHandler.sendEmptyMessage(2022);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mHandler.sendEmptyMessage(2023);
		}
		// While a drag is on, every action is consumed, DOWN included, so the list does not scroll
		// or click under the dragged item.
		return true;
	}
}
