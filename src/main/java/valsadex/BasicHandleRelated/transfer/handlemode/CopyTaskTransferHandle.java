/*
 * Drives one copy task through a chain of destination checks before the copy starts, and records
 * its progress. A caller hands over a task and a delegate, and a background thread then asks
 * mTaskTransferCheck whether the destination allows the operation, whether the target name already
 * exists, and whether there is enough capacity. Results come back through finishJudgeHandle, which
 * picks the next check or ends the task through the delegate, with status 10 taking the passing
 * branch in each handler. The replace choice stored on the task, and on its batch in the shared
 * copying list, decides whether an existing target is overwritten, skipped or saved under a copy
 * name. Hooks such as startCopyTaskCommand and sendCancelTaskCommand only log here.
 */
package valsadex.BasicHandleRelated.transfer.handlemode;

import com.SelvoTro.transfer.TransferFileHandleInStance;

import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.table.CopyTaskInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.BasicHandleRelated.transfer.iface.ICopyTaskTransferDelegate;
import valsadex.BasicHandleRelated.transfer.iface.IFinishJudge;
import valsadex.BasicHandleRelated.transfer.judgeenum.JudgeType;

import java.util.ArrayList;

public class CopyTaskTransferHandle implements IFinishJudge {

    /**
     * The task that every check and progress update works on. It is set by
     * beginThreadToTransferFile or sendGetProgressCommand, and its save name is changed in place
     * on a save-as-copy retry.
     */
    protected CopyTaskInfoBean mCurTransferFile ;//当前的目录传输文件

	/**
	 * Pause and delete both set mIsCancelTask, and only pause also sets mIsPauseTask, so (true,
	 * true) means paused and (false, true) means deleted.
	 */
	protected boolean mIsPauseTask   = false;
	protected boolean mIsCancelTask  = false;
	/**
	 * Despite its name, this holds the last progress percent passed to setTaskProgress.
	 */
	protected int      mCopyTaskTransferSpeed    = 0;

	protected WifiDiskWebDavJNIDaoImpl  wifiDJniDaoImpl = new WifiDiskWebDavJNIDaoImpl();
	protected ICopyTaskTransferDelegate delegate;
    /**
     * Created in the constructor and given this handler as its IFinishJudge.
     */
    protected CopyTaskTransferCheck      mTaskTransferCheck;

	/**
	 * Device or local side, chosen from the task type by getOriginHandleType and getDestHandleType
	 * and passed to the check object.
	 */
	public static final int JUDGE_HANDLE_TYPE_DEVICE    = 1;
    public static final int JUDGE_HANDLE_TYPE_LOCAL     = 2;

    /**
     * Replace choices for an existing target. The value 0 is not listed here; it is the unset
     * value that the finish handlers test for.
     */
    public static final int HANDLER_REPLACE_OVERRIDE     = 1;
    public static final int HANDLER_REPLACE_OVERRIDE_ALL = 2;
    public static final int HANDLER_REPLACE_SKIP         = 3;
    public static final int HANDLER_REPLACE_SKIP_ALL     = 4;
    public static final int HANDLER_REPLACE_SAVE_COPY    = 5;

    /**
     * Marker that is URL-encoded and inserted between the name prefix and the extension on
     * save-as-copy. It is public and non-final, so all instances share it.
     */
    public static String COPY = "(副本)";
	public static boolean isDeleteFile = false;

	public CopyTaskTransferHandle() {
        mTaskTransferCheck = new CopyTaskTransferCheck(this);
	}

