/*
 * Shows one page of DLNA media for the phone or the device side and reacts to taps on it. showView
 * loads All files, Top 25 or My favourite on a worker thread and posts the result to the main
 * looper. There showList refills the FileNodeArrayManage array and notifies the adapter, and a
 * request counter drops stale results. Row taps go to openFile, which records a play and opens the
 * file. Row buttons come back through onClick to toggle favourites, drop Top 25 entries or start a
 * push, and the push target choice returns through mHandler.
 */
package com.SelvoTro.DlnaSlideBaseframe.ShowFileListView;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.DLNA.datasource.DlnaFileOpen;
import com.SelvoTro.DLNA.datasource.DlnaMediaDataSource;
import com.SelvoTro.DLNA.datasource.DlnaRecordManager;
import com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.Adapter.DlnaSlideFileListAdapter;
import com.SelvoTro.DlnaSlideBaseframe.SlideTitleView.DlnaSlideTitlePageIndicator;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.dlnaorcastcontrol.DlnaOrCastPushHandle;
import com.SelvoTro.dlnaorcastcontrol.View.DlnaAndCastChoicePoPwindow;

import java.io.File;
import java.util.List;

import midatro.wd.activities.R;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.FileNodeOpen;
import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * List of one DLNA slide page: All files (the type's media, 518 DLNA folder hint when empty),
 * Top 25 or My favourite. Opening a file counts a play (Top 25); the row button adds/removes a
 * favourite or takes the file out of Top 25; the push icon pushes it to a renderer.
 */
public class DlnaSlideFileListShowContentView extends RelativeLayout implements View.OnClickListener {

	private final boolean mIsLocal;
	private final int mDlnaType;
	private final FileNodeArrayManage mFileNodeArrayManage = new FileNodeArrayManage();
	private final DlnaSlideFileListAdapter mAdapter;
	private final TextView mHintText;
	/**
	 * Page currently shown; onClick reads it to decide whether an unfavourited row leaves the
	 * list.
	 */
	private int mShowViewId = DlnaSlideTitlePageIndicator.SHOW_VIEW_ALLFILES_ID;
	/**
	 * Incremented by each showView call; a worker result is applied only if its number is still
	 * the latest when it reaches the main thread.
	 */
	private int mRequestNumber;
	/**
	 * Set on every open before the open is attempted, so it holds the tapped node even when no
	 * viewer opens it.
	 */
	private FileNode mLastOpenFileNode;

	/**
	 * Receives the renderer choice from DlnaAndCastChoicePoPwindow with the FileNode in msg.obj;
	 * other message codes are ignored.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == DlnaAndCastChoicePoPwindow.DLNA_PUSH || msg.what == DlnaAndCastChoicePoPwindow.GOOGLE_TV_STICK_PUSH) {
				FileNode node = (FileNode) msg.obj;
				DlnaOrCastPushHandle.pushFile(getContext(), msg.what, node.getFilePath(), node.getFileName());
			}
		}
	};

	public DlnaSlideFileListShowContentView(Context context, boolean isLocal, int dlnaType) {
		super(context);
		mIsLocal = isLocal;
		mDlnaType = dlnaType;
		// Only DLNA type 3 gets the three-column grid and the grid item layout; every other type
		// uses a plain list.
		boolean isGrid = dlnaType == 3;
		mAdapter = new DlnaSlideFileListAdapter(context, mFileNodeArrayManage.getFileNodeArray(), isGrid, this);
		AbsListView listView;
		if (isGrid) {
			GridView gridView = new GridView(context);
			gridView.setNumColumns(3);
			gridView.setAdapter(mAdapter);
			listView = gridView;
		} else {
			ListView list = new ListView(context);
			list.setAdapter(mAdapter);
			listView = list;
		}
		// The position indexes the same array the adapter draws, so the tapped row and the opened
		// node agree.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openFile(mFileNodeArrayManage.getFileNodeArray().get(position));
			}
		});
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The hint is added after the list, so inside this RelativeLayout it is drawn over the top
		// of the list when visible.
		mHintText = new TextView(context);
		mHintText.setPadding(30, 30, 30, 30);
		mHintText.setVisibility(View.GONE);
		addView(mHintText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public FileNodeArrayManage getFileNodeArrayManage() {
		return mFileNodeArrayManage;
	}

	public int getShowViewId() {
		return mShowViewId;
	}

	public FileNode getLastOpenFileNode() {
		return mLastOpenFileNode;
	}

	public void requestAllFilesDataSource() {
		showView(DlnaSlideTitlePageIndicator.SHOW_VIEW_ALLFILES_ID);
	}

	/** Loads the page: SHOW_VIEW_ALLFILES_ID, SHOW_VIEW_TOP25_ID or SHOW_VIEW_FAVORITE_ID. */
	public void showView(final int showViewId) {
		LogWD.writeMsg(this, 2, "showView() id = " + showViewId + " isLocal = " + mIsLocal);
		mShowViewId = showViewId;
		// Example: calls for Top 25 and then My favourite get numbers 1 and 2. If the Top 25
		// worker finishes last, its posted result sees 1 != 2 and is discarded, so the later page
		// wins.
		final int requestNumber = ++mRequestNumber;
		final Context context = getContext();
		// The record and media lookups run off the main thread and read only final locals and the
		// final fields.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<FileNode> list;
				String dlnaPath = null;
				if (showViewId == DlnaSlideTitlePageIndicator.SHOW_VIEW_TOP25_ID) {
					list = DlnaRecordManager.getInstance(context).getTop25List(mDlnaType, mIsLocal);
				} else if (showViewId == DlnaSlideTitlePageIndicator.SHOW_VIEW_FAVORITE_ID) {
					list = DlnaRecordManager.getInstance(context).getFavoriteList(mDlnaType, mIsLocal);
				} else {
					list = DlnaMediaDataSource.acceptMediaList(mIsLocal, mDlnaType);
					// Brings the favourite marks of the fetched nodes up to date before they are
					// shown, as updateAllFavInfo does for the current list.
					DlnaRecordManager.getInstance(context).updateFavoriteInfo(list);
					// The device's DLNA folder path is fetched only for an empty device list on
					// the All files page, and it becomes the hint shown in place of rows.
					if (list.isEmpty() && !mIsLocal) {
						dlnaPath = DlnaMediaDataSource.acceptDeviceDlnaPath();
					}
				}
				final String hintPath = dlnaPath;
				// Results go back to the main looper because showList touches views and the
				// adapter.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (requestNumber == mRequestNumber) {
							showList(list, hintPath);
						}
					}
				});
			}
		}).start();
	}

	private void showList(List<FileNode> list, String dlnaPath) {
		// Called before addAll, so each load starts from a cleared FileNodeArrayManage rather than
		// adding to the previous page.
		mFileNodeArrayManage.clearPropertyInfo();
		mFileNodeArrayManage.getFileNodeArray().addAll(list);
		mAdapter.notifyDataSetChanged();
		if (dlnaPath != null && !dlnaPath.equals("")) {
			// An empty or null path hides the hint. Otherwise everything before the first
			// "/Volume" is cut, e.g. "/a/Volume1/DLNA" becomes "/Volume1/DLNA". The hint then
			// shows the localized prompt with the quoted path below it.
			if (dlnaPath.contains("/Volume")) {
				dlnaPath = dlnaPath.substring(dlnaPath.indexOf("/Volume"));
			}
			mHintText.setText(Strings.getString(R.string.Dlna_Parent_Move_Path_Point, getContext()) + "\r\n" + "\"" + dlnaPath + "\"");
			mHintText.setVisibility(View.VISIBLE);
		} else {
			mHintText.setVisibility(View.GONE);
		}
	}

	/** Re-reads the favourite marks of the shown files. */
	public void updateAllFavInfo() {
		// Runs on the calling thread, unlike the load in showView, and the adapter is notified
		// right after so rows redraw with the new marks.
		DlnaRecordManager.getInstance(getContext()).updateFavoriteInfo(mFileNodeArrayManage.getFileNodeArray());
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Matches by file path, not by object, and removes the first match only. With no match the
	 * list is left as is, but the adapter is still notified.
	 */
	public void removeListObject(FileNode fileNode) {
		List<FileNode> nodes = mFileNodeArrayManage.getFileNodeArray();
		for (int i = 0; i < nodes.size(); i++) {
			if (nodes.get(i).getFilePath().equals(fileNode.getFilePath())) {
				nodes.remove(i);
				break;
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * The node is remembered and its play recorded before opening, so both happen even when
	 * opening fails.
	 */
	private void openFile(FileNode node) {
		List<FileNode> nodes = mFileNodeArrayManage.getFileNodeArray();
		mLastOpenFileNode = node;
		DlnaRecordManager.getInstance(getContext()).addPlayRecord(node, mDlnaType);
		// DlnaFileOpen gets the whole shown list with the tapped node. When it returns false, a
		// local file goes to FileNodeOpen, and a device file goes to an ACTION_VIEW intent on its
		// path parsed as a URI.
		if (!DlnaFileOpen.openMediaFile(getContext(), nodes, node)) {
			if (node.isFileIsLocal()) {
				FileNodeOpen.viewFile(getContext(), new File(node.getFilePath()));
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(node.getFilePath()));
				// The new-task flag lets startActivity work although the context comes from a view
				// and need not be an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(intent);
			}
		}
	}

	/** Row buttons: favourite / Top 25 delete (item_ischeckbox) and push (item_chromeOrDlnaSelect). */
	@Override
	public void onClick(View v) {
		// The tag is the row position set by the item, so it indexes the array the adapter draws;
		// it must be an Integer or the cast fails.
		FileNode node = mFileNodeArrayManage.getFileNodeArray().get((Integer) v.getTag());
		DlnaRecordManager records = DlnaRecordManager.getInstance(getContext());
		// The push button is checked first, so it works on every page; any other button acts as
		// the delete or favourite button.
		if (v.getId() == R.id.item_chromeOrDlnaSelect) {
			new DlnaAndCastChoicePoPwindow(getContext(), DlnaAndCastChoicePoPwindow.DlnaPushMark.DlnaPush_Down, node)
					.initGoogleTvStickPoPwindow(v, mHandler);
		} else if (node.getfileOriginType() == DlnaRecordManager.ORIGIN_TOP25) {
			// A node whose origin is Top 25 is deleted from the Top 25 records and its row
			// removed, instead of being favourited.
			records.delTop25(node);
			removeListObject(node);
		} else {
			// Toggles from the node's current flag. On My favourite the row is removed at once; on
			// other pages the adapter just redraws.
			records.setFavorite(node, mDlnaType, !node.isFileIsFavorite());
			if (mShowViewId == DlnaSlideTitlePageIndicator.SHOW_VIEW_FAVORITE_ID) {
				removeListObject(node);
			} else {
				mAdapter.notifyDataSetChanged();
			}
		}
	}
}
