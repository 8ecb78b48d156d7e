/*
 * Runs the start-up path against the test device and checks where it ends. With a device present,
 * the start opens the browser logged in as admin at IP, and a second start with two devices on
 * offer still logs in. With the device marked absent, it still opens the browser, but in
 * REGISTER_MODE_SELWIFI. tearDown clears the device properties and the static app state, so
 * neither setting reaches the next test.
 */
package com.wd.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.wd.app.AppInitGlobal;
import com.wd.common.CommonConst;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** G1: the start finds the stand-in device, logs in as admin and opens the browser; the next start logs in with the saved login. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
	@After
	public void tearDown() {
		// The test device reads these properties for the whole process, so one left set would
		// change every later test.
		System.clearProperty("standin.device.absent");
		System.clearProperty("standin.device.count");
		LegacyTestSupport.reset();
	}

	@Test
	public void searchAndLoginOpenTheBrowser() throws Exception {
		Intent next = LegacyTestSupport.startFromLoading();
		assertEquals(MainBrowerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(CommonConst.REGISTER_MODE_SUCCESS, AppInitGlobal.loginMode);
		assertEquals(LegacyTestSupport.IP, AppInitGlobal.login_registerinfo.getIP());
		assertEquals("admin", AppInitGlobal.login_registerinfo.getUserName());

		// a search would now ask which of two devices; the saved login goes straight to the first one
		System.setProperty("standin.device.count", "2");
		// reset is not called between the two starts, so this run begins from the AppInitGlobal
		// state the first one left.
		LegacyTestSupport.startFromLoading();
		assertEquals(CommonConst.REGISTER_MODE_SUCCESS, AppInitGlobal.loginMode);
	}

	@Test
	public void noDeviceOnTheLanStillOpensTheBrowserAskingForWifi() throws Exception {
		// Set before the start, so the search finds no device on the network.
		System.setProperty("standin.device.absent", "true");
		Intent next = LegacyTestSupport.startFromLoading();
		assertEquals(MainBrowerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(CommonConst.REGISTER_MODE_SELWIFI, AppInitGlobal.loginMode);
	}
}
