/*
 * Shows one status line built in code: a white message and an optional underlined yellow action
 * link. Each setShowContent variant goes through show, which stores the codes the two text views
 * report when tapped; code 0 means a tap does nothing. Every new message cancels a pending
 * temporary timeout, so only the latest temporary message reports its end.
 */
package valsadex.BasicHandleRelated.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SelvoTro.HomePage.IToastClickHandler;

/**
 * Status banner of the home page: a message and, for some states, an action link. Taps are
 * reported to the IToastClickHandler: device banner link 111 / message 112, disk tip 113,
 * network banner link 114 / message 115; a temporary message reports 116 when its time is over.
 */
public class ToastSwitchView extends LinearLayout {

	public static final int CLICK_DEVICE_ACTION = 111;
	public static final int CLICK_DEVICE_MSG = 112;
	public static final int CLICK_FIX_DISK = 113;
	public static final int CLICK_NETWORK_ACTION = 114;
	public static final int CLICK_NETWORK_MSG = 115;
	public static final int TEMPORARY_END = 116;

	/**
	 * Milliseconds a temporary message stays before it reports TEMPORARY_END.
	 */
	private static final long TEMPORARY_TIME = 3000;

	private final TextView mMsgTv;
	private final TextView mActionTv;
	private IToastClickHandler mClickHandler;
	/**
	 * Codes reported by taps on the message and on the action; 0 when that part has no action.
	 */
	private int mMsgCode;
	private int mActionCode;

	/**
	 * One shared Runnable, so removeCallbacks in show can cancel a timeout that is still pending.
	 */
	private final Runnable mTemporaryEnd = new Runnable() {
		@Override
		public void run() {
			report(TEMPORARY_END);
		}
	};

	public ToastSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		mMsgTv = new TextView(context);
		mMsgTv.setTextColor(Color.WHITE);
		mActionTv = new TextView(context);
		mActionTv.setTextColor(Color.YELLOW);
		mActionTv.setPaintFlags(mActionTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		// An 8 dp gap before the link, turned into pixels with the screen density, e.g. 24 px at
		// density 3.
		mActionTv.setPadding((int) (8 * getResources().getDisplayMetrics().density), 0, 0, 0);
		addView(mMsgTv);
		addView(mActionTv);
		mMsgTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				report(mMsgCode);
			}
		});
		mActionTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				report(mActionCode);
			}
		});
	}

	public void setClickHandlerListener(IToastClickHandler handler) {
		mClickHandler = handler;
	}

	/** A plain message. */
	public void setShowContent(String msg) {
		show(msg, null, 0, 0);
	}

	/** A message; a temporary one gives way (116) after a few seconds. */
	public void setShowContent(String msg, boolean temporary) {
		show(msg, null, 0, 0);
		if (temporary) {
			// The view never clears the text itself; when the time is over it only reports 116 and
			// leaves the reaction to the handler.
			postDelayed(mTemporaryEnd, TEMPORARY_TIME);
		}
	}

	/** A tip about the disk (device true: tapping it opens the disk fix help). */
	public void setShowContent(boolean isDevice, String msg) {
		// With isDevice false the message code is 0, so taps on this tip do nothing.
		show(msg, null, isDevice ? CLICK_FIX_DISK : 0, 0);
	}

	/** A problem with the device (true) or with its Internet connection (false), with an action. */
	public void setShowContent(boolean isDevice, String msg, String actionText) {
		show(msg, actionText, isDevice ? CLICK_DEVICE_MSG : CLICK_NETWORK_MSG,
				isDevice ? CLICK_DEVICE_ACTION : CLICK_NETWORK_ACTION);
	}

	private void show(String msg, String action, int msgCode, int actionCode) {
		// Cancels a timeout left by an earlier temporary message, so that timeout cannot end this
		// one.
		removeCallbacks(mTemporaryEnd);
		mMsgTv.setText(msg);
		mActionTv.setText(action == null ? "" : action);
		// With no action text the link is GONE and takes no space.
		mActionTv.setVisibility(action == null ? GONE : VISIBLE);
		mMsgCode = msgCode;
		mActionCode = actionCode;
	}

	private void report(int code) {
		// A code of 0 and a missing handler both drop the tap silently.
		if (code != 0 && mClickHandler != null) {
			mClickHandler.clickHandler(code);
		}
	}
}
