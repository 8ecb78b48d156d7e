/*
 * File list page of the file manager that turns toolbar, dialog and edit-bar messages into work on
 * the data source handle. Folder navigation keeps its own history of opened paths: opening a child
 * pushes the path being left, going back pops it, and every load runs FileListDataSourceRunnable
 * on a new thread behind the center progress dialog. File commands are first staged on the WebDav
 * command handle (copy source, rename info, folder name) and then run by
 * FileListWebDavCommandRunnable on a new thread. handlerMessageUpdata hides the progress dialog on
 * every update and refreshes the toolbar's path and button.
 */
package com.SelvoTro.Explorer.ShowFileListView;

import android.content.Context;
import android.os.Message;

import com.SelvoTro.Explorer.FileOperation.Popview.DeleteFileDialog;
import com.SelvoTro.Explorer.FileOperation.Popview.FileNameInputDialog;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.basicframe.filelist.FileListShowView;
import com.SelvoTro.basicframe.navigate.FileListNavigateBarXMLView;

import valsadex.BasicHandleRelated.explorer.datasource.FileListDataSourceHandle;
import valsadex.BasicHandleRelated.explorer.datasource.thread.FileListDataSourceRunnable;
import valsadex.BasicHandleRelated.explorer.datasource.thread.FileListWebDavCommandRunnable;
import valsadex.BasicHandleRelated.explorer.datasource.webdavcmd.FileListWebDavCommandHandle;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

import java.util.ArrayList;

import midatro.wd.activities.R;

/**
 * 文件管理的文件列表页：打开/返回文件夹、显示方式、排序、搜索及编辑操作（选择、复制/移动、删除、重命名、新建文件夹）
 */
public class ExplorerFileListShowView extends FileListShowView {
    /** TabBarActivity 的编辑命令：arg1 1 全选(arg2 1)/全不选，3 复制，4 移动 */
    public static final int MSG_EDIT_COMMAND = 221;
    /** 重命名输入框 */
    public static final int MSG_RENAME_BOX = 13;

    /** 打开过的文件夹（返回时回到上一个） */
    private final ArrayList<String> mFolderStack = new ArrayList<String>();

    /**
     * The command handle is pointed at this view's mHandler, so the messages it sends arrive in
     * handlerMessageCommandHandler below.
     */
    public ExplorerFileListShowView(Context context, boolean local) {
        super(context, local);
        fileListDataSourceOptHandle.getWebDavCommandHandle().setCommandHandler(mHandler);
    }

    /**
     * Same as the two-argument constructor, with dlnaType also passed to the base class.
     */
    public ExplorerFileListShowView(Context context, boolean local, int dlnaType) {
        super(context, local, dlnaType);
        fileListDataSourceOptHandle.getWebDavCommandHandle().setCommandHandler(mHandler);
    }

