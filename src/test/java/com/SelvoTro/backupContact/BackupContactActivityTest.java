/*
 * Tests that phone contacts go to a vCard backup file on a device disk, come back into the phone,
 * and the file is then deleted. The nested provider, registered under the contacts authority,
 * keeps names and phone rows in static collections. The activity reads from it and writes into it,
 * and the test inspects those collections directly. Dialog steps run through ShadowDialog: the
 * confirm dialog's OK button, the restore file list and the result dialogs.
 */
package com.SelvoTro.backupContact;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.SelvoTro.backupContact.View.BackupPhoneBaseDialog;
import com.SelvoTro.backupContact.View.RestoreFileSelectDialog;
import com.SelvoTro.sdbackup.BackupTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import midatro.wd.activities.R;
import valsadex.BasicHandleRelated.backup.contacts.ContactBackupDialog;

import static com.SelvoTro.sdbackup.BackupTestSupport.DEVICE_ROOT;
import static com.SelvoTro.sdbackup.BackupTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** F3: phone contacts go to a backup file on the device, come back into the phone, the file is deleted. */
@RunWith(RobolectricTestRunner.class)
public class BackupContactActivityTest {

	/** The phone's contacts provider: raw contacts with a name and phone rows. */
	public static class Contacts extends ContentProvider {
		/**
		 * Raw contact id to display name; insertion order is kept, so restored names compare as a
		 * list. Static, so the test sees what the activity inserted.
		 */
		static final Map<Long, String> names = new LinkedHashMap<>();
		/**
		 * Each row is {raw contact id, number}.
		 */
		static final List<Object[]> phones = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Every query returns the same three columns, one row per phone joined with its
			// contact's name, whatever the uri, projection or selection; a contact with no phone
			// produces no row.
			MatrixCursor cursor = new MatrixCursor(new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER});
			for (Object[] phone : phones) {
				cursor.addRow(new Object[]{phone[0], names.get(phone[0]), phone[1]});
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			if (uri.equals(ContactsContract.RawContacts.CONTENT_URI)) {
				// The next id is size + 1 with the name left null until its name row arrives;
				// after a clear the first raw contact gets 1, the second 2.
				long id = names.size() + 1;
				names.put(id, null);
				return ContentUris.withAppendedId(uri, id);
			}
			// Data rows carry the raw contact id; a name row sets the name, and any other kind is
			// stored as a phone.
			long id = values.getAsLong(ContactsContract.Data.RAW_CONTACT_ID);
			if (StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString(ContactsContract.Data.MIMETYPE))) {
				names.put(id, values.getAsString(StructuredName.DISPLAY_NAME));
			} else {
				phones.add(new Object[]{id, values.getAsString(Phone.NUMBER)});
			}
			return ContentUris.withAppendedId(uri, id);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() {
		BackupTestSupport.loginStandInDevice();
		// Clears the backup folder on every disk, so backupFile finds only this run's file.
		for (File disk : DEVICE_ROOT.listFiles()) {
			BackupTestSupport.deleteTree(new File(disk, "ContactsBackup"));
		}
		// Registered before the data is set, so the activity's queries reach this provider.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Contacts.names.clear();
		Contacts.phones.clear();
		Contacts.names.put(1L, "Ann");
		Contacts.names.put(2L, "Bob");
		Contacts.phones.add(new Object[]{1L, "123"});
		Contacts.phones.add(new Object[]{1L, "456"});
		Contacts.phones.add(new Object[]{2L, "789"});
		// Contact 3 shares the name of contact 1 under its own id, and the backup must keep them
		// as two cards.
		Contacts.names.put(3L, "Ann");// another contact of the same name stays apart
		Contacts.phones.add(new Object[]{3L, "000"});
	}

	/**
	 * First file in any disk's ContactsBackup folder, or null when none exists; used to read the
	 * backup and to see it deleted.
	 */
	private static File backupFile() {
		for (File disk : DEVICE_ROOT.listFiles()) {
			File[] files = new File(disk, "ContactsBackup").listFiles();
			if (files != null && files.length > 0) {
				return files[0];
			}
		}
		return null;
	}

	/**
	 * The latest dialog must be a ContactBackupDialog or the cast fails.
	 */
	private static void confirm() {
		((ContactBackupDialog) ShadowDialog.getLatestDialog()).geOKButton().performClick();
	}

	/**
	 * Waits for the restore file list, clicks its first row, then confirms the dialog that
	 * follows.
	 */
	private static void pickFirstFile() throws Exception {
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof RestoreFileSelectDialog);
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.contacts_showfiles_lv);
		list.performItemClick(null, 0, 0);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ContactBackupDialog);
		confirm();
	}

	@Test
	public void contactsRoundTripThroughABackupFileOnTheDevice() throws Exception {
		BackupContactActivity activity = Robolectric.buildActivity(BackupContactActivity.class).setup().get();
		// light title on the blue bar; the bar's right button carries its word
		assertTrue(Color.luminance(((TextView) activity.findViewById(R.id.backup_topbar_center_title_tv)).getCurrentTextColor()) > 0.7f);
		ArrayList<View> words = new ArrayList<>();
		activity.findViewById(R.id.backup_topbar_home_btn_linearlayout).findViewsWithText(words, activity.getString(R.string.Explorer_Label_Home), View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, words.size());
		// the side list shows both backup entries
		android.view.ViewGroup center = (android.view.ViewGroup) activity.findViewById(R.id.contacts_backup_btn).getParent();
		// The list inside the first child of the buttons' parent must have two rows.
		assertEquals(2, ((ListView) ((android.view.ViewGroup) center.getChildAt(0)).getChildAt(0)).getChildCount());
		activity.findViewById(R.id.contacts_backup_btn).performClick();
		confirm();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof BackupPhoneBaseDialog);
		String vcf = new String(Files.readAllBytes(backupFile().toPath()), "UTF-8");
		// Both of Ann's numbers sit in one card in order, with CRLF line endings.
		assertTrue(vcf.contains("FN:Ann\r\nTEL:123\r\nTEL:456\r\nEND:VCARD"));
		assertTrue(vcf.contains("FN:Ann\r\nTEL:000\r\nEND:VCARD"));

		// Emptied so that anything found after the restore can only come from the file.
		Contacts.names.clear();
		Contacts.phones.clear();
		final BackupPhoneBaseDialog backupResult = (BackupPhoneBaseDialog) ShadowDialog.getLatestDialog();
		activity.findViewById(R.id.contacts_restore_btn).performClick();
		pickFirstFile();
		// Waits for a new result dialog rather than the one left from the backup.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof BackupPhoneBaseDialog && ShadowDialog.getLatestDialog() != backupResult);
		// Three raw contacts come back in file order, with four phone rows: 123, 456, 789 and 000.
		assertEquals("[Ann, Bob, Ann]", Contacts.names.values().toString());
		assertEquals(4, Contacts.phones.size());

		activity.findViewById(R.id.contacts_delete_btn).performClick();
		pickFirstFile();
		waitFor(() -> backupFile() == null);
	}
}
