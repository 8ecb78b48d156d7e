/*
 * Carries out one copy or move task from start to end on the calling thread. runTask stores the
 * task and delegate and starts the inherited flow, which leads to startCopyTaskCommand. That
 * method picks a route by task type, walks folders recursively through upload, download or
 * copyLocal, and reports 0 or 1 once to the delegate. Every device call goes through
 * DeviceCommandSync and counts only when its reply succeeds. The recursive walks stop at the first
 * failure, or once mIsCancelTask is set.
 */
package valsadex.BasicHandleRelated.transfer.handlemode;

import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;
import com.wd.jnibean.sendstruct.sendwebdavstruct.CopyFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.DeleteFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.DownloadFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.MakeFolder;
import com.wd.jnibean.sendstruct.sendwebdavstruct.MoveFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.UploadFile;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.table.CopyTaskInfoBean;
import valsadex.BasicHandleRelated.explorer.datasource.webdavcmd.DeviceCommandSync;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.transfer.iface.ICopyTaskTransferDelegate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 执行一个复制/移动任务：设备内用设备的复制(2117)/移动(2116)，手机与设备之间上传(2112)/下载(2111)，
 * 手机内直接读写文件。文件夹逐个文件处理。
 */
public class FileCopyTaskTransferHandle extends CopyTaskTransferHandle {

    /** 在当前线程中判断并执行一个任务，结果都在返回前回调 */
    public void runTask(CopyTaskInfoBean copyFile, ICopyTaskTransferDelegate delegate) {
        // Both fields are set before the flow starts, because startCopyTaskCommand reads them
        // instead of taking arguments.
        this.delegate = delegate;
        this.mCurTransferFile = copyFile;
        beginTransferFileHandleProcess();
    }

    @Override
    public void startCopyTaskCommand() {
        super.startCopyTaskCommand();
        CopyTaskInfoBean task = mCurTransferFile;
        // The source path is folder plus "/" plus name. Phone routes decode it with
        // getUTF8CodeInfoFromURL before use; device routes send it as it is.
        String src = task.getFileFolder() + "/" + task.getFileName();
        // A task without a file node is treated as a single file. Only download uses this flag;
        // the phone-side routes ask the File itself.
        boolean isFolder = task.getFileNode() != null && task.getFileNode().isFileFolder();
        boolean ok;
        // Types 5 and 6 stay on the device, 1 and 2 go from phone to device, 3 and 4 from device
        // to phone, and every other type copies on the phone. Types 2, 4 and 8 also remove the
        // source, but only after a successful copy.
        switch (task.getTaskType()) {
            case 5:
                ok = deviceCommand(2117, new CopyFileTo(src, destDevice(task)).copy);
                break;
            case 6:
                ok = deviceCommand(2116, new CopyFileTo(src, destDevice(task)).move);
                break;
            case 1:
            case 2:
                ok = upload(new File(UtilTools.getUTF8CodeInfoFromURL(src)), task.getSaveFolder(), task.getSaveName());
                // The local source is deleted only after the whole upload succeeded, so a failed
                // move leaves the source in place.
                if (ok && task.getTaskType() == 2) {
                    ok = deleteLocal(new File(UtilTools.getUTF8CodeInfoFromURL(src)));
                }
                break;
            case 3:
            case 4:
                ok = download(src, isFolder, new File(UtilTools.getUTF8CodeInfoFromURL(task.getSaveFolder()),
                        UtilTools.getUTF8CodeInfoFromURL(task.getSaveName())));
                if (ok && task.getTaskType() == 4) {
                    // The device copy is deleted only after a successful download. If that delete
                    // fails, the task reports failure even though the phone copy exists.
                    ok = deviceCommand(2114, new DeleteFile(src, DeviceCommandSync.device().getDeviceIP(), DeviceCommandSync.device().getPort()));
                }
                break;
            default:
                File from = new File(UtilTools.getUTF8CodeInfoFromURL(src));
                File to = new File(UtilTools.getUTF8CodeInfoFromURL(task.getSaveFolder()), UtilTools.getUTF8CodeInfoFromURL(task.getSaveName()));
                // The && short-circuits, so nothing is deleted unless the copy worked, and
                // deleteLocal runs only for type 8.
                ok = copyLocal(from, to) && (task.getTaskType() != 8 || deleteLocal(from));
                break;
        }
        LogWD.writeMsg(this, 4, "startCopyTaskCommand() type = " + task.getTaskType() + " ok = " + ok);
        // Progress is set to 100 only on success; a failure leaves whatever progress was set
        // before.
        if (ok) {
            setTaskProgress(100);
        }
        // Every path through the switch ends here, so the delegate gets exactly one finish call
        // per task: 0 on success, 1 otherwise.
        delegate.finishCopyTaskCommandHandle(ok ? 0 : 1);
    }

    private static String destDevice(CopyTaskInfoBean task) {
        return task.getSaveFolder() + "/" + task.getSaveName();
    }

    /** 设备内复制/移动的命令内容 */
    private static class CopyFileTo {
        final CopyFile copy;
        final MoveFile move;

