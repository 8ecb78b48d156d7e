/*
 * Plain mutable row model read by WSAdapter; a new bean is an ordinary row, since ItemType starts
 * at 2, and every flag starts false.
 */
package valsadex.BasicHandleRelated.setting.bean;

/**
 * One row of a settings list: ItemType 1 header, 2 row; ClickType is the page's own key.
 */
public class WSBean {

	private String WSTitle;
	private String WSInfo;
	/**
	 * A row with a switch never shows the arrow, whatever CanNotSelect says.
	 */
	private boolean HasOnOff;
	private boolean On;
	private int ItemType = 2;
	private int ClickType;
	/**
	 * Disables the row in WSAdapter and hides its arrow.
	 */
	private boolean CanNotSelect;
	/**
	 * Makes WSAdapter show the stored default backup path instead of WSInfo.
	 */
	private boolean ShowDefultPath;

	public String getWSTitle() {
		return WSTitle;
	}

	public void setWSTitle(String title) {
		WSTitle = title;
	}

	public String getWSInfo() {
		return WSInfo;
	}

	public void setWSInfo(String info) {
		WSInfo = info;
	}

	public boolean isHasOnOff() {
		return HasOnOff;
	}

	public void setHasOnOff(boolean hasOnOff) {
		HasOnOff = hasOnOff;
	}

	public boolean isOn() {
		return On;
	}

	public void setOn(boolean on) {
		On = on;
	}

	public int getItemType() {
		return ItemType;
	}

	public void setItemType(int itemType) {
		ItemType = itemType;
	}

	public int getClickType() {
		return ClickType;
	}

	public void setClickType(int clickType) {
		ClickType = clickType;
	}

	public boolean isCanNotSelect() {
		return CanNotSelect;
	}

	public void setCanNotSelect(boolean canNotSelect) {
		CanNotSelect = canNotSelect;
	}

	public boolean isShowDefultPath() {
		return ShowDefultPath;
	}

	public void setShowDefultPath(boolean showDefultPath) {
		ShowDefultPath = showDefultPath;
	}
}
