/*
 * Specialises the settings activity by building SmartHDDMainCV as the root page of its stack.
 */
package com.SelvoTro.setting;

import midatro.wd.activities.R;

/**
 * Settings screen opened by the home page's settings button (request 900): SmartHDDMainCV and
 * the pages it opens. Returns 30 after a log out.
 */
public class SmartHDDWifiSettingActivity extends WifiSettingActivity {

	@Override
	protected CenterView createRootView() {
		CenterView root = new SmartHDDMainCV(this);
		// No handler is set yet at this point, so the title is only stored and no 23 message is
		// sent.
		root.setCvTitle(R.string.Settings_Label);
		return root;
	}
}
