package com.SelvoTro.DLNA.datasource;

import android.content.Context;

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

	public static boolean openMediaFile(Context context, List<FileNode> list, FileNode node) {
		int type = node.getFileTypeMarked();
		if (type == 6 || type == 7) {
			EncyptDecipheringInstance.getInstance().setmPlayFileNode(node);
			MainFrameHandleInstance.getInstance().showVideoPlayerActivity(context);
			return true;
		}
		int dlnaType = (type == 4 || type == 5) ? 1 : (type == 2 || type == 3) ? 3 : 0;
		if (dlnaType == 0) {
			return false;
		}
		ArrayList<String> names = new ArrayList<>();
		ArrayList<String> paths = new ArrayList<>();
		int index = 0;
		for (FileNode item : list) {
			if (DlnaMediaDataSource.isDlnaTypeFile(dlnaType, item.getFileTypeMarked())) {
				if (item == node) {
					index = paths.size();
				}
				names.add(item.getFileName());
				paths.add(item.getFilePath());
			}
		}
		if (paths.isEmpty()) {
			names.add(node.getFileName());
			paths.add(node.getFilePath());
		}
		if (dlnaType == 1) {
			MusicPlayerActivity.startPlay(context, names, paths, index);
		} else {
			PhotoPlayerActivity.startShow(context, names, paths, index);
		}
		return true;
	}
}