	/**
	 * Stores the delegate and the task before starting the thread, because Thread.start makes
	 * these writes visible to the new thread. The method returns at once, and all checks then run
	 * on that thread.
	 */
	public void beginThreadToTransferFile(CopyTaskInfoBean copyFile, ICopyTaskTransferDelegate delegate){
		LogWD.writeMsg(this, 4, "CopyTaskTransferHandle beginThreadToTransferFile() 开始传输" );
        this.delegate = delegate;
		this.mCurTransferFile = copyFile;
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				beginTransferFileHandleProcess();
			}
		});
		thread.start();
	};

    /**
     * Empty hook, called by sendGetProgressCommand after it rebinds the task and the delegate.
     */
    public void acceptCopySpeedForTimer() {
    }

    /**
     * Runs on the worker thread and starts the check chain.
     */
    public void beginTransferFileHandleProcess(){
		LogWD.writeMsg(this, 4, "CopyTaskTransferHandle beginTransferFileHandleProcess() 开始传输_传输线程开始" );
        startCopyTaskCheck();
    }

    /**
     * Sets both flags and asks for cancellation. The base sendCancelTaskCommand only logs.
     */
    public void pauseCurrentTask() {
		LogWD.writeMsg(this, 4, "CopyTaskTransferHandle pauseCurrentTask()" );
		mIsPauseTask = true;
		mIsCancelTask = true;
        sendCancelTaskCommand();
	}

    /**
     * Clears the pause flag so that this cancel reads as a delete rather than a pause.
     */
    public void deleteCurrentTask() {
		LogWD.writeMsg(this, 4, "CopyTaskTransferHandle deleteCurrentTask()" );
		mIsPauseTask  = false;
        mIsCancelTask = true;
        sendCancelTaskCommand();
    }

	/**
	 * Rebinds this handler to another task and delegate without running any check, then calls the
	 * progress hook.
	 */
	public void sendGetProgressCommand(CopyTaskInfoBean info, ICopyTaskTransferDelegate delegate) {
		LogWD.writeMsg(this, 4, "CopyTaskTransferHandle sendGetProgressCommand()" );
        this.delegate        = delegate;
		mCurTransferFile = info;
        acceptCopySpeedForTimer();
    }

    /**
     * Task types 1, 2, 5 and 6 put the destination on the device, and every other type gives
     * local. For example, type 3 gives local here but device in getOriginHandleType.
     */
    private int getDestHandleType() {
        LogWD.writeMsg(this, 4, "CopyTaskTransferHandle getDestHandleType()");
        int type = JUDGE_HANDLE_TYPE_LOCAL;
        if (mCurTransferFile.getTaskType() == 5 ||
                mCurTransferFile.getTaskType() == 6 ||
                mCurTransferFile.getTaskType() == 1 ||
                mCurTransferFile.getTaskType() == 2) {
            type = JUDGE_HANDLE_TYPE_DEVICE;
        }
        return type;
    }

    /**
     * Mirror of getDestHandleType, with 3, 4, 5 and 6 mapped to device. Types 5 and 6 are device
     * on both sides.
     */
    private int getOriginHandleType() {
        LogWD.writeMsg(this, 4, "CopyTaskTransferHandle getOriginHandleType()");
        int type = JUDGE_HANDLE_TYPE_LOCAL;
        if (mCurTransferFile.getTaskType() == 5 ||
                mCurTransferFile.getTaskType() == 6 ||
                mCurTransferFile.getTaskType() == 3 ||
                mCurTransferFile.getTaskType() == 4) {
            type = JUDGE_HANDLE_TYPE_DEVICE;
        }
        return type;
    }

    /**
     * Origin judge types go through getOriginHandleType and destination judge types through
     * getDestHandleType. Any other judge type returns 0, which matches neither handle constant.
     */
    public int converJudgeTypeToHandleType(JudgeType judgeType) {
        LogWD.writeMsg(this, 4, "CopyTaskTransferHandle converJudgeTypeToHandleType() judgeType = " + judgeType);
        int type = 0;
        if (judgeType == JudgeType.JUDGE_TYPE_ORIGIN_Copy_File_Operate_Is_Permit) {
            type = getOriginHandleType();
        } else if (judgeType == JudgeType.JUDGE_TYPE_DEST_Copy_File_Operate_Is_Permit) {
            type = getDestHandleType();
        } else if (judgeType == JudgeType.JUDGE_TYPE_ORIGIN_COPY_FILE_IS_EXIST) {
            type = getOriginHandleType();
        } else if (judgeType == JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST) {
            type = getDestHandleType();
        } else if (judgeType == JudgeType.JUDGE_TYPE_ORIGIN_Capacity_Is_Enough) {
            type = getOriginHandleType();
        } else if (judgeType == JudgeType.JUDGE_TYPE_DEST_Capacity_Is_Enough) {
            type = getDestHandleType();
        }
        return type;
    }

    /**
     * First link of the chain: it checks only the save folder and reports back with the
     * destination permission judge type.
     */
    public void judgeDestCopyFileOperateIsPermit() {
        LogWD.writeMsg(this, 4, "CopyTaskTransferHandle judgeDestCopyFileOperateIsPermit() Judge dest copy File operate is permit");
        int type = converJudgeTypeToHandleType(JudgeType.JUDGE_TYPE_DEST_Copy_File_Operate_Is_Permit);
        mTaskTransferCheck.judgeCopyFileOperateIsPermit(JudgeType.JUDGE_TYPE_DEST_Copy_File_Operate_Is_Permit, type, mCurTransferFile.getSaveFolder());
    }

    /**
     * Tests the folder together with the current save name, so after a save-as-copy rename it
     * checks the new name.
     */
    public void judgeDestCopyFileIsExistHandle() {
        LogWD.writeMsg(this, 4, "CopyTaskTransferHandle judgeDestCopyFileIsExistHandle() Judge dest copy File is exist");
        int type = converJudgeTypeToHandleType(JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST);
        mTaskTransferCheck.judgeCopyFileIsExistHandle(JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST, type, mCurTransferFile.getSaveFolder(), mCurTransferFile.getSaveName());
    }

    public void judgeDestCapacityIsEnough() {
        LogWD.writeMsg(this, 4, "CopyTaskTransferHandle judgeDestCapacityIsEnough() Judge dest capacity is enough");
        int type = converJudgeTypeToHandleType(JudgeType.JUDGE_TYPE_DEST_Capacity_Is_Enough);
        // A null or empty size is sent as 0. Any other text must parse as a long, or
        // Long.parseLong throws NumberFormatException on the worker thread before this check is
        // issued.
        String fileSize = mCurTransferFile.getFileSize();
        if (fileSize == null || fileSize.isEmpty()) {
            mTaskTransferCheck.judgeCapacityIsEnough(JudgeType.JUDGE_TYPE_DEST_Capacity_Is_Enough, type, 0L, mCurTransferFile.getSaveFolder(), mCurTransferFile.getSaveName());
        } else {
            mTaskTransferCheck.judgeCapacityIsEnough(JudgeType.JUDGE_TYPE_DEST_Capacity_Is_Enough, type, Long.parseLong(fileSize), mCurTransferFile.getSaveFolder(), mCurTransferFile.getSaveName());
        }
    }

    /**
     * Copies one batch choice into batchReplaceType of every task in the shared copying list that
     * has the same batch as the current task, then stores the list back. The per-task replace type
     * is left unchanged.
     */
    public void checkBachReplace(int type) {
        LogWD.writeMsg(this, 4, "CopyTaskTransferHandle checkBachReplace() replaceType = " + type);
        ArrayList<CopyTaskInfoBean> copylist = TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getM_CoppingTaskArray();
        for(int i = 0; i < copylist.size(); i++) {
            if(copylist.get(i).getBatch() == mCurTransferFile.getBatch()) {
                copylist.get(i).setBatchReplaceType(type);
            }
        }
        TransferFileHandleInStance.getInstance().getTransferFileParserHandle().setM_CoppingTaskArray(copylist);
    }

    /**
     * Unlike checkBachReplace, this stops at the first task with the same batch. It sets both
     * replace types on that entry and on the current task, and renames only the list entry, as
     * prefix + encoded marker + extension.
     */
    public void saveCopyReplace(int type) {
        LogWD.writeMsg(this, 4, "CopyTaskTransferHandle checkBachReplace() replaceType = " + type);
        ArrayList<CopyTaskInfoBean> copylist = TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getM_CoppingTaskArray();
        for(int i = 0; i < copylist.size(); i++) {
            if(copylist.get(i).getBatch() == mCurTransferFile.getBatch()) {
                copylist.get(i).setBatchReplaceType(type);
                copylist.get(i).setReplaceType(type);
                mCurTransferFile.setBatchReplaceType(type);
                mCurTransferFile.setReplaceType(type);

                String saveName = copylist.get(i).getSaveName();
                String ext = UtilTools.getExtensionFromSuffdix(saveName);
                String name = UtilTools.getPrefixFromName(saveName);
                String copy = UtilTools.getURLCodeInfoFromUTF8(COPY);
                copylist.get(i).setSaveName(name + copy + ext);
                break;
            }
        }
        TransferFileHandleInStance.getInstance().getTransferFileParserHandle().setM_CoppingTaskArray(copylist);
    }

    /**
     * Dispatches every check result by judge type. Origin results reach handlers that only log, so
     * only destination results move the chain on, and a judge type not listed here is ignored.
     */
    @Override
    public void finishJudgeHandle(JudgeType type, int status) {
        LogWD.writeMsg(this, 4, "CopyTaskTransferHandle finishJudgeHandle() judgeType = " + type + " status = " + status);
        if (type == JudgeType.JUDGE_TYPE_DEST_Copy_File_Operate_Is_Permit) {
            finishDestCopyFileOperateIsPermitJudgeHandle(type,status);
        } else if (type == JudgeType.JUDGE_TYPE_ORIGIN_Copy_File_Operate_Is_Permit) {
            finishOriginCopyFileOperateIsPermitJudgeHandle(status);
        } else if (type == JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST) {
            finishDestCopyFileIsExistJudgeHandle(type, status);
        } else if (type == JudgeType.JUDGE_TYPE_ORIGIN_COPY_FILE_IS_EXIST) {
            finishOriginCopyFileIsExistJudgeHandle(status);
        } else if (type == JudgeType.JUDGE_TYPE_DEST_Capacity_Is_Enough) {
            finishDestCapacityIsEnoughJudgeHandle(type, status);
        } else if (type == JudgeType.JUDGE_TYPE_ORIGIN_Capacity_Is_Enough) {
            finishOriginCapacityIsEnoughJudgeHandle(status);
        }
    }

    public void finishDestCopyFileOperateIsPermitJudgeHandle(JudgeType type, int status) {
        LogWD.writeMsg(this, 4, "CopyTaskTransferHandle finishDestCopyFileOperateIsPermitJudgeHandle() status = " + status);
        // Any status other than 10 ends the task with 1, and then reports the judge type and
        // status to the delegate.
        if (status == 10) {
            // Replace type 0 means no choice has been made yet, so the existence check runs. An
            // override (single or all) skips that check and goes straight to capacity. Save-as-copy
            // runs the existence check so the name can be changed.
            if (mCurTransferFile.getReplaceType() == 0) {
                judgeDestCopyFileIsExistHandle();
            } else if (mCurTransferFile.getReplaceType() == HANDLER_REPLACE_OVERRIDE) {
                judgeDestCapacityIsEnough();
            } else if (mCurTransferFile.getReplaceType() == HANDLER_REPLACE_OVERRIDE_ALL) {
                judgeDestCapacityIsEnough();
            } else if (mCurTransferFile.getReplaceType() == HANDLER_REPLACE_SAVE_COPY) {
                judgeDestCopyFileIsExistHandle();
            } else if (mCurTransferFile.getReplaceType() == HANDLER_REPLACE_SKIP || mCurTransferFile.getReplaceType() == HANDLER_REPLACE_SKIP_ALL) {
                // Skip and skip-all end the task with 0 without copying. A replace type outside 0
                // to 5 makes no further call.
                delegate.finishCopyTaskCommandHandle(0);
            }
        } else {
            delegate.finishCopyTaskCommandHandle(1);
            delegate.checkCopyTaskCommandHandle(type, status);
        }
    }

    public void finishOriginCopyFileOperateIsPermitJudgeHandle(int status) {
        LogWD.writeMsg(this, 4, "CopyTaskTransferHandle finishOriginCopyFileOperateIsPermitJudgeHandle() status = " + status);
    }

    public void finishDestCopyFileIsExistJudgeHandle(JudgeType type, int status) {
        LogWD.writeMsg(this, 4, "CopyTaskTransferHandle finishDestCopyFileIsExistJudgeHandle() status = " + status);
        // Status 10 goes straight to capacity. Otherwise, when the task has no choice, the batch
        // choice decides: skip and save-copy continue to capacity, skip-all ends with 0, and any
        // other batch value asks the delegate with status 12.
        if (status == 10) {
            judgeDestCapacityIsEnough();
        } else if (mCurTransferFile.getReplaceType() == 0) {
            if (mCurTransferFile.getBatchReplaceType() == HANDLER_REPLACE_SKIP) {
                judgeDestCapacityIsEnough();
            } else if (mCurTransferFile.getBatchReplaceType() == HANDLER_REPLACE_SKIP_ALL) {
                delegate.finishCopyTaskCommandHandle(0);
            } else if (mCurTransferFile.getBatchReplaceType() == HANDLER_REPLACE_SAVE_COPY) {
                judgeDestCapacityIsEnough();
            } else {
                delegate.checkCopyTaskCommandHandle(type, 12);
            }
        } else if (mCurTransferFile.getReplaceType() == HANDLER_REPLACE_OVERRIDE) {
            judgeDestCapacityIsEnough();
        } else if (mCurTransferFile.getReplaceType() == HANDLER_REPLACE_OVERRIDE_ALL) {
            judgeDestCapacityIsEnough();
        } else if (mCurTransferFile.getReplaceType() == HANDLER_REPLACE_SAVE_COPY) {
            // Appends the marker and runs the existence check again. While the new name also
            // exists, each pass appends to the name the previous pass produced.
            String saveName = mCurTransferFile.getSaveName();
            String ext = UtilTools.getExtensionFromSuffdix(saveName);
            String name = UtilTools.getPrefixFromName(saveName);
            String copy = UtilTools.getURLCodeInfoFromUTF8(COPY);
            mCurTransferFile.setSaveName(name + copy + ext);
            judgeDestCopyFileIsExistHandle();
        }
    }

    public void finishOriginCopyFileIsExistJudgeHandle(int status) {
        LogWD.writeMsg(this, 4, "CopyTaskTransferHandle finishOriginCopyFileIsExistJudgeHandle() status = " + status);
    }

    public void finishDestCapacityIsEnoughJudgeHandle(JudgeType type, int status) {
        LogWD.writeMsg(this, 4, "CopyTaskTransferHandle finishDestCapacityIsEnoughJudgeHandle() status = " + status);
        // Only status 10 starts the copy. On failure the delegate gets the result first and then
        // the end code 1, the reverse of the order used after a failed permission check.
        if (status == 10) {
            startCopyTaskCommand();
        } else {
            delegate.checkCopyTaskCommandHandle(type, status);
            delegate.finishCopyTaskCommandHandle(1);
        }
    }

    public void finishOriginCapacityIsEnoughJudgeHandle(int status) {
        LogWD.writeMsg(this, 4, "CopyTaskTransferHandle finishOriginCapacityIsEnoughJudgeHandle() status = " + status);
    }


    /**
     * The chain begins at the destination permission check; nothing in this class starts the
     * origin checks.
     */
    public void startCopyTaskCheck() {
		LogWD.writeMsg(this, 4, "CopyTaskTransferHandle startCopyTaskCheck() 开始传输_任务判断" );
        judgeDestCopyFileOperateIsPermit();
    }

	/**
	 * Reached only after all three destination checks take the passing branch or the replace
	 * choice skips past them. Here it only logs.
	 */
	public void startCopyTaskCommand() {
		LogWD.writeMsg(this, 4, "CopyTaskTransferHandle startCopyTaskCommand() " + "Begin transfer task" );
    }

	public void sendCancelTaskCommand() {
	    LogWD.writeMsg(this, 4, "CopyTaskTransferHandle sendCancelTaskCommand()");
    }

    /**
     * Stores the percent on the task, updates its SQLite record, then broadcasts a status notice
     * with code 2 and a folder notice built as folder + "/" + name; for example, "docs" and
     * "a.txt" give "docs/a.txt". Called before any task is set, it throws NullPointerException.
     */
    public void setTaskProgress(int percent) {
        LogWD.writeMsg(this, 4, "CopyTaskTransferHandle setTaskProgress() progress = " + percent);
        mCopyTaskTransferSpeed = percent;
        mCurTransferFile.setProgerss(mCopyTaskTransferSpeed);
        SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt().updateCopyTaskInfoRecord(mCurTransferFile);
        NotifyCode.sendBoradcastNotify("CopyTaskHandleStatusNotification", mCurTransferFile.getTaskID(), 2, -1);
        NotifyCode.sendBoradcastNotify("CopyTaskFolderSpeedNotification", mCurTransferFile.getTaskID(), mCurTransferFile.getFileFolder() + "/" + mCurTransferFile.getFileName());
	}
}
