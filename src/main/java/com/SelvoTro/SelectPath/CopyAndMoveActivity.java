/*
 * Lets the user browse folders on the phone or on the device and pick the destination of a copy or
 * move. showSide creates a FileListDataSourceOptHandle for one side and loads its root on a worker
 * thread. The observer posts each result to the main thread, where showFolders lists only folders.
 * mFolderStack keeps parent paths for the Up button. OK sets TabBarActivity.DEST_PATHTYPE and then
 * broadcasts the chosen folder with TabBarActivity.PASTEHANDLER.
 */
package com.SelvoTro.SelectPath;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.basicframe.TabBarActivity;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandleObserver;
import valsadex.BasicHandleRelated.explorer.datasource.FileListDataSourceHandle;
import valsadex.BasicHandleRelated.explorer.datasource.thread.FileListDataSourceRunnable;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.ArrayList;
import java.util.List;

import midatro.wd.activities.R;

/**
 * 复制/移动的目标文件夹选择：在手机或设备上逐级选择文件夹，确定后通知文件管理界面粘贴
 * （"FileShowViewEditChangeNotification"，参数1 为 TabBarActivity.PASTEHANDLER，字符串为目标文件夹）。
 * 启动参数：FileOptSourceKey（0 手机，1 设备）与 file_transfer_type（0 复制，1 移动）。
 */
