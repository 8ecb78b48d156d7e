/*
 * Runs a batch of copy tasks one after another on the calling thread and keeps them in a shared
 * queue while they run. runCopyTasks numbers every task and queues the whole batch first. It then
 * hands each task to a fresh FileCopyTaskTransferHandle, records the code it reports and removes
 * the task from the queue once done. All queue access holds this object's lock, so
 * setM_CoppingTaskArray can swap in edited beans between tasks, and getCurrent makes the next task
 * run from the edited bean with the same ID.
 */
package valsadex.BasicHandleRelated.transfer;

import valsadex.BasicHandleRelated.dbmanage.table.CopyTaskInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.transfer.handlemode.FileCopyTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.iface.ICopyTaskTransferDelegate;
import valsadex.BasicHandleRelated.transfer.judgeenum.JudgeType;

import java.util.ArrayList;
import java.util.List;

/**
 * 复制任务队列：一批任务依次执行（每个任务先判断再复制）
 */
public class TransferFileParserHandle {
    /**
     * Holds only unfinished tasks of the running batch, because each task is removed right after
     * its own run.
     */
    private ArrayList<CopyTaskInfoBean> m_CoppingTaskArray = new ArrayList<CopyTaskInfoBean>();
    private int mNextTaskId = 1;

    /**
     * Returns a copy, so callers can't change the queue without holding the lock.
     */
    public synchronized ArrayList<CopyTaskInfoBean> getM_CoppingTaskArray() {
        return new ArrayList<CopyTaskInfoBean>(m_CoppingTaskArray);
    }

    public synchronized void setM_CoppingTaskArray(ArrayList<CopyTaskInfoBean> array) {
        m_CoppingTaskArray = new ArrayList<CopyTaskInfoBean>(array);
    }

    /**
     * 在当前线程中依次执行一批任务，返回每个任务的结果（0 完成，1 失败，12 目标已存在而跳过）
     */
    public List<Integer> runCopyTasks(List<CopyTaskInfoBean> tasks, final ICopyTaskTransferDelegate delegate) {
        synchronized (this) {
            for (CopyTaskInfoBean task : tasks) {
                // IDs keep rising across batches, so getCurrent's lookup by ID finds the bean of
                // this batch.
                task.setTaskID(mNextTaskId++);
                m_CoppingTaskArray.add(task);
            }
        }
        List<Integer> results = new ArrayList<Integer>();
        for (CopyTaskInfoBean task : tasks) {
            // A one-element array lets the anonymous delegate write the result. It stays 1
            // (failure) when no callback sets it, and it is read only after runTask returns, since
            // runTask finishes the task on this thread. If the finish callback comes after a check
            // callback of 12, its value replaces the 12.
            final int[] result = {1};
            new FileCopyTaskTransferHandle().runTask(getCurrent(task), new ICopyTaskTransferDelegate() {
                @Override
                public void finishCopyTaskCommandHandle(int r) {
                    result[0] = r;
                    delegate.finishCopyTaskCommandHandle(r);
                }

                @Override
                public void checkCopyTaskCommandHandle(JudgeType type, int status) {
                    // 目标已存在且未选择替换方式时任务跳过
                    if (status == 12) {
                        result[0] = status;
                    }
                    delegate.checkCopyTaskCommandHandle(type, status);
                }
            });
            LogWD.writeMsg(this, 4, "runCopyTasks() task " + task.getTaskID() + " result = " + result[0]);
            results.add(result[0]);
            synchronized (this) {
                // Looks up the queued bean again, because the queue may now hold a replacement
                // object with the same ID.
                m_CoppingTaskArray.remove(getCurrent(task));
            }
        }
        return results;
    }

    /** 队列中的同一任务（替换方式可能已被批量修改） */
    private synchronized CopyTaskInfoBean getCurrent(CopyTaskInfoBean task) {
        for (CopyTaskInfoBean bean : m_CoppingTaskArray) {
            if (bean.getTaskID() == task.getTaskID()) {
                return bean;
            }
        }
        return task;
    }
}
