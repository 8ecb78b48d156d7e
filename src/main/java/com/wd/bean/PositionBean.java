/*
 * Two ints filled through setters; both are 0 until set.
 */
package com.wd.bean;

/** Scroll position saved for an entered folder. */
public class PositionBean {
	private int x;
	private int y;

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}
}
