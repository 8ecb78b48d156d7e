/*
 * Base class for the settings pages, which talk to their host only through a Handler given by
 * setHandler. Titles, navigation and the waiting indicator are sent as message codes to that
 * handler. Until setHandler is called, every send is skipped, so a page built and titled before it
 * is added only stores its title. Subclasses override the empty lifecycle hooks the host calls.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.SelvoTro.Language.Strings;

/**
 * Base of a settings page shown in the stack of SmartHDDWifiSettingActivity. getHandler returns
 * the host's handler given by setHandler: 21 push obj page, 11/24 back, 26/27 waiting on/off,
 * 23 title changed.
 */
public class CenterView extends RelativeLayout {

	/**
	 * Null until setHandler; setCvTitle and sendHandleMsg both check for null and send nothing
	 * then.
	 */
	private Handler mParentHandler;

	private String mCvTitle = "";

	public CenterView(Context context) {
		super(context);
	}

	public CenterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LayoutInflater getInflater() {
		return LayoutInflater.from(getContext());
	}

	public void setHandler(Handler handler) {
		mParentHandler = handler;
	}

	/**
	 * Overrides View.getHandler, so callers get the host's handler rather than the view's own UI
	 * handler, and null before setHandler.
	 */
	@Override
	public Handler getHandler() {
		return mParentHandler;
	}

	public void setCvTitle(int resId) {
		setCvTitle(Strings.getString(resId, getContext()));
	}

	public void setCvTitle(String title) {
		mCvTitle = title;
		if (mParentHandler != null) {
			// Sends the page itself as obj so the host knows which page's title changed; with no
			// handler yet the title is only stored.
			mParentHandler.obtainMessage(23, this).sendToTarget();
		}
	}

	public String getCvTitle() {
		return mCvTitle;
	}

	/** Called when the page is shown again after the page above it was closed. */
	public void refreshChildValue() {
	}

	/** Called when the page is closed. */
	public void deleteObject() {
	}

	/** Called each time the page becomes the top page. */
	public void uiShow() {
	}

	/**
	 * Sends a code with no payload; the message is dropped when no handler is set.
	 */
	public void sendHandleMsg(int what) {
		if (mParentHandler != null) {
			mParentHandler.sendEmptyMessage(what);
		}
	}
}
