/*
 * Tests the explorer's file list source for device and phone folders. Results reach the tests
 * through the observer, which puts each result code into a blocking queue that next() polls.
 * login() brings the shared device session up once; setUp calls it before every test, and other
 * test classes reuse it too. Files are created under DISK and queried through the device path
 * /data/sda1, or created under the phone's external storage for the local source.
 */
package valsadex.BasicHandleRelated.datasourceopt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import valsadex.BasicHandleRelated.explorer.datasource.FileListDataSourceHandle;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/** Data sources of the explorer against the stand-in device and the phone: paging, the phone's sorting, errors. */
@RunWith(RobolectricTestRunner.class)
public class FileListDataSourceOptHandleTest {
    /**
     * Local folder whose contents the device lists as /data/sda1: tests write files here and then
     * query the matching device path.
     */
    static final File DISK = new File("target/standin-device/sda1").getAbsoluteFile();
    /**
     * Each query must be matched by exactly one next(), or a later assertion reads a stale code.
     */
    private final LinkedBlockingQueue<Integer> results = new LinkedBlockingQueue<>();

    /**
     * Only the data-finished callback is used; the favorite and top-25 callbacks do nothing.
     */
    private final FileListDataSourceOptHandleObserver observer = new FileListDataSourceOptHandleObserver() {
        public void callback(int n) {
        }

        public void finishAcceptDataHandle(int result) {
            results.add(result);
        }

        public void didFinishedAddTop25File(FileNode f, Boolean b) {
        }

        public void didFinishedDelTop25File(FileNode f, Boolean b) {
        }

        public void didFinishedAddFavoriteFile(FileNode f, Boolean b) {
        }

        public void didFinishedDelFavoriteFile(FileNode f, Boolean b) {
        }
    };

    /**
     * Writes the given number of zero bytes, creating parent folders first; an existing file is
     * overwritten.
     */
    public static void write(File f, int bytes) throws IOException {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
    }

    /**
     * Deletes depth first, because File.delete fails on a non-empty folder; for a missing path
     * listFiles returns null and the final delete returns false.
     */
    public static void deleteTree(File f) {
        File[] in = f.listFiles();
        if (in != null) {
            for (File c : in) {
                deleteTree(c);
            }
        }
        f.delete();
    }

    /** Logs in to the stand-in device as the app does on start (shared by the explorer tests). */
    public static void login() throws Exception {
        // Status 1 is what the loop below waits for, so a session left by an earlier test is
        // reused instead of started again.
        if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {
            return;
        }
        final List<Integer> codes = new ArrayList<>();
        // The codes list collects connect status updates, but only the status poll decides when
        // login is done.
        MainFrameHandleInstance.getInstance().beginAutoRegisterDeviceHandle(new TestHome(RuntimeEnvironment.getApplication(), codes));
        // Waits up to 15 seconds, sleeping 20 ms per turn and then idling the main looper, because
        // Robolectric runs work posted to it only when the test idles it.
        long end = System.currentTimeMillis() + 15000;
        while (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() != 1) {
            assertTrue("login timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    /**
     * Context wrapper that also receives connect status callbacks, so it can be passed where the
     * home screen is expected.
     */
    static class TestHome extends android.content.ContextWrapper implements valsadex.BasicHandleRelated.mainframe.IConnectStatusShow {
        final List<Integer> codes;

        TestHome(android.content.Context base, List<Integer> codes) {
            super(base);
            this.codes = codes;
        }

        public void changeShowConnectStatus(int status) {
            codes.add(status);
        }
    }

    @Before
    public void setUp() throws Exception {
        login();
    }

    /**
     * Waits up to 15 seconds for the next result; a timeout fails the test instead of blocking
     * forever.
     */
    private int next() throws InterruptedException {
        Integer r = results.poll(15, TimeUnit.SECONDS);
        assertTrue("no result", r != null);
        return r;
    }

    /**
     * Keeps list order, so assertions see the order the source stored.
     */
    private static List<String> names(FileListDataSourceOptHandle h) {
        List<String> names = new ArrayList<>();
        for (FileNode n : h.getFileNodeArrayManage().getFileNodeArray()) {
            names.add(n.getFileName());
        }
        return names;
    }

    @Test
    public void deviceFolderPagesInAndTheSamePathAgainAddsTheNextPage() throws Exception {
        // Clears files from an earlier run, so exactly 250 files exist.
        deleteTree(new File(DISK, "paging"));
        // %03d pads to three digits, so name order equals number order: f000.txt to f249.txt.
        for (int i = 0; i < 250; i++) {
            write(new File(DISK, String.format("paging/f%03d.txt", i)), 1);
        }
        FileListDataSourceOptHandle opt = new FileListDataSourceOptHandle(RuntimeEnvironment.getApplication(), observer, false);
        FileListDataSourceHandle handle = opt.getFileListDataSourceAcceptHandle();
        // The first query returns one page: 200 of the 250 nodes, with the list marked incomplete.
        handle.queryFileListForFolderPath("/data/sda1/paging");
        assertEquals(0, next());
        assertEquals(200, opt.getFileNodeArrayManage().getFileNodeArray().size());
        assertFalse(handle.isDataComplete());

        // Querying the same path again appends the next page instead of reloading: 200 + 50 = 250,
        // the last name is f249.txt, and the list is now complete.
        handle.queryFileListForFolderPath("/data/sda1/paging");
        assertEquals(0, next());
        assertEquals(250, opt.getFileNodeArrayManage().getFileNodeArray().size());
        assertEquals("f249.txt", names(opt).get(249));
        assertTrue(handle.isDataComplete());
    }

    @Test
    public void sortTypeOrdersThePhoneListWithFoldersFirst() throws Exception {
        File phone = new File(Environment.getExternalStorageDirectory(), "sort");
        deleteTree(phone);
        write(new File(phone, "a.txt"), 30);
        write(new File(phone, "b.txt"), 10);
        new File(phone, "z").mkdirs();
        // true gives the phone's file system here, where the device tests pass false.
        FileListDataSourceOptHandle local = new FileListDataSourceOptHandle(RuntimeEnvironment.getApplication(), observer, true);
        // With sort type 206 the expected order is folder z first, then b.txt (10 bytes) before
        // a.txt (30 bytes), the reverse of name order among the files.
        local.getFileListDataSourceAcceptHandle().setSortType(206);
        local.getFileListDataSourceAcceptHandle().queryFileListForFolderPath(phone.getAbsolutePath());
        assertEquals(0, next());
        assertEquals("[z, b.txt, a.txt]", names(local).toString());
    }

    @Test
    public void missingFoldersReportFailureAndKeepTheList() throws Exception {
        FileListDataSourceOptHandle device = new FileListDataSourceOptHandle(RuntimeEnvironment.getApplication(), observer, false);
        device.getFileListDataSourceAcceptHandle().queryFileListForFolderPath("/data/sda1/no-such-folder");
        // A missing device folder gives result 1 instead of the 0 of the queries above, and the
        // new source's list stays empty.
        assertEquals(1, next());
        assertTrue(device.getFileNodeArrayManage().getFileNodeArray().isEmpty());

        FileListDataSourceOptHandle local = new FileListDataSourceOptHandle(RuntimeEnvironment.getApplication(), observer, true);
        // The phone source reports the same result for a missing path.
        local.getFileListDataSourceAcceptHandle().queryFileListForFolderPath("/no/such/folder");
        assertEquals(1, next());
    }
}
