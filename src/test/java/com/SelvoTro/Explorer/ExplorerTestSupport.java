/*
 * Shared steps for the explorer tests: login with granted storage permissions and storage stats,
 * file setup on the device disk and phone storage, starting the screen, and reading or tapping
 * list items by name. Every lookup goes through the view's file node array, so names, node and
 * index agree with what the item click handler receives. waitFor polls while idling the main
 * looper, so UI work posted by the app runs between checks. Callers log in before start, and open
 * a folder only after its item name is listed.
 */
package com.SelvoTro.Explorer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import android.view.View;
import android.widget.TextView;

import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListShowView;
import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListToolBarView;
import com.SelvoTro.basicframe.navigate.FileListNavigateBarXMLView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import midatro.wd.activities.R;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandleTest;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/** Logs in to the stand-in device, fills the phone and device folders, starts the explorer screen. */
class ExplorerTestSupport {
    /** Disk sda1 of the stand-in device (its device path is /data/sda1). */
    static final File DEVICE_DISK = new File("target/standin-device/sda1").getAbsoluteFile();

    /**
     * Checks the condition first, so one that is already true returns at once. Otherwise it sleeps
     * 20 ms and runs pending main-looper work between checks, and fails with "timed out" once 15 s
     * have passed.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Grants both storage permissions and logs in through the data source test's helper. It then
     * registers mounted external storage, and 1 << 20 = 1,048,576 blocks total, free and available
     * for both the external storage directory and the app's sdcard path, so the download's checks
     * pass.
     */
    static void login() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FileListDataSourceOptHandleTest.login();
        // a mounted phone storage with free space, as the download checks them
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        ShadowStatFs.registerStats(AppPathInfo.app_sdcard, 1 << 20, 1 << 20, 1 << 20);
    }

    /**
     * The phone tab's root; ExplorerFileManageActivityTest compares it with the local tab's
     * current folder path.
     */
    static File phoneRoot() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Creates missing parent folders, then replaces any existing file with the text's UTF-8 bytes;
     * the file is returned for chaining.
     */
    static File write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
        return file;
    }

    /**
     * Deletes a file or folder tree through the data source test's helper; callers run it before
     * writing, so each folder starts empty.
     */
    static void deleteTree(File f) {
        FileListDataSourceOptHandleTest.deleteTree(f);
    }

    /** Starts the screen as the home page does while the device is online (device tab first). */
    static ActivityController<ExplorerFileManageActivity> start() {
        // The multi-select flag is static. Clearing it keeps a mode left on by an earlier test
        // from turning item taps into selections.
        FileListNavigateBarXMLView.setIsSelected(false);
        RegistDeviceUserInfoInStance.getInstance().setCurShowStatus(1);
        // setup() runs the activity through create, start and resume, so the tabs exist when the
        // controller returns.
        return Robolectric.buildActivity(ExplorerFileManageActivity.class).setup();
    }

    /**
     * Iterates a copy of the node array, so the loop reads one snapshot even while the list is
     * reloaded.
     */
    static List<String> names(ExplorerFileListShowView view) {
        List<String> names = new ArrayList<>();
        for (FileNode node : new ArrayList<>(view.getFilelistDataSourceOptHandle().getFileNodeArrayManage().getFileNodeArray())) {
            names.add(node.getFileName());
        }
        return names;
    }

    /** Waits until the view shows the folder (its toolbar shows the path once the list arrived). */
    static void waitForFolder(ExplorerFileListShowView view, String path) throws Exception {
        // The path text is found through the toolbar's own id; it changes only once the new
        // folder's list has arrived.
        TextView pathText = (TextView) view.getToolbarLayout().findViewById(ExplorerFileListToolBarView.ID_PATH_TEXT);
        // The expected path is converted the way the toolbar shows it; a plain path such as
        // "/data/sda1" is expected to compare equal to what the toolbar shows.
        String shown = UtilTools.getUTF8CodeInfoFromURL(path);
        waitFor(() -> shown.equals(pathText.getText().toString()));
    }

    /**
     * Fails with the current names when the item is missing, which shows what was listed at that
     * moment.
     */
    static FileNode node(ExplorerFileListShowView view, String name) {
        for (FileNode n : new ArrayList<>(view.getFilelistDataSourceOptHandle().getFileNodeArrayManage().getFileNodeArray())) {
            if (n.getFileName().equals(name)) {
                return n;
            }
        }
        throw new AssertionError("no " + name + " in " + names(view));
    }

    /**
     * Returns the position in the same array the click handler indexes, so the tap lands on the
     * named item.
     */
    static int index(ExplorerFileListShowView view, String name) {
        return view.getFilelistDataSourceOptHandle().getFileNodeArrayManage().getFileNodeArray().indexOf(node(view, name));
    }

    /** Taps the item as the user does (0xB, arg1 1) and waits for the folder. */
    static void open(ExplorerFileListShowView view, String name, String path) throws Exception {
        // Waiting first matters, since index throws while the name is not yet listed.
        waitFor(() -> names(view).contains(name));
        view.getShowViewLayout().onItemClickHandle(index(view, name));
        waitForFolder(view, path);
    }

    /** Opens the device tab at /data/sda1/folder. */
    static ExplorerFileListShowView deviceFolder(ExplorerFileManageActivity activity, String folder) throws Exception {
        // The device tab starts at the root list, so sda1 is opened first and then the named
        // folder.
        ExplorerFileListShowView device = activity.getShowView(false);
        open(device, "sda1", "/data/sda1");
        open(device, folder, "/data/sda1/" + folder);
        return device;
    }

    /** Taps the shown "Multi-select" button and selects the named items. */
    static void select(ExplorerFileListShowView view, String... items) throws Exception {
        // The button toggles between Multi-select and Cancel, so it is tapped only while the mode
        // is off; a second tap would leave the mode.
        if (!FileListNavigateBarXMLView.getSelected()) {
            View tab = (View) view.getParent().getParent(); // this tab: its navigate bar and the list
            View multi = tab.findViewById(R.id.tv_navigate_right_multiOrCancel);
            // The button can be hidden while the list loads, and a click then would do nothing.
            waitFor(multi::isShown);
            multi.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // In multi-select each tap toggles the item, so a name given twice ends up unselected.
        for (String item : items) {
            view.getShowViewLayout().onItemClickHandle(index(view, item));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
