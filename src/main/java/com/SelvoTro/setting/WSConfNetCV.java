package com.SelvoTro.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import midatro.wd.activities.R;

/**
 * Five-field network form (IP, mask, gateway, DNS1, DNS2) with a save button.
 */
public class WSConfNetCV extends CenterView {

	private TextView[] mTitles = new TextView[5];

	private EditText[] mEdits = new EditText[5];

	private Button ws_confnet_infoll02_okbtn;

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

	/** Empties the five fields. */
	public void initChildValue() {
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
