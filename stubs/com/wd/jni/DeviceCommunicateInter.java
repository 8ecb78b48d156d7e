/*
 * Stand-in for the native device library's command interface com.wd.jni.DeviceCommunicateInter: logs
 * in against the stand-in device (StandInDevice) and answers each command on a worker thread through
 * the caller's RecallHandleTaskReceiveInfo(TaskSend, TaskReceive): progress (type 2, Integer percent),
 * then success (1, reply struct), error (3, RecErrorInfo) or exception (4).
 */
package com.wd.jni;

import com.wd.jnibean.registerinfo.RegisterInfo;
import com.wd.jnibean.taskreceive.RecErrorInfo;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;
import com.wd.jnibean.tasksend.TaskSendInfo;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class DeviceCommunicateInter {
	private static final ExecutorService WORKERS = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "standin-device-task");
			t.setDaemon(true);
			return t;
		}
	});
	/** Commands being answered, so that code 60 can cancel them. */
	private final List<Running> running = new ArrayList<>();

	private static final class Running implements StandInDevice.Task {
		final TaskSend ts;
		volatile boolean cancelled;

		Running(TaskSend ts) {
			this.ts = ts;
		}

		@Override
		public boolean isCancelled() {
			return cancelled;
		}

		@Override
		public void progress(int percent) {
			reply(ts, 2, Integer.valueOf(percent), 0);
		}
	}

	/** Logs in; tr gets recall type 1 and error code 0, or type 3/4 with the error code. Returns the type. */
	public int DoRegisterDevice(RegisterInfo reg, TaskReceive tr) {
		StandInDevice dev = StandInDevice.get();
		long code;
		if (StandInDevice.absent() || !dev.ip.equals(reg.getIP()) || !(reg.getID().equals("") || dev.serials().contains(reg.getID()))) {
			tr.setRecallType(4); // nothing answers at that address
			code = StandInDevice.ERR_FAILED;
		} else {
			code = dev.checkLogin(reg.getUserName(), reg.getUserPwd());
			tr.setRecallType(code == 0 ? 1 : 3);
		}
		tr.setErrorinfo(new RecErrorInfo(code));
		return tr.getRecallType();
	}

	public int UnRegisterDevice(RegisterInfo reg) {
		return 0;
	}

	/** Queues the command; the answer comes later on a worker thread. */
	public int SendCommandToDevice(final TaskSend ts) {
		final Running task = new Running(ts);
		if (ts.getTaskSendInfo().getTaskTypeID() == 60) {
			cancel((TaskSend) ts.getTaskSendInfo().getTaskPara());
		}
		synchronized (running) {
			running.add(task);
		}
		WORKERS.execute(new Runnable() {
			@Override
			public void run() {
				try {
					if (StandInDevice.absent()) {
						throw new IOException("device not reachable");
					}
					Object data = StandInDevice.get().handle(ts, task);
					reply(ts, 1, data, 0);
				} catch (StandInDevice.DeviceError e) {
					reply(ts, 3, null, e.code);
				} catch (Exception e) {
					reply(ts, 4, null, StandInDevice.ERR_FAILED);
				} finally {
					synchronized (running) {
						running.remove(task);
					}
				}
			}
		});
		return 0;
	}

	private void cancel(TaskSend target) {
		TaskSendInfo t = target.getTaskSendInfo();
		synchronized (running) {
			for (Running r : running) {
				TaskSendInfo info = r.ts.getTaskSendInfo();
				if (info.getTaskTypeID() == t.getTaskTypeID() && info.getTaskCmdID() == t.getTaskCmdID()) {
					r.cancelled = true;
				}
			}
		}
	}

	private static void reply(TaskSend ts, int type, Object data, long code) {
		Object handle = ts.getTaskRecallHandle();
		if (handle == null) {
			return;
		}
		TaskReceive tr = new TaskReceive();
		tr.setRecallType(type);
		tr.setReceiveData(data);
		tr.setErrorinfo(new RecErrorInfo(code));
		try {
			Method m = find(handle.getClass());
			m.setAccessible(true);
			m.invoke(handle, ts, tr);
		} catch (NoSuchMethodException | IllegalAccessException e) {
			throw new IllegalStateException("no RecallHandleTaskReceiveInfo on " + handle.getClass(), e);
		} catch (InvocationTargetException e) {
			e.getCause().printStackTrace();
		}
	}

	private static Method find(Class<?> c) throws NoSuchMethodException {
		for (Class<?> k = c; k != null; k = k.getSuperclass()) {
			try {
				return k.getDeclaredMethod("RecallHandleTaskReceiveInfo", TaskSend.class, TaskReceive.class);
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		}
		throw new NoSuchMethodException("RecallHandleTaskReceiveInfo");
	}
}
