/*
 * Tests the Smart HDD home page with no Wi-Fi disk around, chosen by a system property set before
 * each test. Every test builds the activity through start(), which records it for tearDown and
 * then advances the main looper 1.5 s so startup work settles. Helpers collect visible text
 * recursively from view trees, count the home page's receivers on the application shadow and find
 * a showing dialog by type. The tests cover the offline banner and disabled grid, the exit dialog,
 * the title-tap log switch, a language broadcast, the warranty dialog and the disk help screen.
 */
package com.SelvoTro.HomePage;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.AppExitDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import midatro.wd.activities.R;
import valsadex.BasicHandleRelated.common.utils.SpUtils;
import valsadex.BasicHandleRelated.common.utils.ToastSwitchView;
import valsadex.BasicHandleRelated.logmanage.LogManagerWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A6 home page offline, A14 exit dialog, A15 log switch and language, A16 warranty dialog and fix-disk help. */
@RunWith(RobolectricTestRunner.class)
public class HomePageSmartHDDActivityTest {

    private Application app;
    /**
     * Every activity built by start(), kept so tearDown can finish any a test left open.
     */
    private final List<HomePageSmartHDDActivity> started = new ArrayList<HomePageSmartHDDActivity>();

    @Before
    public void setUp() {
        // Set before any activity is built and cleared in tearDown, so it never carries into
        // another test class.
        System.setProperty("standin.device.absent", "true");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // A home page left open keeps the app-wide receivers registered for the next test.
        for (HomePageSmartHDDActivity home : started) {
            // Skips activities the test already finished, such as the one closed by the exit
            // dialog in a14.
            if (!home.isFinishing()) {
                home.finish();
            }
        }
        System.clearProperty("standin.device.absent");
        // LOG_SWITCH is static, so without this the a15 toggle could leave logging on for later
        // tests.
        LogManagerWD.LOG_SWITCH = 0;
    }

    private HomePageSmartHDDActivity start() {
        HomePageSmartHDDActivity home = Robolectric.buildActivity(HomePageSmartHDDActivity.class).setup().get();
        started.add(home);
        // 1.5 s of paused main-looper time lets delayed work from setup run; a16 relies on the
        // warranty dialog already showing when start() returns.
        idle(1500);
        return home;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Depth-first walk in child order that appends the non-empty text of each shown TextView, so
     * labels come out in hierarchy order. isShown also checks ancestors, so text inside hidden
     * groups is left out.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static List<String> texts(View view) {
        return texts(view, new ArrayList<String>());
    }

    /**
     * Counts receivers whose class name starts with the home page's name, which covers its nested
     * and anonymous classes, plus any ending in WifiChangeReceiver. a14 expects 3 while open and 0
     * after exit.
     */
    private int homeReceivers() {
        int n = 0;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            String name = w.broadcastReceiver.getClass().getName();
            n += name.startsWith(HomePageSmartHDDActivity.class.getName()) || name.endsWith("WifiChangeReceiver") ? 1 : 0;
        }
        return n;
    }

    /**
     * Looks at the activity first, then at the application, because the next screen can be started
     * from either context.
     */
    private Intent nextStarted(HomePageSmartHDDActivity home) {
        Intent i = shadowOf(home).getNextStartedActivity();
        return i != null ? i : shadowOf(app).getNextStartedActivity();
    }

    /**
     * Dismissed dialogs stay in the shadow's list, hence the isShowing check; returns the first
     * match in show order, or null.
     */
    private static Dialog shown(Class<?> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void a6_offlineShowsNotConnectedEmptyDiskAndDisabledGrid() {
        HomePageSmartHDDActivity home = start();
        // Status 2 is the offline state these tests expect with no device present.
        assertEquals(2, RegistDeviceUserInfoInStance.getInstance().getDeviceStatus());
        assertEquals(java.util.Arrays.asList("Device not connected", "Connect"),
                texts(home.findViewById(R.id.tv_homeView_top_connectStatus_tip)));
        assertEquals("--", ((TextView) home.findViewById(R.id.tv_homeView_storage_usedContent)).getText().toString());
        assertEquals("--", ((TextView) home.findViewById(R.id.tv_homeView_storage_remainContent)).getText().toString());
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.rv_home_honrizontalgrid);
        // Requires cards first, otherwise an empty grid would pass the all-disabled loop.
        assertTrue(grid.getChildCount() > 0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertFalse(grid.getChildAt(i).isEnabled());
        }
        assertTrue(texts(grid).contains("Photo backup"));
    }

