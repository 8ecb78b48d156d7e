/*
 * openMediaFile sorts a node by its type mark. Video marks go straight to the video player through
 * EncyptDecipheringInstance. Music and photo marks build a play list from the list's files of the
 * same kind and open the player through startPlayer. The extras written by startPlayer are the
 * ones MusicPlayerActivity reads in onCreate.
 */
package com.SelvoTro.DLNA.datasource;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.SelvoTro.AudioPlayer.MusicPlayerActivity;
import com.SelvoTro.encyptdeciphering.EncyptDecipheringInstance;

import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.UILogicHandleRelated.PhotoPlayer.PhotoPlayerActivity;

/**
 * Opens a media file of a list in the app's players: music plays the list's songs in
 * MusicPlayerActivity, photos show in PhotoPlayerActivity with the list's photos, a video plays
 * in VideoPlayerActivity. Answers false for other files.
 */
public class DlnaFileOpen {

	/** The list a player screen shows: names, paths (phone paths or device HTTP addresses), first index. */
	public static final String KEY_NAMES = "MediaNames";
	public static final String KEY_PATHS = "MediaPaths";
	public static final String KEY_INDEX = "MediaIndex";

	/** Opens the player screen on item index of the list. */
	public static void startPlayer(Context context, Class<? extends Activity> player, ArrayList<String> names,
			ArrayList<String> paths, int index) {
		Intent intent = new Intent(context, player);
		intent.putStringArrayListExtra(KEY_NAMES, names);
		intent.putStringArrayListExtra(KEY_PATHS, paths);
		intent.putExtra(KEY_INDEX, index);
		// A context that is not an activity has no task to start into, so FLAG_ACTIVITY_NEW_TASK
		// is needed or startActivity fails.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static boolean openMediaFile(Context context, List<FileNode> list, FileNode node) {
		int type = node.getFileTypeMarked();
		// Marks 6 and 7 make up the DLNA video type in isDlnaTypeFile; the node is handed over
		// alone, without the list.
		if (type == 6 || type == 7) {
			EncyptDecipheringInstance.getInstance().setmPlayFileNode(node);
			MainFrameHandleInstance.getInstance().showVideoPlayerActivity(context);
			return true;
		}
		// Maps the mark to the DLNA type used to filter the list: music marks 4 and 5 give 1,
		// photo marks 2 and 3 give 3, and anything else gives 0.
		int dlnaType = (type == 4 || type == 5) ? 1 : (type == 2 || type == 3) ? 3 : 0;
		if (dlnaType == 0) {
			return false;
		}
		ArrayList<String> names = new ArrayList<>();
		ArrayList<String> paths = new ArrayList<>();
		int index = 0;
		for (FileNode item : list) {
			if (DlnaMediaDataSource.isDlnaTypeFile(dlnaType, item.getFileTypeMarked())) {
				// Compared by reference, so the index points at the tapped node only when that
				// same object is in the list; otherwise play starts at 0. For example, music list
				// [song, photo, song] with the last song tapped gives two paths and index 1.
				if (item == node) {
					index = paths.size();
				}
				names.add(item.getFileName());
				paths.add(item.getFilePath());
			}
		}
		// If the list held no file of this type, the node alone is played, so the player never
		// gets an empty list.
		if (paths.isEmpty()) {
			names.add(node.getFileName());
			paths.add(node.getFilePath());
		}
		startPlayer(context, dlnaType == 1 ? MusicPlayerActivity.class : PhotoPlayerActivity.class, names, paths, index);
		return true;
	}
}
