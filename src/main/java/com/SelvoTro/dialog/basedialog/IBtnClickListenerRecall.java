/*
 * Two-button callback: exactly one method fires per button press, OK or Cancel.
 */
package com.SelvoTro.dialog.basedialog;

/**
 * Tells the owner of a dialog which of its two buttons was pressed.
 */
public interface IBtnClickListenerRecall {

	void okBtnClickListener();

	void cancelBtnClickListener();
}
