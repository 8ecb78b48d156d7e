/*
 * Runs contacts backup, listing, restore and delete through DeviceCommunicateJniLibInstance. Every
 * answer arrives in the IRecallHandle callbacks, which switch on the task type id: 410 for the
 * user directory list, 2101 for listing, 2111 for download, 2112 for upload and 2114 for delete.
 * Backup writes a local vCard on a worker thread, then asks for the user's directories; the 410
 * answer, told apart by its cmd id, either uploads the file or lists the contacts folder. Restore
 * downloads the selected file and parses it on another thread. One singleton holds the handler,
 * selection, local file and status, so init must come first.
 */
package valsadex.BasicHandleRelated.backup.contacts;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.provider.ContactsContract;

import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclPathInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;
import com.wd.jnibean.sendstruct.sendsecuritystruct.GetUserDirList;
import com.wd.jnibean.sendstruct.sendwebdavstruct.DeleteFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.DownloadFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.UploadFile;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Contacts backup engine: phone contacts to a vCard file in the device's contacts folder, the
 * folder's files listed, one restored into the phone's contacts or deleted. Results go to the
 * screen's handler as MSG_* messages.
 */
public class ContactsParserHandler implements IRecallHandle {
	/**
	 * Only backup and restore set a busy status. Only finish puts it back to STATUS_IDLE, so
	 * listing and deleting never change it.
	 */
	public static final int STATUS_IDLE = 1, STATUS_BACKUP = 2, STATUS_RESTORE = 3;
	/**
	 * arg1 carries a count only in MSG_BACKUP_FINISH (contacts written) and MSG_RESTORE_FINISH
	 * (cards added). MSG_FILE_LIST and MSG_FILE_SELECTED carry their data in obj.
	 */
	public static final int MSG_BACKUP_FINISH = 1, MSG_BACKUP_FAILED = 2, MSG_FILE_LIST = 3,
			MSG_FILE_LIST_FAILED = 4, MSG_FILE_SELECTED = 5, MSG_RESTORE_FINISH = 6,
			MSG_RESTORE_FAILED = 7, MSG_DELETE_FINISH = 8, MSG_DELETE_FAILED = 9;
	/** Device folder under the first writable root. */
	public static final String DEVICE_CONTACTS_DIR = "/ContactsBackup";
	/**
	 * Sent as the cmd id of task 410, so its callback knows whether to upload or to list.
	 */
	private static final int CMD_BACKUP = 1, CMD_LIST = 2;

	/**
	 * Created on the first getInstance call; the synchronized method keeps two threads from
	 * creating two instances.
	 */
	private static ContactsParserHandler sInstance;
	private Context mContext;
	private Handler mHandler;
	private int mBackupRestoreStatus = STATUS_IDLE;
	/**
	 * Must be set through fileListSelectPath before restoreContacts or deleteBackupFile, since
	 * both act on it; new File throws NullPointerException on a null path.
	 */
	private String mSelectPath;
	/**
	 * Written by the backup thread, then read by the 410 and 2112 callbacks. A second backup
	 * started before the first uploads replaces it.
	 */
	private File mBackupFile;
	private int mContactsCount;

	public static synchronized ContactsParserHandler getInstance() {
		if (sInstance == null) {
			sInstance = new ContactsParserHandler();
		}
		return sInstance;
	}

	/** The screen whose handler gets the results. */
	public void init(Context context, Handler handler) {
		// Must run before any other call, because every result is posted to mHandler.
		mContext = context;
		mHandler = handler;
	}

	public int getBackupRestoreStatus() {
		return mBackupRestoreStatus;
	}

	public void setBackupRestoreStatus(int status) {
		mBackupRestoreStatus = status;
	}

	/** The backup file the user picked; the screen asks for confirmation next. */
	public void fileListSelectPath(String path) {
		mSelectPath = path;
		mHandler.obtainMessage(MSG_FILE_SELECTED, path).sendToTarget();
	}

	public String getSelectPath() {
		return mSelectPath;
	}

	/** Writes all phone contacts to a vCard file, then uploads it into the device's contacts folder. */
	public void backupContacts() {
		mBackupRestoreStatus = STATUS_BACKUP;
		// Reading the provider and writing the file happen off the caller's thread; the upload
		// continues in the 410 callback.
		new Thread() {
			@Override
			public void run() {
				try {
					// The name is the device model, an underscore, the local time as 14 digits
					// from year to second, and .vcf. Two backups in the same second get the same
					// name.
					String name = Build.MODEL + "_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + ".vcf";
					mBackupFile = new File(AppPathInfo.getContactsBackupSavePath(), name);
					mContactsCount = writeVCardFile(readPhoneContacts(), mBackupFile);
					sendGetRootDir(CMD_BACKUP);
				} catch (IOException e) {
					LogWD.writeMsg(this, 32768, "backupContacts() " + e);
					finish(MSG_BACKUP_FAILED, 0, null);
				}
			}
		}.start();
	}

