/*
 * Checks three leaves of the settings screen after logging in: the About page shows the firmware
 * version held in the registered device record, the privacy and extended warranty activities load
 * their fixed addresses into a WebView, and the speed test can run twice in a row. Each check
 * builds its activities with Robolectric and polls with waitFor until the device's asynchronous
 * replies have arrived.
 */
package com.SelvoTro.setting;

import android.webkit.WebView;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.NetVelocityView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;

import midatro.wd.activities.R;

import static com.SelvoTro.setting.SettingsTestSupport.clickSetting;
import static com.SelvoTro.setting.SettingsTestSupport.login;
import static com.SelvoTro.setting.SettingsTestSupport.settingTitles;
import static com.SelvoTro.setting.SettingsTestSupport.top;
import static com.SelvoTro.setting.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** E6: about page, privacy and warranty pages, device speed test. */
@RunWith(RobolectricTestRunner.class)
public class AboutAndWebPagesTest {

	@Before
	public void setUp() throws Exception {
		// Every test needs a logged-in device, because the settings screens read the device record
		// and send commands to it.
		login();
	}

	@Test
	public void aboutShowsTheDeviceFirmwareAndWebPagesLoadTheirAddress() throws Exception {
		final SmartHDDWifiSettingActivity activity = Robolectric.buildActivity(SmartHDDWifiSettingActivity.class).setup().get();
		final String about = Strings.getString(R.string.Settings_Label_About, activity);
		// The settings rows fill in after the device answers, so clicking before the About title
		// is listed would find no row.
		waitFor(() -> settingTitles(activity).contains(about));
		clickSetting(activity, about);
		TextView firmware = (TextView) top(activity).findViewById(R.id.ws_about_infoll_firmwarell_firmwareninfotv);
		// The expected value is read from the same singleton record, so the check holds whatever
		// version the device reports.
		assertEquals(valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceVersion(), firmware.getText().toString());

		SettingPrivacyActivity privacy = Robolectric.buildActivity(SettingPrivacyActivity.class).setup().get();
		WebView page = (WebView) privacy.findViewById(R.id.wv_settingView_privacy_content);
		assertEquals(FunctionSwitch.contentURL, shadowOf(page).getLastLoadedUrl());
		SettingExtendedWarrantyActivity warranty = Robolectric.buildActivity(SettingExtendedWarrantyActivity.class).setup().get();
		// The warranty layout reuses the privacy WebView id, so the same lookup finds its page.
		page = (WebView) warranty.findViewById(R.id.wv_settingView_privacy_content);
		assertEquals("https://www.vendor.example/warranty", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void speedTestMeasuresTheDevice() throws Exception {
		DeviceSpeedTestActivity activity = Robolectric.buildActivity(DeviceSpeedTestActivity.class).setup().get();
		final NetVelocityView gauge = (NetVelocityView) activity.findViewById(R.id.netVelocityView);
		// mSpeed is private, so reflection is the only way for the wait below to read the gauge's
		// current value.
		final Field speed = NetVelocityView.class.getDeclaredField("mSpeed");
		speed.setAccessible(true);
		final TextView button = (TextView) activity.findViewById(R.id.btn_testSpeed);
		for (int test = 0; test < 2; test++) {
			// each test ends: the button has its word back and is enabled for the next test
			gauge.setSpeed(0);
			button.performClick();
			// Requiring the button to be enabled again waits for the end of the run, not only the
			// first reading.
			waitFor(() -> speed.getInt(gauge) > 0 && button.isEnabled());
			assertEquals(Strings.getString(R.string.SmartHDD_Login_Label_DetectedSpeed, activity), button.getText().toString());
		}
	}
}
