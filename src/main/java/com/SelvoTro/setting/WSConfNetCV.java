/*
 * Base class for form pages with up to five titled text rows and an optional save button.
 * Subclasses call showRows to label and keep rows, showSaveButton to enable saving, and override
 * save. A save first calls startSave, which points mSaveHandle at mSaveRecall and shows waiting,
 * and then sends the command. Replies arrive in mSaveRecall, so mSaveHandle must be set before any
 * save.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;

import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.setting.handle.WiFiCmdBaseHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

import midatro.wd.activities.R;

/**
 * Five-field network form (IP, mask, gateway, DNS1, DNS2) with a save button.
 */
public class WSConfNetCV extends CenterView {

	/**
	 * Index 0 to 4 follows the row order of the layout; mEdits uses the same indexes.
	 */
	private TextView[] mTitles = new TextView[5];

	private EditText[] mEdits = new EditText[5];

	private Button ws_confnet_infoll02_okbtn;

	/** The handle a save goes through; a page with a save button sets it to its handle for mSaveRecall. */
	WiFiCmdBaseHandle mSaveHandle;

	/** Reply to a save: the waiting ends (27); success goes back (11), an error is told. */
	final WiFiCmdRecallHandle mSaveRecall = new WiFiCmdRecallHandle() {

		@Override
		public void successRecall(int commandSendID) {
			// Waiting is hidden before going back, so the indicator is not left running for the
			// previous page.
			sendHandleMsg(27);
			sendHandleMsg(11);
		}

		@Override
		public void errorRecall(int commandSendID) {
			sendHandleMsg(27);
			// Reads the error text from mSaveHandle, so it is only meaningful when that handle
			// sent the failed command.
			NotifyCode.sendBoradcastNotify("settingError", 0, mSaveHandle.getErrorInfo());
		}
	};

	public WSConfNetCV(Context context) {
		super(context);
		initView();
	}

	public WSConfNetCV(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		getInflater().inflate(R.layout.ws_conf_net_cv, this);
		// Both arrays list the rows in the same order, so index i pairs a title with its edit
		// field.
		int[] titleIds = { R.id.ws_confnet_infoll_firsttv, R.id.ws_confnet_infoll_secondtv,
				R.id.ws_confnet_infoll_thridtv, R.id.ws_confnet_infoll_fourthtv,
				R.id.ws_confnet_infoll_fifthtv };
		int[] editIds = { R.id.ws_confnet_infoll_firstet, R.id.ws_confnet_infoll_secondet,
				R.id.ws_confnet_infoll_thridet, R.id.ws_confnet_infoll_fourthet,
				R.id.ws_confnet_infoll_fifthet };
		for (int i = 0; i < 5; i++) {
			mTitles[i] = (TextView) findViewById(titleIds[i]);
			mEdits[i] = (EditText) findViewById(editIds[i]);
		}
		ws_confnet_infoll02_okbtn = (Button) findViewById(R.id.ws_confnet_infoll02_okbtn);
	}

	/** Shows a row for each title, in order, and hides the rows after them. */
	void showRows(int... titleIds) {
		// showRows(a, b, c, d) labels rows 0 to 3 and hides row 4; ids beyond five are ignored,
		// and hidden rows are never shown again.
		for (int i = 0; i < mTitles.length; i++) {
			if (i < titleIds.length) {
				mTitles[i].setText(Strings.getString(titleIds[i], getContext()));
			} else {
				((View) mTitles[i].getParent()).setVisibility(View.GONE);
			}
		}
	}

	/** Shows the save button; a tap calls save(). */
	void showSaveButton() {
		// The button stays without a label and without a listener until this is called.
		ws_confnet_infoll02_okbtn.setText(Strings.getString(R.string.Settings_Button_Save, getContext()));
		ws_confnet_infoll02_okbtn.setVisibility(View.VISIBLE);
		ws_confnet_infoll02_okbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	/** Checks the fields and sends them with startSave; a page with a save button overrides it. */
	void save() {
	}

	/** The reply to what mSaveHandle sends next comes to mSaveRecall; the waiting shows (26). */
	void startSave() {
		// Must come before the send, because the reply goes to whichever recall is set on the
		// handle when it arrives.
		mSaveHandle.setRecallHandle(mSaveRecall);
		sendHandleMsg(26);
	}

	/** Empties the five fields. */
	public void initChildValue() {
		// Clears all five fields, hidden ones included.
		for (EditText et : mEdits) {
			et.setText("");
		}
	}

	public TextView getWs_confnet_infoll_firsttv() {
		return mTitles[0];
	}

	public TextView getWs_confnet_infoll_secondtv() {
		return mTitles[1];
	}

	public TextView getWs_confnet_infoll_thridtv() {
		return mTitles[2];
	}

	public TextView getWs_confnet_infoll_fourthtv() {
		return mTitles[3];
	}

	public TextView getWs_confnet_infoll_fifthtv() {
		return mTitles[4];
	}

	public EditText getWs_confnet_infoll_firstet() {
		return mEdits[0];
	}

	public EditText getWs_confnet_infoll_secondet() {
		return mEdits[1];
	}

	public EditText getWs_confnet_infoll_thridet() {
		return mEdits[2];
	}

	public EditText getWs_confnet_infoll_fourthet() {
		return mEdits[3];
	}

	public EditText getWs_confnet_infoll_fifthet() {
		return mEdits[4];
	}

	public Button getWs_confnet_infoll02_okbtn() {
		return ws_confnet_infoll02_okbtn;
	}
}
