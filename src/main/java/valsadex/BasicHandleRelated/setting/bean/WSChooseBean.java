/*
 * Plain mutable model of one choice; WSChooseAdapter draws its title and ticks it when ChSelect is
 * set, while the value and info stay for the page that owns the list.
 */
package valsadex.BasicHandleRelated.setting.bean;

/**
 * One row of a single-choice settings list.
 */
public class WSChooseBean {

	private String WSChTitle;
	private int WSChValue;
	private String WSChInfo;
	private boolean ChSelect;

	public String getWSChTitle() {
		return WSChTitle;
	}

	public void setWSChTitle(String title) {
		WSChTitle = title;
	}

	public int getWSChValue() {
		return WSChValue;
	}

	public void setWSChValue(int value) {
		WSChValue = value;
	}

	public String getWSChInfo() {
		return WSChInfo;
	}

	public void setWSChInfo(String info) {
		WSChInfo = info;
	}

	public boolean isChSelect() {
		return ChSelect;
	}

	public void setChSelect(boolean select) {
		ChSelect = select;
	}
}
