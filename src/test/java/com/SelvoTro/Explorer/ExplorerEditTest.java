/*
 * Tests the explorer's editing jobs under Robolectric against the device folder on disk. Each test
 * logs in, recreates an edit folder holding a.txt, b.txt and an empty dest, and starts the
 * explorer. It then acts through the activity's views and dialogs and checks the result both on
 * disk and in the names listed. Listing, copying and downloading finish later than the click, so
 * checks go through waitFor. Dialogs are fetched only after idling the main looper. Small helpers
 * find a folder node in the destination picker and the text field inside a dialog.
 */
package com.SelvoTro.Explorer;

import static com.SelvoTro.Explorer.ExplorerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListShowView;
import com.SelvoTro.SelectPath.CopyAndMoveActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import midatro.wd.activities.R;

/** Jobs C4-C6 from the explorer screen: select, copy through the destination picker, delete, rename, new folder, share. */
@RunWith(RobolectricTestRunner.class)
public class ExplorerEditTest {
    /**
     * Started fresh in setUp for each test.
     */
    private ExplorerFileManageActivity activity;

    @Before
    public void setUp() throws Exception {
        login();
        // Deleting the folder first removes leftovers from earlier runs, so listings and file
        // checks see only what setUp writes.
        deleteTree(new File(DEVICE_DISK, "edit"));
        write(new File(DEVICE_DISK, "edit/a.txt"), "a");
        write(new File(DEVICE_DISK, "edit/b.txt"), "b");
        new File(DEVICE_DISK, "edit/dest").mkdirs();
        activity = start().get();
    }

    /**
     * Idling the main looper first runs pending posts, so a dialog shown from a posted message
     * exists before it is fetched; the null check makes a missing dialog fail here.
     */
    private static AlertDialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    @Test
    public void c4_copyThroughTheDestinationPickerPastesOnTheDevice() throws Exception {
        ExplorerFileListShowView device = deviceFolder(activity, "edit");
        TextView localTab = (TextView) activity.findViewById(R.id.tabbar_local_tab);
        // The color is captured before selecting, so the change on entering edit mode can be
        // compared.
        int tabColor = localTab.getCurrentTextColor();
        select(device, "a.txt", "b.txt");
        assertEquals(2, device.getFilelistDataSourceOptHandle().getFileNodeArrayManage().getAllSelectedFileNode().size());
        assertNotEquals(tabColor, localTab.getCurrentTextColor()); // in edit mode the disabled tabs look apart

        activity.findViewById(R.id.tabbar_opt_copy).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(CopyAndMoveActivity.class.getName(), picker.getComponent().getClassName());
        // The picker is started with FileOptSourceKey 1; Robolectric only records started
        // activities, so the chooser is built from that same intent by hand.
        assertEquals(1, picker.getIntExtra("FileOptSourceKey", -1));
        CopyAndMoveActivity chooser = Robolectric.buildActivity(CopyAndMoveActivity.class, picker).setup().get();
        chooser.findViewById(R.id.copy_move_device_tab).performClick();
        // Differing text colors show which of the picker's two tabs is active after the click.
        assertNotEquals(((TextView) chooser.findViewById(R.id.copy_move_local_tab)).getCurrentTextColor(),
                ((TextView) chooser.findViewById(R.id.copy_move_device_tab)).getCurrentTextColor());
        // Opens sda1, then edit, then dest, waiting each time for the folder to be listed because
        // the picker loads each level asynchronously.
        for (String folder : new String[]{"sda1", "edit", "dest"}) {
            waitFor(() -> hasFolder(chooser, folder));
            chooser.openFolder(folderNode(chooser, folder));
        }
        // OK is only pressed once the picker's selected folder is the device path of dest.
        waitFor(() -> "/data/sda1/edit/dest".equals(chooser.getSelectedFolder()));
        chooser.findViewById(R.id.copy_move_ok).performClick();

        waitFor(() -> new File(DEVICE_DISK, "edit/dest/a.txt").isFile() && new File(DEVICE_DISK, "edit/dest/b.txt").isFile());
        // The source must still exist, which tells a copy apart from a move.
        assertTrue(new File(DEVICE_DISK, "edit/a.txt").isFile());
    }

