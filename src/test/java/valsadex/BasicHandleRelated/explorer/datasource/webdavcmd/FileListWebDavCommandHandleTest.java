/*
 * Runs explorer file commands on the device and checks their effect on the files under DISK, along
 * with what the command handler and the copy-check broadcasts report. setUp logs in through the
 * shared helper, takes the command handle from a device data source, and records every handler
 * message and every broadcast value. paste() sets up a copy from phone files to a device folder,
 * then idles the main looper so those reports arrive before the assertions run.
 */
package valsadex.BasicHandleRelated.explorer.datasource.webdavcmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import midatro.wd.activities.R;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandleTest;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/** File operations of the explorer: the copy pre-checks (exists, missing folder) and their error paths, a refused rename. */
@RunWith(RobolectricTestRunner.class)
public class FileListWebDavCommandHandleTest {
    /**
     * Same local folder that the device lists as /data/sda1 in FileListDataSourceOptHandleTest.
     */
    private static final File DISK = new File("target/standin-device/sda1").getAbsoluteFile();
    /**
     * Copies of every message the command handler received, in order.
     */
    private final List<Message> messages = new ArrayList<>();
    /**
     * The second default param of each copy-check broadcast.
     */
    private final List<Integer> checks = new ArrayList<>();
    private FileListWebDavCommandHandle handle;

    @Before
    public void setUp() throws Exception {
        FileListDataSourceOptHandleTest.login();
        Context app = RuntimeEnvironment.getApplication();
        // A null observer is enough, because only the command handle is used.
        FileListDataSourceOptHandle opt = new FileListDataSourceOptHandle(app, null, false);
        handle = opt.getWebDavCommandHandle();
        handle.setCommandHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copied because the looper recycles the original after handleMessage returns,
                // which would reset its fields.
                messages.add(Message.obtain(msg));
            }
        });
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra is stored as 0; the paste test expects 50 or 40.
                checks.add(intent.getIntExtra("BroadcastDefaultParam2Key", 0));
            }
        }, new IntentFilter("CopyTaskCheckTaskNotification"));
    }

    /**
     * Writes the text as UTF-8, replacing any content, and returns the file so callers can keep
     * it.
     */
    private static File write(File f, String text) throws IOException {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes("UTF-8"));
        }
        return f;
    }

    /**
     * Describes a phone file as a local node whose file path and device path are both its absolute
     * local path.
     */
    private static FileNode localNode(File f) {
        FileNode node = new FileNode();
        node.setFileName(f.getName());
        node.setFilePath(f.getAbsolutePath());
        node.setFileDevPath(f.getAbsolutePath());
        node.setFileIsLocal(true);
        node.setFileSize(f.length());
        return node;
    }

    private void paste(List<FileNode> nodes, String dest, boolean override) {
        handle.setCopySource(nodes, false);
        handle.setCopyDestPath(dest);
        // The destination is on the device, not the phone.
        handle.setCopyDestLocal(false);
        // Cleared just before executing, so each paste is checked only against its own messages
        // and broadcasts.
        messages.clear();
        checks.clear();
        handle.executeCommand(FileListWebDavCommandHandle.COMMAND_PASTE, override);
        // Runs the queued handler messages and broadcast deliveries; without this both lists stay
        // empty.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matches on what and arg1 only; the tests expect a string resource id in arg1.
     */
    private boolean hasMessage(int what, int arg1) {
        for (Message m : messages) {
            if (m.what == what && m.arg1 == arg1) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pasteSkipsAnExistingFileUnlessReplacingAndRefusesAMissingFolder() throws Exception {
        File phoneFile = write(new File(Environment.getExternalStorageDirectory(), "up/p.txt"), "new");
        FileListDataSourceOptHandleTest.deleteTree(new File(DISK, "copy"));
        // The same name exists on both sides, holding "new" on the phone and "old" on the device,
        // so the content shows whether the copy replaced it.
        File onDevice = write(new File(DISK, "copy/p.txt"), "old");
        List<FileNode> source = Collections.singletonList(localNode(phoneFile));

        // Without replacing, the device file stays "old" and exactly one check broadcast with 50
        // arrives.
        paste(source, "/data/sda1/copy", false);
        assertEquals("old", new String(Files.readAllBytes(onDevice.toPath()), "UTF-8"));
        assertEquals(Collections.singletonList(50), checks);

        // With override true the device file takes the phone content, and a 0xF7 message carries
        // the transfer-complete text.
        paste(source, "/data/sda1/copy", true);
        assertEquals("new", new String(Files.readAllBytes(onDevice.toPath()), "UTF-8"));
        assertTrue(hasMessage(0xF7, R.string.Transfer_Label_Transfer_Complete));

        // A destination folder that does not exist is not created: one check broadcast with 40
        // arrives, plus a 0xF6 message with the copy-failed text.
        paste(source, "/data/sda1/copy/missing", false);
        assertFalse(new File(DISK, "copy/missing").exists());
        assertEquals(Collections.singletonList(40), checks);
        assertTrue(hasMessage(0xF6, R.string.Transfer_File_Operation_Copy_Field));
    }

    @Test
    public void renameRefusesABadName() throws Exception {
        FileListDataSourceOptHandleTest.deleteTree(new File(DISK, "ren"));
        write(new File(DISK, "ren/a.txt"), "a");
        FileNode node = new FileNode();
        node.setFileName("a.txt");
        node.setFileDevPath("/data/sda1/ren/a.txt");
        // The device path locates the file under DISK; the file path is its http form on port 80.
        node.setFilePath("http://127.0.0.1:80/data/sda1/ren/a.txt");

        // A name containing a slash is refused with a 0xF6 format-error message, and the original
        // file stays in place.
        handle.setRenameInfo(node, "x/y");
        handle.executeCommand(FileListWebDavCommandHandle.COMMAND_RENAME, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hasMessage(0xF6, R.string.Explorer_MSG_FileName_Format_Error));
        assertTrue(new File(DISK, "ren/a.txt").isFile());
    }
}
