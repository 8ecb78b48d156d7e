/*
 * Answers remote sign-in requests without reaching any device. Each method only writes a log line,
 * and connectRemoteDevice always returns false, so callers always see that no remote connection
 * was made. The lazily created singleton gives every caller the same instance.
 */
package valsadex.BasicHandleRelated.userregister.remote;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Stand-in for the remote (P2P tunnel) sign-in service, which is not rebuilt: it never reaches a
 * device remotely, so remote login always reports "no remote connection".
 */
public class TUTKP2PTunnelHandler {
	private static TUTKP2PTunnelHandler mInstance = null;

	public static synchronized TUTKP2PTunnelHandler getInstance() {
		if (mInstance == null) {
			mInstance = new TUTKP2PTunnelHandler();
		}
		return mInstance;
	}

	/** Tries to reach the device with this serial remotely; the stand-in has no remote service. */
	public boolean connectRemoteDevice(String deviceSN) {
		LogWD.writeMsg(this, 2, "connectRemoteDevice() deviceSN = " + deviceSN + ": no remote service");
		// Always false, whatever serial is passed.
		return false;
	}

	/**
	 * Only logs; no binding state is kept to clear.
	 */
	public void unBindingDevice() {
		LogWD.writeMsg(this, 2, "unBindingDevice()");
	}

	public void unInitP2P() {
		LogWD.writeMsg(this, 2, "unInitP2P()");
	}
}
