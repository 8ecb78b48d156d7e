/*
 * Runs the phone backup screen and the auto-backup path against a device whose disks are
 * directories under DEVICE_ROOT. Setup logs in, removes every disk's Camera folder and writes two
 * media files and one text file to the local media path. The tests then use waitFor, which pumps
 * the main looper, until adapters, dialogs and files show the outcome. The phone's folder on the
 * device is located from deviceRootDir and the model name.
 */
package com.SelvoTro.newphonebackup;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.SelvoTro.AutoBackup.Dialog.AutoBackupPointDialog;
import com.SelvoTro.AutoBackup.Util.InitBackupDataInstance;
import com.SelvoTro.newphonebackup.activity.InitPhoneBackupActivity;
import com.SelvoTro.newphonebackup.datasourcehandler.DataSourceManager;
import com.SelvoTro.dialog.basedialog.BaseButtonDialog;
import com.SelvoTro.newphonebackup.dialog.RenameCameraListDialog;
import com.SelvoTro.newphonebackup.dialog.ResultPointDialog;
import com.SelvoTro.newphonebackup.utils.StartBackupClassDataAllUtil;
import com.SelvoTro.sdbackup.BackupTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import midatro.wd.activities.R;
import valsadex.BasicHandleRelated.backup.mediafile.tools.BackupUtils;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import static com.SelvoTro.sdbackup.BackupTestSupport.DEVICE_ROOT;
import static com.SelvoTro.sdbackup.BackupTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** F1/F2: phone camera photos reach this phone's camera folder on the device. */
@RunWith(RobolectricTestRunner.class)
public class InitPhoneBackupActivityTest {
	private File cameraDir;

	@Before
	public void setUp() throws Exception {
		BackupTestSupport.loginStandInDevice();
		// DEVICE_ROOT must already exist, otherwise listFiles returns null and this loop throws.
		for (File disk : DEVICE_ROOT.listFiles()) {
			BackupTestSupport.deleteTree(new File(disk, "Camera"));
		}
		// The distinct sizes of 1000 and 2000 bytes let the upload asserts tell the files apart.
		// notes.txt is expected to stay behind.
		BackupTestSupport.writeFile(new File(BackupUtils.getLocalMediaPath(), "a.jpg"), 1000);
		BackupTestSupport.writeFile(new File(BackupUtils.getLocalMediaPath(), "b.mp4"), 2000);
		BackupTestSupport.writeFile(new File(BackupUtils.getLocalMediaPath(), "notes.txt"), 10);
	}

	/** The folder under the device's first writable disk, as the backup picks it. */
	private File devicePhotoDir() {
		// Only the last path segment of deviceRootDir is used: a root ending in /sda1 gives
		// DEVICE_ROOT/sda1/Camera.
		String root = InitBackupDataInstance.getInstance().deviceRootDir;
		File[] phones = new File(DEVICE_ROOT, root.substring(root.lastIndexOf('/') + 1) + "/Camera").listFiles();
		// Exactly one phone folder is expected, and its name starts with Build.MODEL followed by
		// "(".
		assertEquals(1, phones.length);
		assertTrue(phones[0].getName().startsWith(Build.MODEL + "("));
		return new File(phones[0], "Photo");
	}