        CopyFileTo(String src, String dest) {
            String ip = DeviceCommandSync.device().getDeviceIP();
            int port = DeviceCommandSync.device().getPort();
            copy = new CopyFile(src, ip, port);
            copy.setSavePath(dest);
            move = new MoveFile(src, ip, port);
            move.setSavePath(dest);
        }
    }

    /**
     * Sends with command id 1; true only when the returned result reports success.
     */
    private static boolean deviceCommand(int taskType, Object struct) {
        return DeviceCommandSync.send(taskType, 1, struct).isSuccess();
    }

    private boolean upload(File local, String devFolder, String saveName) {
        String ip = DeviceCommandSync.device().getDeviceIP();
        int port = DeviceCommandSync.device().getPort();
        if (local.isDirectory()) {
            String devDir = devFolder + "/" + saveName;
            // The device folder is created before any child is sent, and a failure here ends the
            // upload before any child is touched.
            if (!deviceCommand(2115, new MakeFolder(devDir, ip, port))) {
                return false;
            }
            // listFiles returns null for an unreadable folder; in that case nothing is uploaded
            // and the call still returns true.
            File[] children = local.listFiles();
            if (children != null) {
                for (File child : children) {
                    // The child's name is re-encoded with getURLCodeInfoFromUTF8, because the
                    // recursive call decodes saveName again at the file step.
                    if (mIsCancelTask || !upload(child, devDir, UtilTools.getURLCodeInfoFromUTF8(child.getName()))) {
                        return false;
                    }
                }
            }
            return true;
        }
        UploadFile uploadFile = new UploadFile(local.getAbsolutePath(), ip, port);
        uploadFile.setSavePath(devFolder);
        uploadFile.setFileName(UtilTools.getUTF8CodeInfoFromURL(saveName));
        return deviceCommand(2112, uploadFile);
    }

    private boolean download(String devPath, boolean isFolder, File local) {
        String ip = DeviceCommandSync.device().getDeviceIP();
        int port = DeviceCommandSync.device().getPort();
        // A single file is downloaded straight to the local target path.
        if (!isFolder) {
            DownloadFile downloadFile = new DownloadFile(devPath, ip, port);
            downloadFile.setSavePath(local.getAbsolutePath());
            return deviceCommand(2111, downloadFile);
        }
        // mkdirs returns false when the folder already exists, so the isDirectory check lets that
        // case through.
        if (!local.mkdirs() && !local.isDirectory()) {
            return false;
        }
        PropFindFile find = new PropFindFile(devPath, ip, port);
        // Depth 1 lists only the folder's direct entries; deeper levels come from the recursive
        // calls.
        find.setDepth(1);
        DeviceCommandSync result = DeviceCommandSync.send(2101, 1, find);
        if (!result.isSuccess()) {
            return false;
        }
        ReceiveWebdavProfindFileList list = (ReceiveWebdavProfindFileList) result.getTaskReceive().getReceiveData();
        // Entries from getListFolderInfo are recursed into as folders and those from
        // getListAppInfo are fetched as files, with subfolders handled first.
        for (Object o : list.getListFolderInfo()) {
            ReceiveWebdavProfindFileInfo info = (ReceiveWebdavProfindFileInfo) o;
            if (mIsCancelTask || !download(info.getFilePath(), true, new File(local, UtilTools.getUTF8CodeInfoFromURL(info.getFileName())))) {
                return false;
            }
        }
        for (Object o : list.getListAppInfo()) {
            ReceiveWebdavProfindFileInfo info = (ReceiveWebdavProfindFileInfo) o;
            if (mIsCancelTask || !download(info.getFilePath(), false, new File(local, UtilTools.getUTF8CodeInfoFromURL(info.getFileName())))) {
                return false;
            }
        }
        return true;
    }

    private boolean copyLocal(File from, File to) {
        if (from.isDirectory()) {
            // Refuses to copy a folder into itself. From /a/b to /a/b/c matches the prefix "/a/b/"
            // and fails, while /a/bc does not match because of the trailing separator.
            if (to.getAbsolutePath().startsWith(from.getAbsolutePath() + File.separator)) {
                return false;
            }
            to.mkdirs();
            File[] children = from.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (mIsCancelTask || !copyLocal(child, new File(to, child.getName()))) {
                        return false;
                    }
                }
            }
            return true;
        }
        // try-with-resources closes both streams on every exit, including the return on cancel.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            // read returns -1 at end of file. The loop copies up to 64 KB at a time and checks for
            // cancel before each write.
            while ((n = in.read(buffer)) > 0) {
                if (mIsCancelTask) {
                    return false;
                }
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            LogWD.writeMsg(e);
            return false;
        }
    }

    /**
     * Deletes depth first, since File.delete can't remove a non-empty folder; listFiles is null
     * for a plain file. The children's results are ignored, so the return value is that of the top
     * entry alone, which is false if any child remained.
     */
    static boolean deleteLocal(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteLocal(child);
            }
        }
        return file.delete();
    }
}
