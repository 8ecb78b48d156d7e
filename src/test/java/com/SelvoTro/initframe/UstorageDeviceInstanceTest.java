package com.SelvoTro.initframe;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.UsbDiskInfo;
import com.renvenix.utils.Constants;
import com.wd.jnibean.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import valsadex.LibRelated.searchmodule.DeviceSearchStorageInstance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B1/B2 at the device layer: a plugged storage device, its cards and its events. */
@RunWith(RobolectricTestRunner.class)
public class UstorageDeviceInstanceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private Context ctx;
    private File usbDir;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        usbDir = tmp.newFolder("usb");
        System.setProperty("ustorage.card0.dir", usbDir.getPath());
        System.setProperty("ustorage.card1.dir", tmp.newFolder("sd").getPath());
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
        UstorageDeviceInstance.getInstance().tryAttcheDeviceHandle(ctx, (type, rec, deviceType) -> events.add(type + ":" + rec));
    }

    private void waitForEvent(String event) throws InterruptedException {
        for (int i = 0; i < 50 && !events.contains(event); i++) {
            Thread.sleep(100);
        }
        assertTrue(event + " in " + events, events.contains(event));
    }

    @Test
    public void attachedDeviceReportsCardsAndAnswersAsStorageDevice() {
        attach();
        assertEquals(Arrays.asList("0:0", "4:0", "4:1", "1:2", "5:0", "5:1"), events);
        assertTrue(UstorageDeviceInstance.getInstance().isHasDevice());

        DeviceInfo info = DeviceSearchStorageInstance.getInstance().getUStorageDeviceInfo(null);
        assertEquals("22222222", info.getmId());
        assertEquals("H1", info.getmName());
        assertEquals(Constants.LoginDdevice.USTORAGE_AOADEVICE, Constants.loginDeviceType);

        UsbDiskInfo usb = new UsbDiskInfo();
        assertEquals(0, UStorageDeviceCommandAPI.getInstance().getDiskInfo(usb, 0));
        assertEquals(usbDir.getTotalSpace(), usb.getDiskAllSize());
        assertTrue(usb.getDiskUsedSize() > 0 && usb.getDiskUsedSize() <= usb.getDiskAllSize());
        assertEquals(0, UStorageDeviceCommandAPI.getInstance().getDiskInfo(new UsbDiskInfo(), 1));
    }

    @Test
    public void noDeviceOrNoCardIsReported() {
        System.setProperty("ustorage.attached", "false");
        attach();
        assertEquals(Arrays.asList("0:-1"), events);
        assertFalse(UstorageDeviceInstance.getInstance().isHasDevice());
        assertEquals(null, DeviceSearchStorageInstance.getInstance().getUStorageDeviceInfo(null));
        assertNotEquals(0, UStorageDeviceCommandAPI.getInstance().getDiskInfo(new UsbDiskInfo(), 0));

        UstorageDeviceInstance.getInstance().dectoryDeviceModule();
        events.clear();
        System.setProperty("ustorage.attached", "true");
        System.setProperty("ustorage.card0", "false");
        System.setProperty("ustorage.card1", "false");
        attach();
        assertEquals(Arrays.asList("0:0", "1:0"), events);
    }

    @Test
    public void cardRemovalMountAndUnplugAreReported() throws InterruptedException {
        attach();
        events.clear();
        System.setProperty("ustorage.card1", "false");
        waitForEvent("6:1");
        assertNotEquals(0, UStorageDeviceCommandAPI.getInstance().getDiskInfo(new UsbDiskInfo(), 1));
        assertEquals(0, UStorageDeviceCommandAPI.getInstance().getDiskInfo(new UsbDiskInfo(), 0));

        System.setProperty("ustorage.card1", "true");
        waitForEvent("5:1");
        assertEquals(Arrays.asList("6:1", "4:1", "5:1"), events);
        assertEquals(0, UStorageDeviceCommandAPI.getInstance().getDiskInfo(new UsbDiskInfo(), 1));

        // the system's detach broadcast makes the unplug known at once
        UstorageDeviceInstance.getInstance().registerReceiver(ctx);
        System.setProperty("ustorage.attached", "false");
        ctx.sendBroadcast(new Intent(UsbManager.ACTION_USB_ACCESSORY_DETACHED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3:0", events.get(events.size() - 1));
        assertNotEquals(0, UStorageDeviceCommandAPI.getInstance().getDiskInfo(new UsbDiskInfo(), 0));
    }
}
