/*
 * The one-argument constructor builds the button with no attributes by passing null to the
 * two-argument one, which sets default style 0 and turns focus off.
 */
package com.SelvoTro.themecolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * ImageView of the app's colour theme (the theme colour comes from its layout attributes). It is an
 * ImageButton, as the download popup's close button is read as both; without the button style or
 * focus, so it looks and acts as a plain ImageView in list rows.
 */
public class ColorImageView extends ImageButton {

	public ColorImageView(Context context) {
		this(context, null);
	}

	public ColorImageView(Context context, AttributeSet attrs) {
		// A default style attribute of 0 means no theme style for image buttons is applied on top
		// of the layout attributes.
		super(context, attrs, 0);
		setFocusable(false);
	}
}
