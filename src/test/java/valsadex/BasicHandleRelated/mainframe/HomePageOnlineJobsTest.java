/*
 * Runs the home page from app start under Robolectric and checks its online work end to end:
 * banner actions, one storage page per disk with safe removal, and the LED, battery and SD-mount
 * polls, including how they stop on exit. Each test starts the app through
 * HomePageLoginJobsTest.startApp. It then runs the main looper or polls with waitFor until replies
 * from background work show up in the views. The device-status singleton and
 * MainFrameHandleInstance outlive a single test, so setUp resets the status and tearDown finishes
 * any home page still open. System properties and directories under standin.device.root steer what
 * the device reports, and each test restores them in a finally block.
 */
package valsadex.BasicHandleRelated.mainframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static valsadex.BasicHandleRelated.mainframe.HomePageLoginJobsTest.startApp;
import static org.robolectric.Shadows.shadowOf;
import static valsadex.BasicHandleRelated.mainframe.HomePageLoginJobsTest.waitFor;

import android.app.Application;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.SelvoTro.HomePage.HomePageSmartHDDActivity;
import com.SelvoTro.HomePage.IToastClickHandler;
import com.SelvoTro.HomePage.PowerStatusLogicHandler;
import com.SelvoTro.HomePage.adapter.MoreFragment;
import com.SelvoTro.setting.SettingsTestSupport;
import com.SelvoTro.HomePage.adapter.MyFragmentPagerAdapter;
import com.SelvoTro.Language.Strings;
import com.wd.jni.DeviceCommunicateInter;
import com.wd.jnibean.sendstruct.sendwifinetstruct.SetWifiMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import midatro.wd.activities.R;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.BasicHandleRelated.wifimanage.WiFiCheckDialog;

