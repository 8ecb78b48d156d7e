/*
 * Builds the path by joining strings only; the folder is neither checked nor created, so it may
 * not exist on a given phone.
 */
package valsadex.BasicHandleRelated.backup.mediafile.tools;

import android.os.Environment;

import java.io.File;

/**
 * Where the phone keeps the photos the camera takes.
 */
public class BackupUtils {

	/** The phone's camera folder, DCIM/Camera on the primary storage. */
	public static String getLocalMediaPath() {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
				+ File.separator + "Camera";
	}
}
