/*
 * Besides the ListAdapter calls, a header grid asks this adapter for each position's header id and
 * for a header view, which may reuse convertView.
 */
package com.SelvoTro.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A grid adapter whose items carry a header id; neighbouring items with the same id share one
 * header view.
 */
public interface StickyGridHeadersSimpleAdapter extends ListAdapter {
	long getHeaderId(int position);

	View getHeaderView(int position, View convertView, ViewGroup parent);
}
