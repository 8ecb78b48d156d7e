/*
 * Checks that the explorer lists both storages, opens folders into their path, and climbs back out
 * one level per Back press without closing. setUp logs in and writes fixed files on the device
 * disk and phone storage; the test then waits for those names. The shared helpers start the screen
 * on the device tab and open items the way a tap would.
 */
package com.SelvoTro.Explorer;

import static com.SelvoTro.Explorer.ExplorerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListShowView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import midatro.wd.activities.R;

/** Jobs C1/C2: the explorer's two tabs list the stand-in device and the phone's storage; folders open and close. */
@RunWith(RobolectricTestRunner.class)
public class ExplorerFileManageActivityTest {

    /**
     * Logs in before any listing, then rebuilds c1 from scratch so that it holds exactly one
     * folder, inner, whatever earlier runs left. The phone file gives the local tab a known entry
     * to wait for.
     */
    @Before
    public void setUp() throws Exception {
        login();
        deleteTree(new File(DEVICE_DISK, "c1"));
        write(new File(DEVICE_DISK, "c1/inner/b.txt"), "b");
        write(new File(phoneRoot(), "PhoneDocs/note.txt"), "n");
    }

    /**
     * Runs at xxhdpi, density 3, so the back button must be at least 32 × 3 = 96 pixels high. The
     * device root shows sda1 and, after returning, mmcblk0p1. Each Back press goes up one level:
     * /data/sda1/c1 to /data/sda1, then to the root list. A Back press at the root must not finish
     * the activity. Switching tabs makes the local view's current folder the phone storage root.
     */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void c1_c2_bothTabsListAndFoldersOpenAndGoBack() throws Exception {
        ExplorerFileManageActivity activity = start().get();
        ExplorerFileListShowView device = activity.getShowView(false);
        waitFor(() -> names(device).contains("sda1"));
        assertTrue(device.isRootList());
        // the selected (device) tab stands apart; the back button's art, its word in 7 of 32 rows, is drawn 32dp high or more
        TextView localTab = (TextView) activity.findViewById(R.id.tabbar_local_tab);
        assertNotEquals(localTab.getCurrentTextColor(), ((TextView) activity.findViewById(R.id.tabbar_device_tab)).getCurrentTextColor());
        View back = ((View) device.getParent().getParent()).findViewById(R.id.civ_navigate_left_backBtn);
        assertTrue(back.isShown() && back.getHeight() >= 32 * back.getResources().getDisplayMetrics().density);

        open(device, "sda1", "/data/sda1");
        open(device, "c1", "/data/sda1/c1");
        assertEquals("[inner]", names(device).toString());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitForFolder(device, "/data/sda1");
        assertTrue(names(device).contains("c1"));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(() -> device.isRootList() && names(device).contains("mmcblk0p1"));
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.tabbar_local_tab).performClick();
        ExplorerFileListShowView local = activity.getShowView(true);
        waitFor(() -> names(local).contains("PhoneDocs"));
        assertEquals(phoneRoot().getAbsolutePath(), local.getFilelistDataSourceOptHandle().getFileListDataSourceAcceptHandle().getCurFolderPath());
    }

}