public class CopyAndMoveActivity extends Activity implements View.OnClickListener {
    /**
     * Load results arrive from the worker threads, and views are only changed in runnables posted
     * here.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Paths of the folders above the current one, with the nearest parent last; the root itself is
     * never pushed.
     */
    private final ArrayList<String> mFolderStack = new ArrayList<String>();
    /**
     * Kept in the same order as the adapter's rows, so a clicked row position indexes its
     * FileNode.
     */
    private final List<FileNode> mFolders = new ArrayList<FileNode>();
    private FileListDataSourceOptHandle mOptHandle;
    private boolean isDestLocal;
    private int mTransferType;
    private TextView mLocalTab;
    private TextView mDeviceTab;
    private TextView mPathText;
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copy_and_move);
        Bundle extras = getIntent().getExtras();
        // Without extras the source counts as the device, so the phone is shown as the
        // destination.
        int source = extras == null ? AppPathInfo.FILE_OPT_Source_Device : extras.getInt(AppPathInfo.FILE_OPT_SOURCE_KEY);
        // Only 1 means move; any other value, including a missing extra, shows the copy title.
        mTransferType = extras == null ? 0 : extras.getInt("file_transfer_type");
        mLocalTab = (TextView) findViewById(R.id.copy_move_local_tab);
        mDeviceTab = (TextView) findViewById(R.id.copy_move_device_tab);
        mPathText = (TextView) findViewById(R.id.copy_move_path);
        TextView title = (TextView) findViewById(R.id.copy_move_title);
        TextView upBtn = (TextView) findViewById(R.id.copy_move_up);
        TextView okBtn = (TextView) findViewById(R.id.copy_move_ok);
        TextView cancelBtn = (TextView) findViewById(R.id.copy_move_cancel);
        title.setText(Strings.getString(mTransferType == 1 ? R.string.Explorer_label_Dialog_Move : R.string.Explorer_Label_Copy, this));
        mLocalTab.setText(Strings.getString(R.string.Explorer_Local_Sdcard, this));
        mDeviceTab.setText(Strings.getString(R.string.Explorer_Label_WiFi_Disk, this));
        upBtn.setText(Strings.getString(R.string.Explorer_Label_Up, this));
        okBtn.setText(Strings.getString(R.string.Explorer_Label_Paste_Here, this));
        cancelBtn.setText(Strings.getString(R.string.App_Button_Cancel, this));
        for (View v : new View[]{mLocalTab, mDeviceTab, upBtn, okBtn, cancelBtn}) {
            v.setOnClickListener(this);
        }
        ListView listView = (ListView) findViewById(R.id.copy_move_list);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is valid because showFolders fills mFolders and the adapter
                // together.
                openFolder(mFolders.get(position));
            }
        });
        // 默认选择另一端（手机的文件复制到设备，设备的复制到手机）
        showSide(source == AppPathInfo.FILE_OPT_Source_Device);
    }

    /**
     * Switching side drops the previous handle and path history; the list changes only when the
     * new root load finishes.
     */
    private void showSide(boolean local) {
        isDestLocal = local;
        mLocalTab.setSelected(local);
        mDeviceTab.setSelected(!local);
        mFolderStack.clear();
        mOptHandle = new FileListDataSourceOptHandle(this, new FileListDataSourceOptHandleObserver() {
            @Override
            public void callback(int nCallBack) {
            }

            @Override
            public void finishAcceptDataHandle(final int result) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showFolders(result);
                    }
                });
            }

            @Override
            public void didFinishedAddTop25File(FileNode fileNode, Boolean bRes) {
            }

            @Override
            public void didFinishedDelTop25File(FileNode fileNode, Boolean bRes) {
            }

            @Override
            public void didFinishedAddFavoriteFile(FileNode fileNode, Boolean bRes) {
            }

            @Override
            public void didFinishedDelFavoriteFile(FileNode fileNode, Boolean bRes) {
            }
        }, local);
        // Mode 1 loads the side's root; mode 2, used for opening and going up, loads a given path.
        new Thread(new FileListDataSourceRunnable(mOptHandle.getFileListDataSourceAcceptHandle(), 1)).start();
    }

    private void showFolders(int result) {
        // Result 1 shows a failure toast, but the list is still rebuilt from whatever nodes the
        // handle holds.
        if (result == 1) {
            WDApplication.getInstance().showToast(Strings.getString(R.string.DLNA_MSG_Get_File_Fail, this), Toast.LENGTH_SHORT);
        }
        mFolders.clear();
        mAdapter.clear();
        List<FileNode> nodes = mOptHandle.getFileNodeArrayManage().getFileNodeArray();
        // Iterates under the array's lock so other code locking the same array cannot change it
        // mid-loop.
        synchronized (nodes) {
            for (FileNode node : nodes) {
                if (node.isFileFolder()) {
                    mFolders.add(node);
                    // Names are decoded for display only; the FileNode keeps the raw name for
                    // later loads.
                    mAdapter.add(UtilTools.getUTF8CodeInfoFromURL(node.getFileName()));
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        mPathText.setText(UtilTools.getUTF8CodeInfoFromURL(getCurrentFolder()));
    }

    public void openFolder(FileNode folder) {
        // The current path is pushed before the load replaces it, except at the root, which has no
        // path to return to.
        if (!isRoot()) {
            mFolderStack.add(getCurrentFolder());
        }
        new Thread(new FileListDataSourceRunnable(mOptHandle.getFileListDataSourceAcceptHandle(), 2, folder.getFileDevPath())).start();
    }

    private String getCurrentFolder() {
        return mOptHandle.getFileListDataSourceAcceptHandle().getCurFolderPath();
    }

    private boolean isRoot() {
        // Path status 1 marks the root of the side.
        return mOptHandle.getFileListDataSourceAcceptHandle().getCurPathStatus() == 1;
    }

    /** 当前选择的文件夹（根目录时为 null） */
    public String getSelectedFolder() {
        return isRoot() ? null : getCurrentFolder();
    }

    public List<FileNode> getShownFolders() {
        return mFolders;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.copy_move_local_tab) {
            showSide(true);
        } else if (id == R.id.copy_move_device_tab) {
            showSide(false);
        } else if (id == R.id.copy_move_up) {
            FileListDataSourceHandle handle = mOptHandle.getFileListDataSourceAcceptHandle();
            // For example, root → A → B pushes only A. Up from B reopens A, and Up from A finds
            // the stack empty and reloads the root.
            if (mFolderStack.isEmpty()) {
                new Thread(new FileListDataSourceRunnable(handle, 1)).start();
            } else {
                new Thread(new FileListDataSourceRunnable(handle, 2, mFolderStack.remove(mFolderStack.size() - 1))).start();
            }
        } else if (id == R.id.copy_move_ok) {
            String dest = getSelectedFolder();
            if (dest == null) {
                WDApplication.getInstance().showToast(Strings.getString(R.string.Explorer_MSG_Choose_Folder, this), Toast.LENGTH_SHORT);
                return;
            }
            // Set before the broadcast so the receiver can read which side the paste goes to.
            TabBarActivity.DEST_PATHTYPE = isDestLocal ? AppPathInfo.FILE_OPT_Source_Local : AppPathInfo.FILE_OPT_Source_Device;
            // The folder path travels as the notification's string, and the screen closes right
            // after.
            NotifyCode.sendBoradcastNotify("FileShowViewEditChangeNotification", TabBarActivity.PASTEHANDLER, dest);
            finish();
        } else if (id == R.id.copy_move_cancel) {
            finish();
        }
    }
}
