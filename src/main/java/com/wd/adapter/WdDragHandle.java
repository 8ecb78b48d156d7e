package com.wd.adapter;

import android.os.Handler;
import android.view.MotionEvent;

import com.wd.bean.FileinfoBean;
import com.wd.drag.DragPopWin;
import com.wd.logic.MainHandleLogicImpl;

/**
 * What WdListView and WdGridView share: a long press on a row sets MainHandleLogicImpl.mCurrFib and
 * posts 2020 (long item), and on a selected row in edit mode opens the drag (2021); while dragging,
 * moves post 2022 with the position in DragPopWin and the release posts 2023.
 */
class WdDragHandle {
	static boolean onItemLongClick(Handler handler, Object item) {
		if (handler == null) {
			return false;
		}
		FileinfoBean fib = (FileinfoBean) item;
		MainHandleLogicImpl.mCurrFib = fib;
		DragPopWin.is_what_click = DragPopWin.IS_LONG_ITEM_CLICK;
		if (fib.ismFEdit() && fib.ismFSelect()) {
			handler.sendEmptyMessage(2021);
		} else {
			handler.sendEmptyMessage(2020);
		}
		return true;
	}

	/** True when the touch was taken by a drag. */
	static boolean onTouchEvent(Handler handler, MotionEvent ev) {
		if (!DragPopWin.isDragState || handler == null) {
			return false;
		}
		DragPopWin.setDragPosition((int) ev.getRawX(), (int) ev.getRawY());
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE) {
			handler.sendEmptyMessage(2022);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			handler.sendEmptyMessage(2023);
		}
		return true;
	}
}
