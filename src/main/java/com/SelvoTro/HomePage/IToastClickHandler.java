/*
 * A single callback that the status banner calls with the status code of the action to take.
 */
package com.SelvoTro.HomePage;

/**
 * Action of the home page status banner: 111/112 connect, 113 fix disk, 114 Internet settings,
 * 115 Wi-Fi picker, 116 the temporary message has ended.
 */
public interface IToastClickHandler {

	void clickHandler(int status);
}
