/*
 * Tests uploading files shared into the app. One test runs a cold launch from a SEND_MULTIPLE
 * intent through the splash and home screens to ShareToWifiDiskActivity. It then checks turning
 * the phone, Back, and the files that land on the device disk. The other test puts one path
 * straight into the application's share list and checks that a read-only first folder is skipped.
 * Both follow the upload worker through getSuccessCount and the activity finishing.
 */
package com.SelvoTro.sharetowifidisk;

import static org.junit.Assert.assertEquals;
import static com.SelvoTro.sdbackup.BackupTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.SelvoTro.HomePage.HomePageSmartHDDActivity;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.initframe.InitFrameActivity;
import com.SelvoTro.sdbackup.BackupTestSupport;
import com.SelvoTro.setting.SettingsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import midatro.wd.activities.R;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.SpUtils;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandleTest;
import valsadex.UILogicHandleRelated.VideoPlayer.util.Constant;

/** Job A3: files shared into the app are uploaded to the device's first share folder the user may write to; a name taken gets a copy name;
 * turning the phone keeps the upload's screen; Back during the upload uploads nothing twice. */
@RunWith(RobolectricTestRunner.class)
public class ShareToWifiDiskActivityTest {

    @Test
    public void a3_coldLaunchByAShareUploadsTheFilesOnceTheDeviceIsOnline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingsTestSupport.noFirmwareServer();
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        // Marks the first launch as already done before the splash is started.
        new SpUtils(app).putBoolean(Constant.LAUNCHER_FIRST, false);
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        // 4 MiB keeps the upload running long enough to check the screen before it ends.
        FileListDataSourceOptHandleTest.write(new File(download, "shared-a3.txt"), 4 << 20); // its upload takes over half a second
        FileListDataSourceOptHandleTest.write(new File(download, "shared-a3b.txt"), 7);
        File disk = new File("target/standin-device/mmcblk0p1").getAbsoluteFile();
        // Removes results of earlier runs, then puts a 1-byte shared-a3.txt on the disk so the big
        // file's name is taken and must be saved as shared-a3(副本).txt.
        new File(disk, "shared-a3b.txt").delete();
        new File(disk, "shared-a3(副本).txt").delete();
        FileListDataSourceOptHandleTest.write(new File(disk, "shared-a3.txt"), 1);

        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<Uri>(
                Arrays.asList(Uri.parse("file:///sdcard/Download/shared-a3.txt"), Uri.parse("file:///sdcard/Download/shared-a3b.txt"))));
        InitFrameActivity splash = Robolectric.buildActivity(InitFrameActivity.class, send).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        ActivityController<HomePageSmartHDDActivity> homeController = Robolectric.buildActivity(HomePageSmartHDDActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup();
        HomePageSmartHDDActivity home = homeController.get();
        // the home page stays in front (no pause and resume) while the device comes online
        final Intent[] share = new Intent[1];
        // Each getNextStartedActivity consumes an intent, so the loop keeps the first share intent
        // seen and skips any other activity started meanwhile.
        waitFor(() -> {
            Intent next = shadowOf(home).getNextStartedActivity();
            share[0] = next != null && ShareToWifiDiskActivity.class.getName().equals(next.getComponent().getClassName()) ? next : share[0];
            return share[0] != null;
        });
        // Pausing home mirrors the share screen coming to the front.
        homeController.pause();
        ActivityController<ShareToWifiDiskActivity> controller = Robolectric.buildActivity(ShareToWifiDiskActivity.class, share[0]).setup();
        ShareToWifiDiskActivity activity = controller.get();
        // the phone turns while the upload runs: the same screen keeps showing it
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // The same instance after configurationChange shows the activity was not recreated, so the
        // running upload keeps its screen.
        assertSame(activity, controller.get());
        assertFalse(activity.isFinishing());
        TextView status = activity.findViewById(R.id.share_wifidisk_status);
        assertEquals(Strings.getString(R.string.Explorer_Label_Loading, activity), status.getText().toString());
        // Back while the upload runs: the home page resumes and starts no second upload of the same files
        activity.onBackPressed();
        homeController.resume();
        // No new start after home resumes shows the share list was already empty.
        assertNull(shadowOf(home).getNextStartedActivity());
        // Still 0 because the 4 MiB upload has not finished.
        assertEquals(0, activity.getSuccessCount()); // the upload was still running
        waitFor(() -> activity.getSuccessCount() == 2);
        String done = Strings.getString(R.string.Transfer_Label_Transfer_Complete, activity);
        waitFor(() -> status.getText().toString().equals(done + " (2/2)") && done.equals(ShadowToast.getTextOfLatestToast()));
        // The big file arrived under the copy name, the small one under its own name, and the
        // 1-byte file already there is untouched.
        assertEquals(4 << 20, Files.size(new File(disk, "shared-a3(副本).txt").toPath()));
        assertEquals(7, Files.size(new File(disk, "shared-a3b.txt").toPath()));
        assertEquals(1, Files.size(new File(disk, "shared-a3.txt").toPath()));
        assertTrue(WDApplication.getInstance().getSharePaths().isEmpty());
    }

    @Test
    public void a3_aShareSkipsAFolderTheUserMayOnlyRead() throws Exception {
        // The property marks mmcblk0p1, the first folder listed, as read-only, so the upload must
        // land in sda1.
        System.setProperty("standin.device.readonly", "mmcblk0p1"); // the first folder listed
        BackupTestSupport.loginStandInDevice();
        File shared = new File(Environment.getExternalStorageDirectory(), "Download/shared-ro.txt");
        FileListDataSourceOptHandleTest.write(shared, 5);
        File uploaded = new File("target/standin-device/sda1/shared-ro.txt");
        uploaded.delete();
        // The path goes straight into the share list, so the activity is started without an
        // intent.
        WDApplication.getInstance().getSharePaths().add(shared.getPath());
        try {
            ShareToWifiDiskActivity activity = Robolectric.buildActivity(ShareToWifiDiskActivity.class).setup().get();
            // Finishing marks the end of the upload.
            waitFor(activity::isFinishing);
            assertEquals(1, activity.getSuccessCount());
            assertEquals(5, uploaded.length());
        } finally {
            // Cleared in finally so later tests see the folder writable again.
            System.clearProperty("standin.device.readonly");
        }
    }
}
