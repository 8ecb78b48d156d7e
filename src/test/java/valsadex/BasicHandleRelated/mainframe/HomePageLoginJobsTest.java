/*
 * Starts the app from its launcher intent, through the splash screen to the home page, and follows
 * the login that begins by itself. The cases are a found device going online, a password dialog
 * when the admin password has changed, and a device choice when two devices answer. sendToStandIn
 * changes the device's state directly by logging in and sending one task, and each test restores
 * what it changed in a finally block. startApp, waitFor and banner are also used by other tests.
 */
package valsadex.BasicHandleRelated.mainframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.SelvoTro.HomePage.HomePageSmartHDDActivity;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.MultiOnlineDevDialog;
import com.SelvoTro.setting.SettingsTestSupport;
import com.SelvoTro.dialog.devicecheck.InputAdminPWDDialog;
import com.SelvoTro.initframe.InitFrameActivity;
import com.wd.jnibean.registerinfo.ConnectMode;
import com.wd.jnibean.registerinfo.RegisterInfo;
import com.wd.jnibean.sendstruct.sendsecuritystruct.SetUserPwd;
import com.wd.jnibean.sendstruct.sendwifinetstruct.SetWifiMode;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import midatro.wd.activities.R;
import valsadex.BasicHandleRelated.common.utils.SpUtils;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;
import valsadex.UILogicHandleRelated.VideoPlayer.util.Constant;

/** A7 auto search and login, A8 password dialog and device choice, from the app's start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomePageLoginJobsTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The status is shared across tests, so each one starts from 2.
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(2);
		SettingsTestSupport.noFirmwareServer();
	}

	/** Launcher -> splash -> home page (a later launch: no notice, no warranty dialog). */
	public static HomePageSmartHDDActivity startApp(Application app) {
		// Both flags are written before the splash is built, so the splash reads them on its first
		// start.
		new SpUtils(app).putBoolean(Constant.LAUNCHER_FIRST, false);
		new SpUtils(app).putBoolean("EXTENDED_WARRANTY", true);
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		InitFrameActivity splash = Robolectric.buildActivity(InitFrameActivity.class, launcher).setup().get();
		// Advances the main looper by 1.1 seconds so the splash has started the next activity
		// before getNextStartedActivity reads it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		Intent next = shadowOf(splash).getNextStartedActivity();
		// Built from the intent the splash started, so any extras it set reach the home page.
		return Robolectric.buildActivity(HomePageSmartHDDActivity.class, next).setup().get();
	}

	/**
	 * Up to 300 rounds of 50 ms real sleep plus 50 ms of looper time, about 15 seconds, then
	 * asserts the condition so a timeout fails.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue(condition.getAsBoolean());
	}

	static String banner(HomePageSmartHDDActivity home) {
		// Expects the first child of the status tip container to be a TextView.
		TextView msg = (TextView) ((android.view.ViewGroup) home.findViewById(R.id.tv_homeView_top_connectStatus_tip)).getChildAt(0);
		return msg.getText().toString();
	}

	private static String sessionSN() {
		return RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN();
	}

	@Test
	public void a7_autoSearchLogsInAndTheHomePageShowsConnected() throws Exception {
		// Set before the app starts; mode 3 is put back in finally so the change does not carry
		// into other tests.
		sendToStandIn("", 2202, new SetWifiMode(1, "127.0.0.1")); // wired: the device has Internet
		HomePageSmartHDDActivity home;
		try {
			home = startApp(app);
			waitFor(() -> RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1);
			// Four more seconds of looper time let the banner catch up with the status change.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
			assertEquals(Strings.getString(R.string.DLNA_Label_Mini_Box_Connect, home), banner(home));
		} finally {
			sendToStandIn("", 2202, new SetWifiMode(3, "127.0.0.1"));
		}

		RecyclerView grid = home.findViewById(R.id.rv_home_honrizontalgrid);
		// Measured and laid out at a fixed 1080 by 1200 so the grid has children to count; at
		// least five must exist, all enabled.
		grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 1080, 1200);
		assertTrue(grid.getChildCount() >= 5);
		for (int i = 0; i < grid.getChildCount(); i++) {
			assertTrue(grid.getChildAt(i).isEnabled());
		}
		assertEquals("20161001", sessionSN());
	}

	@Test
	public void a8_wrongAdminPasswordAsksForItAndTheRightOneLogsIn() throws Exception {
		// The admin password becomes secret, so a login with the empty password no longer
		// succeeds.
		setAdminPassword("", "secret");
		try {
			startApp(app);
			waitFor(() -> ShadowDialog.getLatestDialog() instanceof InputAdminPWDDialog);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			// While the dialog shows, the status is still 2.
			assertEquals(2, RegistDeviceUserInfoInStance.getInstance().getDeviceStatus());

			((EditText) dialog.findViewById(R.id.input_admin_pwd_edit)).setText("secret");
			// The typed password is used for the next login and ends up in the session's user
			// info.
			dialog.findViewById(R.id.base_dialog_ok_btn).performClick();
			waitFor(() -> RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1);
			assertEquals("secret", RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().getUpwd());
		} finally {
			// Restores the empty password, authenticating with the new one.
			setAdminPassword("secret", "");
		}
	}

	@Test
	public void a8_severalDevicesAskWhichOneAndThePickedOneLogsIn() throws Exception {
		// With the property at 2 the choice dialog lists two devices; it is cleared in finally so
		// later tests see one.
		System.setProperty("standin.device.count", "2");
		try {
			startApp(app);
			waitFor(() -> ShadowDialog.getLatestDialog() instanceof MultiOnlineDevDialog);
			ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.multi_online_dev_list);
			assertEquals(2, list.getAdapter().getCount());
			// Position 1 is the second entry, so the session takes 20161002 instead of 20161001.
			shadowOf(list).performItemClick(1);
			waitFor(() -> RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1);
			assertEquals("20161002", sessionSN());
		} finally {
			System.clearProperty("standin.device.count");
		}
	}

	/** Changes the stand-in device's admin password (logged in with the old one). */
	private static void setAdminPassword(String oldPwd, String newPwd) throws Exception {
		sendToStandIn(oldPwd, 404, new SetUserPwd("admin", newPwd, "127.0.0.1"));
	}

	/** Logs in to the stand-in as admin and sends one command, waiting for its success. */
	static void sendToStandIn(String adminPwd, int task, Object struct) throws Exception {
		TaskReceive tr = new TaskReceive();
		DeviceCommunicateJniLibInstance.getInstance().registerDevice(new RegisterInfo("20161001", "127.0.0.1", "admin", adminPwd,
				new ConnectMode(1, 0, 0), 0, 10L, 30000L), tr);
		// registerDevice has filled tr by the time it returns; a recall type other than 1 stops
		// the test before any command is sent.
		assertEquals(1, tr.getRecallType());
		// Only the success callback counts down, so an error or exception reply ends in the
		// 10-second timeout and a failed assertion.
		final CountDownLatch done = new CountDownLatch(1);
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(new IRecallHandle() {
			@Override
			public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
				done.countDown();
			}

			@Override
			public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
			}

			@Override
			public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
			}

			@Override
			public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
			}
		}, task, 1, struct);
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}
}
