/*
 * Dispatches a push of one HTTP file to the target chosen in the popup. DLNA hands the URL and
 * name to the renderer singleton. Chromecast builds a MediaInfo from the URL with a type derived
 * from the file name and opens the Chromecast control activity with it. Any other choice, or a URL
 * not starting with "http", does nothing.
 */
package com.SelvoTro.dlnaorcastcontrol;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dlnaorcastcontrol.View.DlnaAndCastChoicePoPwindow;
import com.SelvoTro.dlnaorcastcontrol.renderer.DlnaRendererControl;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.cast.refplayer.GoogleTvStickPushControlActivity;
import com.google.castcompanionlibrary.utils.Utils;
import com.wd.dlnaorcastcontrol.ChromeCastPushLogicLayer;

import midatro.wd.activities.R;
import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Carries out the choice made in DlnaAndCastChoicePoPwindow for a device file (its HTTP address):
 * DLNA_PUSH hands it to the DLNA renderer, GOOGLE_TV_STICK_PUSH opens the Chromecast control
 * screen with it, as MainBrowerActivity.openChromeCastActivity does.
 */
public class DlnaOrCastPushHandle {

	/**
	 * A null URL returns silently, and so does a pushWhat that matches neither constant.
	 */
	public static void pushFile(Context context, int pushWhat, String url, String name) {
		LogWD.writeMsg(context, 2, "pushFile() what = " + pushWhat + " url = " + url);
		// The prefix test also accepts "https" addresses, since they start with "http".
		if (url == null || !url.startsWith("http")) {
			return;
		}
		if (pushWhat == DlnaAndCastChoicePoPwindow.DLNA_PUSH) {
			DlnaRendererControl.getInstance().pushMedia(url, name);
		} else if (pushWhat == DlnaAndCastChoicePoPwindow.GOOGLE_TV_STICK_PUSH) {
			// The type is taken from the name, not the URL. When getMediaType gives an empty
			// result a toast is shown and no cast screen opens.
			String mediaType = ChromeCastPushLogicLayer.getMediaType(name);
			if (mediaType.equals("")) {
				Toast.makeText(context, Strings.getString(R.string.PhotoPlayer_MSG_Dialog_Contect, context), Toast.LENGTH_SHORT).show();
				return;
			}
			// The metadata type is always movie, whatever type was found, and the name is its
			// title.
			MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
			metadata.putString(MediaMetadata.KEY_TITLE, name);
			MediaInfo info = new MediaInfo.Builder(url).setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
					.setContentType(mediaType).setMetadata(metadata).build();
			Intent intent = new Intent(context, GoogleTvStickPushControlActivity.class);
			// The MediaInfo travels in Bundle form under "media". Play starts at 0 and shouldStart
			// true makes it start at once.
			intent.putExtra("media", Utils.fromMediaInfo(info));
			intent.putExtra("startPoint", 0);
			intent.putExtra("shouldStart", true);
			context.startActivity(intent);
		}
	}
}
