/*
 * Launches the app the way an NFC tag or QR code would, with Wi-Fi extras on the launch intent,
 * and follows the flow from the splash screen to ExternalConnectedActivity and on to the home
 * page. The test grants storage and location access, confirms the splash dialog and runs the
 * splash's delayed work on the main looper. It then picks the external-connect intent out of the
 * started ones and builds it into an activity of its own. That activity must save the network in
 * WifiManager with the given SSID and key, then start the home page and finish.
 */
package valsadex.BasicHandleRelated.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.SelvoTro.initframe.InitFrameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

import midatro.wd.activities.R;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

/** A4: a launch with Wi-Fi extras (NFC / QR code) opens the external-connect screen, which joins that Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class ExternalConnectedActivityTest {

	@Test
	public void a4_launchWithWifiExtrasJoinsTheWifiAndReturnsHome() {
		Application app = RuntimeEnvironment.getApplication();
		// Access to external storage, all-files storage and location is granted up front so the
		// splash screen's start path runs without waiting on a system prompt.
		ShadowEnvironment.addExternalDir("external");
		AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
		shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid, app.getPackageName(),
				AppOpsManager.MODE_ALLOWED);
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		launch.putExtra("ssid", "StandIn-20161001").putExtra("pwd", "12345678").putExtra("pwdType", "WPA")
				.putExtra("actionType", 0);
		// setup() runs create through resume, after which the splash is showing its confirmation
		// dialog.
		InitFrameActivity splash = Robolectric.buildActivity(InitFrameActivity.class, launch).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_ok_btn).performClick();
		splash.onWindowFocusChanged(true);
		// Advances the main looper clock by 1.6 s so the work the splash posted with a delay runs
		// before the started intents are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));

		Intent external = null;
		// Drains every started intent and keeps the last one aimed at ExternalConnectedActivity,
		// skipping the others. If none matches, external stays null and the next line throws.
		for (Intent next; (next = shadowOf(splash).getNextStartedActivity()) != null; ) {
			if (ExternalConnectedActivity.class.getName().equals(next.getComponent().getClassName())) {
				external = next;
			}
		}
		assertEquals("StandIn-20161001", external.getStringExtra("ssid"));

		ExternalConnectedActivity screen = Robolectric.buildActivity(ExternalConnectedActivity.class, external).setup().get();
		// The activity records how it was reached in the shared MainFrameHandleInstance. The test
		// checks that value right after setup.
		assertEquals(2, MainFrameHandleInstance.getInstance().isNFCorQRcodeConnectWifi());
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		boolean joined = false;
		// WifiConfiguration keeps the SSID and pre-shared key wrapped in double quotes, so the
		// expected strings carry them. Any one saved network that matches both passes.
		for (WifiConfiguration config : wifi.getConfiguredNetworks()) {
			joined |= "\"StandIn-20161001\"".equals(config.SSID) && "\"12345678\"".equals(config.preSharedKey);
		}
		assertTrue(joined);
		assertEquals("com.SelvoTro.HomePage.HomePageSmartHDDActivity",
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}
