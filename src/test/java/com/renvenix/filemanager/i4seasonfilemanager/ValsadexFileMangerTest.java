/*
 * Drives ValsadexFileManger against two temporary folders that system properties set up as the
 * storage device's cards. The paths checked on disk show that card0 appears as /usbdisk and card1
 * as /sdcard. setUp sets the properties, attaches the device and only then builds the manager.
 * tearDown detaches the device and clears every property a test may set, so each test starts with
 * both cards present. One test runs the full file life cycle; the other checks that a cancelled
 * transfer and a card that goes away both fail.
 */
package com.renvenix.filemanager.i4seasonfilemanager;

import android.content.Context;

import com.SelvoTro.initframe.UstorageDeviceInstance;
import com.renvenix.bean.FileInfo;
import com.renvenix.bean.ProccessPointInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B3 file operations through the storage device's file manager. */
@RunWith(RobolectricTestRunner.class)
public class ValsadexFileMangerTest {

    /**
     * Gives each test fresh temporary folders, which are deleted afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Context ctx;
    private ValsadexFileManger fm;
    private File usbDir;
    private File sdDir;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        usbDir = tmp.newFolder("usb");
        sdDir = tmp.newFolder("sd");
        // Set before attaching, together with ustorage.attached, so the device is attached with
        // both card folders in place.
        System.setProperty("ustorage.card0.dir", usbDir.getPath());
        System.setProperty("ustorage.card1.dir", sdDir.getPath());
        System.setProperty("ustorage.attached", "true");
        // The callback does nothing; the test only needs the device attached.
        UstorageDeviceInstance.getInstance().tryAttcheDeviceHandle(ctx, (type, rec, deviceType) -> { });
        fm = new ValsadexFileManger(ctx);
        fm.initFileClassifyHandler();
    }

    @After
    public void tearDown() {
        UstorageDeviceInstance.getInstance().dectoryDeviceModule();
        // ustorage.card1 is cleared too because cancelledOrRemovedCardTransferFails sets it to
        // false; left set, a later test would start with that card gone.
        for (String key : new String[]{"attached", "card1", "card0.dir", "card1.dir"}) {
            System.clearProperty("ustorage." + key);
        }
    }

    private static List<String> names(List<FileInfo> list) {
        List<String> names = new ArrayList<>();
        for (FileInfo info : list) {
            names.add(info.getFileName());
        }
        return names;
    }

    @Test
    public void browseCopyRenameMoveDelete() throws Exception {
        // The root lists the two cards in this order, usbdisk first.
        assertEquals(Arrays.asList("usbdisk", "sdcard"), names(fm.getFileListForPath("/")));
        // A trailing slash with true creates the folder docs. 0 means success here and in the
        // calls below, and the first broadcast sent is the create-file action.
        assertEquals(0, fm.createFile("/usbdisk/docs/", true, System.currentTimeMillis()));
        assertEquals("com.i4seasons.action.ACTION_CREATE_FILE",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

        // phone -> device -> phone
        File phoneFile = tmp.newFile("a.txt");
        Files.write(phoneFile.toPath(), "hello storage".getBytes(StandardCharsets.UTF_8));
        ProccessPointInfo up = new ProccessPointInfo();
        // Copies the phone file to the device; the progress reaches 100 once the copy is done.
        assertEquals(0, fm.writeFileFromPath(phoneFile.getPath(), "/usbdisk/docs/a.txt", 0, 0, up));
        assertEquals(100, up.getProcess());
        assertTrue(new File(usbDir, "docs/a.txt").isFile());
        File back = new File(tmp.getRoot(), "back.txt");
        assertEquals(0, fm.readFileFromPath("/usbdisk/docs/a.txt", back.getPath(), 0, 0, new ProccessPointInfo()));
        // Round trip: the file read back matches the original byte for byte.
        assertArrayEquals(Files.readAllBytes(phoneFile.toPath()), Files.readAllBytes(back.toPath()));

        assertEquals(0, fm.createFile("/usbdisk/docs/b.txt", false, 0));
        // With 0, 0, 204, true both files come back in the order b.txt, a.txt; with 0, 1, 203 only
        // a.txt is returned.
        assertEquals(Arrays.asList("b.txt", "a.txt"), names(fm.getFileListForPath("/usbdisk/docs", 0, 0, 204, true)));
        assertEquals(Arrays.asList("a.txt"), names(fm.getFileListForPath("/usbdisk/docs", 0, 1, 203, true)));
        assertEquals(Arrays.asList("docs"), names(fm.getFileDirListForPath("/usbdisk")));

        // rename onto an existing name fails and keeps both
        assertNotEquals(0, fm.renameFile("/usbdisk/docs/a.txt", "/usbdisk/docs/b.txt"));
        assertEquals(0, fm.renameFile("/usbdisk/docs/a.txt", "/usbdisk/docs/c.txt"));
        assertFalse(fm.isFileExistAtPath("/usbdisk/docs/a.txt"));
        assertTrue(fm.isFileExistAtPath("/usbdisk/docs/c.txt"));
        // 13 is the byte length of "hello storage", written above.
        assertEquals(13, fm.getFileInfoForPath("/usbdisk/docs/c.txt").getFileSize());

        // to the other card
        assertEquals(0, fm.moveFile("/usbdisk/docs/c.txt", "/sdcard/c.txt"));
        assertTrue(new File(sdDir, "c.txt").isFile());

        assertEquals(0, fm.deleteFile("/sdcard/c.txt", false));
        // Deletes docs recursively while it still holds b.txt; since c.txt is already deleted,
        // both card folders end up empty.
        assertEquals(0, fm.deleteFile("/usbdisk/docs", true));
        assertEquals(0, usbDir.list().length + sdDir.list().length);
    }

    @Test
    public void cancelledOrRemovedCardTransferFails() throws Exception {
        File phoneFile = tmp.newFile("big.bin");
        Files.write(phoneFile.toPath(), new byte[200 * 1024]);
        ProccessPointInfo cancelled = new ProccessPointInfo();
        cancelled.setIsCancel(true);
        // With the cancel flag set before the call, the write of 204,800 bytes returns nonzero.
        assertNotEquals(0, fm.writeFileFromPath(phoneFile.getPath(), "/sdcard/big.bin", 0, 0, cancelled));

        // A new ProccessPointInfo without the flag succeeds, so card1 now holds a file for the
        // next steps to lose.
        assertEquals(0, fm.writeFileFromPath(phoneFile.getPath(), "/sdcard/big.bin", 0, 0, new ProccessPointInfo()));
        // Marks card1 as gone. The loop then waits up to 50 × 100 ms = 5 s for the file to vanish,
        // without failing by itself.
        System.setProperty("ustorage.card1", "false");
        for (int i = 0; i < 50 && fm.isFileExistAtPath("/sdcard/big.bin"); i++) {
            Thread.sleep(100);
        }
        // After the removal, a read fails, listing /sdcard gives null and the root shows only
        // usbdisk.
        assertNotEquals(0, fm.readFileFromPath("/sdcard/big.bin", new File(tmp.getRoot(), "x").getPath(), 0, 0, new ProccessPointInfo()));
        assertNull(fm.getFileListForPath("/sdcard"));
        assertEquals(Arrays.asList("usbdisk"), names(fm.getFileListForPath("/")));
    }
}
