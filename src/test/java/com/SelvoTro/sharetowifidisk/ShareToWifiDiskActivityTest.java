package com.SelvoTro.sharetowifidisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandleTest;

/** Job A3: files shared into the app are uploaded to the device's first share folder; a name taken gets a copy name. */
@RunWith(RobolectricTestRunner.class)
public class ShareToWifiDiskActivityTest {

    @Test
    public void a3_sharedFilesAreUploadedAndTheListIsCleared() throws Exception {
        FileListDataSourceOptHandleTest.login();
        File shared = new File(Environment.getExternalStorageDirectory(), "Download/shared-a3.txt");
        FileListDataSourceOptHandleTest.write(shared, 5);
        File disk = new File("target/standin-device/mmcblk0p1").getAbsoluteFile();
        new File(disk, "shared-a3.txt").delete();
        new File(disk, "shared-a3(副本).txt").delete();
        FileListDataSourceOptHandleTest.write(new File(disk, "shared-a3.txt"), 1);
        WDApplication.getInstance().getSharePaths().add(shared.getAbsolutePath());

        ShareToWifiDiskActivity activity = Robolectric.buildActivity(ShareToWifiDiskActivity.class).setup().get();
        long end = System.currentTimeMillis() + 15000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals(1, activity.getSuccessCount());
        assertEquals(5, Files.size(new File(disk, "shared-a3(副本).txt").toPath()));
        assertEquals(1, Files.size(new File(disk, "shared-a3.txt").toPath()));
        assertTrue(WDApplication.getInstance().getSharePaths().isEmpty());
    }
}
