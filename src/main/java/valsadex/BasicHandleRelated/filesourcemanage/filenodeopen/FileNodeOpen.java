/*
 * Opens one list entry. Media goes to DlnaFileOpen together with the whole current list; anything
 * it does not take is viewed with a system app. Local files are opened directly, while device
 * files are first fetched by DownloadFileProgressPop, which reports the local path through
 * IDownloadFileProgress.
 */
package valsadex.BasicHandleRelated.filesourcemanage.filenodeopen;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.SelvoTro.DLNA.datasource.DlnaFileOpen;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.basicframe.filelist.FileListShowView;

import android.support.v4.content.FileProvider;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop.DownloadFileProgressPop;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop.IDownloadFileProgress;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.File;
import java.util.Locale;

import midatro.wd.activities.R;

/**
 * 打开一个文件：音乐、图片、视频交给播放界面（设备文件在线播放），其他类型用系统的查看程序打开，
 * 设备上的文件先下载到手机再打开
 */
public class FileNodeOpen {

    private final FileListShowView mShowView;
    private final FileNode mFileNode;
    private final FileListDataSourceOptHandle mOptHandle;
    /**
     * Kept as a field so the download callbacks can close the popup they belong to.
     */
    private DownloadFileProgressPop mDownloadPop;

    public FileNodeOpen(FileListShowView showView, FileNode fileNode, FileListDataSourceOptHandle optHandle) {
        mShowView = showView;
        mFileNode = fileNode;
        mOptHandle = optHandle;
    }

    /**
     * mode 1 打开，111 播放选中的视频
     */
    public void openFile(int mode) {
        LogWD.writeMsg(this, 4096, "openFile() mode = " + mode + " type = " + mFileNode.getFileTypeMarked());
        Context context = mShowView.getContext();
        // 音乐、图片、视频交给播放界面（同一列表中的同类文件一起播放）
        if (DlnaFileOpen.openMediaFile(context, mOptHandle.getFileNodeArrayManage().getFileNodeArray(), mFileNode)) {
            return;
        }
        if (mFileNode.isFileIsLocal()) {
            // For local nodes, the dev path is the absolute file path.
            viewFile(context, new File(mFileNode.getFileDevPath()));
        } else {
            // The field is assigned before Open_Menu_PopWin, so any callback fired after opening
            // finds it set.
            mDownloadPop = new DownloadFileProgressPop(mShowView, new IDownloadFileProgress() {
                @Override
                public void downloadFileSuccess(String path) {
                    mDownloadPop.Close_Menu_PopWin();
                    viewFile(mShowView.getContext(), new File(path));
                }

                @Override
                public void downloadFileFailed() {
                    mDownloadPop.Close_Menu_PopWin();
                }
            }, mFileNode);
            mDownloadPop.Open_Menu_PopWin();
        }
    }

    /** 用系统中能打开该类型的程序查看 */
    public static void viewFile(Context context, File file) {
        String name = file.getName();
        // Lowercased because MimeTypeMap lookups use lowercase extensions; a name with no dot
        // gives "", which finds no type.
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US) : "";
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(context, FunctionSwitch.authorities, file);
        } catch (IllegalArgumentException e) {
            // 共享路径之外（如扩展卡上）的文件
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mime == null ? "*/*" : mime);
        // The read grant lets the viewer open a content URI; NEW_TASK is needed because the
        // context may not be an activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            WDApplication.getInstance().showToast(Strings.getString(R.string.Explorer_MSG_No_App_To_Open, context), Toast.LENGTH_SHORT);
        } catch (RuntimeException e) {
            // 系统不允许以 file:// 形式把共享路径之外的文件交给其他程序
            WDApplication.getInstance().showToast(Strings.getString(R.string.Explorer_MSG_No_App_To_Open, context), Toast.LENGTH_SHORT);
        }
    }
}