    @Override
    protected void handlerMessageCommandHandler(Message msg) {
        // The base class handles the message first; the cases below only add the Explorer ones, so
        // a what value shared with the base class is handled by both.
        super.handlerMessageCommandHandler(msg);
        FileListWebDavCommandHandle commandHandle = fileListDataSourceOptHandle.getWebDavCommandHandle();
        switch (msg.what) {
            case MSG_EDIT_COMMAND:
                // For 3 and 4 nothing is copied yet: the selection is only recorded as the source,
                // and the paste runs later when LOGICLAYER_PASTE_REPLACE arrives; other arg1
                // values are ignored.
                if (msg.arg1 == 1) {
                    mShowContentViewLayout.selectAll(msg.arg2 == 1);
                } else if (msg.arg1 == 3 || msg.arg1 == 4) {
                    commandHandle.setCopySource(fileListDataSourceOptHandle.getFileNodeArrayManage().getAllSelectedFileNode(), msg.arg1 == 4);
                }
                break;
            case MSG_RENAME_BOX:
                showRenameBox();
                break;
            // The confirmation starts the delete with no arguments of its own; the command handle
            // works on the state it already holds.
            case DeleteFileDialog.MSG_DELETE_CONFIRM:
                runCommand(FileListWebDavCommandHandle.COMMAND_DELETE);
                break;
            case ExplorerFileListToolBarView.MSG_NEW_FOLDER:
                showNewFolderBox();
                break;
            case LOGICLAYER_PASTE_REPLACE:
                runCommand(FileListWebDavCommandHandle.COMMAND_PASTE);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the progress dialog and runs the command on a fresh thread; the third runnable
     * argument is true only for paste. The command's data must already be staged on the command
     * handle, as the callers below do in onInput.
     */
    private void runCommand(int command) {
        MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
        new Thread(new FileListWebDavCommandRunnable(fileListDataSourceOptHandle.getWebDavCommandHandle(), command,
                command == FileListWebDavCommandHandle.COMMAND_PASTE)).start();
    }

    private void showRenameBox() {
        // Rename works on the single node getSelectFileNode returns; with none selected no box
        // opens.
        final FileNode node = fileListDataSourceOptHandle.getFileNodeArrayManage().getSelectFileNode();
        if (node == null) {
            return;
        }
        // The box starts with the current name, and the listener renames the node captured here
        // when the box opened, not whatever is selected when the name is entered.
        new FileNameInputDialog(mContext, Strings.getString(R.string.Explorer_Button_File_Operate_Rename, mContext),
                node.getFileName(), new FileNameInputDialog.IInputListener() {
            @Override
            public void onInput(String name) {
                fileListDataSourceOptHandle.getWebDavCommandHandle().setRenameInfo(node, name);
                runCommand(FileListWebDavCommandHandle.COMMAND_RENAME);
            }
        }).show();
    }

    private void showNewFolderBox() {
        // The localized new-folder text serves as both the dialog title and the prefilled name.
        new FileNameInputDialog(mContext, Strings.getString(R.string.newfolder, mContext),
                Strings.getString(R.string.newfolder, mContext), new FileNameInputDialog.IInputListener() {
            @Override
            public void onInput(String name) {
                fileListDataSourceOptHandle.getWebDavCommandHandle().setNewFolderName(name);
                runCommand(FileListWebDavCommandHandle.COMMAND_NEW_FOLDER);
            }
        }).show();
    }

    @Override
    protected void openChildFolderCommandHandle(FileNode nodeInfo) {
        LogWD.writeMsg(this, 4096, "openChildFolderCommandHandle() path = " + nodeInfo.getFileDevPath());
        // The path pushed below is the folder being left, read before the load starts and changes
        // the handle's current path.
        FileListDataSourceHandle handle = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle();
        // null stands for the root list
        mFolderStack.add(handle.getCurPathStatus() == 1 ? null : handle.getCurFolderPath());
        loadFolder(nodeInfo.getFileDevPath());
    }

    /**
     * Loads the root list when path is null (runnable action 1) and otherwise the given folder
     * (action 2 with the path). The new-data flag is set before the thread starts, so it is
     * already in place when the runnable begins.
     */
    private void loadFolder(String path) {
        FileListDataSourceHandle handle = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle();
        handle.setGetNewData(true);
        MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
        if (path == null) {
            new Thread(new FileListDataSourceRunnable(handle, 1)).start();
        } else {
            new Thread(new FileListDataSourceRunnable(handle, 2, path)).start();
        }
    }

    /** 回到上一个打开的文件夹；已在最上层时返回 false */
    @Override
    public boolean backToParent() {
        FileListDataSourceHandle handle = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle();
        // In status 5, the state in which searchFile ends a search, back reloads the current
        // folder and leaves the history untouched.
        if (handle.getCurPathStatus() == 5) {
            loadFolder(handle.getCurFolderPath());
            return true;
        }
        if (mFolderStack.isEmpty()) {
            return false;
        }
        // Pops the most recent entry; a null entry reloads the root list. Example: root, then A,
        // then A/B pushes null and then A; two backs load A and then the root, and a third returns
        // false.
        loadFolder(mFolderStack.remove(mFolderStack.size() - 1));
        return true;
    }

    @Override
    public void backToRoot() {
        // The history is cleared first, so a back right after this returns false.
        mFolderStack.clear();
        loadFolder(null);
    }

    @Override
    public void changeShowStyle(int showStyle) {
        // Before the content view exists, the style change is dropped.
        if (mShowContentViewLayout != null) {
            mShowContentViewLayout.changeShowStyle(showStyle);
        }
    }

    @Override
    public void changeSortStyle(int sortStyle) {
        // Sorting requeries the data with the new sort style instead of reordering the nodes
        // already shown.
        queryDataForSort(sortStyle);
    }

    /** 搜索当前文件夹；空关键字时重新显示当前文件夹 */
    @Override
    public void searchFile(final String keyWord) {
        final FileListDataSourceHandle handle = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle();
        // Searching is not done from the root list.
        if (handle.getCurPathStatus() == 1) {
            return;
        }
        if (keyWord == null || keyWord.isEmpty()) {
            // An empty or null keyword only acts in status 5: the search is ended on a worker
            // thread and the current folder reloaded; in any other state nothing happens.
            if (handle.getCurPathStatus() == 5) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handle.endSearchFile();
                    }
                }).start();
                loadFolder(handle.getCurFolderPath());
            }
            return;
        }
        // The dialog shown here is hidden again in handlerMessageUpdata.
        MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                handle.beginSearchFile(keyWord);
            }
        }).start();
    }

    @Override
    protected void handlerMessageUpdata(int isSuccessflag, int showMsg) {
        // The base update runs first; the path and button state below are only set when the
        // toolbar is the Explorer one.
        super.handlerMessageUpdata(isSuccessflag, showMsg);
        if (mToolbarLayout instanceof ExplorerFileListToolBarView) {
            // a folder below the root: multi-select and new folder again (the multi-disk root hid them)
            if (isSuccessflag == HANDLER_MESSAGE_UPDATA_DATA_VIEW_SUCCESS && mEditHandler != null
                    && fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getCurPathStatus() == 2) {
                mEditHandler.sendEmptyMessage(FileListNavigateBarXMLView.SHOW_MULTITV);
                ((ExplorerFileListToolBarView) mToolbarLayout).setViewEnable(true);
            }
            ((ExplorerFileListToolBarView) mToolbarLayout).setPath(
                    fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getCurFolderPath());
        }
        // The dialog is hidden on every update, whether it succeeded or not.
        MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
    }

    /** 当前是否在根目录 */
    public boolean isRootList() {
        return fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getCurPathStatus() == 1;
    }
}