	/** The screen ticks the photos not yet backed up; Start uploads them and shows the result. */
	@Test
	public void startUploadsTickedPhotosIntoThePhonesFolder() throws Exception {
		InitPhoneBackupActivity activity = Robolectric.buildActivity(InitPhoneBackupActivity.class).setup().get();
		// Declared final for use inside the waitFor lambdas.
		final GridView localGrid = (GridView) activity.findViewById(R.id.phone_backup_local_grid);
		// one date header row (header and 3 empty cells), then the two photos
		waitFor(() -> localGrid.getAdapter().getCount() == 6);
		// the photos' row is laid out below the date header's row
		waitFor(() -> localGrid.getChildCount() == 6 && localGrid.getChildAt(4).getTop() >= localGrid.getChildAt(0).getBottom());
		// Start is clicked only after the grid has laid out both rows.
		activity.findViewById(R.id.phone_backup_start).performClick();
		// The result dialog appears once the upload ends, and the files are checked after it.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ResultPointDialog);

		// The sizes on the device match the files written in setup, and the text file was not
		// uploaded.
		assertEquals(1000, new File(devicePhotoDir(), "a.jpg").length());
		assertEquals(2000, new File(devicePhotoDir(), "b.mp4").length());
		assertFalse(new File(devicePhotoDir(), "notes.txt").exists());
		// the camera list is read again: this phone's folder is now on the device
		waitFor(() -> DataSourceManager.getInstance().getCameraList().size() == 1
				&& DataSourceManager.getInstance().getNoBackupData().isEmpty());

		// the camera folder's photos, then a rename of the folder on the device
		final ListView cameraList = (ListView) activity.findViewById(R.id.phone_backup_camera_list);
		// After the refresh the list holds only this phone's folder.
		waitFor(() -> cameraList.getAdapter().getCount() == 1);
		// Clicking the folder shows the device grid. Its six entries are again a header row plus
		// two photos.
		shadowOf(cameraList).performItemClick(0);
		final GridView deviceGrid = (GridView) activity.findViewById(R.id.phone_backup_device_grid);
		waitFor(() -> deviceGrid.getVisibility() == View.VISIBLE && deviceGrid.getAdapter().getCount() == 6);
		// The header view is built directly from the adapter with a null convertView. Its text
		// must be today's date in yyyy-MM-dd form.
		TextView day = deviceGrid.getAdapter().getView(0, null, deviceGrid).findViewById(R.id.tv_header);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), day.getText().toString());
		// Taken before the rename, because devicePhotoDir asserts on the model-based name and
		// would fail once the folder is called "Old phone".
		File phoneDir = devicePhotoDir().getParentFile();
		// The long click is invoked through the listener directly, with a null view and an id of
		// 0.
		cameraList.getOnItemLongClickListener().onItemLongClick(cameraList, null, 0, 0);
		RenameCameraListDialog rename = (RenameCameraListDialog) ShadowDialog.getLatestDialog();
		// The hint is compared literally, including the escaped backslash and quote.
		assertEquals("The name must be short and must not contain any of \\ / : * ? \"< > |",
				((TextView) rename.findViewById(R.id.renamefile_label_limit_length)).getText().toString());
		((EditText) rename.findViewById(R.id.creat_music_dialog_edit)).setText("Old phone");
		((BaseButtonDialog) rename.findViewById(R.id.creat_group_button)).getOkButton().performClick();
		// The dialog closes only after the rename has been carried out.
		waitFor(() -> !rename.isShowing());
		// The renamed folder keeps its Photo subfolder and files, and the list item shows the new
		// name.
		assertTrue(new File(phoneDir.getParentFile(), "Old phone/Photo/a.jpg").isFile());
		assertEquals("Old phone", ((FileNode) cameraList.getAdapter().getItem(0)).getFileName());
	}

	/** After login with auto backup on: load, find what is missing, the prompt uploads it. */
	@Test
	public void autoBackupPromptUploadsOnlyWhatIsMissing() throws Exception {
		// An array, so the anonymous handler can increment the count of finished rounds.
		final int[] finished = new int[1];
		// Chains the loading steps: LOAD_DATA_FINISH starts the camera-list read, and
		// CAMLIST_GET_FINIS counts one finished round.
		Handler homeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == InitBackupDataInstance.LOAD_DATA_FINISH) {
					DataSourceManager.getInstance().initCameraListData(this);
				} else if (msg.what == DataSourceManager.CAMLIST_GET_FINIS) {
					finished[0]++;
				}
			}
		};
		InitBackupDataInstance.getInstance().initBackupData(RuntimeEnvironment.getApplication(), homeHandler);
		waitFor(() -> finished[0] == 1);
		// Two files are missing, a.jpg and b.mp4; notes.txt is not counted.
		assertEquals(2, DataSourceManager.getInstance().getNoBackupData().size());

		InitPhoneBackupActivity host = Robolectric.buildActivity(InitPhoneBackupActivity.class).setup().get();
		// The prompt is shown over a real activity, and no button is clicked before the result
		// dialog appears.
		new AutoBackupPointDialog(host, R.style.wdDialog).show();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ResultPointDialog);
		assertTrue(new File(devicePhotoDir(), "a.jpg").isFile());

		// a new photo: only it is missing now (the others are recorded as backed up)
		BackupTestSupport.writeFile(new File(BackupUtils.getLocalMediaPath(), "c.jpg"), 10);
		// A second round, so finished must reach 2. Waiting until the backup util stops running
		// keeps the count below from being read mid-update.
		InitBackupDataInstance.getInstance().initBackupData(RuntimeEnvironment.getApplication(), homeHandler);
		waitFor(() -> finished[0] >= 2 && !StartBackupClassDataAllUtil.getInstance().isRunning());
		waitFor(() -> DataSourceManager.getInstance().getNoBackupData().size() == 1);
		// The only file still missing is the new one.
		assertEquals("c.jpg", DataSourceManager.getInstance().getNoBackupData().get(0).getFileName());
	}
}
