// Stand-in for Google Play services' com.google.android.gms.cast.MediaMetadata (Chromecast SDK,
// not on Maven Central): typed key/value metadata (title, subtitle, studio) and images.
package com.google.android.gms.cast;

import android.os.Bundle;

import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;
import java.util.List;

public class MediaMetadata {
	public static final int MEDIA_TYPE_MOVIE = 1;
	/**
	 * A plain "title" key in this stub. The Cast SDK's MediaMetadata keys are namespaced strings.
	 */
	public static final String KEY_TITLE = "title";
	public static final String KEY_SUBTITLE = "subtitle";
	public static final String KEY_STUDIO = "studio";

	private final int mMediaType;
	private final Bundle mValues = new Bundle();
	private final List<WebImage> mImages = new ArrayList<>();

	public MediaMetadata(int mediaType) {
		mMediaType = mediaType;
	}

	public int getMediaType() {
		return mMediaType;
	}

	public void putString(String key, String value) {
		mValues.putString(key, value);
	}

	public String getString(String key) {
		return mValues.getString(key);
	}

	public void addImage(WebImage image) {
		mImages.add(image);
	}
}
