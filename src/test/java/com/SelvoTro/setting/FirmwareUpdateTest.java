/*
 * Tests the online firmware update. With the firmware server unreachable, the device's own version
 * comparison decides what is offered. With the server advertising 2.1.0, the update dialog offers
 * a server upgrade, the file is uploaded into the device's storage, and the device ends up running
 * 2.0.2. The home page badge and its settings button are also checked. The methods run in name
 * order because a_ expects the device still on 2.0.1, and b_ and c_ both move it to 2.0.2.
 */
package com.SelvoTro.setting;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.SelvoTro.HomePage.HomePageSmartHDDActivity;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.UpdataDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import com.wd.jnibean.receivestruct.receivesystemstruct.AutoUpdate;
import com.wd.jnibean.sendstruct.sendsystemstruct.SetAutoUpdate;

import fwupdate.FirmwareUpdateServer;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import midatro.wd.activities.R;

import static com.SelvoTro.setting.SettingsTestSupport.clickSetting;
import static com.SelvoTro.setting.SettingsTestSupport.login;
import static com.SelvoTro.setting.SettingsTestSupport.settingTitles;
import static com.SelvoTro.setting.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A13 and E7: the firmware check against the firmware server stand-in (loopback) and the upgrade on
 * the stand-in device; the device's own version comparison when the server cannot be reached.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FirmwareUpdateTest {

	/**
	 * The name the uploaded firmware file takes on the device; b_ deletes it before a run and
	 * looks for it afterwards.
	 */
	private static final String FW_NAME = "FW_S2_2.1.0.bin";
	/**
	 * Root of the device's file tree, which can be moved with the standin.device.root system
	 * property.
	 */
	private static final File DEVICE_ROOT = new File(System.getProperty("standin.device.root", "target/standin-device"));

	private FirmwareUpdateServer server;

	@Before
	public void setUp() throws Exception {
		// Each test starts its own server advertising 2.1.0. tearDown stops it, so a_ and c_ must
		// call noFirmwareServer to make it unreachable.
		server = SettingsTestSupport.startFirmwareServer("2.1.0");
	}

	@After
	public void tearDown() {
		server.stop();
		// Cleared after every test so a property set during one test does not carry into the next.
		System.clearProperty("nohttp.hosts");
	}

	/**
	 * Depth-first search that returns the first file named name. listFiles gives null for plain
	 * files, which ends the recursion, and the whole search gives null when there is no match.
	 */
	private static File find(File dir, String name) {
		File[] files = dir.listFiles();
		for (File f : files == null ? new File[0] : files) {
			File hit = f.getName().equals(name) ? f : find(f, name);
			if (hit != null) {
				return hit;
			}
		}
		return null;
	}

	private static UpdataDialog waitForUpdataDialog() throws Exception {
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdataDialog && ShadowDialog.getLatestDialog().isShowing());
		return (UpdataDialog) ShadowDialog.getLatestDialog();
	}

	private static String deviceLocalVersion() throws Exception {
		// One-element arrays let the anonymous callback store the reply and reach the handle.
		// Captured locals must be effectively final, and the handle is only assigned after the
		// callback object exists.
		final AutoUpdate[] reply = new AutoUpdate[1];
		final WifiDeviceHandle[] handle = new WifiDeviceHandle[1];
		handle[0] = new WifiDeviceHandle(new WiFiCmdRecallHandle() {
			public void successRecall(int commandSendID) {
				reply[0] = handle[0].getAutoUpdate();
			}

			// Errors are ignored, so waitFor keeps polling until its own limit and fails there.
			public void errorRecall(int commandSendID) {
			}
		});
		handle[0].sendGetFWUpgradeVersion();
		waitFor(() -> reply[0] != null);
		return reply[0].getLocalFirmwareVersion();
	}

	private SmartHDDWifiSettingActivity clickOnlineUpdate() throws Exception {
		// Logs in again and uses a new settings screen, so the update check always starts from a
		// fresh device session.
		login();
		final SmartHDDWifiSettingActivity activity = Robolectric.buildActivity(SmartHDDWifiSettingActivity.class).setup().get();
		final String update = Strings.getString(R.string.Settings_Label_Online_Updata, activity);
		waitFor(() -> settingTitles(activity).contains(update));
		clickSetting(activity, update);
		return activity;
	}

	@Test
	public void a_withoutTheServerTheDeviceOffersItsNewerFirmware() throws Exception {
		SettingsTestSupport.noFirmwareServer();
		login();
		assertEquals("2.0.1", deviceLocalVersion()); // the stand-in device also reports 2.0.2 as new
		clickOnlineUpdate();
		UpdataDialog dialog = waitForUpdataDialog();
		// false means the offer came from the device's own comparison, not from the server.
		assertFalse(dialog.isServerUpdata());
		// its words are dark on the dialog's white ground
		assertTrue(Color.luminance(((TextView) dialog.findViewById(R.id.msg)).getCurrentTextColor()) < 0.3f);
		assertTrue(Color.luminance(((TextView) dialog.findViewById(R.id.check)).getCurrentTextColor()) < 0.3f);
		dialog.findViewById(R.id.cancel).performClick();
	}

	@Test
	public void b_newerServerFirmwareIsUploadedAndTheDeviceRunsIt() throws Exception {
		login();
		File old = find(DEVICE_ROOT, FW_NAME);
		// Removing an earlier upload makes the wait below see only this run's file.
		if (old != null) {
			old.delete();
		}
		SmartHDDWifiSettingActivity activity = clickOnlineUpdate();
		UpdataDialog dialog = waitForUpdataDialog();
		assertTrue(dialog.isServerUpdata());
		assertEquals("2.1.0", MainFrameHandleInstance.getInstance().getNewVersion());

		dialog.findViewById(R.id.ok).performClick();
		// The wait requires the complete file: 300 × 1024 = 307200 bytes. This avoids matching a
		// file that is still being written.
		waitFor(() -> find(DEVICE_ROOT, FW_NAME) != null && find(DEVICE_ROOT, FW_NAME).length() == 300 * 1024);
		assertTrue(find(DEVICE_ROOT, FW_NAME).getPath().contains(".vst/upgrade"));
		final TextView text = (TextView) dialog.findViewById(R.id.msg);
		waitFor(() -> text.getText().toString().equals(Strings.getString(R.string.Main_updata_progress, activity)));
		// The device ends on 2.0.2 rather than the server's 2.1.0, and the wait lasts until it
		// reports that version.
		waitFor(() -> "2.0.2".equals(deviceLocalVersion()));
	}

	@Test
	public void c_withoutTheServerEqualVersionsOfferNothing() throws Exception {
		SettingsTestSupport.noFirmwareServer();
		login();
		// the device upgrades itself (147), so it runs its newest firmware whatever ran before
		SettingsTestSupport.sendToDevice(147, new SetAutoUpdate(
				RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP()));
		assertEquals("2.0.2", deviceLocalVersion());
		// The flag is set first, so the assertion at the end shows that the check itself cleared
		// it.
		MainFrameHandleInstance.getInstance().setNeedFirmwareUpdata(true);
		clickOnlineUpdate();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		// When the versions are equal, only a toast appears and no update dialog is shown.
		assertFalse(ShadowDialog.getLatestDialog() instanceof UpdataDialog);
		assertFalse(MainFrameHandleInstance.getInstance().isNeedFirmwareUpdata());
	}

	@Test
	public void d_homePageBadgeAndSettingsButton() throws Exception {
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(2);
		final HomePageSmartHDDActivity home = Robolectric.buildActivity(HomePageSmartHDDActivity.class).setup().get();
		final View badge = home.findViewById(R.id.fw_need_updata);
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertTrue(MainFrameHandleInstance.getInstance().isNeedFirmwareUpdata());

		home.findViewById(R.id.iv_topBar_otherFuncBtn).performClick();
		ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(SmartHDDWifiSettingActivity.class.getName(), started.intent.getComponent().getClassName());
		// Both the target activity and the request code are checked, so a change to either one
		// fails this test.
		assertEquals(900, started.requestCode);
	}
}
