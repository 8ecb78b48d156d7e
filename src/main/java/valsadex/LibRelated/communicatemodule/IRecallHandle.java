/*
 * Receives the reply of one command; exactly one of these methods runs per reply call, chosen by
 * recall type, on the library's thread.
 */
package valsadex.LibRelated.communicatemodule;

import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

/** Replies of a device command sent through DeviceCommunicateJniLibInstance. */
public interface IRecallHandle {
	void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive);

	void recallHandleError(TaskSend tasksend, TaskReceive taskreceive);

	void recallHandleException(TaskSend tasksend, TaskReceive taskreceive);

	/** getReceiveData() is a RecallProgressInfo. */
	void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive);
}
