// Stand-in for Google Play services' com.google.android.gms.common.images.WebImage (Chromecast
// SDK, not on Maven Central): an image address attached to cast media metadata.
package com.google.android.gms.common.images;

import android.net.Uri;

public class WebImage {
	private final Uri mUrl;

	public WebImage(Uri url) {
		mUrl = url;
	}

	public Uri getUrl() {
		return mUrl;
	}
}
