/*
 * Wraps a StickyGridHeadersSimpleAdapter in HeadersAdapter, which turns its items into a flat list
 * of grid cells. buildCells puts a header cell at the start of a new row whenever the header id
 * changes and pads the rest of that row with empty cells. It runs again when the delegate's data
 * changes and when measuring finds a different column count. Header cells get a FrameLayout
 * holding the delegate's header view, widened to the grid's inner width.
 */
package com.SelvoTro.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid that starts a new row with a header for each run of items sharing a header id. The header
 * sits in the row's first cell and is drawn across the grid's width; the other cells of that row
 * show nothing.
 */
public class StickyGridHeadersGridView extends GridView {

	public StickyGridHeadersGridView(Context context) {
		super(context);
		// With clipping off, a header widened to the full grid width can draw over the empty cells
		// beside it.
		setClipChildren(false);
	}

	public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClipChildren(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter instanceof StickyGridHeadersSimpleAdapter
				? new HeadersAdapter((StickyGridHeadersSimpleAdapter) adapter) : adapter);
	}

	/** The column count is known only once measured: header rows are laid out again then. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Rebuilds only when the column count changes, so a steady layout does not keep calling
		// notifyDataSetChanged and measuring again.
		if (getAdapter() instanceof HeadersAdapter && ((HeadersAdapter) getAdapter()).mColumns != getNumColumns()) {
			((HeadersAdapter) getAdapter()).buildCells();
			((HeadersAdapter) getAdapter()).notifyDataSetChanged();
		}
	}

	/** Item position in the wrapped adapter for a grid position, or -1 for header/empty cells. */
	public int getItemPosition(int gridPosition) {
		HeadersAdapter adapter = (HeadersAdapter) getAdapter();
		// Works only when setAdapter was given a StickyGridHeadersSimpleAdapter; otherwise the
		// cast fails.
		int cell = adapter.mCells.get(gridPosition);
		return cell >= 0 ? cell : -1;
	}

	/** Cells: item position (>= 0), header of item p as -(p + 2), empty as -1. */
	private class HeadersAdapter extends BaseAdapter {
		private final StickyGridHeadersSimpleAdapter mDelegate;
		private final List<Integer> mCells = new ArrayList<Integer>();
		private int mColumns;

		HeadersAdapter(StickyGridHeadersSimpleAdapter delegate) {
			mDelegate = delegate;
			mDelegate.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					buildCells();
					notifyDataSetChanged();
				}
			});
			buildCells();
		}

		private void buildCells() {
			mCells.clear();
			mColumns = getNumColumns();
			// Clamped to 1, so an unmeasured column count still builds the cells, one per row.
			int columns = Math.max(1, mColumns);
			for (int i = 0; i < mDelegate.getCount(); i++) {
				// Example with 3 columns and ids A, A, B: the cells become [-2, -1, -1, 0, 1, -1,
				// -4, -1, -1, 2], i.e. header, padding, items 0 and 1, padding, header, padding,
				// item 2.
				if (i == 0 || mDelegate.getHeaderId(i) != mDelegate.getHeaderId(i - 1)) {
					while (mCells.size() % columns != 0) {
						mCells.add(-1);
					}
					// Stored as -(i + 2), so a header never collides with -1 (empty) or with an
					// item position.
					mCells.add(-(i + 2));
					while (mCells.size() % columns != 0) {
						mCells.add(-1);
					}
				}
				mCells.add(i);
			}
		}

		@Override
		public int getCount() {
			return mCells.size();
		}

		@Override
		public Object getItem(int position) {
			int cell = mCells.get(position);
			return cell >= 0 ? mDelegate.getItem(cell) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// One extra view type, numbered after the delegate's types, is kept for headers.
			return mDelegate.getViewTypeCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			int cell = rowCell(position);
			if (cell >= 0) {
				return mDelegate.getItemViewType(cell);
			}
			// Header cells, and empty cells in a header row, share the extra type.
			return mDelegate.getViewTypeCount();
		}

		/**
		 * An empty cell shows its row's first cell, invisible: GridView puts the next row below the
		 * last cell of a row, so every cell of a row needs the row's height.
		 */
		private int rowCell(int position) {
			int cell = mCells.get(position);
			// Example with 3 columns in the list above: position 7 maps to position 6, header -4,
			// and position 5 maps to position 3, item 0.
			return cell == -1 ? mCells.get(position - position % Math.max(1, mColumns)) : cell;
		}

		@Override
		public boolean isEnabled(int position) {
			// Header and empty cells cannot be clicked or selected.
			return mCells.get(position) >= 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = cellView(rowCell(position), convertView, parent);
			// Visibility follows the real cell, so a padding cell built from its row's first cell
			// stays invisible but keeps that cell's height.
			view.setVisibility(mCells.get(position) == -1 ? View.INVISIBLE : View.VISIBLE);
			return view;
		}

		private View cellView(int cell, View convertView, ViewGroup parent) {
			if (cell >= 0) {
				return mDelegate.getView(cell, convertView, parent);
			}
			FrameLayout holder = convertView != null ? (FrameLayout) convertView : new FrameLayout(getContext());
			holder.setClipChildren(false);
			// -cell - 2 gives back the item position (e.g. -4 gives 2); the holder's existing
			// header is reused and added only once, so the holder keeps a single child.
			View header = mDelegate.getHeaderView(-cell - 2, holder.getChildCount() > 0 ? holder.getChildAt(0) : null, holder);
			if (holder.getChildCount() == 0) {
				holder.addView(header);
			}
			// Recomputed on every bind from the grid's current width minus its padding, making the
			// header wider than its own cell.
			header.getLayoutParams().width = getWidth() - getPaddingLeft() - getPaddingRight();
			return holder;
		}
	}
}
