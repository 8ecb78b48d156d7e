/*
 * Launches the app from its launcher intent, through the splash screen to the home page, against
 * the device folders under DEVICE_ROOT. It then works the backup items on the home grid. startApp
 * sets the session, permissions and saved preferences before launch and waits for login and the
 * grid. Each test taps an item by its label and checks the screen it opens, the toast and progress
 * screen of the SD card backup, or the photo that the automatic backup uploads.
 */
package com.SelvoTro.AutoBackup;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.SelvoTro.HomePage.HomePageSmartHDDActivity;
import com.SelvoTro.dialog.basedialog.BaseButtonDialog;
import com.SelvoTro.sdbackup.SDBackupActivity;
import com.SelvoTro.initframe.InitFrameActivity;
import com.SelvoTro.newphonebackup.dialog.ResultPointDialog;
import com.SelvoTro.setting.SettingsTestSupport;
import com.SelvoTro.sdbackup.BackupTestSupport;
import com.wd.jnibean.sendstruct.sendstoragestruct.SetSDBackupParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import midatro.wd.activities.R;
import valsadex.BasicHandleRelated.backup.mediafile.tools.BackupUtils;
import valsadex.BasicHandleRelated.common.utils.SpUtils;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.UILogicHandleRelated.VideoPlayer.util.Constant;

import static com.SelvoTro.sdbackup.BackupTestSupport.DEVICE_ROOT;
import static com.SelvoTro.sdbackup.BackupTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A11's backup items and F2's prompt, from the app's start against the stand-in device. */
@RunWith(RobolectricTestRunner.class)
public class HomeBackupItemsTest {
	private Application app;
	private HomePageSmartHDDActivity home;

	/**
	 * autoBackup is saved as the automatic-backup preference, which decides whether the prompt of
	 * the third test appears.
	 */
	private void startApp(boolean autoBackup) throws Exception {
		app = RuntimeEnvironment.getApplication();
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(2);
		SettingsTestSupport.noFirmwareServer();
		shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
		// Both preferences are written before the splash screen is built, so they are in place
		// when the app starts.
		new SpUtils(app).putBoolean(Constant.LAUNCHER_FIRST, false);
		new SpUtils(app).putBoolean("AUTO_BACKUP_IS_OPEN_OR_OFF", autoBackup);
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		InitFrameActivity splash = Robolectric.buildActivity(InitFrameActivity.class, launcher).setup().get();
		// The splash screen starts the home page later, so the test polls until that intent
		// appears and then builds the home page from it.
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		home = Robolectric.buildActivity(HomePageSmartHDDActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
		// The photo backup item appearing shows the grid is filled after login; without this wait
		// gridItem would return null.
		waitFor(() -> RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1
				&& gridItem(app.getString(R.string.Main_Label_Photo_backup)) != null);
	}

	/**
	 * Returns the grid row holding a view whose text matches label, or null. Only the rows the
	 * grid has laid out are searched, so an item scrolled off screen is not found.
	 */
	private View gridItem(String label) {
		RecyclerView grid = home.findViewById(R.id.rv_home_honrizontalgrid);
		for (int i = 0; i < grid.getChildCount(); i++) {
			ArrayList<View> found = new ArrayList<>();
			grid.getChildAt(i).findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
			if (!found.isEmpty()) {
				return grid.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void a11_photoAndContactsBackupItemsOpenTheirScreens() throws Exception {
		startApp(false);
		// The photo item starts its screen at once; the contacts item below is waited for.
		gridItem(app.getString(R.string.Main_Label_Photo_backup)).performClick();
		assertEquals("com.SelvoTro.newphonebackup.activity.InitPhoneBackupActivity",
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		gridItem(app.getString(R.string.Backup_Label_Contacts)).performClick();
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		assertEquals("com.SelvoTro.backupContact.BackupContactActivity",
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void f4_oneTouchBackupSaysItStartedAndItsScreenLabelsTheTotal() throws Exception {
		File copies = new File(DEVICE_ROOT, "sda1/SDBackup");
		// Earlier copies are removed so this run starts from an empty backup folder.
		BackupTestSupport.deleteTree(copies);
		// big enough that the backup still runs at the second tap
		File photo = BackupTestSupport.writeFile(new File(DEVICE_ROOT, "mmcblk0p1/DCIM/f4.jpg"), 8 * 1024 * 1024);
		startApp(false);
		waitFor(() -> gridItem(app.getString(R.string.OneSaveActivity_OneSave)) != null); // the item follows the SD card info
		gridItem(app.getString(R.string.OneSaveActivity_OneSave)).performClick();
		((BaseButtonDialog) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_universal_button)).getOkButton().performClick();
		waitFor(() -> "The SD card backup has started".equals(ShadowToast.getTextOfLatestToast()));
		// while it runs, the item opens the progress screen
		gridItem(app.getString(R.string.OneSaveActivity_OneSave)).performClick();
		// Builds the progress screen from the intent the second tap started, so its total label
		// can be read.
		SDBackupActivity screen = Robolectric.buildActivity(SDBackupActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals("Total size", ((TextView) screen.findViewById(R.id.sd_backup_total)).getText().toString());
		// the backup's end is SDBackupActivityTest's: stop it on the device
		SettingsTestSupport.sendToDevice(633, new SetSDBackupParam("127.0.0.1", 80));
		// The screen, the photo and the copies are removed so later tests start clean.
		screen.finish();
		photo.delete();
		BackupTestSupport.deleteTree(copies);
	}

	@Test
	public void f2_autoBackupPromptAfterLoginUploadsThePhotos() throws Exception {
		// Clears every disk's Camera folder so any auto.jpg found afterwards came from this run.
		for (File disk : DEVICE_ROOT.listFiles()) {
			BackupTestSupport.deleteTree(new File(disk, "Camera"));
		}
		// A 500-byte photo in the phone's media folder gives a size to match on the device.
		BackupTestSupport.writeFile(new File(BackupUtils.getLocalMediaPath(), "auto.jpg"), 500);
		startApp(true);
		// The result dialog is taken as the sign that the automatic upload has finished.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ResultPointDialog);
		boolean found = false;
		for (File disk : DEVICE_ROOT.listFiles()) {
			File[] phones = new File(disk, "Camera").listFiles();
			// On each disk, the upload counts only if auto.jpg sits under Photo in the first
			// folder inside Camera, with all 500 bytes.
			found |= phones != null && new File(phones[0], "Photo/auto.jpg").length() == 500;
		}
		assertTrue(found);
	}
}
