/*
 * A mutable record of one settings row, holding title, value and mode text, an int that selects
 * the tap action, and flags for joining, DLNA and PPPoE. Every field is written through a setter
 * and starts at its Java default (null, 0 or false) until set.
 */
package com.wd.bean;

/** A row of the device settings lists: title, value, and what tapping it opens (whichSelect). */
public class WSContextBean {
	private String WSTitle;
	private String WSName;
	private String WSMode;
	private int isWhichMode;
	private int whichSelect;
	private boolean joining;
	private boolean hasDlna;
	private boolean dlnaOn;
	private boolean setPPPOE;

	public String getWSTitle() {
		return WSTitle;
	}

	public void setWSTitle(String WSTitle) {
		this.WSTitle = WSTitle;
	}

	public String getWSName() {
		return WSName;
	}

	public void setWSName(String WSName) {
		this.WSName = WSName;
	}

	public String getWSMode() {
		return WSMode;
	}

	public void setWSMode(String WSMode) {
		this.WSMode = WSMode;
	}

	public void setIsWhichMode(int isWhichMode) {
		this.isWhichMode = isWhichMode;
	}

	public int getWhichSelect() {
		return whichSelect;
	}

	public void setWhichSelect(int whichSelect) {
		this.whichSelect = whichSelect;
	}

	public boolean isJoining() {
		return joining;
	}

	public void setJoining(boolean joining) {
		this.joining = joining;
	}

	public boolean isHasDlna() {
		return hasDlna;
	}

	public void setHasDlna(boolean hasDlna) {
		this.hasDlna = hasDlna;
	}

	public boolean isDlnaOn() {
		return dlnaOn;
	}

	public void setDlnaOn(boolean dlnaOn) {
		this.dlnaOn = dlnaOn;
	}

	public void setSetPPPOE(boolean setPPPOE) {
		this.setPPPOE = setPPPOE;
	}
}
