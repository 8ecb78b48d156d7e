/*
 * A grid that attaches a WdDragHandle when it is built; the screen supplies the Handler afterwards
 * through setHandler.
 */
package com.wd.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.GridView;

/** The file grid of the browser, with the long press and drag of WdDragHandle. */
public class WdGridView extends GridView {
	/**
	 * Field initializers run after the GridView constructor returns, so the listeners are set on a
	 * view that is already built.
	 */
	private final WdDragHandle mDragHandle = new WdDragHandle(this);

	public WdGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHandler(Handler handler) {
		mDragHandle.setHandler(handler);
	}
}
