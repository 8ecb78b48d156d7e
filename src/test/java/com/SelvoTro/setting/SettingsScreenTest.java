/*
 * Tests the main settings screen against a logged-in device: every row opens its page or activity,
 * a picked language relabels the list, the guest switch is written to the device, logout finishes
 * the screen and takes the device offline, the cache is cleared, and the backup settings are kept.
 * setUp builds the screen and waits until the Logout row is listed, and helpers read the top
 * page's private fields by reflection. tearDown resets the language, since one test changes it for
 * the whole application.
 */
package com.SelvoTro.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.basedialog.CenterDialog;
import com.SelvoTro.newphonebackup.database.PhoneBackupSqlManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import valsadex.BasicHandleRelated.common.utils.SpUtils;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import midatro.wd.activities.R;

import static com.SelvoTro.setting.SettingsTestSupport.clickListRow;
import static com.SelvoTro.setting.SettingsTestSupport.clickSetting;
import static com.SelvoTro.setting.SettingsTestSupport.login;
import static com.SelvoTro.setting.SettingsTestSupport.settingTitles;
import static com.SelvoTro.setting.SettingsTestSupport.top;
import static com.SelvoTro.setting.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E1, E3-E6: the settings screen (SmartHDDWifiSettingActivity with SmartHDDMainCV) on the stand-in device. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

	private ActivityController<SmartHDDWifiSettingActivity> controller;
	private SmartHDDWifiSettingActivity activity;

	@Before
	public void setUp() throws Exception {
		login();
		controller = Robolectric.buildActivity(SmartHDDWifiSettingActivity.class).setup();
		activity = controller.get();
		// The Logout row is awaited, so tests start from a fully listed screen.
		waitFor(() -> settingTitles(activity).contains(str(R.string.Settings_Label_Logout)));
	}

	@After
	public void tearDown() {
		// Going back to auto keeps a language picked in pickedLanguageRelabelsTheSettings from
		// relabelling the next test.
		Strings.setLanguage(RuntimeEnvironment.getApplication(), "auto");
	}

	private String str(int id) {
		// Strings are read through Strings with the application context, so they follow the
		// language chosen at that moment.
		return Strings.getString(id, RuntimeEnvironment.getApplication());
	}

	private void back() {
		activity.onBackPressed();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Each page must pop back to the main list before the next row is clicked.
		assertTrue(top(activity) instanceof SmartHDDMainCV);
	}

	@Test
	public void everyRowOpensItsPage() throws Exception {
		assertTrue(settingTitles(activity).containsAll(Arrays.asList(str(R.string.Settings_Label_WiFi_Disk_Confi),
				str(R.string.Settings_Label_Online_Updata), str(R.string.Settings_Label_Guest_User),
				str(R.string.Settings_Label_Cache), str(R.string.Settings_Label_Language),
				str(R.string.Settings_Main_Label_Backup), str(R.string.Settings_Label_A_PrivacyPolicy),
				str(R.string.Settings_Label_About), str(R.string.Settings_Label_Extended_Warranty))));

		clickSetting(activity, str(R.string.Settings_Label_WiFi_Disk_Confi));
		final WSConfigurationCV conf = (WSConfigurationCV) top(activity);
		// The configuration page fills its rows from the device, so at least four must arrive
		// before going back.
		waitFor(() -> conf.getWs_main_onell_lv().getAdapter().getCount() >= 4);
		back();
		clickSetting(activity, str(R.string.Settings_Label_Language));
		assertTrue(top(activity) instanceof WSLanguageCV);
		back();
		clickSetting(activity, str(R.string.Settings_Main_Label_Backup));
		assertTrue(top(activity) instanceof WSAutoBackupCV);
		back();
		clickSetting(activity, str(R.string.Settings_Label_About));
		assertTrue(top(activity) instanceof WSAboutOptCv);
		back();
		clickSetting(activity, str(R.string.Settings_Label_A_PrivacyPolicy));
		// Privacy and warranty open separate activities, so the started intents are checked
		// instead of the top page.
		assertEquals(SettingPrivacyActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		clickSetting(activity, str(R.string.Settings_Label_Extended_Warranty));
		assertEquals(SettingExtendedWarrantyActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pickedLanguageRelabelsTheSettings() throws Exception {
		clickSetting(activity, str(R.string.Settings_Label_Language));
		WSLanguageCV page = (WSLanguageCV) top(activity);
		clickListRow(page.getWs_main_onell_lv(), "简体中文");
		// Picking the row switches the stored language to schinese at once. Going back shows the
		// main list already relabelled, with no English title left.
		assertEquals("schinese", Strings.getLanguage());
		back();
		assertTrue(settingTitles(activity).contains("语言设置"));
		assertFalse(settingTitles(activity).contains("Language"));

		clickSetting(activity, "语言设置");
		clickListRow(((WSLanguageCV) top(activity)).getWs_main_onell_lv(), "Deutsch");
		assertEquals("german", Strings.getLanguage());
		back();
		assertTrue(settingTitles(activity).containsAll(Arrays.asList("Sprache", "Geräteeinstellungen", "Abmelden")));
		assertFalse(settingTitles(activity).contains("语言设置"));
	}

	@Test
	public void guestLoginSwitchIsWrittenToTheDevice() throws Exception {
		final SmartHDDMainCV main = (SmartHDDMainCV) top(activity);
		// The progress window closing means the first guest state came from the device.
		waitFor(() -> !MainFrameHandleInstance.getInstance().getmCenterProgressWin().isShowing());
		final boolean before = guestOn(main);
		clickSetting(activity, str(R.string.Settings_Label_Guest_User));
		// The switch only changes once the device answers, so the test waits for the new state
		// instead of reading it right after the click.
		waitFor(() -> guestOn(main) != before);
		// The switch follows the device, so a second tap sets it back; a new screen reads that from the device.
		clickSetting(activity, str(R.string.Settings_Label_Guest_User));
		waitFor(() -> guestOn(main) == before);
		final SmartHDDWifiSettingActivity again = Robolectric.buildActivity(SmartHDDWifiSettingActivity.class).setup().get();
		waitFor(() -> !MainFrameHandleInstance.getInstance().getmCenterProgressWin().isShowing());
		// A new screen reads the guest state from the device, proving the second write was stored.
		assertEquals(before, guestOn((SmartHDDMainCV) top(again)));
	}

	/**
	 * Reads the private row list and takes the first row with an on/off switch as the guest row.
	 * If no row has a switch, it throws an AssertionError.
	 */
	private static boolean guestOn(SmartHDDMainCV main) throws Exception {
		java.lang.reflect.Field f = SmartHDDMainCV.class.getDeclaredField("mOnellWcWsbeans");
		f.setAccessible(true);
		for (Object o : (java.util.List<?>) f.get(main)) {
			valsadex.BasicHandleRelated.setting.bean.WSBean bean = (valsadex.BasicHandleRelated.setting.bean.WSBean) o;
			if (bean.isHasOnOff()) {
				return bean.isOn();
			}
		}
		throw new AssertionError("no guest row");
	}

	@Test
	public void logoutLeavesTheDeviceOffline() throws Exception {
		clickSetting(activity, str(R.string.Settings_Label_Logout));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CenterDialog);
		((CenterDialog) dialog).geOKButton().performClick();
		waitFor(() -> activity.isFinishing());
		// The screen must finish with result code 30.
		assertEquals(30, shadowOf(activity).getResultCode());
		// Once logged out, the device status must leave 1.
		waitFor(() -> RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() != 1);
	}

	@Test
	public void cacheIsClearedAndBackupSettingsAreKept() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		File cached = new File(app.getCacheDir(), "settings-test.bin");
		try (FileOutputStream out = new FileOutputStream(cached)) {
			// Ten KiB of zeros in the cache directory make the cache size shown non-zero.
			out.write(new byte[10 * 1024]);
		}
		final SmartHDDWifiSettingActivity screen = Robolectric.buildActivity(SmartHDDWifiSettingActivity.class).setup().get();
		final String cache = str(R.string.Settings_Label_Cache);
		// cacheInfo gives "0B" for an unset size, so excluding both zero strings waits for a real
		// computed size.
		waitFor(() -> !cacheInfo(screen).equals("0B") && !cacheInfo(screen).equals("0.0B"));
		clickSetting(screen, cache);
		// After clearing, the size reads "0.0B" and the file is gone.
		waitFor(() -> cacheInfo(screen).equals("0.0B"));
		assertFalse(cached.exists());

		// Auto backup switch (message 1001) is kept in the preferences.
		clickSetting(screen, str(R.string.Settings_Main_Label_Backup));
		WSAutoBackupCV backup = (WSAutoBackupCV) top(screen);
		SpUtils sp = new SpUtils(app);
		boolean before = sp.getBoolean(WSAutoBackupCV.AUTO_BACKUP_IS_OPEN_OR_OFF, false);
		ListView list = (ListView) backup.findViewById(R.id.ws_auto_backup);
		// getView builds a fresh row view for position 0, and clicking its switch goes through the
		// adapter's listener rather than a row shown on screen.
		list.getAdapter().getView(0, null, list).findViewById(R.id.ws_list_item_onoffiv).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The stored flag must now differ from before, proving the switch was written to the
		// preferences.
		assertNotEquals(before, sp.getBoolean(WSAutoBackupCV.AUTO_BACKUP_IS_OPEN_OR_OFF, false));

		// Clear backup records of this device.
		String sn = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN();
		// The record is keyed by this device's serial, so clearing this device's records must
		// remove it.
		PhoneBackupSqlManager.getInstance().addBackupRecord(sn, "", "/sdcard/DCIM/a.jpg");
		backup.findViewById(R.id.ws_clean_databae).performClick();
		// The clear only happens after the confirmation dialog's OK button is pressed.
		ShadowDialog.getLatestDialog().findViewById(R.id.clean_databace_okbtn).performClick();
		waitFor(() -> PhoneBackupSqlManager.getInstance().getBackupRecord(sn, "").isEmpty());
	}

	/**
	 * The field is looked up on SmartHDDMainCV, so the screen's top page must be the main list. An
	 * unset size maps to "0B".
	 */
	private static String cacheInfo(Activity screen) throws Exception {
		java.lang.reflect.Field f = SmartHDDMainCV.class.getDeclaredField("curCacheSize");
		f.setAccessible(true);
		Object size = f.get(top(screen));
		return size == null ? "0B" : (String) size;
	}
}
