// Stands in for a DLNA media renderer on the network (a TV or box driven over UPnP AVTransport:
// SetAVTransportURI, Play, Pause, Stop). A renderer is a device and is not rebuilt: this keeps
// its transport state so the app's push paths run.
package com.SelvoTro.dlnaorcastcontrol.renderer;

public class DlnaRendererControl {

	private static DlnaRendererControl instance;
	private boolean mPlaying;

	public static synchronized DlnaRendererControl getInstance() {
		if (instance == null) {
			instance = new DlnaRendererControl();
		}
		return instance;
	}

	/** SetAVTransportURI then Play. */
	public synchronized void pushMedia(String url, String title) {
		mPlaying = true;
	}

	public synchronized boolean isPlaying() {
		return mPlaying;
	}

	public synchronized void stop() {
		mPlaying = false;
	}
}
