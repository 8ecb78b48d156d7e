/*
 * Exercises the storage-device singleton with the device command API configured through system
 * properties. The card directories point at temporary folders, and ustorage.attached and the
 * per-card flags switch presence on and off. Each test attaches with a callback that records
 * "type:rec" strings, then checks those events and what the API reports. tearDown unregisters the
 * receiver, calls dectoryDeviceModule and clears every property, so the singletons and properties
 * do not leak into the next test.
 */
package com.SelvoTro.initframe;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.UsbDiskInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import valsadex.LibRelated.searchmodule.DeviceSearchStorageInstance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** Opening the storage device when none or no card is in, and noticing its unplugging. */
@RunWith(RobolectricTestRunner.class)
public class UstorageDeviceInstanceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Synchronized so that callbacks arriving on other threads can append while the test reads the
     * list.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        System.setProperty("ustorage.card0.dir", tmp.newFolder("usb").getPath());
        System.setProperty("ustorage.card1.dir", tmp.newFolder("sd").getPath());
        // Every test starts with a device attached. Tests that need something else change the
        // property before attaching.
        System.setProperty("ustorage.attached", "true");
        UStorageDeviceCommandAPI.getInstance().initiStorageDeviceManagerDll(ctx);
    }

    @After
    public void tearDown() {
        UstorageDeviceInstance.getInstance().unRegisterReceiver(ctx);
        UstorageDeviceInstance.getInstance().dectoryDeviceModule();
        for (String key : new String[]{"attached", "card0", "card1", "card0.dir", "card1.dir"}) {
            System.clearProperty("ustorage." + key);
        }
    }

    private void attach() {
        // Records each callback as type and rec joined by a colon; deviceType is ignored.
        UstorageDeviceInstance.getInstance().tryAttcheDeviceHandle(ctx, (type, rec, deviceType) -> events.add(type + ":" + rec));
    }

    @Test
    public void noDeviceOrNoCardIsReported() {
        System.setProperty("ustorage.attached", "false");
        attach();
        // With no device there is a single event with rec -1, there is no storage info, and
        // getDiskInfo returns a non-zero code.
        assertEquals(Arrays.asList("0:-1"), events);
        assertFalse(UstorageDeviceInstance.getInstance().isHasDevice());
        assertEquals(null, DeviceSearchStorageInstance.getInstance().getUStorageDeviceInfo(null));
        assertNotEquals(0, UStorageDeviceCommandAPI.getInstance().getDiskInfo(new UsbDiskInfo(), 0));

        // Calls dectoryDeviceModule between the two attaches so the second attach starts over.
        UstorageDeviceInstance.getInstance().dectoryDeviceModule();
        events.clear();
        System.setProperty("ustorage.attached", "true");
        System.setProperty("ustorage.card0", "false");
        System.setProperty("ustorage.card1", "false");
        attach();
        // Device present but both cards absent: one event for each card index, each with rec 0.
        assertEquals(Arrays.asList("0:0", "1:0"), events);
    }

    @Test
    public void systemDetachBroadcastMakesTheUnplugKnownAtOnce() {
        attach();
        // Registered after the attach, so the receiver only sees the detach broadcast that
        // follows.
        UstorageDeviceInstance.getInstance().registerReceiver(ctx);
        System.setProperty("ustorage.attached", "false");
        // The property is flipped before the broadcast, and idle() delivers the broadcast on the
        // main looper.
        ctx.sendBroadcast(new Intent(UsbManager.ACTION_USB_ACCESSORY_DETACHED));
        shadowOf(Looper.getMainLooper()).idle();
        // Only the last event is checked, because the earlier ones come from the attach.
        assertEquals("3:0", events.get(events.size() - 1));
        assertNotEquals(0, UStorageDeviceCommandAPI.getInstance().getDiskInfo(new UsbDiskInfo(), 0));
    }
}
