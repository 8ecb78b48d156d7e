/*
 * File list navigation stack for one side of a DLNA slide screen, typed to take a DLNA navigation
 * bar and a DLNA slide show view as its first page.
 */
package com.SelvoTro.DlnaSlideBaseframe.Navigate;

import android.widget.RelativeLayout;

import com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.DlnaSlideFileListShowView;
import com.SelvoTro.basicframe.navigate.NavigateView;

/**
 * Navigation stack of one side (phone / device) of a DLNA slide screen.
 */
public class DlnaNavigateView extends NavigateView {

	public DlnaNavigateView(RelativeLayout centerView, DlnaNavigateBarXMLView navigateBarView, DlnaSlideFileListShowView firstView) {
		super(centerView, navigateBarView, firstView);
	}
}