    @Test
    public void a14_backAsksAndOkClosesTheAppAndItsReceivers() {
        HomePageSmartHDDActivity home = start();
        assertEquals(3, homeReceivers());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = shown(AppExitDialog.class);
        assertNotNull(exit);
        assertTrue(texts(exit.getWindow().getDecorView()).contains("Exit the app?"));
        // Cancel only dismisses the dialog; the activity keeps running.
        exit.findViewById(R.id.base_dialog_cancel_btn).performClick();
        assertFalse(home.isFinishing());

        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shown(AppExitDialog.class).findViewById(R.id.base_dialog_ok_btn).performClick();
        assertTrue(home.isFinishing());
        // OK must unregister all three receivers and still leave the status offline.
        assertEquals(0, homeReceivers());
        assertEquals(2, RegistDeviceUserInfoInStance.getInstance().getDeviceStatus());
    }

    @Test
    public void a15_twelveTapsOnTheTitleToggleLogging() {
        HomePageSmartHDDActivity home = start();
        View title = home.findViewById(R.id.tv_topBar_showTitle);
        // Eleven taps leave logging off; the twelfth sets the 0x00FFFFFF mask and stores logSwitch
        // as true, and another twelve taps turn both off again.
        for (int i = 0; i < 11; i++) {
            title.performClick();
        }
        assertEquals(0, LogManagerWD.LOG_SWITCH);
        title.performClick();
        assertEquals(0x00FFFFFF, LogManagerWD.LOG_SWITCH);
        assertTrue(new SpUtils(app).getBoolean("logSwitch", false));
        for (int i = 0; i < 12; i++) {
            title.performClick();
        }
        assertEquals(0, LogManagerWD.LOG_SWITCH);
        // The default here is true, so the assertion only passes if false was actually written.
        assertFalse(new SpUtils(app).getBoolean("logSwitch", true));
    }

    @Test
    public void a15_languageChangeRelabelsTheHomePage() {
        HomePageSmartHDDActivity home = start();
        // The stored language changes first, then the broadcast the page listens for; the 100 ms
        // idle lets the receiver relabel the views.
        Strings.setLanguage(home, "schinese");
        home.sendBroadcast(new Intent("languageChangeNotify"));
        idle(100);
        assertEquals(java.util.Arrays.asList("设备未连接", "去连接"), texts(home.findViewById(R.id.tv_homeView_top_connectStatus_tip)));
        assertTrue(texts(home.findViewById(R.id.rv_home_honrizontalgrid)).contains("照片备份"));
        assertEquals("文件管理", ((TextView) home.findViewById(R.id.tv_homeview_top_center_storage_fileManager_Btn)).getText().toString());
        assertTrue(texts(home.findViewById(R.id.include_smartHDD_homeView_topbar)).containsAll(java.util.Arrays.asList("音乐", "设置")));
    }

    @Test
    public void a16_warrantyDialogShowsOnceAndOpensTheWarrantyScreen() {
        HomePageSmartHDDActivity home = start();
        // Shown during start() without any click.
        Dialog warranty = shown(ExtendedWarrantyDialog.class);
        assertNotNull(warranty);
        warranty.findViewById(R.id.dialog_extended_confirm).performClick();
        idle(100);
        assertEquals("com.SelvoTro.setting.SettingExtendedWarrantyActivity", nextStarted(home).getComponent().getClassName());
        // The confirm click above does not close the dialog; close does.
        warranty.findViewById(R.id.dialog_extended_close).performClick();
        assertFalse(warranty.isShowing());

        // Clearing the shown-dialog list means the next check sees only dialogs from the new
        // activity, and none is expected, so the dialog appears once.
        ShadowDialog.reset();
        start();
        assertEquals(null, shown(ExtendedWarrantyDialog.class));
    }

    @Test
    public void a16_diskTipOpensFixDiskHelp() {
        HomePageSmartHDDActivity home = start();
        ToastSwitchView banner = (ToastSwitchView) home.findViewById(R.id.tv_homeView_top_connectStatus_tip);
        // Puts the disk-damage tip in the banner; the banner's first child is the clickable text
        // that opens the help screen.
        banner.setShowContent(true, Strings.getString(R.string.SmartHDD_Home_Msg_DiskDamageTip, home));
        ((ViewGroup) banner).getChildAt(0).performClick();
        idle(100);
        Intent help = nextStarted(home);
        assertEquals(FixDiskHelpActivity.class.getName(), help.getComponent().getClassName());

        // Built from the captured intent so the screen sees the same extras the home page sent.
        FixDiskHelpActivity screen = Robolectric.buildActivity(FixDiskHelpActivity.class, help).setup().get();
        assertTrue(texts(screen.getWindow().getDecorView()).contains("Fix the disk"));
        // The shared top bar's delete button is hidden on this screen.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.top_tool_delete_bt).getVisibility());
        screen.findViewById(R.id.top_tool_back_bt).performClick();
        assertTrue(screen.isFinishing());
    }
}
