/*
 * Lazily created, app-wide holder of the three settings handles. Each instance* call creates its
 * handle on first use and then rebinds it to the given recall, so replies go to the page that
 * asked last and values read earlier survive a page change. Set commands mark isRestartDevice
 * through the package-private setter; clearHandle drops everything so the next screen starts from
 * fresh handles.
 */
package valsadex.BasicHandleRelated.setting.handle;

import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

/**
 * Keeps one WAN, LAN and access-point handle for all settings pages, so a page opened from
 * another finds the values that page read. instance* points the handle at the caller's recall.
 */
public class DeviceWiFiManageHandle {

	private static DeviceWiFiManageHandle mInstance;

	private WiFiWanInfoHandle mWiFiWanInfoHandle;
	private WiFiLanInfoHandle mWiFiLanInfoHandle;
	private WiFiApInfoHandle mWiFiApInfoHandle;

	/** A setting was changed on the device since the settings screen opened. */
	private boolean isRestartDevice = false;

	/**
	 * synchronized so two threads asking at once cannot create two holders.
	 */
	public static synchronized DeviceWiFiManageHandle getDeviceWiFiManageHandle() {
		if (mInstance == null) {
			mInstance = new DeviceWiFiManageHandle();
		}
		return mInstance;
	}

	public WiFiWanInfoHandle instanceWiFiWanInfoHandle(WiFiCmdRecallHandle recallHandle) {
		if (mWiFiWanInfoHandle == null) {
			mWiFiWanInfoHandle = new WiFiWanInfoHandle(recallHandle);
		}
		// Runs for new handles too; after it, this handle's replies no longer reach the previously
		// bound page.
		mWiFiWanInfoHandle.setRecallHandle(recallHandle);
		return mWiFiWanInfoHandle;
	}

	public WiFiLanInfoHandle instanceWiFiLanInfoHandle(WiFiCmdRecallHandle recallHandle) {
		if (mWiFiLanInfoHandle == null) {
			mWiFiLanInfoHandle = new WiFiLanInfoHandle(recallHandle);
		}
		mWiFiLanInfoHandle.setRecallHandle(recallHandle);
		return mWiFiLanInfoHandle;
	}

	public WiFiApInfoHandle instanceWiFiApInfoHandle(WiFiCmdRecallHandle recallHandle) {
		if (mWiFiApInfoHandle == null) {
			mWiFiApInfoHandle = new WiFiApInfoHandle(recallHandle);
		}
		mWiFiApInfoHandle.setRecallHandle(recallHandle);
		return mWiFiApInfoHandle;
	}

	public boolean isRestartDevice() {
		return isRestartDevice;
	}

	void setRestartDevice(boolean restartDevice) {
		isRestartDevice = restartDevice;
	}

	/** Forgets the read values; the settings screen calls it when it closes. */
	public void clearHandle() {
		mWiFiWanInfoHandle = null;
		mWiFiLanInfoHandle = null;
		mWiFiApInfoHandle = null;
		isRestartDevice = false;
	}
}
