// Stand-in for the Cast Companion Library's com.google.castcompanionlibrary.utils.Utils (not on
// Maven Central): preference lookup and MediaInfo <-> Bundle for passing media to a screen.
package com.google.castcompanionlibrary.utils;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;

public class Utils {

	public static String getStringFromPreference(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
	}

	public static Bundle fromMediaInfo(MediaInfo info) {
		Bundle bundle = new Bundle();
		bundle.putString("contentId", info.getContentId());
		bundle.putString("contentType", info.getContentType());
		bundle.putInt("streamType", info.getStreamType());
		if (info.getMetadata() != null) {
			bundle.putInt("mediaType", info.getMetadata().getMediaType());
			// Only the title is packed. The library's version also carries subtitle, studio and
			// images, so these are lost in this stub.
			bundle.putString(MediaMetadata.KEY_TITLE, info.getMetadata().getString(MediaMetadata.KEY_TITLE));
		}
		return bundle;
	}

	public static MediaInfo toMediaInfo(Bundle bundle) {
		if (bundle == null) {
			return null;
		}
		MediaMetadata metadata = new MediaMetadata(bundle.getInt("mediaType", MediaMetadata.MEDIA_TYPE_MOVIE));
		metadata.putString(MediaMetadata.KEY_TITLE, bundle.getString(MediaMetadata.KEY_TITLE));
		return new MediaInfo.Builder(bundle.getString("contentId"))
				.setStreamType(bundle.getInt("streamType"))
				.setContentType(bundle.getString("contentType"))
				.setMetadata(metadata)
				.build();
	}
}
