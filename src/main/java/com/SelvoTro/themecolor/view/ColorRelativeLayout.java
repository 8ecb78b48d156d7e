/*
 * Only hands its constructor arguments to RelativeLayout; the two-argument form is the one layout
 * inflation calls, so XML attributes reach the base class.
 */
package com.SelvoTro.themecolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout of the app's colour theme (the theme colour comes from its layout attributes).
 */
public class ColorRelativeLayout extends RelativeLayout {

	public ColorRelativeLayout(Context context) {
		super(context);
	}

	public ColorRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
