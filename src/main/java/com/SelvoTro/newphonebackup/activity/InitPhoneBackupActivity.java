/*
 * Drives the photo backup screen through handler messages. onCreate asks InitBackupDataInstance to
 * load. LOAD_DATA_FINISH stores the device folder and asks DataSourceManager for the device lists,
 * and CAMLIST_GET_FINIS then fills the camera folder list and the phone grid, ticking photos found
 * neither on the device nor in the backup records. Start hands the ticked photos to
 * StartBackupClassDataAllUtil, whose progress messages fill the uploaded grid and, at the end,
 * rerun the device lists. Tapping a camera folder sends a listing whose reply fills the device
 * grid, which is shown instead of the phone grid until back is pressed.
 */
package com.SelvoTro.newphonebackup.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.SelvoTro.AutoBackup.Util.InitBackupDataInstance;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.newphonebackup.adapter.BackupClassifyAdapter;
import com.SelvoTro.newphonebackup.adapter.CameraListDetailAdapter;
import com.SelvoTro.newphonebackup.adapter.PicCameraAdapter;
import com.SelvoTro.newphonebackup.adapter.ShowBackupDataAdapter;
import com.SelvoTro.newphonebackup.datasourcehandler.DataSourceManager;
import com.SelvoTro.newphonebackup.dialog.RenameCameraListDialog;
import com.SelvoTro.newphonebackup.utils.StartBackupClassDataAllUtil;
import com.SelvoTro.sortFile.SortFile;
import com.SelvoTro.stickygridheaders.StickyGridHeadersGridView;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindFile;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.HashSet;

import midatro.wd.activities.R;

/**
 * Photo backup screen: the device's camera folders (tap to see one's photos, long-press to
 * rename) and the phone's camera photos grouped by day, the ones not yet on the device already
 * ticked. Start uploads the ticked photos into this phone's device folder.
 */
public class InitPhoneBackupActivity extends Activity implements View.OnClickListener, IRecallHandle {
	/** Device folder of this phone's photos; the home page copies it here once backup data is loaded. */
	public static String uploadDevicePhoneDir = "";

