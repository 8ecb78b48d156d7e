/*
 * Runs the file list's file operations on a worker thread. The UI first stores the arguments
 * through setters: the copy source and mode, the destination, the rename target or the new folder
 * name. FileListWebDavCommandRunnable then calls executeCommand with a command number. Phone-side
 * nodes are handled with java.io.File, and device nodes with blocking DeviceCommandSync requests,
 * one at a time. Paste instead builds one CopyTaskInfoBean per node, all in one batch, and runs
 * them through the transfer parser. Each outcome is posted to mCommandHandler as a message code
 * with a string resource id in arg1.
 */
package valsadex.BasicHandleRelated.explorer.datasource.webdavcmd;

import android.os.Handler;

import com.SelvoTro.transfer.TransferFileHandleInStance;
import com.wd.jnibean.sendstruct.sendwebdavstruct.DeleteFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.MakeFolder;
import com.wd.jnibean.sendstruct.sendwebdavstruct.MoveFile;

import valsadex.BasicHandleRelated.common.utils.App;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.BasicHandleRelated.dbmanage.table.CopyTaskInfoBean;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.transfer.handlemode.CopyTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.iface.ICopyTaskTransferDelegate;
import valsadex.BasicHandleRelated.transfer.judgeenum.JudgeType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import midatro.wd.activities.R;

/**
 * 文件列表的文件操作：删除、重命名、新建文件夹、复制/移动后粘贴。
 * 结果发给文件列表视图：0xF7 成功 / 0xF6 失败（arg1 为提示文字），0x64 重新读取当前文件夹
 */
public class FileListWebDavCommandHandle {
    public static final int COMMAND_DELETE = 1;
    public static final int COMMAND_RENAME = 2;
    public static final int COMMAND_NEW_FOLDER = 3;
    public static final int COMMAND_PASTE = 5;

    private static final int MSG_COMMAND_FAIL = 0xF6;
    private static final int MSG_COMMAND_SUCCESS = 0xF7;
    private static final int MSG_REFLASH = 0x64;

    private final FileListDataSourceOptHandle mOptHandle;
    private final boolean isLocal;
    /**
     * May stay null; send then drops every result message without error.
     */
    private Handler mCommandHandler;

    /**
     * Holds a private copy of the chosen nodes; paste replaces it with an empty list once the
     * tasks have run.
     */
    private List<FileNode> mCopySource = new ArrayList<FileNode>();
    private boolean isMove;
    private String mCopyDestPath = "";
    private boolean isCopyDestLocal;
    private FileNode mRenameNode;
    /**
     * Shared by rename and new-folder, so the matching setter must be called right before that
     * command.
     */
    private String mNewName;

    public FileListWebDavCommandHandle(FileListDataSourceOptHandle optHandle, boolean local) {
        mOptHandle = optHandle;
        isLocal = local;
    }

    public void setCommandHandler(Handler handler) {
        mCommandHandler = handler;
    }

    /** 记下要复制/移动的文件（选择目标位置后粘贴） */
    public void setCopySource(List<FileNode> nodes, boolean move) {
        // Copying the list means later changes to the caller's list do not alter what will be
        // pasted; the nodes themselves are shared.
        mCopySource = new ArrayList<FileNode>(nodes);
        isMove = move;
    }

    public List<FileNode> getCopySource() {
        return mCopySource;
    }

    public void setCopyDestPath(String path) {
        mCopyDestPath = path;
    }

    /** 目标文件夹在手机上（否则在设备上） */
    public void setCopyDestLocal(boolean destLocal) {
        isCopyDestLocal = destLocal;
    }

    public void setRenameInfo(FileNode node, String newName) {
        mRenameNode = node;
        mNewName = newName;
    }

    public void setNewFolderName(String name) {
        mNewName = name;
    }

    /** 在工作线程中执行 */
    public void executeCommand(int command, boolean isOverride) {
        LogWD.writeMsg(this, 4096, "executeCommand() command = " + command);
        switch (command) {
            case COMMAND_DELETE:
                deleteSelected();
                break;
            case COMMAND_RENAME:
                rename();
                break;
            case COMMAND_NEW_FOLDER:
                newFolder();
                break;
            case COMMAND_PASTE:
                paste(isOverride);
                break;
            // An unknown command does nothing and sends no message.
            default:
                break;
        }
    }

