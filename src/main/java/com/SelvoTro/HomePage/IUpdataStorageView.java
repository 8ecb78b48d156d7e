/*
 * A callback with two calls that step the disk pager one page back or forward.
 */
package com.SelvoTro.HomePage;

/**
 * Moves the home page disk pager to the previous / next disk.
 */
public interface IUpdataStorageView {

	void showUpStorageItem();

	void showNextStorageItem();
}
