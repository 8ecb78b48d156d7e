/*
 * Only hands its constructor arguments to TextView; the two-argument form is the one layout
 * inflation calls, so XML attributes reach the base class.
 */
package com.SelvoTro.themecolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView of the app's colour theme (the theme colour comes from its layout attributes).
 */
public class ColorTextView extends TextView {

	public ColorTextView(Context context) {
		super(context);
	}

	public ColorTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
