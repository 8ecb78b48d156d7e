// Stand-in for the Cast Companion Library's com.google.castcompanionlibrary.cast.VideoCastManager
// (not on Maven Central). A Chromecast is a device and is not rebuilt: this keeps what was sent
// to the receiver (the loaded media, play/pause) so the app's push screens run.
package com.google.castcompanionlibrary.cast;

import android.content.Context;

import com.google.android.gms.cast.MediaInfo;

public class VideoCastManager {

	private static VideoCastManager instance;
	private MediaInfo mRemoteMediaInfo;
	private boolean mPlaying;

	public static synchronized VideoCastManager initialize(Context context, String applicationId,
			Class<?> targetActivity, String dataNamespace) {
		if (instance == null) {
			instance = new VideoCastManager();
		}
		return instance;
	}

	public void enableFeatures(int capabilities) {
	}

	public void setContext(Context context) {
	}

	public void setStopOnDisconnect(boolean stopOnDisconnect) {
	}

	/**
	 * Only records the media here, and position is ignored. The Cast Companion Library sends a
	 * load request to the connected receiver and throws when none is connected.
	 */
	public void loadMedia(MediaInfo media, boolean autoPlay, int position) {
		mRemoteMediaInfo = media;
		mPlaying = autoPlay;
	}

	public MediaInfo getRemoteMediaInformation() {
		return mRemoteMediaInfo;
	}

	public boolean isRemoteMoviePlaying() {
		return mRemoteMediaInfo != null && mPlaying;
	}

	public void play() {
		mPlaying = mRemoteMediaInfo != null;
	}

	public void pause() {
		mPlaying = false;
	}

	public void stop() {
		mRemoteMediaInfo = null;
		mPlaying = false;
	}
}
