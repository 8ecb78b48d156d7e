/*
 * Contract shared by the home page activities, covering their setup, listener binding, broadcast
 * registration and its undoing, cache clearing, and music player status.
 */
package com.SelvoTro.HomePage;

import android.content.Intent;

/**
 * What every home page (Wi-Fi disk, Princeton) does.
 */
public interface ISuperHomePageActivity {

	void initTelephonyManager();

	void initChildViewControlValue();

	void bandingClickListener();

	void initUpdataApk();

	void autoClearCache();

	void stopClearCache();

	void autoRegisterDevice();

	void languageChange();

	void deviceStatusChange(Intent intent);

	void registerBoadcastReceiverHandle();

	void unRegisterBoadcastReceiverHandle();

	void registerNotificationClickReciver();

	void musicPlayerIsOpen();

	void refreshMusicStatusView(int status);
}
