/*
 * Reserves a strip of mSpace pixels after every list item and paints it in one colour.
 * getItemOffsets makes the room, below each row in vertical lists or right of each column
 * otherwise. onDraw fills exactly that strip for each laid-out child. Both methods must use the
 * same orientation test, or the colour lands outside the gap.
 */
package com.SelvoTro.HomePage.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A coloured divider of the given thickness (px) between the rows (or columns) of a list.
 */
public class SpaceColorItemDecoration extends RecyclerView.ItemDecoration {

	/**
	 * Only LinearLayoutManager.VERTICAL is checked; every other value is handled as horizontal.
	 */
	private final int mOrientation;
	private final int mSpace;
	private final Paint mPaint = new Paint();

	public SpaceColorItemDecoration(Context context, int orientation, int colorRes, int space) {
		mOrientation = orientation;
		mSpace = space;
		// The colour is resolved once here, so a different colour needs a new decoration.
		mPaint.setColor(context.getResources().getColor(colorRes));
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (mOrientation == LinearLayoutManager.VERTICAL) {
			// The last item gets a gap too; for example, space 2 adds 2 px under every row.
			outRect.set(0, 0, 0, mSpace);
		} else {
			outRect.set(0, 0, mSpace, 0);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		// Only the currently attached children are visited, so the strips move with the rows as
		// the list scrolls.
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (mOrientation == LinearLayoutManager.VERTICAL) {
				c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mSpace, mPaint);
			} else {
				c.drawRect(child.getRight(), child.getTop(), child.getRight() + mSpace, child.getBottom(), mPaint);
			}
		}
	}
}