    /**
     * Linear search of the picker's shown folders by file name.
     */
    private static boolean hasFolder(CopyAndMoveActivity chooser, String folder) {
        for (valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode n : chooser.getShownFolders()) {
            if (n.getFileName().equals(folder)) {
                return true;
            }
        }
        return false;
    }

    private static valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode folderNode(CopyAndMoveActivity chooser, String folder) {
        for (valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode n : chooser.getShownFolders()) {
            if (n.getFileName().equals(folder)) {
                return n;
            }
        }
        // Failing with the folder's name makes a missing entry readable in the test report.
        throw new AssertionError(folder);
    }

    @Test
    public void c5_deleteAndRenameOnTheDevice() throws Exception {
        ExplorerFileListShowView device = deviceFolder(activity, "edit");
        select(device, "a.txt");
        activity.findViewById(R.id.tabbar_opt_delete).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for both the file to be gone from disk and the list to be refreshed.
        waitFor(() -> !new File(DEVICE_DISK, "edit/a.txt").exists() && !names(device).contains("a.txt"));

        select(device, "b.txt");
        // Message 13 on the list view's handler opens the rename dialog for the selected file.
        device.getmHandler().sendEmptyMessage(13);
        AlertDialog rename = latestDialog();
        // The dialog's field is found by walking its view tree rather than by id.
        findEdit(rename.getWindow().getDecorView()).setText("c.txt");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> new File(DEVICE_DISK, "edit/c.txt").isFile() && names(device).contains("c.txt"));

        // The toolbar's item carries id 13 and must be visible before it is clicked.
        View newFolder = device.getToolbarLayout().findViewById(13); // the toolbar's "New folder"
        assertTrue(newFolder.isShown());
        newFolder.performClick();
        AlertDialog box = latestDialog();
        findEdit(box.getWindow().getDecorView()).setText("made");
        box.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> new File(DEVICE_DISK, "edit/made").isDirectory() && names(device).contains("made"));
    }

    /**
     * Depth-first search that returns the first EditText met, or null when the tree has none.
     */
    private static EditText findEdit(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = findEdit(g.getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    @Test
    public void c6_sharingOneDeviceFileDownloadsItThenOpensTheChooser() throws Exception {
        ExplorerFileListShowView device = deviceFolder(activity, "edit");
        select(device, "a.txt");
        assertTrue(activity.findViewById(R.id.tabbar_opt_share).isEnabled());
        activity.findViewById(R.id.tabbar_opt_share).performClick();
        // A device file has to be downloaded before the chooser starts, so the wait peeks without
        // consuming the started intent.
        waitFor(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && Intent.ACTION_CHOOSER.equals(next.getAction());
        });
        // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("a.txt"));
        assertSharedThroughTheFileProvider(send);
    }

    @Test
    public void c6_sharingOnePhoneFileOpensTheChooser() throws Exception {
        write(new File(phoneRoot(), "share.txt"), "s");
        activity.findViewById(R.id.tabbar_local_tab).performClick();
        // getShowView(true) gives the phone's list, getShowView(false) the device's.
        ExplorerFileListShowView local = activity.getShowView(true);
        waitFor(() -> names(local).contains("share.txt"));
        select(local, "share.txt");
        activity.findViewById(R.id.tabbar_opt_share).performClick();
        // A phone file needs no download, so the chooser is expected right after the click with no
        // wait.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertSharedThroughTheFileProvider((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT));
    }

    /** Android 7 and later refuse a file:// address handed to another app. */
    private static void assertSharedThroughTheFileProvider(Intent send) {
        // A content scheme plus the read grant flag is what lets the receiving app open the
        // stream.
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