    private void deleteSelected() {
        // The selection is read when the command runs, not when it was issued.
        List<FileNode> selected = mOptHandle.getFileNodeArrayManage().getAllSelectedFileNode();
        boolean allOk = true;
        for (FileNode node : selected) {
            boolean ok;
            if (node.isFileIsLocal()) {
                ok = deleteLocal(new File(node.getFileDevPath()));
            } else {
                ok = DeviceCommandSync.send(2114, 11, new DeleteFile(node.getFileDevPath(),
                        DeviceCommandSync.device().getDeviceIP(), DeviceCommandSync.device().getPort())).isSuccess();
            }
            if (ok) {
                // Only nodes deleted successfully leave the in-memory list, so failed ones stay
                // visible.
                mOptHandle.getFileNodeArrayManage().getFileNodeArray().remove(node);
            }
            // An empty selection leaves allOk true and reports success.
            allOk &= ok;
        }
        if (allOk) {
            send(MSG_COMMAND_SUCCESS, R.string.Explorer_MSG_Delete_Successfully);
        } else {
            send(MSG_COMMAND_FAIL, R.string.Explorer_MSG_Delete_Failed);
        }
    }

    /**
     * Children are removed depth-first because File.delete fails on a non-empty directory; the
     * children's results are ignored, so only the top entry's delete decides the result, and it is
     * false if any child remained.
     */
    private static boolean deleteLocal(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteLocal(child);
            }
        }
        return file.delete();
    }

    private void rename() {
        FileNode node = mRenameNode;
        String name = mNewName;
        // Rejects a missing node, a blank name or a name containing '/', because the name is
        // joined straight onto the parent path.
        if (node == null || name == null || name.trim().isEmpty() || name.contains("/")) {
            send(MSG_COMMAND_FAIL, R.string.Explorer_MSG_FileName_Format_Error);
            return;
        }
        String oldPath = node.getFileDevPath();
        // For "/a/b/old.txt" this gives "/a/b"; the node's device path must contain a '/'.
        String parent = oldPath.substring(0, oldPath.lastIndexOf('/'));
        boolean ok;
        String newPath;
        if (node.isFileIsLocal()) {
            newPath = parent + "/" + name;
            // Refuses when the target already exists; renameTo failing also gives false.
            ok = !new File(newPath).exists() && new File(oldPath).renameTo(new File(newPath));
        } else {
            // On the device path the new name goes through UtilTools.getURLCodeInfoFromUTF8 before
            // it is joined, while the node keeps the plain name.
            newPath = parent + "/" + UtilTools.getURLCodeInfoFromUTF8(name);
            MoveFile moveFile = new MoveFile(oldPath, DeviceCommandSync.device().getDeviceIP(), DeviceCommandSync.device().getPort());
            moveFile.setSavePath(newPath);
            ok = DeviceCommandSync.send(2116, 1, moveFile).isSuccess();
        }
        if (ok) {
            node.setFileName(name);
            node.setFileDevPath(newPath);
            // A local node's path becomes the new path; for a device node, oldPath is replaced
            // inside the existing display path.
            node.setFilePath(node.isFileIsLocal() ? newPath : node.getFilePath().replace(oldPath, newPath));
            send(MSG_COMMAND_SUCCESS, R.string.Explorer_MSG_Rename_Folder_Success);
        } else {
            send(MSG_COMMAND_FAIL, R.string.Explorer_MSG_Rename_Folder_fail);
        }
    }

    private void newFolder() {
        // The folder is created in the data source's current folder, not beside any selected node.
        String parent = mOptHandle.getFileListDataSourceAcceptHandle().getCurFolderPath();
        boolean ok;
        if (isLocal) {
            // mkdir returns false if the folder already exists or the parent is missing.
            ok = new File(parent, mNewName).mkdir();
        } else {
            ok = DeviceCommandSync.send(2115, 1, new MakeFolder(parent + "/" + UtilTools.getURLCodeInfoFromUTF8(mNewName),
                    DeviceCommandSync.device().getDeviceIP(), DeviceCommandSync.device().getPort())).isSuccess();
        }
        if (ok) {
            // Success asks the list to reload the current folder instead of showing a message.
            send(MSG_REFLASH, 0);
        } else {
            send(MSG_COMMAND_FAIL, R.string.Explorer_MSG_NewFolder_Failed);
        }
    }

    /**
     * 把记下的文件复制/移动到目标文件夹
     */
    private void paste(boolean isOverride) {
        // Reads the destination side once, so every task in this paste uses the same value.
        boolean destLocal = isCopyDestLocal;
        // One timestamp marks every task of this paste as the same batch.
        long batch = System.currentTimeMillis();
        List<CopyTaskInfoBean> tasks = new ArrayList<CopyTaskInfoBean>();
        for (FileNode node : mCopySource) {
            String devPath = node.getFileDevPath();
            int index = devPath.lastIndexOf('/');
            CopyTaskInfoBean task = new CopyTaskInfoBean();
            task.setFileNode(node);
            task.setBatch(batch);
            task.setFileFolder(devPath.substring(0, index));
            task.setFileName(devPath.substring(index + 1));
            // Folders get an empty size and files get the node's size text.
            task.setFileSize(node.isFileFolder() ? "" : node.getFileSize());
            task.setSaveFolder(mCopyDestPath);
            // Example: device path "/x/y/z.mp4" gives folder "/x/y", name "z.mp4" and save name
            // "z.mp4"; a phone-side node's save name is instead its file name passed through
            // getURLCodeInfoFromUTF8.
            task.setSaveName(node.isFileIsLocal() ? UtilTools.getURLCodeInfoFromUTF8(node.getFileName()) : devPath.substring(index + 1));
            task.setTaskType(getTaskType(node.isFileIsLocal(), destLocal));
            // Without override, replaceType stays 0.
            if (isOverride) {
                task.setReplaceType(CopyTaskTransferHandle.HANDLER_REPLACE_OVERRIDE);
            }
            tasks.add(task);
        }
        // A one-element array lets the anonymous delegate record failure; any non-zero finish
        // result sets it.
        final boolean[] failed = {false};
        List<Integer> results = TransferFileHandleInStance.getInstance().getTransferFileParserHandle().runCopyTasks(tasks,
                new ICopyTaskTransferDelegate() {
                    @Override
                    public void finishCopyTaskCommandHandle(int result) {
                        failed[0] |= result != 0;
                    }

                    @Override
                    public void checkCopyTaskCommandHandle(JudgeType type, int status) {
                        // 提示：50 已存在，60 空间不足，40 没有权限
                        int code = status == 12 ? 50 : status == 13 ? 60 : 40;
                        NotifyCode.sendBoradcastNotify("CopyTaskCheckTaskNotification", -1, code, -1);
                    }
                });
        LogWD.writeMsg(this, 4096, "paste() results = " + results);
        // The source list is cleared whatever the outcome, so a second paste does not repeat these
        // nodes.
        mCopySource = new ArrayList<FileNode>();
        // The reload is always sent first, then at most one outcome message.
        send(MSG_REFLASH, 0);
        if (failed[0]) {
            send(MSG_COMMAND_FAIL, R.string.Transfer_File_Operation_Copy_Field);
        } else if (!results.contains(12)) {
            send(MSG_COMMAND_SUCCESS, R.string.Transfer_Label_Transfer_Complete);
        }
    }

    /**
     * Traces: phone to device 1 (move 2), device to phone 3 (4), device to device 5 (6), phone to
     * phone 7 (8), matching the task types of CopyTaskInfoBean.
     */
    private int getTaskType(boolean srcLocal, boolean destLocal) {
        int type;
        if (srcLocal) {
            type = destLocal ? 7 : 1;
        } else {
            type = destLocal ? 3 : 5;
        }
        return isMove ? type + 1 : type;
    }

    private void send(int what, int stringId) {
        Handler handler = mCommandHandler;
        if (handler != null) {
            // arg1 carries the string id, or 0 for the reload message, and arg2 is always -1.
            App.sendCommandHandlerMessage(handler, what, stringId, -1, App.DEFAULT_Obj);
        }
    }
}
