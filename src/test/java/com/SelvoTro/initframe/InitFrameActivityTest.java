/*
 * Drives the launcher splash activity in Robolectric through its first-launch and later-launch
 * paths. Each test first sets the state it needs: the first-launch preference, granted permissions
 * or the all-files app-op. It then builds the activity, clicks dialog buttons by resource id and
 * moves the main looper's virtual clock so delayed messages fire. Results are read from the
 * dialogs Robolectric recorded, the next started Intent and the stored first-launch flag.
 */
package com.SelvoTro.initframe;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

import midatro.wd.activities.R;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.SpUtils;
import valsadex.UILogicHandleRelated.VideoPlayer.util.Constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A1 launch to the home page (A3 a share on a later launch), A2 first-launch notice and permissions. */
@RunWith(RobolectricTestRunner.class)
public class InitFrameActivityTest {

    /**
     * Compared as a string against the class name in the component of the started Intent.
     */
    private static final String HOME = "com.SelvoTro.HomePage.HomePageSmartHDDActivity";
    /**
     * Granted together with all-files access so that accepting the notice finds nothing missing.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    private Application app;

    @Before
    public void setUp() {
        // The splash reads this application's package manager and shared preferences.
        app = RuntimeEnvironment.getApplication();
        // The phone's shared storage, which Environment.isExternalStorageManager() asks about.
        ShadowEnvironment.addExternalDir("storage");
    }

    /**
     * Resolves the manifest's launcher Intent and asserts that it targets the splash, so each test
     * starts the app as the home screen would. setup() runs create, start, resume and the first
     * layout.
     */
    private InitFrameActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(InitFrameActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(InitFrameActivity.class, launcher).setup().get();
    }

    /**
     * Advances the main looper's virtual clock by ms and runs every message that falls due in that
     * span. No real time passes, so a one-second delay can be bracketed as 500 ms with nothing
     * started, then 600 ms more.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void a1_a3_laterLaunchRecordsAShareAndOpensHomePageAfterOneSecond() {
        // Marks the first launch as done, so no notice dialog appears and the share path is taken.
        new SpUtils(app).putBoolean(Constant.LAUNCHER_FIRST, false);
        // A send Intent carrying a file Uri under /sdcard. The splash is expected to store it
        // rewritten against the external storage directory.
        Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/Download/a3.txt"));
        InitFrameActivity splash = Robolectric.buildActivity(InitFrameActivity.class, send).setup().get();
        // The prefix is replaced and the rest kept: /sdcard/Download/a3.txt becomes the external
        // directory path plus /Download/a3.txt.
        assertEquals(Environment.getExternalStorageDirectory().getPath() + "/Download/a3.txt",
                WDApplication.getInstance().getSharePaths().get(0));
        assertNull(ShadowDialog.getLatestDialog());
        // Nothing has started at 500 ms and the home page has started by 1100 ms, so the delay
        // falls between the two.
        idle(500);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        idle(600);
        assertEquals(HOME, shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void a2_noticeThenPermissionsGrantedOpensHomePage() {
        // All-files access and the runtime permissions are granted up front, so accepting the
        // notice leads straight on to the home page.
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        shadowOf(app).grantPermissions(PERMISSIONS);
        InitFrameActivity splash = launch();
        Dialog notice = ShadowDialog.getLatestDialog();
        // Fresh preferences mean a first launch, so the notice is showing as soon as setup
        // returns.
        assertTrue(notice instanceof UserNoticeDialog && notice.isShowing());
        idle(2000);
        assertNull("nothing opens before the notice is accepted", shadowOf(splash).peekNextStartedActivity());

        // idle(0) runs the work the click posted without moving the clock. The read's default of
        // true means the assert passes only if false was actually written.
        notice.findViewById(R.id.base_dialog_ok_btn).performClick();
        idle(0);
        assertFalse(new SpUtils(app).getBoolean(Constant.LAUNCHER_FIRST, true));
        // The same one-second delay as the later-launch path applies after acceptance.
        idle(1100);
        assertEquals(HOME, shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void a2_refusedPermissionShowsResultDialogAndNoHomePage() {
        // Only all-files access is granted, so accepting the notice leads to a runtime request for
        // the missing permissions.
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        InitFrameActivity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_ok_btn).performClick();
        idle(0);
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(3, asked.length);

        // The third result is a denial. Feeding it back with request code 124 must bring up the
        // result dialog instead of going on.
        int[] results = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
        splash.onRequestPermissionsResult(124, asked, results);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionsResultDialog);
        idle(2000);
        // Drains every Intent started so far and checks that none targets the home page, even
        // after 2 s.
        for (Intent i; (i = shadowOf(splash).getNextStartedActivity()) != null; ) {
            assertFalse(i.getComponent() != null && HOME.equals(i.getComponent().getClassName()));
        }
        // Exit in the result dialog closes the splash.
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_cancel_btn).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void a2_withoutAllFilesAccessOpensTheSystemScreenFirst() {
        // MODE_IGNORED leaves all-files access missing, so accepting the notice must send the user
        // to the system settings screen first.
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_IGNORED);
        InitFrameActivity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_ok_btn).performClick();
        idle(0);
        Intent settings = shadowOf(splash).getNextStartedActivity();
        // The settings Intent names this package through a package: Uri.
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // Back from the system screen without the access: the result dialog, not a silent splash.
        shadowOf(splash).receiveResult(settings, android.app.Activity.RESULT_CANCELED, null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionsResultDialog);
    }

    @Test
    public void a2_disagreeClosesTheApp() {
        // No permissions are set up, because this test never gets past the notice.
        InitFrameActivity splash = launch();
        // Disagreeing finishes the splash and never writes the first-launch flag, so the read
        // still returns its default of true.
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_cancel_btn).performClick();
        assertTrue(splash.isFinishing());
        assertTrue(new SpUtils(app).getBoolean(Constant.LAUNCHER_FIRST, true));
    }
}
