// Stand-in for Google Play services' com.google.android.gms.cast.MediaInfo (Chromecast SDK, not
// on Maven Central): the media a cast receiver is asked to play (address, stream and content
// type, metadata).
package com.google.android.gms.cast;

public class MediaInfo {
	public static final int STREAM_TYPE_BUFFERED = 1;

	private final String mContentId;
	private int mStreamType;
	private String mContentType;
	private MediaMetadata mMetadata;

	private MediaInfo(String contentId) {
		mContentId = contentId;
	}

	public String getContentId() {
		return mContentId;
	}

	public int getStreamType() {
		return mStreamType;
	}

	public String getContentType() {
		return mContentType;
	}

	public MediaMetadata getMetadata() {
		return mMetadata;
	}

	public static class Builder {
		private final MediaInfo mInfo;

		public Builder(String contentId) {
			mInfo = new MediaInfo(contentId);
		}

		public Builder setStreamType(int streamType) {
			mInfo.mStreamType = streamType;
			return this;
		}

		public Builder setContentType(String contentType) {
			mInfo.mContentType = contentType;
			return this;
		}

		public Builder setMetadata(MediaMetadata metadata) {
			mInfo.mMetadata = metadata;
			return this;
		}

		public MediaInfo build() {
			return mInfo;
		}
	}
}
