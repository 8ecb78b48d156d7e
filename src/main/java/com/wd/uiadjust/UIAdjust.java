/*
 * Resizes views from App's screen size, using larger sizes when isPad() is true. Every size goes
 * through App.dip2px and is written back with setLayoutParams.
 */
package com.wd.uiadjust;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wd.app.App;

/** Sizes the bars, buttons and grid of the file screens from the screen size (App.screenWidth/Height). */
public class UIAdjust {
	/** A screen at least 600 dp on its short side. */
	public static boolean isPad() {
		// Uses the shorter side, so rotating the screen does not change the answer.
		return Math.min(App.screenWidth, App.screenHeight) >= App.dip2px(600);
	}

	public void setTopLayoutOrienttaion(LinearLayout top) {
		top.setOrientation(LinearLayout.VERTICAL);
	}

	public void setTopLayoutHeight(LinearLayout top) {
		setHeight(top, App.getYoff(false));
	}

	public void setTopImageButtonSize(ImageButton bt) {
		// Square: width and height are both 56 dp on a pad and 40 dp otherwise.
		setSize(bt, App.dip2px(isPad() ? 56 : 40));
	}

	/** The search row starts hidden; its button opens it. */
	public void isGoneSearch(LinearLayout searchRow, ImageButton searchBt) {
		searchRow.setVisibility(View.GONE);
		searchBt.setVisibility(View.VISIBLE);
	}

	public void setBottomTextView(TextView left, TextView right) {
		// Sizes are in sp, so the user's font scale still applies on top of 18 or 14.
		float sp = isPad() ? 18 : 14;
		left.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		right.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
	}

	/** Leaves room in the bottom bar for the word under the button. */
	public void setBottomImageButtonSize(ImageButton bt) {
		setSize(bt, App.dip2px(isPad() ? 40 : 36));
	}

	/** As many 96 dp columns as fit across the screen, at least 3. */
	public void setGridViewNumColumns(GridView local, GridView device) {
		// Integer division rounds down. If dip2px(96) gave 288 px, a 1080 px wide screen would get
		// 3 columns and a 720 px one would get 2, raised to 3. Both grids always share one count.
		int columns = Math.max(3, App.screenWidth / App.dip2px(96));
		local.setNumColumns(columns);
		device.setNumColumns(columns);
	}

	/** The bottom bars (menu bar, edit bar and, with withParts, the menu bar's three parts) get one height. */
	public void setBottomLayoutParams(LinearLayout menu, LinearLayout edit, LinearLayout menu1, LinearLayout menu2,
			LinearLayout menu3, boolean withParts) {
		int h = App.dip2px(isPad() ? 64 : 56);
		setHeight(menu, h);
		setHeight(edit, h);
		if (withParts) {
			setHeight(menu1, h);
			setHeight(menu2, h);
			setHeight(menu3, h);
		}
	}

	/** A bar or button the screen does not have (null) is left out. */
	private static void setHeight(View v, int h) {
		// Views without layout params are skipped too. Writing the params back with
		// setLayoutParams is what makes the view lay out again.
		ViewGroup.LayoutParams lp = v == null ? null : v.getLayoutParams();
		if (lp != null) {
			lp.height = h;
			v.setLayoutParams(lp);
		}
	}

	private static void setSize(View v, int size) {
		ViewGroup.LayoutParams lp = v == null ? null : v.getLayoutParams();
		if (lp != null) {
			lp.width = size;
			lp.height = size;
			v.setLayoutParams(lp);
		}
	}
}
