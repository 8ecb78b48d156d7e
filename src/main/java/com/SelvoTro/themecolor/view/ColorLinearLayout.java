/*
 * Only hands its constructor arguments to LinearLayout; the two-argument form is the one layout
 * inflation calls, so XML attributes reach the base class.
 */
package com.SelvoTro.themecolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout of the app's colour theme (the theme colour comes from its layout attributes).
 */
public class ColorLinearLayout extends LinearLayout {

	public ColorLinearLayout(Context context) {
		super(context);
	}

	public ColorLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
