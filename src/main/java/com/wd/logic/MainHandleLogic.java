/*
 * Contract for the browser screen's actions: edit, select, navigation, delete and search buttons,
 * item clicks, folder listing and thumbnail generation; getNeedGenerateThumeItem receives the
 * list's first visible row, visible count and total count.
 */
package com.wd.logic;

import com.wd.bean.FileinfoBean;

/** What the browser screen asks of the device side and the phone side (MainHandleLogicImpl). */
public interface MainHandleLogic {
	void onBtnEditClick(boolean isEdit, boolean flagRe);

	void onBtnSelectClick(boolean isAllSelect);

	void onBtnHomeClick();

	void onBtnBackClick();

	void onBtnDeleteClick();

	void onBtnSearchClick(String searchStr);

	void onItemClick(FileinfoBean fib);

	void onLongItemClick(FileinfoBean fib);

	void onBtnClick();

	void setCurrentselect(int currentselect);

	void queryRootFileList();

	void queryFileList();

	void generateThume();

	void getNeedGenerateThumeItem(int firstVisibleItem, int visibleItemCount, int totalItemCount);

	boolean deviceAndLocalSwitch();
}
