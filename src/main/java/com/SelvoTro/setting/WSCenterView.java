/*
 * Base class for list-style settings pages. It inflates one shared layout into itself and routes
 * list taps and OK taps to its own handlers. Those handlers are empty here, and subclasses
 * override them and reach the views through the getters.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.SelvoTro.Language.Strings;

import midatro.wd.activities.R;

/**
 * Settings page made of a list and an OK bar (hidden until a subclass shows it).
 */
public class WSCenterView extends CenterView implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	private ListView ws_main_onell_lv;

	private View ws_main_okll;

	private Button ws_main_okll_okbtn;

	public WSCenterView(Context context) {
		super(context);
		initView();
	}

	public WSCenterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		// Inflates with this as parent, so the layout's views become this page's children and
		// findViewById can find them below.
		getInflater().inflate(R.layout.ws_center_view, this);
		ws_main_onell_lv = (ListView) findViewById(R.id.ws_main_onell_lv);
		ws_main_okll = findViewById(R.id.ws_main_okll);
		ws_main_okll_okbtn = (Button) findViewById(R.id.ws_main_okll_okbtn);
		// The label comes through Strings, so it follows the app's language setting.
		ws_main_okll_okbtn.setText(Strings.getString(R.string.App_Button_OK, getContext()));
		// Both listeners are this page; the empty methods below make taps do nothing unless a
		// subclass overrides them.
		ws_main_onell_lv.setOnItemClickListener(this);
		ws_main_okll_okbtn.setOnClickListener(this);
	}

	public ListView getWs_main_onell_lv() {
		return ws_main_onell_lv;
	}

	public View getWs_main_okll() {
		return ws_main_okll;
	}

	public Button getWs_main_okll_okbtn() {
		return ws_main_okll_okbtn;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onClick(View v) {
	}
}
