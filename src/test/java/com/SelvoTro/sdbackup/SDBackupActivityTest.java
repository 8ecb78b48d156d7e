/*
 * Runs the SD card backup against directories under DEVICE_ROOT, with mmcblk0p1 as the card and
 * sda1/SDBackup as the copy target. Setup logs in, clears the target and writes a 2 MiB file on
 * the card. One test starts the backup through the status loop handler and checks the result
 * dialog and the progress screen. The other starts it from the one-save screen's button.
 */
package com.SelvoTro.sdbackup;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.SelvoTro.backupsdcard.OneSaveActivity;
import com.SelvoTro.sdbackup.datahandler.AcceptSdBackupStatusLoopHandler;
import com.SelvoTro.sdbackup.view.CirclePercentBar;
import com.wd.jnibean.receivestruct.receivestoragestruct.SDBackupInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import midatro.wd.activities.R;
import midatro.wd.activities.databinding.ActivityOnesaveBinding;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

import static com.SelvoTro.sdbackup.BackupTestSupport.DEVICE_ROOT;
import static com.SelvoTro.sdbackup.BackupTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** F4: the SD card backup starts on the device (632), the screen follows it (634) to the end. */
@RunWith(RobolectricTestRunner.class)
public class SDBackupActivityTest {
	private final File sdFile = new File(DEVICE_ROOT, "mmcblk0p1/DCIM/sd.jpg");
	/**
	 * Deleted before each test, so a copied file found here proves that this run made the copy.
	 */
	private final File copied = new File(DEVICE_ROOT, "sda1/SDBackup");

	@Before
	public void setUp() throws Exception {
		BackupTestSupport.loginStandInDevice();
		BackupTestSupport.deleteTree(copied);
		// 2 * 1024 * 1024 is 2097152 bytes.
		BackupTestSupport.writeFile(sdFile, 2 * 1024 * 1024);
	}

	/** Home page's "start?" OK (200) sends 632; the progress screen polls 634 until the result shows. */
	@Test
	public void backupStartsAndScreenReportsProgressToTheResult() throws Exception {
		final SDBackupActivity activity = Robolectric.buildActivity(SDBackupActivity.class).setup().get();
		// Turned on before the backup begins, and the test then expects the result dialog.
		MainFrameHandleInstance.getInstance().setShowSDBackupResult(true);
		final boolean[] begun = new boolean[1];
		// Only the begin callback records anything; the other callbacks are empty.
		AcceptSdBackupStatusLoopHandler homeHandler = new AcceptSdBackupStatusLoopHandler(new ISDBackupStatusDelegate() {
			public void sdBackupBeginSuccessful() { begun[0] = true; }
			public void sdBackupStopSuccessful() { }
			public void sdBackupIsRuning(boolean isRuning) { }
			public void sdBackupProcess(SDBackupInfo sdBackupInfo) { }
			public void sdBackupError(int type, int error) { }
		});
		// The wait needs both the begin callback and the start dialog as the latest dialog.
		homeHandler.sendSDBackupBegin();
		waitFor(() -> begun[0] && ShadowDialog.getLatestDialog() instanceof SDBackupStartDialog);

		// The latest dialog is that start dialog, which by now shows the finish title.
		Dialog result = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.NewSDBackup_BackupStatus_Finish_Title),
				((TextView) result.findViewById(R.id.dialog_universal_title)).getText().toString());
		// By the end the ring is at 100, and the source and target show /data plus the disk folder
		// names used under DEVICE_ROOT.
		assertEquals(100, ((CirclePercentBar) activity.findViewById(R.id.sd_backup_process)).getProcess());
		assertEquals("/data/mmcblk0p1", ((TextView) activity.findViewById(R.id.sd_backup_src_content)).getText().toString());
		assertEquals("/data/sda1/SDBackup", ((TextView) activity.findViewById(R.id.sd_backup_dst_content)).getText().toString());
		assertTrue(new File(copied, "DCIM/sd.jpg").isFile());
		activity.finish();
	}

	/** One-save screen: its binding's start button begins the backup, the ring reaches 100. */
	@Test
	public void oneSaveButtonStartsTheBackup() throws Exception {
		ActivityController<OneSaveActivity> controller = Robolectric.buildActivity(OneSaveActivity.class).setup();
		ViewGroup content = (ViewGroup) controller.get().findViewById(android.R.id.content);
		// The binding is read from the tag of the content view's first child, so the screen must
		// have stored it there.
		final ActivityOnesaveBinding binding = (ActivityOnesaveBinding) content.getChildAt(0).getTag();
		binding.tvOneSaveStartStopBackupBtn.performClick();
		// Polls until the ring reaches 100, then checks the copied file.
		waitFor(() -> binding.pvOneSaveLoadingProgress.getProcess() == 100);
		assertTrue(new File(copied, "DCIM/sd.jpg").isFile());
		// destroy takes the screen through its full teardown after the test.
		controller.destroy();
	}
}
