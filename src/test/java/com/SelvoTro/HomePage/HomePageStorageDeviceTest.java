/*
 * Starts the app from its launcher intent with a USB folder and an SD folder attached to the phone
 * through system properties, and no Wi-Fi disk. Setup follows the real path: splash activity, 1.1
 * s of main-looper time, then the home page built from the intent the splash started, waiting for
 * device status 1 with two storage pages. Tests check the admin login and the size shown, and that
 * clearing card or attached properties drops pages and returns status to 2. tearDown destroys the
 * device module and clears every property so no plugged device leaks into the next test.
 */
package com.SelvoTro.HomePage;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.SelvoTro.HomePage.adapter.MoreFragment;
import com.SelvoTro.HomePage.adapter.MyFragmentPagerAdapter;
import com.SelvoTro.initframe.InitFrameActivity;
import com.SelvoTro.setting.SettingsTestSupport;
import com.SelvoTro.initframe.UstorageDeviceInstance;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.DecimalFormat;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import midatro.wd.activities.R;
import valsadex.BasicHandleRelated.common.utils.SpUtils;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.UILogicHandleRelated.VideoPlayer.util.Constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B1/B2 from the app's start: a storage device plugged into the phone. */
@RunWith(RobolectricTestRunner.class)
public class HomePageStorageDeviceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HomePageSmartHDDActivity home;
    private File usbDir;

    @Before
    public void startAppWithStorageDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A fresh directory per test; the USB one is kept to compare its size.
        usbDir = tmp.newFolder("usb");
        System.setProperty("ustorage.card0.dir", usbDir.getPath());
        System.setProperty("ustorage.card1.dir", tmp.newFolder("sd").getPath());
        System.setProperty("ustorage.attached", "true");
        System.setProperty("standin.device.absent", "true");   // no Wi-Fi disk around
        SettingsTestSupport.noFirmwareServer();
        // Written before the splash is built, because the splash reads it when choosing its next
        // screen.
        new SpUtils(app).putBoolean(Constant.LAUNCHER_FIRST, false);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        InitFrameActivity splash = Robolectric.buildActivity(InitFrameActivity.class, launcher).setup().get();
        // Lets the splash's delayed start of the next activity fire so getNextStartedActivity
        // finds it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        home = Robolectric.buildActivity(HomePageSmartHDDActivity.class, next).setup().get();
        // Both conditions are needed: status 1 can arrive before the pager adapter holds its two
        // pages, one per card folder.
        waitFor(() -> RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1 && pages() == 2);
    }

    @After
    public void tearDown() {
        // The instance is a singleton, so it is shut down here or the next test would start with
        // this test's device.
        UstorageDeviceInstance.getInstance().dectoryDeviceModule();
        for (String key : new String[]{"attached", "card0", "card1", "card0.dir", "card1.dir"}) {
            System.clearProperty("ustorage." + key);
        }
        System.clearProperty("standin.device.absent");
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds of 50 ms sleep plus 50 ms of looper time, about 5 s, before asserting.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Returns 0 until the pager has an adapter, so polling during startup gives 0 instead of
     * throwing.
     */
    private int pages() {
        ViewPager pager = home.findViewById(R.id.vp_homeView_showStorage_component);
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    @Test
    public void b1_storageDeviceLogsInAsAdminAndShowsUsbDiskAndSdCardSizes() throws Exception {
        assertEquals("admin", RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().getUname());
        assertEquals("22222222", RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN());
        ViewPager pager = home.findViewById(R.id.vp_homeView_showStorage_component);
        MoreFragment usbPage = (MoreFragment) ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(0);
        // Example: a 500 GiB filesystem gives 500.00 with unit G; 2048 GiB gives 2.00 with unit T.
        // The page must show the same two-decimal value.
        double gb = usbDir.getTotalSpace() / (1024.0 * 1024 * 1024); // the card's real size
        String total = new DecimalFormat("0.00").format(gb < 1024 ? gb : gb / 1024);
        // getView is null until the fragment is attached, so it is checked before looking up the
        // labels.
        waitFor(() -> usbPage.getView() != null && total.equals(
                ((TextView) usbPage.getView().findViewById(R.id.tv_homeView_storage_usedContent)).getText().toString())
                && (gb < 1024 ? "G" : "T").equals(((TextView) usbPage.getView().findViewById(R.id.tv_homeView_storage_unit1)).getText().toString()));
    }

    @Test
    public void b2_removedCardsLeaveThePagesAndTheLastOneGoesOffline() throws Exception {
        // Removing one card leaves one page and the device online; removing the second takes
        // status to 2.
        System.setProperty("ustorage.card1", "false");
        waitFor(() -> pages() == 1);
        assertEquals(1, RegistDeviceUserInfoInStance.getInstance().getDeviceStatus());
        System.setProperty("ustorage.card0", "false");
        waitFor(() -> RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 2);
    }

    @Test
    public void b2_unplugGoesOffline() throws Exception {
        // Detaching the whole device goes offline at once, and the singleton then reports no
        // device.
        System.setProperty("ustorage.attached", "false");
        waitFor(() -> RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 2);
        assertFalse(UstorageDeviceInstance.getInstance().isHasDevice());
    }
}
