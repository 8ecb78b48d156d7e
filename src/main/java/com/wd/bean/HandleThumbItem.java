/*
 * Holds the three numbers a list scroll reports: the index of the first visible row, how many rows
 * are visible and how many there are in all.
 */
package com.wd.bean;

/** Visible range of the file list, for thumbnails and paging. */
public class HandleThumbItem {
	private int firstVisibleItem;
	private int visibleItemCount;
	private int totalItemCount;

	public int getFirstVisibleItem() {
		return firstVisibleItem;
	}

	public void setFirstVisibleItem(int firstVisibleItem) {
		this.firstVisibleItem = firstVisibleItem;
	}

	public int getVisibleItemCount() {
		return visibleItemCount;
	}

	public void setVisibleItemCount(int visibleItemCount) {
		this.visibleItemCount = visibleItemCount;
	}

	public void setTotalItemCount(int totalItemCount) {
		this.totalItemCount = totalItemCount;
	}
}
