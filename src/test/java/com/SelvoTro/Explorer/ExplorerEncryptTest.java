/*
 * Drives the app from launch through the home page into the explorer, then checks that device
 * files can be encrypted and decrypted and that an encrypted video opens with its password. The
 * single test chains four helpers. more selects items and taps the More menu entry, password fills
 * whichever dialog kind is expected and taps OK, result reads and dismisses the outcome dialog,
 * and exitEditMode leaves multi-select. Each helper waits or idles the main looper before it reads
 * a dialog, because the app shows them later. The test reads and writes process-wide state such as
 * FunctionSwitch.support_encypt and the device status singleton.
 */
package com.SelvoTro.Explorer;

import static com.SelvoTro.Explorer.ExplorerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListShowView;
import com.SelvoTro.HomePage.HomePageSmartHDDActivity;
import com.SelvoTro.encyptdeciphering.EncyptDecipheringInstance;
import com.SelvoTro.encyptdeciphering.dialog.EncyptDecipheringPasswordDialog;
import com.SelvoTro.encyptdeciphering.dialog.EncyptDecipheringResultDialog;
import com.SelvoTro.encyptdeciphering.dialog.EncyptDecipheringVerifyDialog;
import com.SelvoTro.setting.SettingsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import midatro.wd.activities.R;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.mainframe.HomePageLoginJobsTest;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.UILogicHandleRelated.VideoPlayer.VideoPlayerActivity;