/** A9 banner actions, A10 disk pages and safe removal, A12 pollers (A14 exit stops them), from the app's start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomePageOnlineJobsTest {
	private Application app;
	/**
	 * The last home page opened by start(), kept in a field so tearDown can finish it even when an
	 * assertion fails partway through a test.
	 */
	private HomePageSmartHDDActivity started;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The device status lives in a process-wide singleton. Setting it to 2 before each test
		// means a 1 left over from an earlier test cannot satisfy this test's waits for status 1.
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(2);
		SettingsTestSupport.noFirmwareServer();
	}

	@After
	public void tearDown() {
		// a home page left open keeps the app-wide receivers for the next test
		if (started != null && !started.isFinishing()) {
			started.finish();
		}
	}

	private HomePageSmartHDDActivity start() {
		// Assigns the field and returns the same activity, so tests can use the result directly.
		return started = startApp(app);
	}

	private static View bannerPart(HomePageSmartHDDActivity home, int index) {
		// Children of the connect-status tip container, taken by position: the tests read index 0
		// for the network message and tap index 1, the go-connect label. The positions follow the
		// layout, so reordering it breaks these tests.
		return ((ViewGroup) home.findViewById(R.id.tv_homeView_top_connectStatus_tip)).getChildAt(index);
	}

	private static String nextStarted(HomePageSmartHDDActivity home) {
		// Pops the oldest queued start. If nothing was started, next is null and the following
		// line throws, which fails the test.
		Intent next = shadowOf(home).getNextStartedActivity();
		// An explicit intent is named by its class. An implicit one, such as the Wi-Fi picker, has
		// no component and is named by its action.
		return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
	}

	@Test
	public void a9_bannerActions() throws Exception {
		// Makes the first search find no device, so the banner stays on go-connect. The property
		// is cleared before the Wi-Fi check's search runs, so that search can find the device and
		// log in.
		System.setProperty("standin.device.absent", "true");
		HomePageSmartHDDActivity home;
		try {
			home = start();
			// Runs the start-up work posted to the main looper, so the search progress window is
			// already showing when it is checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(MainFrameHandleInstance.getInstance().getmCenterProgressWin().isShowing()); // searching
			waitFor(() -> !MainFrameHandleInstance.getInstance().getmCenterProgressWin().isShowing());
			assertEquals(Strings.getString(R.string.SmartHDD_Login_Label_GoConnect, app),
					((TextView) bannerPart(home, 1)).getText().toString());
			HomePageSmartHDDActivity.isStartLogin = false; // no login started and none saved: 111 asks to check Wi-Fi
			bannerPart(home, 1).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(ShadowDialog.getLatestDialog() instanceof WiFiCheckDialog);
		} finally {
			System.clearProperty("standin.device.absent");
		}
		// The dialog was opened while the device was absent. Its search button is pressed only
		// after the finally block, so it runs with the property cleared.
		WiFiCheckDialog check = (WiFiCheckDialog) ShadowDialog.getLatestDialog();
		check.findViewById(R.id.btn_wifiCheck_search).performClick();
		// Status 1 is the value that follows a successful login, and the dialog is expected to
		// have closed by then.
		waitFor(() -> RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1);
		assertFalse(check.isShowing());
		// the Internet LED reply (2232) follows the login: the device has no uplink, the banner says so
		waitFor(() -> Strings.getString(R.string.WiFiConfigView_Msg_DeviceNoConnectNetWork, app)
				.equals(((TextView) bannerPart(home, 0)).getText().toString()));

		// mToastClickHandler is private, so reflection fetches it. Each action code can then be
		// fired directly instead of being tapped through the banner.
		Field field = HomePageSmartHDDActivity.class.getDeclaredField("mToastClickHandler");
		field.setAccessible(true);
		IToastClickHandler handler = (IToastClickHandler) field.get(home);
		handler.clickHandler(114);
		// Each action queues one started intent and nextStarted pops it, so every call must be
		// followed by its own check, in this order.
		assertEquals("com.SelvoTro.setting.WifiSettingActivity", nextStarted(home));
		handler.clickHandler(115);
		assertEquals(WifiManager.ACTION_PICK_WIFI_NETWORK, nextStarted(home));
		handler.clickHandler(113);
		assertEquals("com.SelvoTro.HomePage.FixDiskHelpActivity", nextStarted(home));
		handler.clickHandler(116);
		// This action starts no activity. Its banner change is posted to the main looper, so the
		// looper is idled before the text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Strings.getString(R.string.DLNA_Label_Mini_Box_Connect, app), ((TextView) bannerPart(home, 0)).getText().toString());
	}

	@Test
	public void a10_onePagePerDiskAndSafeRemoval() throws Exception {
		// A directory named sdz9 under the device root shows up as one more disk, which brings the
		// pager to three pages. The directory is deleted in finally so later tests see their own
		// disk count.
		File extraDisk = new File(System.getProperty("standin.device.root", "target/standin-device"), "sdz9");
		// mkdirs returns false when the directory already exists, for example after an earlier run
		// stopped before its delete, so an existing directory is accepted too.
		assertTrue(extraDisk.mkdirs() || extraDisk.isDirectory());
		try {
			HomePageSmartHDDActivity home = start();
			ViewPager pager = home.findViewById(R.id.vp_homeView_showStorage_component);
			waitFor(() -> RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1 && pager.getAdapter().getCount() == 3);
			// getItem(2) gives the fragment behind the third page. Selecting that page makes the
			// pager create the fragment's view.
			MoreFragment page = (MoreFragment) ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(2);
			pager.setCurrentItem(2);
			// The used-content label shows "--" until the disk's sizes have loaded. A different
			// value therefore means the page has been filled.
			waitFor(() -> page.getView() != null && !"--".equals(
					((TextView) page.getView().findViewById(R.id.tv_homeView_storage_usedContent)).getText().toString()));

			page.getView().findViewById(R.id.pb_homeView_security_removal).performClick();
			// Safe removal is confirmed by a toast together with the label falling back to "--".
			waitFor(() -> ShadowToast.getLatestToast() != null && "--".equals(
					((TextView) page.getView().findViewById(R.id.tv_homeView_storage_usedContent)).getText().toString()));
		} finally {
			extraDisk.delete();
		}
	}

	@Test
	public void a12_ledDiskCheckBatteryAndSdPlug() throws Exception {
		HomePageLoginJobsTest.sendToStandIn("", 2202, new SetWifiMode(1, "127.0.0.1")); // wired: Internet
		HomePageSmartHDDActivity home = start();
		waitFor(() -> RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1);
		// Advances four virtual seconds so the start-up polls run once against the wired mode. The
		// tip that follows can then only come from a later poll after the mode change.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		// LED (2232) polled every 10 s: the device loses its uplink -> tip; battery (192) -> icon shown
		HomePageLoginJobsTest.sendToStandIn("", 2202, new SetWifiMode(3, "127.0.0.1"));
		waitFor(() -> Strings.getString(R.string.WiFiConfigView_Msg_DeviceNoConnectNetWork, app)
				.equals(((TextView) bannerPart(home, 0)).getText().toString())
				&& home.findViewById(R.id.iv_battery_icon).getVisibility() == View.VISIBLE);
		// SD plug monitor: the SD card (mmcblk0p1) leaves the device -> toast and pages refreshed
		File sd = new File(System.getProperty("standin.device.root", "target/standin-device"), "mmcblk0p1");
		// The SD directory is renamed, not deleted, so renaming it back in finally restores it
		// with its contents. The return to its name is what raises the mount toast waited for
		// below.
		File hidden = new File(sd.getParentFile(), ".mmcblk0p1-coreb");
		assertTrue(sd.renameTo(hidden));
		try {
			waitFor(() -> Strings.getString(R.string.DiskMountMonitir_Msg_Unmount, app).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			hidden.renameTo(sd);
		}
		waitFor(() -> Strings.getString(R.string.DiskMountMonitir_Msg_Mount, app).equals(ShadowToast.getTextOfLatestToast()));
		// A14: exit stops the battery poll that the reply re-armed
		Field handler = HomePageSmartHDDActivity.class.getDeclaredField("mHandler");
		handler.setAccessible(true);
		// mHandler is private, so it is read by reflection. By this point the battery reply has
		// queued the next power-status request on it.
		assertTrue(((Handler) handler.get(home)).hasMessages(PowerStatusLogicHandler.HANDLER_MESSAGE_GET_POWER_STATUS));
		// Back opens an exit confirmation dialog. Its ok button is what finishes the activity and
		// removes the queued poll.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_ok_btn).performClick();
		assertTrue(home.isFinishing());
		assertFalse(((Handler) handler.get(home)).hasMessages(PowerStatusLogicHandler.HANDLER_MESSAGE_GET_POWER_STATUS));
		// a battery answer that arrives after exit re-arms the poll; when it comes due, nothing is asked
		Field logic = HomePageSmartHDDActivity.class.getDeclaredField("mPowerStatusLogic");
		logic.setAccessible(true);
		((PowerStatusLogicHandler) logic.get(home)).sendGetPowerStatus();
		Handler homeHandler = (Handler) handler.get(home);
		waitFor(() -> homeHandler.hasMessages(PowerStatusLogicHandler.HANDLER_MESSAGE_GET_POWER_STATUS));
		// Thirty virtual minutes run every delayed message that comes due, including the re-armed
		// poll.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
		// the device layer holds each command until its answer has been handed over: wait until all are answered
		Field inter = DeviceCommunicateJniLibInstance.class.getDeclaredField("devCommInter");
		inter.setAccessible(true);
		Field running = DeviceCommunicateInter.class.getDeclaredField("running");
		running.setAccessible(true);
		// running is the list of commands the device layer still holds, reached through two
		// private fields. It is read under the list's own lock while waiting for it to empty.
		List<?> commands = (List<?>) running.get(inter.get(DeviceCommunicateJniLibInstance.getInstance()));
		waitFor(() -> {
			synchronized (commands) {
				return commands.isEmpty();
			}
		});
		// Once every command is answered and no poll is queued, nothing asked the device again
		// after exit.
		assertFalse(homeHandler.hasMessages(PowerStatusLogicHandler.HANDLER_MESSAGE_GET_POWER_STATUS));
	}
}
