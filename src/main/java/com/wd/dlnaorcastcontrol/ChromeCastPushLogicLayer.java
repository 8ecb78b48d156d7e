/*
 * Turns a file path on the device into a Chromecast MediaInfo. buildMediaInfoFromPath builds a URL
 * from the HTTP scheme and the logged-in device IP, passes it through UtilTools encoding, and
 * takes the last path segment as the title. buildMediaInfo wraps that URL in movie-type metadata
 * with a buffered stream type, and getMediaType maps the URL's extension to the content type.
 */
package com.wd.dlnaorcastcontrol;

import android.net.Uri;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;
import com.wd.app.AppInitGlobal;
import valsadex.BasicHandleRelated.common.utils.UtilTools;

import java.util.Locale;

/**
 * The logic layer for Chromecast push-handle
 */
public class ChromeCastPushLogicLayer {
	public static final String HTTP_HANDER = "http://";

    public static MediaInfo buildMediaInfoFromPath(String devFilePath)
    {
	    String theServerURI = devFilePath;
	  	String deviceIp = AppInitGlobal.login_registerinfo.getIP();
	  	theServerURI = HTTP_HANDER + deviceIp + theServerURI;
	  	theServerURI = UtilTools.getUTF8CodeInfoFromURL(theServerURI);
	    // The title is cut from the encoded URL, so it is the text after the last '/' in its
	    // encoded form.
	    String titleStr = theServerURI.substring(theServerURI.lastIndexOf('/') + 1);
	    return buildMediaInfo(titleStr,
	            "",
	            "",
	            theServerURI,
	            "",
	            "");
    }
    
    private static MediaInfo buildMediaInfo(String title, String subTitle,
            String studio, String url, String imgUrl, String bigImageUrl) {
        MediaMetadata movieMetadata =
                new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);

        movieMetadata.putString(MediaMetadata.KEY_TITLE, title);
        movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, subTitle);
        movieMetadata.putString(MediaMetadata.KEY_STUDIO, studio);
        // Both images are built even from empty strings, which is what buildMediaInfoFromPath
        // passes.
        movieMetadata.addImage(new WebImage(Uri.parse(imgUrl)));
        movieMetadata.addImage(new WebImage(Uri.parse(bigImageUrl)));
        
        String mediaType = getMediaType(url);
        

        return new MediaInfo.Builder(url)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(mediaType)
                .setMetadata(movieMetadata)
                .build();
    }
    
    public static String getMediaType(String fileName)
    {
	    // With no '.', lastIndexOf returns -1, so the whole string is taken as the extension and
	    // ends in the empty type; e.g. "Clip.MP4" gives "MP4", which lowercases to "mp4" and maps
	    // to "video/mp4".
	    String externalNameStr = fileName.substring(fileName.lastIndexOf('.') + 1);
        String mediaType = externalNameStr;

        // Locale.US keeps the lowercasing independent of the device locale.
        mediaType = mediaType.toLowerCase(Locale.US);
        if ("mp4".equals(mediaType))
        {
            mediaType = "video/mp4";
        } else if ("webm".equals(mediaType))
        {
            mediaType = "video/webm";
        } else if ("m4v".equals(mediaType))
        {
            mediaType = "video/m4v";
        } else if ("mp3".equals(mediaType))
        {
            mediaType = "audio/mp3";
        } 
        else if ("bmp".equals(mediaType)) 
        { 
        	mediaType = "image/bmp"; 
        } 
        else if ("gif".equals(mediaType)) 
        { 
        	mediaType = "image/gif"; 
        } 
        else if ("jpg".equals(mediaType)
        		|| "jpeg".equals(mediaType)) 
        { 
        	mediaType = "image/jpeg"; 
        } 
        else if ("png".equals(mediaType)) 
        { 
        	mediaType = "image/png"; 
        } 
        else if ("webp".equals(mediaType)) 
        { 
        	mediaType = "image/webp"; 
        } 
        else 
        { 
        	// Unknown extensions yield an empty content type rather than null.
        	mediaType = "";
        }
        return mediaType;
    }
}
