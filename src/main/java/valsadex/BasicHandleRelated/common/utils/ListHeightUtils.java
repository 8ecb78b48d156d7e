/*
 * Measures every row the adapter makes and sets the list's own height to their sum plus the
 * dividers between them, so the list shows all rows without scrolling itself.
 */
package valsadex.BasicHandleRelated.common.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sizes a ListView inside a ScrollView to the height of all its rows.
 */
public class ListHeightUtils {

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// a row whose layout gives it a fixed height keeps it
			ViewGroup.LayoutParams row = item.getLayoutParams();
			// Width is left unspecified. A positive layout height is measured exactly, while wrap
			// or match heights are measured unconstrained to get the content height.
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), row != null && row.height > 0
					? View.MeasureSpec.makeMeasureSpec(row.height, View.MeasureSpec.EXACTLY)
					: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		}
		// Dividers sit only between rows: 3 rows of 40 px with a 1 px divider give 120 + 2 = 122.
		// An empty adapter gives 0.
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