/** C10 from the app's start: encrypt and decrypt device files from the explorer's More menu, play an encrypted video. */
@RunWith(RobolectricTestRunner.class)
public class ExplorerEncryptTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths
    public void c10_encryptDecryptAndPlayAnEncryptedVideoWithItsPassword() throws Exception {
        // Clearing the folder first removes any a.mp4.enc or b.txt left by an earlier run, which
        // would break the existence checks and name waits below.
        deleteTree(new File(DEVICE_DISK, "enc"));
        write(new File(DEVICE_DISK, "enc/a.mp4"), "video bytes");
        write(new File(DEVICE_DISK, "enc/b.txt"), "plain text");

        // launcher -> splash -> home page: the login's probe finds encryption on the device
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Status 2 is the offline state, so the app's start goes through a fresh login whose probe
        // sets the encryption switch.
        RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(2);
        SettingsTestSupport.noFirmwareServer();
        HomePageSmartHDDActivity home = HomePageLoginJobsTest.startApp(app);
        // Both conditions must hold before the tap: the login probe has turned encryption on, and
        // the button can be clicked.
        waitFor(() -> FunctionSwitch.support_encypt && home.findViewById(R.id.tv_homeview_top_center_storage_fileManager_Btn).isShown());
        home.findViewById(R.id.tv_homeview_top_center_storage_fileManager_Btn).performClick();
        // Under Robolectric the home page's click only records the intent, so the explorer is
        // built from that intent with the extras the home page gave it.
        ExplorerFileManageActivity activity = Robolectric.buildActivity(ExplorerFileManageActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ExplorerFileListShowView device = deviceFolder(activity, "enc");

        // Selecting two plain files makes the More entry read "Encrypt"; the verify dialog asks
        // for the password for both runs.
        more(activity, device, "a.mp4", "b.txt", "Encrypt");
        password(EncyptDecipheringVerifyDialog.class, "secret1");
        // 0 means the result dialog's error list is hidden, so no file failed.
        assertEquals(0, result());
        // A successful encryption leaves each file under its name plus ".enc" and removes the
        // original name, e.g. a.mp4 becomes a.mp4.enc.
        assertTrue(new File(DEVICE_DISK, "enc/a.mp4.enc").isFile() && new File(DEVICE_DISK, "enc/b.txt.enc").isFile());
        assertFalse(new File(DEVICE_DISK, "enc/a.mp4").exists() || new File(DEVICE_DISK, "enc/b.txt").exists());

        // With only an encrypted file selected, the same menu entry must read "Decrypt".
        more(activity, device, "b.txt.enc", null, "Decrypt");
        password(EncyptDecipheringVerifyDialog.class, "wrong1");
        assertEquals(1, result()); // it failed: the file stays encrypted
        assertTrue(new File(DEVICE_DISK, "enc/b.txt.enc").isFile());
        more(activity, device, "b.txt.enc", null, "Decrypt");
        password(EncyptDecipheringVerifyDialog.class, "secret1");
        assertEquals(0, result());
        // The decrypted file must hold exactly the text written at the start, which proves the
        // round trip restores the content.
        assertEquals("plain text", new String(Files.readAllBytes(new File(DEVICE_DISK, "enc/b.txt").toPath()), "UTF-8"));

        // the encrypted video asks its password: a wrong one shows why, with OK; the right one opens the player
        waitFor(() -> names(device).contains("a.mp4.enc"));
        // Left in multi-select, the item tap below would toggle a selection instead of opening the
        // file.
        exitEditMode(device);
        device.getShowViewLayout().onItemClickHandle(index(device, "a.mp4.enc"));
        // 100 ms of looper time lets the dialog lay out, so the height and edges below are real
        // values (NATIVE graphics measures real text).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // its layout pass: the title stays clear of Close
        View title = ShadowDialog.getLatestDialog().findViewById(R.id.encypt_deciphering_title);
        // The title needs a height and must end at or before the Close label's left edge, so the
        // two never overlap.
        assertTrue(title.getHeight() > 0 && title.getRight() <= ShadowDialog.getLatestDialog().findViewById(R.id.encypt_deciphering_close_label).getLeft());
        // The dialog is kept because, after a wrong password, the same dialog stays open to show
        // the reason.
        Dialog ask = password(EncyptDecipheringPasswordDialog.class, "wrong1");
        waitFor(() -> ask.findViewById(R.id.encypt_deciphering_ensure).isShown());
        TextView reason = ask.findViewById(R.id.encypt_deciphering_filename);
        assertTrue(reason.isShown());
        // The field that shows the file name is reused for the failure reason.
        assertEquals("Wrong password", reason.getText().toString());
        ask.findViewById(R.id.encypt_deciphering_ensure).performClick();
        // OK on the reason closes the dialog without opening the file.
        assertFalse(ask.isShowing());
        // A second tap opens a new password dialog; password() waits for it to be the latest
        // shown.
        device.getShowViewLayout().onItemClickHandle(index(device, "a.mp4.enc"));
        password(EncyptDecipheringPasswordDialog.class, "secret1");
        // The player is started from the explorer activity, so its started-activity queue is
        // polled, not the application's.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(VideoPlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The play node's path is a URL. Opening it must give back the text written to a.mp4
        // before it was encrypted.
        try (InputStream in = new URL(EncyptDecipheringInstance.getInstance().getmPlayFileNode().getFilePath()).openStream()) {
            assertEquals("video bytes", new String(in.readAllBytes(), "UTF-8")); // the player reads the file's bytes from the device
        }

        // Wi-Fi off, then Connect on the home page: the new login's probe is read as the probe, not as a file's failure
        FunctionSwitch.support_encypt = false;
        // A Wi-Fi-disabled broadcast makes the app drop to status 2, which the next wait relies
        // on.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        waitFor(() -> RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 2);
        // The connect tip's second child holds the clickable "Connect" word.
        TextView connect = (TextView) ((ViewGroup) home.findViewById(R.id.tv_homeView_top_connectStatus_tip)).getChildAt(1);
        assertEquals("Connect", connect.getText().toString());
        connect.performClick();
        // The switch was cleared above, so this wait passes only once the new login's probe sets
        // it again.
        waitFor(() -> FunctionSwitch.support_encypt);
        // An empty error list shows that the probe's answer was not recorded as a failed file.
        assertTrue(EncyptDecipheringInstance.getInstance().getmErrorFileNode().isEmpty());
    }

    /** Selects the items, opens More and taps its Encrypt / Decrypt entry, which reads the given word. */
    private static void more(ExplorerFileManageActivity activity, ExplorerFileListShowView device, String first, String second,
            String word) throws Exception {
        // Each encrypt or decrypt run reloads the list. Selecting before the name appears would
        // fail, because index throws when the name is missing.
        waitFor(() -> names(device).contains(first)); // the list reloads after each run
        // A null second name means a single-item selection, used for decryption.
        if (second == null) {
            select(device, first);
        } else {
            select(device, first, second);
        }
        activity.findViewById(R.id.tabbar_opt_more).performClick();
        // Idling lets the More dialog show before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The entry is searched in the latest AlertDialog's decor view, since that is where the
        // More menu is shown.
        TextView entry = ShadowAlertDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.explorer_encypt_deciphering);
        assertTrue(entry.isShown());
        // Checking the word makes the test fail if the menu offers the other action for this
        // selection.
        assertEquals(word, entry.getText().toString());
        entry.performClick();
        // This idle lets the entry's click open the password dialog that password() waits for.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the password into the latest dialog (of the given kind) and taps OK. */
    private static Dialog password(Class<? extends Dialog> kind, String password) throws Exception {
        // Both the kind and isShowing are checked, because a dialog of another kind, or one just
        // dismissed, can still be the latest.
        waitFor(() -> kind.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must open with an empty field, and OK stays disabled until something is
        // typed.
        assertFalse(dialog.findViewById(R.id.encypt_deciphering_ensure).isEnabled()); // OK can't be tapped on an empty field
        ((EditText) dialog.findViewById(R.id.encypt_deciphering_input)).setText(password);
        dialog.findViewById(R.id.encypt_deciphering_ensure).performClick();
        // The dialog is returned for callers that check what it shows after OK.
        return dialog;
    }

    /** Waits for the result dialog, taps its OK and returns how many files it lists as failed. */
    private static int result() throws Exception {
        // The result dialog appears only after the run ends, so it is polled for by type.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof EncyptDecipheringResultDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView errors = dialog.findViewById(R.id.encypt_deciphering_result_errorlist);
        // A hidden error list counts as 0 whatever its adapter holds; one file with a wrong
        // password gives a count of 1.
        int failed = errors.isShown() ? errors.getAdapter().getCount() : 0;
        dialog.findViewById(R.id.encypt_deciphering_result_ensure).performClick();
        // Idling after OK lets the dialog close and the list reload start before the next step.
        shadowOf(Looper.getMainLooper()).idle();
        return failed;
    }

    /**
     * Leaves multi-select mode, if it is on, by tapping the tab's Multi-select/Cancel button, so
     * that a later item tap opens the item instead of toggling it. It does nothing when the shared
     * selection flag is already off, because a tap would then turn the mode on.
     */
    private static void exitEditMode(ExplorerFileListShowView device) {
        View tab = (View) device.getParent().getParent();
        View cancel = tab.findViewById(R.id.tv_navigate_right_multiOrCancel);
        if (com.SelvoTro.basicframe.navigate.FileListNavigateBarXMLView.getSelected()) {
            cancel.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
