/*
 * Plain holder for one grid cell. RecyclerAdapter shows nameID as a string resource and resourceID
 * as a drawable, and uses enable to dim and block the cell.
 */
package com.SelvoTro.HomePage;

/**
 * One cell of the home page function grid: its label and icon (0 = blank cell) and whether it can
 * be tapped.
 */
public class HomeItemBean {

	private int nameID;
	private int resourceID;
	private boolean enable;

	public int getNameID() {
		return nameID;
	}

	public void setNameID(int nameID) {
		this.nameID = nameID;
	}

	public int getResourceID() {
		return resourceID;
	}

	public void setResourceID(int resourceID) {
		this.resourceID = resourceID;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}
}
