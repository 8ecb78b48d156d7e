/*
 * Keeps every in-flight command in one list; both methods synchronize on the instance, so adds and
 * removals from different threads do not interleave.
 */
package com.wd.jnibean.tasksend;

import java.util.ArrayList;
import java.util.List;

/** Commands sent and not yet finished (App.mSaveTaskSendList); a handler deletes its record on the final reply. */
public class SaveTaskSendList {
	private final List<TaskSend> list = new ArrayList<>();

	public synchronized void addTaskSend(TaskSend ts) {
		list.add(ts);
	}

	/**
	 * List.remove matches by equals, which TaskSend does not override, so only that same instance
	 * is removed; a record not in the list is ignored.
	 */
	public synchronized void DeleteTaskSendRecode(TaskSend ts) {
		list.remove(ts);
	}
}