	/** Lists the backup files on the device (MSG_FILE_LIST with an ArrayList of ContactsRecordBean). */
	public void getBackupFileList() {
		// Uses the same 410 lookup as backup, but with CMD_LIST, so the callback sends a folder
		// listing instead of an upload.
		sendGetRootDir(CMD_LIST);
	}

	/** Downloads the selected backup file and adds its contacts to the phone. */
	public void restoreContacts() {
		mBackupRestoreStatus = STATUS_RESTORE;
		// Keeps only the last segment of the device path: "/x/ContactsBackup/A.vcf" is saved as
		// A.vcf in the restore folder.
		File saveFile = new File(AppPathInfo.getContactsRestoreSavePath(), new File(mSelectPath).getName());
		saveFile.getParentFile().mkdirs();
		DownloadFile downloadFile = new DownloadFile(mSelectPath, getDeviceIp(), getDevicePort());
		downloadFile.setSavePath(saveFile.getAbsolutePath());
		// Parsing starts only in the 2111 success callback, once the file is on the phone.
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2111, 0, downloadFile);
	}

	public void deleteBackupFile() {
		// Leaves the status alone; the callback answers with MSG_DELETE_FINISH or
		// MSG_DELETE_FAILED.
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2114, 0,
				new DeleteFile(mSelectPath, getDeviceIp(), getDevicePort()));
	}

	/** Each contact's name and phone numbers (first entry), in the provider's order. */
	private Map<Long, List<String>> readPhoneContacts() {
		// Keyed by contact id; LinkedHashMap keeps the order in which ids first appear.
		Map<Long, List<String>> contacts = new LinkedHashMap<Long, List<String>>();
		// Returns one row per phone number, so contacts without a number are never read and a
		// contact with several numbers spans several rows.
		Cursor cursor = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
		// No cursor gives an empty map, which still produces an empty file and a count of 0.
		if (cursor == null) {
			return contacts;
		}
		while (cursor.moveToNext()) {
			// The first row of an id starts the list with the display name (null becomes ""), then
			// every row adds its number: rows (7, Ann, 111) and (7, Ann, 222) give 7 → [Ann, 111,
			// 222].
			if (!contacts.containsKey(cursor.getLong(0))) {
				List<String> contact = new ArrayList<String>();
				contact.add(cursor.getString(1) == null ? "" : cursor.getString(1));
				contacts.put(cursor.getLong(0), contact);
			}
			contacts.get(cursor.getLong(0)).add(cursor.getString(2));
		}
		cursor.close();
		return contacts;
	}

	private int writeVCardFile(Map<Long, List<String>> contacts, File file) throws IOException {
		// FileWriter replaces any existing file and uses the platform default charset.
		file.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(file);
		try {
			for (List<String> contact : contacts.values()) {
				// The name and numbers are written verbatim between minimal vCard 3.0 lines ending
				// in CRLF.
				writer.write("BEGIN:VCARD\r\nVERSION:3.0\r\nFN:" + contact.get(0) + "\r\n");
				// Index 0 holds the name, so the numbers start at index 1.
				for (String number : contact.subList(1, contact.size())) {
					writer.write("TEL:" + number + "\r\n");
				}
				writer.write("END:VCARD\r\n");
			}
		} finally {
			writer.close();
		}
		// Counts contacts, not numbers.
		return contacts.size();
	}

	/** Adds each vCard of the file as a new phone contact; returns how many. */
	private int restoreVCardFile(File file) throws Exception {
		ContentResolver resolver = mContext.getContentResolver();
		BufferedReader reader = new BufferedReader(new FileReader(file));
		int count = 0;
		try {
			String name = null;
			List<String> numbers = new ArrayList<String>();
			String line;
			// A line-by-line state machine; lines outside the four prefixes, such as VERSION, are
			// ignored.
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("BEGIN:VCARD")) {
					name = null;
					numbers.clear();
				} else if (line.startsWith("FN:")) {
					name = line.substring(3);
				} else if (line.startsWith("TEL")) {
					// Any line starting with TEL, with or without parameters, keeps what follows
					// the first colon: "TEL;TYPE=CELL:555" gives "555".
					numbers.add(line.substring(line.indexOf(':') + 1));
				} else if (line.startsWith("END:VCARD")) {
					// Each card is its own batch. If one throws, the method stops and the cards
					// already added stay in the phone. A card without FN is inserted with a null
					// name.
					resolver.applyBatch(ContactsContract.AUTHORITY, newContactOperations(name, numbers));
					count++;
				}
			}
		} finally {
			reader.close();
		}
		return count;
	}

	private ArrayList<ContentProviderOperation> newContactOperations(String name, List<String> numbers) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// A null account type and name make a raw contact that is tied to no account.
		ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
		// Back reference 0 fills RAW_CONTACT_ID with the id produced by the first operation of
		// this batch.
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name).build());
		for (String number : numbers) {
			// Every number is stored as TYPE_MOBILE, whatever type it had before.
			ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
					.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
					.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).build());
		}
		return ops;
	}

	private String getDeviceIp() {
		return RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP();
	}

	private int getDevicePort() {
		return RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort();
	}

	/**
	 * Asks for the registered user's directory list; the reply arrives in recallHandleSuccess or
	 * recallHandleError under type 410.
	 */
	private void sendGetRootDir(int cmdId) {
		GetUserDirList getUserDirList = new GetUserDirList(
				RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().getUname(),
				getDeviceIp(), getDevicePort());
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 410, cmdId, getUserDirList);
	}

	private void finish(int what, int arg1, Object obj) {
		// The status goes back to idle before the message is posted, so the screen sees idle when
		// it handles the result.
		mBackupRestoreStatus = STATUS_IDLE;
		mHandler.obtainMessage(what, arg1, 0, obj).sendToTarget();
	}

	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
		switch (tasksend.getTaskSendInfo().getTaskTypeID()) {
			case 410:
				AclDirList aclDirList = (AclDirList) taskreceive.getReceiveData();
				// No reply data, or no writable directory, is handled exactly like a failed 410.
				if (aclDirList == null || aclDirList.getListWriteAclInfo().isEmpty()) {
					recallHandleError(tasksend, taskreceive);
					return;
				}
				// Only the first writable entry is used: a path "/a" gives "/a/ContactsBackup".
				String contactsDir = ((AclPathInfo) aclDirList.getListWriteAclInfo().get(0)).getPath() + DEVICE_CONTACTS_DIR;
				if (tasksend.getTaskSendInfo().getTaskCmdID() == CMD_BACKUP) {
					UploadFile uploadFile = new UploadFile(mBackupFile.getAbsolutePath(), getDeviceIp(), getDevicePort());
					uploadFile.setFileName(mBackupFile.getName());
					// The folder is URL-encoded for the upload, while the file name is set
					// unencoded.
					uploadFile.setSavePath(UtilTools.getURLCodeInfoFromUTF8(contactsDir));
					DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2112, 0, uploadFile);
				} else {
					PropFindFile propFindFile = new PropFindFile(contactsDir, getDeviceIp(), getDevicePort());
					// Depth 1 asks for the folder's direct entries.
					propFindFile.setDepth(1);
					DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2101, CMD_LIST, propFindFile);
				}
				break;
			case 2101:
				ArrayList<ContactsRecordBean> beans = new ArrayList<ContactsRecordBean>();
				ReceiveWebdavProfindFileList fileList = (ReceiveWebdavProfindFileList) taskreceive.getReceiveData();
				for (ReceiveWebdavProfindFileInfo info : fileList.getListAppInfo()) {
					// Names arrive URL-encoded and are decoded; the device path joins each name to
					// the folder path kept on the PropFind task.
					String name = UtilTools.getUTF8CodeInfoFromURL(info.getFileName());
					String devPath = ((PropFindFile) tasksend.getTaskSendInfo().getTaskPara()).getPath() + "/" + name;
					beans.add(new ContactsRecordBean(name, devPath));
				}
				// The screen gets the entries in the reverse of the order the device returned
				// them.
				Collections.reverse(beans);
				mHandler.obtainMessage(MSG_FILE_LIST, beans).sendToTarget();
				break;
			case 2111:
				// The save path is read back from the finished download task, not from
				// mSelectPath.
				final File file = new File(((DownloadFile) tasksend.getTaskSendInfo().getTaskPara()).getSavePath());
				// Inserting contacts runs on a new thread, away from the callback's thread.
				new Thread() {
					@Override
					public void run() {
						try {
							finish(MSG_RESTORE_FINISH, restoreVCardFile(file), null);
						} catch (Exception e) {
							LogWD.writeMsg(this, 32768, "restoreContacts() " + e);
							finish(MSG_RESTORE_FAILED, 0, null);
						}
					}
				}.start();
				break;
			case 2112:
				// The local vCard is deleted only after a successful upload; a failed upload
				// leaves it on the phone.
				mBackupFile.delete();
				finish(MSG_BACKUP_FINISH, mContactsCount, null);
				break;
			case 2114:
				mHandler.sendEmptyMessage(MSG_DELETE_FINISH);
				break;
			default:
				break;
		}
	}

	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
		switch (tasksend.getTaskSendInfo().getTaskTypeID()) {
			case 410:
				// The cmd id tells which flow failed: backup ends through finish, while listing
				// only posts a failure and leaves the status as it is.
				if (tasksend.getTaskSendInfo().getTaskCmdID() == CMD_BACKUP) {
					finish(MSG_BACKUP_FAILED, 0, null);
				} else {
					mHandler.sendEmptyMessage(MSG_FILE_LIST_FAILED);
				}
				break;
			case 2101:
				// no contacts folder yet: no backups
				mHandler.obtainMessage(MSG_FILE_LIST, new ArrayList<ContactsRecordBean>()).sendToTarget();
				break;
			case 2111:
				finish(MSG_RESTORE_FAILED, 0, null);
				break;
			case 2112:
				finish(MSG_BACKUP_FAILED, 0, null);
				break;
			case 2114:
				mHandler.sendEmptyMessage(MSG_DELETE_FAILED);
				break;
			default:
				break;
		}
	}

	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
	}

	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
		// Exceptions get the same handling as errors.
		recallHandleError(tasksend, taskreceive);
	}
}
