/*
 * Carries out the checks made before a copy: whether a folder is usable, whether the target name
 * is taken and whether there is room. Each check runs against either the device or the phone's
 * file system, as handleType says. Every judge method answers exactly once, synchronously, through
 * the IFinishJudge given at construction, with one of the STATUS codes.
 */
package valsadex.BasicHandleRelated.transfer.handlemode;

import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindFile;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.explorer.datasource.webdavcmd.DeviceCommandSync;
import valsadex.BasicHandleRelated.transfer.iface.IFinishJudge;
import valsadex.BasicHandleRelated.transfer.judgeenum.JudgeType;

import java.io.File;

/**
 * 复制任务的判断：目标可写、目标已存在、空间是否足够。
 * 结果：10 通过，11 无权限，12 已存在，13 空间不足
 */
public class CopyTaskTransferCheck {
    public static final int STATUS_OK = 10;
    public static final int STATUS_NOT_PERMIT = 11;
    public static final int STATUS_EXIST = 12;
    public static final int STATUS_NO_SPACE = 13;

    private final IFinishJudge mFinishJudge;

    public CopyTaskTransferCheck(IFinishJudge finishJudge) {
        mFinishJudge = finishJudge;
    }

    public void judgeCopyFileOperateIsPermit(JudgeType judgeType, int handleType, String folder) {
        boolean permit;
        if (handleType == CopyTaskTransferHandle.JUDGE_HANDLE_TYPE_DEVICE) {
            // On the device only existence is checked, so any folder that answers the property
            // query counts as permitted.
            permit = deviceExists(folder);
        } else {
            File dir = new File(folder);
            // A phone folder passes only if it is a directory that this process can write to; a
            // missing path fails.
            permit = dir.isDirectory() && dir.canWrite();
        }
        mFinishJudge.finishJudgeHandle(judgeType, permit ? STATUS_OK : STATUS_NOT_PERMIT);
    }

    public void judgeCopyFileIsExistHandle(JudgeType judgeType, int handleType, String folder, String name) {
        boolean exist;
        if (handleType == CopyTaskTransferHandle.JUDGE_HANDLE_TYPE_DEVICE) {
            exist = deviceExists(folder + "/" + name);
        } else {
            // The name is decoded before it is joined to the phone folder; the device branch above
            // uses the name as given.
            exist = new File(folder, UtilTools.getUTF8CodeInfoFromURL(name)).exists();
        }
        mFinishJudge.finishJudgeHandle(judgeType, exist ? STATUS_EXIST : STATUS_OK);
    }

    /** 设备的剩余空间由设备在写入时判断，这里只判断手机 */
    public void judgeCapacityIsEnough(JudgeType judgeType, int handleType, long size, String folder, String name) {
        // Device targets always pass, so getAvailableStore runs only for phone folders. For
        // example, 500 bytes needed with 400 free gives 13.
        boolean enough = handleType == CopyTaskTransferHandle.JUDGE_HANDLE_TYPE_DEVICE
                || UtilTools.getAvailableStore(folder) >= size;
        mFinishJudge.finishJudgeHandle(judgeType, enough ? STATUS_OK : STATUS_NO_SPACE);
    }

    /**
     * True when the property query for this path gets a successful reply; a failed send counts as
     * absent.
     */
    private static boolean deviceExists(String devPath) {
        PropFindFile find = DeviceCommandSync.newPropFind(devPath);
        return DeviceCommandSync.send(2101, 2, find).isSuccess();
    }
}
