/*
 * Tests more explorer jobs under Robolectric: sorting, grid view and search; opening a device
 * document and cancelling its download; and the SD card tree permission. They also cover closing
 * when the device goes offline and the Baidu folder. setUp logs in, recreates a more folder with
 * b.txt, a.txt and deep/zebra.txt, and starts the explorer. Each test then acts on views, dialogs
 * or broadcasts and checks the names listed, the intents started or the stored preference.
 */
package com.SelvoTro.Explorer;

import static com.SelvoTro.Explorer.ExplorerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListShowView;
import com.SelvoTro.Explorer.newfilerwapi.ApplyPermiTipsDialog;
import com.SelvoTro.Explorer.newfilerwapi.ApplySdcardPermission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import midatro.wd.activities.R;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandleTest;

/** Jobs C3, C7, C8, C9 and H1 from the explorer screen. */
@RunWith(RobolectricTestRunner.class)
public class ExplorerMoreJobsTest {
    private ExplorerFileManageActivity activity;

    @Before
    public void setUp() throws Exception {
        login();
        deleteTree(new File(DEVICE_DISK, "more"));
        // The two files are written in reverse name order and with different lengths, so an order
        // other than by name can tell them apart.
        write(new File(DEVICE_DISK, "more/b.txt"), "bb");
        write(new File(DEVICE_DISK, "more/a.txt"), "a");
        write(new File(DEVICE_DISK, "more/deep/zebra.txt"), "z");
        activity = start().get();
    }

    @Test
    public void c3_sortGridAndSearch() throws Exception {
        ExplorerFileListShowView device = deviceFolder(activity, "more");
        // The default listing puts the folder first, then files by name.
        assertEquals("[deep, a.txt, b.txt]", names(device).toString());

        View sortBtn = ((View) device.getParent().getParent()).findViewById(R.id.tv_navigate_sortBtn);
        sortBtn.performClick();
        // Item 3 of the sort dialog swaps the two files while the folder stays first; the wait
        // covers the reload.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        waitFor(() -> names(device).toString().equals("[deep, b.txt, a.txt]"));
        sortBtn.performClick();
        // Item 1 turns the list into a grid; idling runs the layout change before the check.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(device.getShowViewLayout().getCurrentListView() instanceof GridView);

        // zebra.txt lives in deep, so the search reaches below the current folder.
        device.searchFile("zeb");
        waitFor(() -> names(device).toString().equals("[zebra.txt]"));
        device.searchFile("");
        waitFor(() -> names(device).contains("deep"));
        // the same search again starts from the first result, not where the last one stopped
        device.searchFile("zeb");
        waitFor(() -> names(device).toString().equals("[zebra.txt]"));
    }

    @Test
    public void c7_openingADeviceDocumentDownloadsItAndViewsIt() throws Exception {
        ExplorerFileListShowView device = deviceFolder(activity, "more");
        // Clicking a device text file downloads it first, then a view intent with type text/plain
        // is started from the application context.
        device.getShowViewLayout().onItemClickHandle(index(device, "a.txt"));
        waitFor(() -> {
            Intent next = shadowOf(activity.getApplication()).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent view = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("text/plain", view.getType());
        assertTrue(view.getData().toString().endsWith("a.txt"));
    }

    @Test
    public void c7_cancellingTheDownloadOfADeviceDocumentOpensNothing() throws Exception {
        // 4 << 20 bytes is 4 MiB, large enough that the cancel lands while the download still
        // runs.
        FileListDataSourceOptHandleTest.write(new File(DEVICE_DISK, "more/big.txt"), 4 << 20); // its download takes over half a second
        ExplorerFileListShowView device = deviceFolder(activity, "more");
        device.getShowViewLayout().onItemClickHandle(index(device, "big.txt"));
        // Download progress is shown as a popup window whose close button cancels.
        waitFor(() -> shadowOf(activity.getApplication()).getLatestPopupWindow() != null);
        PopupWindow progress = shadowOf(activity.getApplication()).getLatestPopupWindow();
        progress.getContentView().findViewById(R.id.downloadfile_win_close_bt).performClick();
        assertFalse(progress.isShowing());
        // Runs the main looper for two seconds, so a late completion would have time to start a
        // viewer before the check that none was started.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void c8_cardPermissionTipOpensTheTreePickerAndKeepsTheGrant() throws Exception {
        activity.sendIsNeedExtendSDPerission();
        shadowOf(Looper.getMainLooper()).idle();
        ApplyPermiTipsDialog tips = (ApplyPermiTipsDialog) ShadowDialog.getLatestDialog();
        tips.findViewById(R.id.layouttop_rigthbtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tip's right button starts the tree picker for a result.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());

        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/2516-150E%3A");
        // Feeding back a tree URI must leave it stored in ApplySdcardPermission's preference.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(tree));
        assertEquals(tree, ApplySdcardPermission.getInstance().getSaveUriPreference());
    }

    @Test
    public void c9_explorerClosesWhenTheDeviceGoesOffline() throws Exception {
        // A status broadcast with DeviceStatus 2 must make the explorer finish.
        Intent offline = new Intent("DeviceStatusChangeNotifyReflash").putExtra("DeviceStatus", 2);
        activity.sendBroadcast(offline);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void h1_theDevicesBaiduFolderIsListedAndOpens() throws Exception {
        // The switch is a static field, so it is set back in finally and other tests see it off;
        // the explorer is restarted so it starts with the switch on.
        FunctionSwitch.baidu_cloud_function_switch = true;
        try {
            activity.finish();
            activity = start().get();
            ExplorerFileListShowView device = activity.getShowView(false);
            waitFor(() -> names(device).contains("BaiduCloud"));
            assertTrue(node(device, "BaiduCloud").isFileVirtualCloud());
            String path = node(device, "BaiduCloud").getFileDevPath();
            // Stripping "/data/" maps the node's device path under the parent of DEVICE_DISK,
            // where synced.jpg is written so that opening the folder can list it.
            write(new File(DEVICE_DISK.getParentFile(), path.substring("/data/".length()) + "/synced.jpg"), "j");
            open(device, "BaiduCloud", path);
            waitFor(() -> names(device).contains("synced.jpg"));
        } finally {
            FunctionSwitch.baidu_cloud_function_switch = false;
        }
    }
}
