/*
 * Checks that the manifest routes a USB accessory-attach Intent to the device-attach activity, and
 * that this activity hands over to the splash and finishes.
 */
package com.SelvoTro.initframe;

import android.app.Application;
import android.content.Intent;
import android.hardware.usb.UsbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A5 device-attach entry. */
@RunWith(RobolectricTestRunner.class)
public class ListenDevicePopUpActivityTest {

    @Test
    public void deviceAttachStartsTheSplashWhenTheAppIsNotRunning() {
        Application app = RuntimeEnvironment.getApplication();
        Intent attach = new Intent(UsbManager.ACTION_USB_ACCESSORY_ATTACHED);
        // setPackage limits resolution to this app, so the assert tests this app's own intent
        // filter.
        attach.setPackage(app.getPackageName());
        assertEquals(ListenDevicePopUpActivity.class.getName(),
                app.getPackageManager().resolveActivity(attach, 0).activityInfo.name);
        // setup() runs the whole create-to-resume sequence. The splash must have been started and
        // finish called by the time it returns.
        ActivityController<ListenDevicePopUpActivity> c = Robolectric.buildActivity(ListenDevicePopUpActivity.class, attach).setup();
        assertEquals(InitFrameActivity.class.getName(),
                shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(c.get().isFinishing());
    }
}
