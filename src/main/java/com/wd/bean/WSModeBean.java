/*
 * A mutable choice row: its label, whether it is currently picked, and two int codes, security and
 * mode. The booleans and ints start at false and 0, so a new row is unpicked until setSelect(true)
 * is called.
 */
package com.wd.bean;

/** A choice row of the security-type or Internet-mode lists. */
public class WSModeBean {
	private String WSTitle;
	private boolean select;
	private int security;
	private int mode;

	public String getWSTitle() {
		return WSTitle;
	}

	public void setWSTitle(String WSTitle) {
		this.WSTitle = WSTitle;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public int getSecurity() {
		return security;
	}

	public void setSecurity(int security) {
		this.security = security;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
}
