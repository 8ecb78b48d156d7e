/*
 * Runs the app end to end for inspection, not for assertions; the only output is printed lines and
 * a PNG file. The main looper is moved by virtual time with idleFor, while real Thread.sleep calls
 * give the home page's worker threads time to progress. The firmware server is started before the
 * run and stopped in a finally block.
 */
package com.SelvoTro.initframe;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.SelvoTro.setting.SettingsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import fwupdate.FirmwareUpdateServer;
import midatro.wd.activities.R;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README start command (not a test of the suite: the name matches no test pattern, it runs only
 * with -Dtest=StartApp). Starts the app from the launcher in Robolectric, accepts the first-launch
 * notice as a user would, lets the splash's delayed messages run, follows its Intent to the home page,
 * prints each screen's class and visible texts and saves the home page as target/home_page.png.
 * The firmware server stand-in runs on loopback with a firmware newer than the stand-in device's, so
 * the home page's update badge comes from it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        FirmwareUpdateServer server = SettingsTestSupport.startFirmwareServer("2.1.0");
        // The finally block stops the server even when a step of run() throws, so it never
        // outlives the test.
        try {
            run();
        } finally {
            server.stop();
        }
    }

    private void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Adds the shared storage directory, as the splash tests do, before the splash checks
        // all-files access.
        ShadowEnvironment.addExternalDir("storage");
        // The user allows what the app asks for (all-files access and the runtime permissions).
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(InitFrameActivity.class, launcher).setup().get();
        print(splash);
        Dialog notice = ShadowDialog.getLatestDialog();
        // The notice shows only on a first launch. In any other state the click is skipped and the
        // splash takes its later-launch path.
        if (notice instanceof UserNoticeDialog && notice.isShowing()) {
            print("dialog " + notice.getClass().getName(), notice.getWindow().getDecorView());
            notice.findViewById(R.id.base_dialog_ok_btn).performClick();
            // idle() runs the messages already due without advancing the clock, so the work posted
            // by the accept finishes before the delay is waited out.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // 1.5 s of virtual time covers the splash's delay before it starts its next screen.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        // null means the splash stopped short, for example at a result dialog, and the run then
        // ends after printing.
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            System.out.println("The splash started no screen.");
            return;
        }
        System.out.println("-> " + next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> homeClass = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(homeClass, next).setup().get();
        // The home page searches for the device and logs in on worker threads: give them real time.
        for (int i = 0; i < 80 && RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() != 1; i++) {
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // A further half second of real time and three virtual seconds let late replies arrive and
        // their callbacks run.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Every dialog still showing, other than the accepted notice, is printed and then
        // dismissed, so the saved image shows the page itself.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog != notice) {
                print("dialog " + dialog.getClass().getName(), dialog.getWindow().getDecorView());
                dialog.dismiss();
            }
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        print(home);
        // A layout without the badge counts as not shown.
        View badge = home.findViewById(R.id.fw_need_updata);
        System.out.println("firmware update badge " + (badge != null && badge.getVisibility() == View.VISIBLE
                ? "shown, new version " + MainFrameHandleInstance.getInstance().getNewVersion() : "not shown"));
        // A relative path, so the file lands under the working directory the test runs in.
        File png = new File("target/home_page.png");
        save(home.getWindow().getDecorView(), png);
        System.out.println("Saved " + png.getAbsolutePath());
    }

    private static void print(Activity activity) {
        print("screen " + activity.getClass().getName(), activity.getWindow().getDecorView());
    }

    private static void print(String title, View root) {
        System.out.println("== " + title);
        printTexts(root);
    }

    /**
     * Depth-first walk. A view that is not VISIBLE is skipped together with its whole subtree, and
     * empty texts are not printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("   " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    /**
     * measure and layout must run before draw or the views have no size. With the configured
     * qualifiers, xxhdpi is 3x density, so 411 by 731 dp gives a 1233 by 2193 pixel bitmap.
     */
    private static void save(View decor, File file) throws Exception {
        int w = decor.getResources().getDisplayMetrics().widthPixels;
        int h = decor.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Creates target/ when it is missing. The result is ignored, since mkdirs also returns
        // false for an existing directory.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
