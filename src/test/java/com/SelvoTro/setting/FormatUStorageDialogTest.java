/*
 * Tests the format dialog for the USB storage device and the About page's storage firmware
 * details. setUp points card 0 and card 1 at temporary folders through system properties, marks
 * the device attached, and initialises the command API; attach then hooks up the device handle.
 * The handler keeps a copy of every message the dialog posts, so tests can check their order and
 * contents. tearDown detaches the device and clears every property, so one test's device state
 * does not leak into the next.
 */
package com.SelvoTro.setting;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.TextView;

import com.SelvoTro.initframe.UstorageDeviceInstance;
import com.jni.AOADeviceHandle.AOADeviceFirmInfo;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import midatro.wd.activities.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B4: formatting the storage device's disks, and its firmware / serial. */
@RunWith(RobolectricTestRunner.class)
public class FormatUStorageDialogTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Activity activity;
    private File usbDir;
    private File sdDir;
    /**
     * Filled only on the main looper, so tests read it after idling that looper.
     */
    private final List<Message> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A copy is kept because the looper recycles the original message once handleMessage
            // returns.
            messages.add(Message.obtain(msg));
        }
    };

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        usbDir = tmp.newFolder("usb");
        sdDir = tmp.newFolder("sd");
        System.setProperty("ustorage.card0.dir", usbDir.getPath());
        System.setProperty("ustorage.card1.dir", sdDir.getPath());
        System.setProperty("ustorage.attached", "true");
        // Runs after the properties above are set, so the API starts with these folders and an
        // attached device.
        UStorageDeviceCommandAPI.getInstance().initiStorageDeviceManagerDll(activity);
    }

    @After
    public void tearDown() {
        UstorageDeviceInstance.getInstance().dectoryDeviceModule();
        // Also clears card1, fwVersion and sn, which only some tests set.
        for (String key : new String[]{"attached", "card1", "card0.dir", "card1.dir", "fwVersion", "sn"}) {
            System.clearProperty("ustorage." + key);
        }
    }

    private void attach() {
        // The attach callback is left empty; the tests check the device's effects, not this
        // result.
        UstorageDeviceInstance.getInstance().tryAttcheDeviceHandle(activity, (type, rec, deviceType) -> { });
    }

    private FormatUStorageDialog showDialog(Integer... cards) {
        // The integers are the card indexes passed to the dialog, here 0 for the USB disk and 1
        // for the SD card.
        FormatUStorageDialog dialog = new FormatUStorageDialog(activity, R.style.wdDialog, handler, Arrays.asList(cards));
        dialog.show();
        return dialog;
    }

    @Test
    public void formatEmptiesEachSelectedCardAndReportsItsResult() throws Exception {
        // Card 1 is reported as absent, so formatting it should give a failure result.
        System.setProperty("ustorage.card1", "false");
        attach();
        assertTrue(new File(usbDir, "photo.jpg").createNewFile());
        assertTrue(new File(usbDir, "dir").mkdir() && new File(usbDir, "dir/a.txt").createNewFile());

        FormatUStorageDialog dialog = showDialog(0, 1);
        dialog.findViewById(R.id.base_dialog_ok_btn).performClick();
        // The dialog closes at once on OK; the formatting and its messages continue without it.
        assertFalse(dialog.isShowing());
        // Polls up to 100 × 50 ms, about five seconds, idling the looper each time, until the last
        // recorded message has what 3.
        for (int i = 0; i < 100 && (messages.isEmpty() || messages.get(messages.size() - 1).what != 3); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Five messages in order: what 4 then what 5 with obj 0 for card 0, an unchecked third
        // message, what 5 with arg1 1 and a non-zero obj for card 1, and a final what 3.
        assertEquals(5, messages.size());
        assertEquals(4, messages.get(0).what);
        assertEquals(0, messages.get(0).obj);
        assertEquals(5, messages.get(1).what);
        assertEquals(0, messages.get(1).obj);          // USB disk formatted
        assertEquals(0, usbDir.list().length);
        assertEquals(5, messages.get(3).what);
        assertEquals(1, messages.get(3).arg1);
        assertNotEquals(0, messages.get(3).obj);       // SD card not in
        assertEquals(3, messages.get(4).what);
    }

    @Test
    public void cancelFormatsNothing() throws Exception {
        attach();
        assertTrue(new File(usbDir, "keep.txt").createNewFile());
        FormatUStorageDialog dialog = showDialog(0);
        // The dialog's root view must have a background of its own.
        assertNotNull(((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).getBackground()); // its own ground under its words
        dialog.findViewById(R.id.base_dialog_cancel_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, messages.size());
        // Cancel posts exactly one message, what 6, and the file left in the folder shows nothing
        // was formatted.
        assertEquals(6, messages.get(0).what);
        assertTrue(new File(usbDir, "keep.txt").exists());
    }

    @Test
    public void aboutPageShowsStorageFirmwareAndSerialFollowsThePluggedDevice() {
        System.setProperty("ustorage.fwVersion", "2.3.4");
        System.setProperty("ustorage.sn", "123456789012");
        attach();
        // The login device type is set to the storage device, so the About page shows that
        // device's firmware.
        Constants.loginDeviceType = Constants.LoginDdevice.USTORAGE_AOADEVICE;
        WSAboutOptCv about = new WSAboutOptCv(activity);
        assertEquals("2.3.4", ((TextView) about.findViewById(R.id.ws_about_infoll_firmwarell_firmwareninfotv)).getText().toString());
        assertEquals("123456789012", UStorageDeviceCommandAPI.getInstance().getDeviceSN());

        // another device plugged in: its own firmware, not the cached one
        UstorageDeviceInstance.getInstance().dectoryDeviceModule();
        System.setProperty("ustorage.fwVersion", "3.0.0");
        attach();
        AOADeviceFirmInfo info = new AOADeviceFirmInfo();
        assertEquals(0, UStorageDeviceCommandAPI.getInstance().getFirmwareInfo(info));
        assertEquals("3.0.0", info.getFwVersion());
    }
}
