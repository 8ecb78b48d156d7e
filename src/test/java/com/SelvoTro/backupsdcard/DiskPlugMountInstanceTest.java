/*
 * Feeds success replies straight into the disk monitor's recallHandleSuccess and records what it
 * reports: plug broadcasts on DiskPlugAction and backup status values through the callback passed
 * to initDiskMountThread. Status 2 keeps the monitor from polling, so only replies built here
 * reach it; task 606 replies carry disk lists and 634 replies carry SD backup info.
 */
package com.SelvoTro.backupsdcard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfoList;
import com.wd.jnibean.receivestruct.receivestoragestruct.SDBackupInfo;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;
import com.wd.jnibean.tasksend.TaskSendInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/** Rules of the SD-card plug monitor: plug changes from the 606 disk lists, SD-backup state from 606 + 634. */
@RunWith(RobolectricTestRunner.class)
public class DiskPlugMountInstanceTest {
	private final List<String> plugs = new ArrayList<>();
	private final List<Integer> backupStatus = new ArrayList<>();
	private DiskPlugMountInstance monitor;

	@Before
	public void setUp() {
		// Registered before the monitor starts so no plug broadcast is missed.
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				plugs.add(intent.getStringExtra("DiskPlugKey"));
			}
		}, new IntentFilter("DiskPlugAction"));
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(2); // no polling: replies are fed below
		monitor = DiskPlugMountInstance.getInstance();
		monitor.initDiskMountThread(status -> backupStatus.add(status));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Builds a reply of type 1 for the given task; the idle afterwards delivers any broadcast or
	 * callback posted to the main thread.
	 */
	private void reply(int task, Object data) {
		TaskSend ts = new TaskSend();
		ts.setTaskSendInfo(new TaskSendInfo(task, 1, null, 30L));
		TaskReceive tr = new TaskReceive();
		tr.setRecallType(1);
		tr.setReceiveData(data);
		monitor.recallHandleSuccess(ts, tr);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static DiskInfoList disks(String... nickySeconds) {
		DiskInfoList list = new DiskInfoList();
		for (String nicky : nickySeconds) {
			DiskInfo disk = new DiskInfo();
			disk.setNickySecond(nicky);
			list.addListDiskInfo(disk);
		}
		return list;
	}

	@Test
	public void sdCardComingAndGoingIsBroadcastOnlyOnChange() {
		// Trace: the first list is the baseline; dropping SDCARD sends "1"; the repeated list
		// sends nothing; adding lowercase sdcard sends "0", so the name match ignores case.
		reply(606, disks("HDD", "SDCARD"));
		assertEquals("the first list is the baseline", 0, plugs.size());
		reply(606, disks("HDD"));
		reply(606, disks("HDD"));
		assertEquals(1, monitor.getLastDiskSize());
		reply(606, disks("HDD", "sdcard"));
		assertEquals(Arrays.asList("1", "0"), plugs);
	}

	@Test
	public void backupStatusIsNoCardRunningOrReady() {
		reply(606, disks("HDD", "SDCARD"));
		// With a card present, device statuses 1 and 2 report 1, and 4 and 3 report 2; once the
		// card is gone, a 634 reply reports 0.
		for (int deviceStatus : new int[] {1, 2, 4, 3}) {
			SDBackupInfo info = new SDBackupInfo();
			info.status = deviceStatus;
			reply(634, info);
		}
		reply(606, disks("HDD"));
		reply(634, new SDBackupInfo());
		assertEquals(Arrays.asList(1, 1, 2, 2, 0), backupStatus);
	}
}
