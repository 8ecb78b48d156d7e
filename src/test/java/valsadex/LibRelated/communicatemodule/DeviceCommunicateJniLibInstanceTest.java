package valsadex.LibRelated.communicatemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiInfo;
import com.wd.jnibean.recallhandle.RecallProgressInfo;
import com.wd.jnibean.registerinfo.ConnectMode;
import com.wd.jnibean.registerinfo.RegisterInfo;
import com.wd.jnibean.sendstruct.sendsecuritystruct.SetUserLock;
import com.wd.jnibean.sendstruct.sendwebdavstruct.DeleteFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.DownloadFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindPageFile;
import com.wd.jnibean.sendstruct.sendwifinetstruct.GetWifiInfo;
import com.wd.jnibean.sendstruct.sendwifinetstruct.SetWifiInfo;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The command channel against the stand-in device: login codes, set-then-get, paging, progress. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCommunicateJniLibInstanceTest {
	private static final String IP = "127.0.0.1";
	private static final String SN = "20161001";
	private final DeviceCommunicateJniLibInstance channel = DeviceCommunicateJniLibInstance.getInstance();

	/** Collects the replies of one command; final() waits for the non-progress one. */
	static class Replies implements IRecallHandle {
		final LinkedBlockingQueue<TaskReceive> done = new LinkedBlockingQueue<>();
		final List<Integer> progress = new ArrayList<>();

		public void recallHandleSuccess(TaskSend ts, TaskReceive tr) {
			done.add(tr);
		}

		public void recallHandleError(TaskSend ts, TaskReceive tr) {
			done.add(tr);
		}

		public void recallHandleException(TaskSend ts, TaskReceive tr) {
			done.add(tr);
		}

		public void recallHandleProcess(TaskSend ts, TaskReceive tr) {
			progress.add(((RecallProgressInfo) tr.getReceiveData()).getPorgress());
		}

		TaskReceive last() throws InterruptedException {
			TaskReceive tr = done.poll(10, TimeUnit.SECONDS);
			assertTrue("no reply", tr != null);
			return tr;
		}
	}

	private TaskReceive login(String user, String pwd) {
		TaskReceive tr = new TaskReceive();
		channel.registerDevice(new RegisterInfo(SN, IP, user, pwd, new ConnectMode(1, 0, 0), 0, 10L, 30000L), tr);
		return tr;
	}

	private TaskReceive send(int type, Object struct) throws InterruptedException {
		Replies r = new Replies();
		channel.sendTaskSendcommand(r, type, 1, struct);
		return r.last();
	}

	@Test
	public void loginAnswersWrongPasswordAndLockedUser() throws Exception {
		assertEquals(1, login("admin", "").getRecallType());
		TaskReceive wrong = login("admin", "nope");
		assertEquals(3, wrong.getRecallType());
		assertEquals(20104030L, wrong.getErrorinfo().getErrCode());
		assertEquals(20104030L, login("nobody", "").getErrorinfo().getErrCode());

		assertEquals(1, send(412, new SetUserLock("guest", true, IP)).getRecallType());
		assertEquals(20104033L, login("guest", "").getErrorinfo().getErrCode());
		send(412, new SetUserLock("guest", false, IP));
		TaskReceive guest = login("guest", "");
		assertEquals(1, guest.getRecallType());
		assertTrue(!guest.getErrorinfo().isError());
	}

	@Test
	public void setWifiThenGetReturnsNewValues() throws Exception {
		login("admin", "");
		WifiInfo w = new WifiInfo();
		w.setSSID("Round-Trip");
		w.setSecurity(2);
		w.setPasswd("secret99");
		assertEquals(1, send(2204, new SetWifiInfo(w, IP)).getRecallType());
		WifiInfo got = (WifiInfo) send(2203, new GetWifiInfo(IP)).getReceiveData();
		assertEquals("Round-Trip", got.getSSID());
		assertEquals(2, got.getSecurity());
		assertEquals("secret99", got.getPasswd());
	}

	@Test
	public void folderListingIsPagedFoldersFirst() throws Exception {
		login("admin", "");
		File dir = new File("target/standin-device/sda1/paging-" + System.nanoTime());
		new File(dir, "zfolder").mkdirs();
		for (int i = 0; i < 449; i++) {
			new File(dir, String.format("f%03d.txt", i)).createNewFile();
		}
		String path = "/data/sda1/" + dir.getName();
		int[] sizes = new int[3];
		for (int code : new int[] {2101, 2102}) {
			for (int page = 0; page < 3; page++) {
				ReceiveWebdavProfindFileList l = (ReceiveWebdavProfindFileList) send(code,
						new PropFindPageFile(path, IP, page * 200, 200, 0, 1, 80)).getReceiveData();
				sizes[page] = l.getListFolderInfo().size() + l.getListAppInfo().size();
				if (page == 0) {
					assertEquals("zfolder", l.getListFolderInfo().get(0).getFileName());
					assertEquals("f000.txt", l.getListAppInfo().get(0).getFileName());
				}
			}
			assertEquals(200, sizes[0]);
			assertEquals(200, sizes[1]);
			assertEquals(50, sizes[2]);
		}
		assertEquals(3, send(2101, new PropFindPageFile(path + "/missing", IP, 0, 200, 0, 1, 80)).getRecallType());
		assertEquals(1, send(2114, new DeleteFile(path, IP, 80)).getRecallType());
		assertTrue(!dir.exists());
	}

	@Test
	public void downloadReportsProgressThenCopiesTheFile() throws Exception {
		login("admin", "");
		File src = new File("target/standin-device/sda1/dl-" + System.nanoTime() + ".bin");
		byte[] data = new byte[300 * 1024];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) i;
		}
		try (FileOutputStream out = new FileOutputStream(src)) {
			out.write(data);
		}
		File dst = File.createTempFile("download", ".bin");
		DownloadFile d = new DownloadFile("/data/sda1/" + src.getName(), IP, 80);
		d.setSavePath(dst.getPath());
		Replies r = new Replies();
		channel.sendTaskSendcommand(r, 2111, 1, d);
		assertEquals(1, r.last().getRecallType());
		assertTrue(r.progress.size() > 1);
		assertEquals(100, (int) r.progress.get(r.progress.size() - 1));
		assertTrue(Arrays.equals(data, Files.readAllBytes(dst.toPath())));
		src.delete();
		dst.delete();
	}
}