	private ListView mCameraListView;
	private StickyGridHeadersGridView mLocalGrid, mDeviceGrid;
	private GridView mShowGrid;
	private TextView mTitle, mStartBtn;
	private PicCameraAdapter mPicCameraAdapter;
	/**
	 * A copy of DataSourceManager's camera folders, refreshed on each CAMLIST_GET_FINIS; its
	 * positions are the ones the tap and long-press handlers use.
	 */
	private final List<FileNode> mCameraList = new ArrayList<FileNode>();
	/**
	 * Phone photos flattened in day-group order, so a grid item index and this list's index refer
	 * to the same photo.
	 */
	private final List<SortFile> mLocalFiles = new ArrayList<SortFile>();
	/**
	 * Maps each day tag to that day's photos in first-seen order; groupByDay refills it together
	 * with mLocalFiles.
	 */
	private final LinkedHashMap<String, LinkedList<SortFile>> mLocalGroups = new LinkedHashMap<String, LinkedList<SortFile>>();
	/**
	 * Photos uploaded in the current backup, newest first.
	 */
	private final List<FileNode> mUploadedList = new ArrayList<FileNode>();
	private BackupClassifyAdapter mLocalAdapter;
	private ShowBackupDataAdapter mShowAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.init_phone_backup_activity);
		mTitle = (TextView) findViewById(R.id.phone_backup_title);
		mTitle.setText(Strings.getString(R.string.Main_Label_Photo_backup, this));
		findViewById(R.id.phone_backup_back).setOnClickListener(this);
		mStartBtn = (TextView) findViewById(R.id.phone_backup_start);
		mStartBtn.setText(Strings.getString(R.string.Backup_Label_Start_Backup, this));
		mStartBtn.setOnClickListener(this);
		mCameraListView = (ListView) findViewById(R.id.phone_backup_camera_list);
		mLocalGrid = (StickyGridHeadersGridView) findViewById(R.id.phone_backup_local_grid);
		mDeviceGrid = (StickyGridHeadersGridView) findViewById(R.id.phone_backup_device_grid);
		mShowGrid = (GridView) findViewById(R.id.phone_backup_show_grid);

		mPicCameraAdapter = new PicCameraAdapter(this, mCameraList);
		mCameraListView.setAdapter(mPicCameraAdapter);
		mCameraListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Lists the tapped folder's photo subfolder one level deep. The reply arrives in
				// this activity's recallHandleSuccess because the activity is passed as the
				// callback.
				PropFindFile propFindFile = new PropFindFile(mCameraList.get(position).getFileDevPath() + AppPathInfo.DEVICE_PHOTOGRAPH_PATH,
						RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(),
						RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
				propFindFile.setDepth(1);
				DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(InitPhoneBackupActivity.this, 2101, 0, propFindFile);
			}
		});
		mCameraListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// mViewHandler is passed so the camera list redraws once the rename finishes.
				new RenameCameraListDialog(InitPhoneBackupActivity.this, R.style.wdDialog, mCameraList.get(position),
						mViewHandler, position, new ArrayList<FileNode>()).show();
				return true;
			}
		});
		mLocalAdapter = new BackupClassifyAdapter(this, mLocalFiles, mLocalGrid, mViewHandler, mLocalGroups);
		mLocalGrid.setAdapter(mLocalAdapter);
		mLocalGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemPosition turns the grid's position into an index of mLocalFiles before
				// the node is looked up.
				FileNode fileNode = mLocalFiles.get(mLocalGrid.getItemPosition(position)).getFileNode();
				fileNode.setFileIsSelected(!fileNode.isFileIsSelected());
				// clicked is kept equal to the selection so both flags agree for the adapter.
				fileNode.setClicked(fileNode.isFileIsSelected());
				mLocalAdapter.notifyDataSetChanged();
			}
		});
		mShowAdapter = new ShowBackupDataAdapter(this, mUploadedList);
		mShowGrid.setAdapter(mShowAdapter);
		// Starts the load chain, whose messages arrive at mLoadHandler.
		InitBackupDataInstance.getInstance().initBackupData(this, mLoadHandler);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.phone_backup_back) {
			// Back first leaves the device grid and only closes the screen when the phone grid is
			// showing.
			if (mDeviceGrid.getVisibility() == View.VISIBLE) {
				showDeviceGrid(false);
			} else {
				finish();
			}
		} else if (v.getId() == R.id.phone_backup_start) {
			startBackup();
		}
	}

	private void startBackup() {
		// The folder stays empty until LOAD_DATA_FINISH has copied it, so an early tap only shows
		// a toast.
		if (uploadDevicePhoneDir == null || uploadDevicePhoneDir.isEmpty()) {
			UtilTools.showToast(this, Strings.getString(R.string.PhotoBackup_Msg_NoDevice, this));
			return;
		}
		// Ticked photos are collected in mLocalFiles order, the same order the progress handler
		// later walks to find each finished file.
		List<FileNode> selected = new ArrayList<FileNode>();
		for (SortFile sortFile : mLocalFiles) {
			if (sortFile.getFileNode().isFileIsSelected()) {
				selected.add(sortFile.getFileNode());
			}
		}
		// The uploaded grid starts empty for every backup.
		mUploadedList.clear();
		mShowAdapter.notifyDataSetChanged();
		StartBackupClassDataAllUtil.getInstance().startBackup(this, selected, uploadDevicePhoneDir, mProgressHandler);
	}

	private void showDeviceGrid(boolean show) {
		// The device grid and the phone grid are never shown together, and Start is hidden while a
		// device folder is open.
		mDeviceGrid.setVisibility(show ? View.VISIBLE : View.GONE);
		mLocalGrid.setVisibility(show ? View.GONE : View.VISIBLE);
		mStartBtn.setVisibility(show ? View.GONE : View.VISIBLE);
	}

	/** Groups the nodes by day of their time (phone: ms, device: yyyy-MM-dd'T'HH:mm:ss) into files and groups; returns the files. */
	private static List<SortFile> groupByDay(List<FileNode> nodes, LinkedHashMap<String, LinkedList<SortFile>> groups) {
		List<SortFile> files = new ArrayList<SortFile>();
		// Cleared first so the caller's map holds only these nodes' days.
		groups.clear();
		// A fixed locale keeps the tag digits ASCII whatever the phone's language.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		for (FileNode fileNode : nodes) {
			String tag;
			try {
				// Phone times are milliseconds as text. Text that does not parse as a long, such
				// as a device timestamp, goes to getDayTag instead.
				tag = format.format(new Date(Long.parseLong(fileNode.getFileCreateTime())));
			} catch (NumberFormatException e) {
				tag = FileNodeArrayManage.getDayTag(fileNode.getFileCreateTime());
			}
			if (!groups.containsKey(tag)) {
				groups.put(tag, new LinkedList<SortFile>());
			}
			// The third argument is the number of day groups seen so far, including this node's
			// day; nodes on days A, B, A get 1, 2 and 2.
			SortFile sortFile = new SortFile(fileNode, tag, groups.size());
			groups.get(tag).add(sortFile);
		}
		// Files are joined group by group, so nodes n1, n2, n3 on days A, B, A come back as n1,
		// n3, n2.
		for (LinkedList<SortFile> group : groups.values()) {
			files.addAll(group);
		}
		return files;
	}

	private void showLocalFiles() {
		// Paths from DataSourceManager's not-backed-up list; a HashSet makes each lookup constant
		// time.
		Set<String> notBackedUpPaths = new HashSet<String>();
		for (FileNode fileNode : DataSourceManager.getInstance().getNoBackupData()) {
			notBackedUpPaths.add(fileNode.getFilePath());
		}
		List<FileNode> local = InitBackupDataInstance.getInstance().getLocalPhotoList();
		for (FileNode fileNode : local) {
			// Every local photo's tick is reset here: ticked when not yet backed up, unticked
			// otherwise, which drops any tick set by hand earlier.
			fileNode.setFileIsSelected(notBackedUpPaths.contains(fileNode.getFilePath()));
		}
		mLocalFiles.clear();
		// Reordering into group order keeps mLocalFiles aligned with mLocalGroups for the adapter.
		mLocalFiles.addAll(groupByDay(local, mLocalGroups));
		mLocalAdapter.notifyDataSetChanged();
	}

	private final Handler mLoadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == InitBackupDataInstance.LOAD_DATA_FINISH) {
				// Copied here so that startBackup refuses to run before the folder is known.
				uploadDevicePhoneDir = InitBackupDataInstance.getInstance().uploadDevicePhoneDir;
				// This handler is passed on, so DataSourceManager's CAMLIST_GET_FINIS comes back
				// to the branch below.
				DataSourceManager.getInstance().initCameraListData(this);
			} else if (msg.what == DataSourceManager.CAMLIST_GET_FINIS) {
				mCameraList.clear();
				mCameraList.addAll(DataSourceManager.getInstance().getCameraList());
				mPicCameraAdapter.notifyDataSetChanged();
				// Runs only after the device lists are in, because the ticks depend on
				// getNoBackupData.
				showLocalFiles();
			}
		}
	};

	/** Rename finished (0, obj position) or a date group's selection changed (0 / 2). */
	private final Handler mViewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message, whatever its what, only redraws the camera folder list.
			mPicCameraAdapter.notifyDataSetChanged();
		}
	};

	private final Handler mProgressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The title shows arg1 files finished out of arg2 in total.
			mTitle.setText(String.format(Strings.getString(R.string.PhotoBackup_Msg_Progress, InitPhoneBackupActivity.this), msg.arg1, msg.arg2));
			// Rebuilds the ticked list in the same order startBackup used.
			List<SortFile> selected = new ArrayList<SortFile>();
			for (SortFile sortFile : mLocalFiles) {
				if (sortFile.getFileNode().isFileIsSelected()) {
					selected.add(sortFile);
				}
			}
			// The message with arg1 = n follows the nth file, so item n - 1 of that list is the
			// one just done, and the first message, with arg1 = 0, adds nothing. For example, arg1
			// = 2 puts the second ticked photo at the front.
			if (msg.arg1 > 0 && msg.arg1 <= selected.size()) {
				mUploadedList.add(0, selected.get(msg.arg1 - 1).getFileNode());
				mShowAdapter.notifyDataSetChanged();
			}
			// Once the backup has stopped, the title is restored and the device lists are reloaded
			// through mLoadHandler, so showLocalFiles unticks the photos now recorded as backed
			// up.
			if (!StartBackupClassDataAllUtil.getInstance().isRunning()) {
				mTitle.setText(Strings.getString(R.string.Main_Label_Photo_backup, InitPhoneBackupActivity.this));
				DataSourceManager.getInstance().initCameraListData(mLoadHandler);
			}
		}
	};

	/** Photos of the tapped camera folder, shown in the device grid. */
	@Override
	public void recallHandleSuccess(final TaskSend tasksend, final TaskReceive taskreceive) {
		// The callback may arrive off the main thread, and views may only be changed on it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The folder path is taken back from the request itself, so the reply to each tap
				// knows its own folder.
				String dir = ((PropFindFile) tasksend.getTaskSendInfo().getTaskPara()).getPath();
				String head = "http://" + RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP()
						+ ":" + RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort();
				List<FileNode> nodes = new ArrayList<FileNode>();
				// Only file entries from getListAppInfo become photos.
				for (ReceiveWebdavProfindFileInfo info : ((ReceiveWebdavProfindFileList) taskreceive.getReceiveData()).getListAppInfo()) {
					FileNode fileNode = new FileNode();
					// Names arrive URL-encoded and are decoded before the paths are built.
					fileNode.setFileName(UtilTools.getUTF8CodeInfoFromURL(info.getFileName()));
					fileNode.setFileDevPath(dir + "/" + fileNode.getFileName());
					// FilePath is the photo's HTTP URL on the device, and FileDevPath is its path
					// on the device.
					fileNode.setFilePath(head + fileNode.getFileDevPath());
					// Device times are not numeric milliseconds, so groupByDay tags them through
					// getDayTag.
					fileNode.setFileCreateTime(info.getFileTime());
					fileNode.setFileTypeMarked(3);
					nodes.add(fileNode);
				}
				LinkedHashMap<String, LinkedList<SortFile>> groups = new LinkedHashMap<String, LinkedList<SortFile>>();
				// A new groups map for each listing keeps the device grid apart from the phone
				// grid's mLocalGroups.
				mDeviceGrid.setAdapter(new CameraListDetailAdapter(InitPhoneBackupActivity.this, groupByDay(nodes, groups), mDeviceGrid, mViewHandler, groups, true));
				showDeviceGrid(true);
			}
		});
	}

	/**
	 * A failed listing changes nothing, and the phone grid stays shown.
	 */
	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
	}

	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
	}

	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
	}
}
