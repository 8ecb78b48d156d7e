/*
 * Drives the Princeton home page through one scenario. Device status is set to 2 before the
 * activity is built, so the first resume logs in, the login label turns connected and disabled,
 * and the network label shows no Internet. Switching the wifi mode and advancing the main looper
 * ten seconds lets the status poll report Internet. Clicks on the file manager and settings are
 * checked by the class names of the activities started. A finally block puts the mode back to
 * repeater so later tests start without Internet.
 */
package com.SelvoTro.HomePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.wd.jnibean.sendstruct.sendwifinetstruct.SetWifiMode;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import midatro.wd.activities.R;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

/** A17 Princeton home page: connect on first resume, Internet status polled from the stand-in, file manager, settings. */
@RunWith(RobolectricTestRunner.class)
public class HomePagePrincetonActivityTest {

	/**
	 * Up to 300 rounds of 50 ms real sleep plus 50 ms of paused main-looper time, about 15 s in
	 * all, so work on background threads can post back to the UI before the final assertion.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Switches the logged-in stand-in between wired (1: has Internet) and repeater (3: none) mode. */
	private static void setWifiMode(int mode) {
		// Every callback is empty: the effect is only observed through the network label on the
		// next poll.
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(new IRecallHandle() {
			public void recallHandleSuccess(TaskSend ts, TaskReceive tr) {
			}

			public void recallHandleError(TaskSend ts, TaskReceive tr) {
			}

			public void recallHandleException(TaskSend ts, TaskReceive tr) {
			}

			public void recallHandleProcess(TaskSend ts, TaskReceive tr) {
			}
		}, 2202, 1, new SetWifiMode(mode, "127.0.0.1"));
	}

	@Test
	public void a17_connectsShowsInternetStatusAndOpensFileManagerAndSettings() throws Exception {
		// Set before setup, so the first resume takes the offline path that logs in.
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(2);
		HomePagePrincetonActivity home = Robolectric.buildActivity(HomePagePrincetonActivity.class).setup().get();
		final TextView login = home.findViewById(R.id.tv_homeView_princeton_login_status);
		final TextView net = home.findViewById(R.id.tv_homeView_princeton_network_status);
		try {
			assertEquals(home.getString(R.string.Explorer_Label_WiFi_Disk),
					((TextView) home.findViewById(R.id.tv_homeView_princeton_top_title)).getText().toString());

			// First resume offline: the screen logs in to the stand-in and shows it connected.
			waitFor(() -> home.getString(R.string.Princeton_Homepage_DeviceConnected).equals(login.getText().toString()));
			assertFalse(login.isEnabled());
			waitFor(() -> !net.getText().toString().isEmpty());
			assertEquals(home.getString(R.string.Princeton_Homepage_NoNetwork), net.getText().toString());

			// The LED poll (every 10 s) picks up the device reaching the Internet.
			setWifiMode(1);
			// Advances the paused looper one full poll interval so the scheduled check runs;
			// waitFor then covers the round trip.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
			waitFor(() -> home.getString(R.string.Princeton_Homepage_HasNetwork).equals(net.getText().toString()));
			assertTrue(net.isSelected());

			home.findViewById(R.id.tv_homeView_princeton_fileManager).performClick();
			Intent explorer = shadowOf(home).getNextStartedActivity();
			assertEquals("com.SelvoTro.Explorer.ExplorerFileManageActivity", explorer.getComponent().getClassName());
			home.findViewById(R.id.iv_homeView_princeton_settingBtn).performClick();
			Intent settings = shadowOf(home).getNextStartedActivity();
			assertEquals("com.SelvoTro.setting.SmartHDDWifiSettingActivity", settings.getComponent().getClassName());
		} finally {
			// Runs even after a failed assertion, leaving the device without Internet and the
			// activity finished.
			setWifiMode(3);
			home.finish();
		}
	}
}
