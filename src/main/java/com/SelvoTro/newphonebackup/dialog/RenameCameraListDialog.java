/*
 * Shows a rename dialog for a device folder, checks that the new name is free and then renames it
 * on the device. Pressing OK runs local checks and, if they pass, sends a lookup for the target
 * path with task ID 2101. This class receives the device replies through its IRecallHandle
 * callbacks and branches on the task ID. A lookup error leads to the move request, task ID 2116. A
 * lookup success or any failure ends in a toast. The callbacks pass their results to the inner
 * handler, which shows the toast, hides the progress spinner and, unless the name was taken,
 * closes the dialog.
 */
package com.SelvoTro.newphonebackup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.basedialog.BaseButtonDialog;
import com.wd.jnibean.sendstruct.sendwebdavstruct.MoveFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindFile;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.util.List;

import midatro.wd.activities.R;

public class RenameCameraListDialog extends Dialog implements View.OnClickListener, TextWatcher, IRecallHandle {
    private BaseButtonDialog mBtnOkOrCancel;
    private EditText mEditCameraName;
    private TextView mDesc, mCreatTitle;
    private FileNode fileNode;
    private List<FileNode> fileNodes;
    private Handler mHandler;
    private int postion;
    private Context mContext;
    public static final int CAMERA_LIST_EXIST = 0;
    public static final int RENAME_CAMERA_LIST_SUCC = 1;
    public static final int RENAME_CAMERA_LIST_ERR = 2;
    private String cameraName;
    private String newFilePath;
    protected String mDeviceIp;

    protected int mDevicePort;

    public RenameCameraListDialog(Context context) {
        super(context);
    }

    /**
     * fileNode is the folder being renamed and fileNodes are its children, whose paths are
     * rewritten after a successful rename. mHandler and postion identify the caller to notify.
     */
    public RenameCameraListDialog(Context context, int themeResId, FileNode fileNode,
                                  Handler mHandler, int postion, List<FileNode> fileNodes) {
        super(context, themeResId);
        this.mContext = context;
        this.fileNode = fileNode;
        this.mHandler = mHandler;
        this.postion = postion;
        this.fileNodes = fileNodes;
        // The device IP and port are cached here only for rebuilding the child URLs after a
        // rename. The send methods read them again from the registration singleton.
        mDeviceIp= RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP();
        mDevicePort=RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rename_camera_list);
        initView();
        initListener();
    }

    private void initView() {
        mCreatTitle = (TextView) findViewById(R.id.creat_music_dialog_title);
        mEditCameraName = (EditText) findViewById(R.id.creat_music_dialog_edit);
        mDesc = (TextView) findViewById(R.id.renamefile_label_limit_length);
        mBtnOkOrCancel = (BaseButtonDialog) findViewById(R.id.creat_group_button);
        mCreatTitle.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Rename, mContext));
        mEditCameraName.setText(fileNode.getFileName());
        // Selecting the whole current name means the first keystroke replaces it.
        mEditCameraName.setSelection(0, fileNode.getFileName().length());
        // OK starts disabled because the unchanged name is rejected by onTextChanged, and that
        // listener is not attached until initListener runs.
        mBtnOkOrCancel.setBtnOkValid(false);
        String lableLimitLength = Strings.getString(R.string.Explorer_Label_limit_length, mContext) + " \\ / : * ? \"< > |";
        mDesc.setText(lableLimitLength);
        UtilTools.showKeyboard(mEditCameraName);
    }

    private void initListener() {
        mEditCameraName.addTextChangedListener(this);
        mBtnOkOrCancel.setBtnOnClickListener(this);
    }

    private void renameCameraList() {
        cameraName = mEditCameraName.getText().toString();

        // Names starting with "." are refused before any request is sent, and the spinner shown by
        // onClick is hidden here.
        if (cameraName.startsWith(".")) {
            showToast(Strings.getString(R.string.Explorer_MSG_FileName_Format_Error, mContext));
            MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
        } else if (cameraName.contains("\\") || cameraName.contains("/") || cameraName.contains(":") || cameraName.contains("*")
                || cameraName.contains("\"") || cameraName.contains("<") || cameraName.contains(">") || cameraName.contains("|") || cameraName.contains("?")) {
            showToast(Strings.getString(R.string.Explorer_Label_limit_length, mContext) + " \\ / : * ? \"< > |");
            MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
        } else {
            String filePath = fileNode.getFilePath();
            filePath = UtilTools.getUTF8CodeInfoFromURL(filePath);
            // The old name is cut off the end of the decoded URL and the new one is appended. For
            // example, ".../cam/Old" renamed to "New" becomes ".../cam/New". lastIndexOf picks the
            // trailing occurrence even if the same text appears earlier in the path.
            newFilePath = filePath.substring(0, filePath.lastIndexOf(fileNode.getFileName())) + cameraName;
            newFilePath = UtilTools.getUTF8CodeInfoFromURL(newFilePath);
            // newFilePath keeps the re-encoded form. It is the lookup target, later the MoveFile
            // save path, and is decoded again when stored on the node.
            newFilePath=UtilTools.getURLCodeInfoFromUTF8(newFilePath);
            sendPropFileCommand(newFilePath);
        }
    }

    private void sendPropFileCommand(String filePath) {
        PropFindFile FindFile = new PropFindFile(filePath, RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(),
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
        // Depth 0 asks about the path itself only.
        FindFile.setDepth(0);
        // The reply arrives through this object's recall methods, and those switch on this same
        // task ID, 2101.
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2101, 11, FindFile);
    }

    private void sendRenameFile() {
        String oldPath = UtilTools.getUTF8CodeInfoFromURL(fileNode.getFilePath());
        oldPath = UtilTools.getURLCodeInfoFromUTF8(oldPath);
        MoveFile moveFile = new MoveFile(oldPath, RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(),
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
        moveFile.setSavePath(newFilePath);
        // Task ID 2116 is the one matched in the recall methods to finish or fail the rename.
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2116, 0, moveFile);
    }

    private void showToast(String text) {
        UtilTools.showToast(mContext, text);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mBtnOkOrCancel.getBaseDialogCancelbtn()) {
            dismiss();
        } else if (v.getId() == mBtnOkOrCancel.getBaseDialogOKbtn()) {
            // The spinner is shown before validation, and a name that fails validation never
            // reaches the handler. If the name starts with "." or contains a reserved character,
            // a toast appears and the spinner is hidden again.
            MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
            renameCameraList();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // OK is enabled only when the text differs from the current name, is at most 200
        // characters and is not blank. For example, "   " or an unchanged name leaves it disabled.
        if (s.toString().equals(fileNode.getFileName()) || s.length() > 200 || s.toString().trim().equals("")) {
            mBtnOkOrCancel.setBtnOkValid(false);
        } else {
            mBtnOkOrCancel.setBtnOkValid(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * The recall callbacks post here instead of touching views directly. A Handler created with no
     * looper argument runs on the thread that built the dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case CAMERA_LIST_EXIST:
                    // A taken name keeps the dialog open so the user can try another name.
                    showToast(Strings.getString(R.string.DLNA_MSG_Add_File_is_Exist, mContext));
                    break;

                case RENAME_CAMERA_LIST_ERR:
                    showToast(Strings.getString(R.string.Explorer_MSG_Rename_Folder_fail, mContext));
                    dismiss();
                    break;

                case RENAME_CAMERA_LIST_SUCC:
                    showToast(Strings.getString(R.string.Explorer_MSG_Rename_Folder_Success, mContext));
                    dismiss();
                    break;
            }
            // The spinner is hidden after every message, whichever case ran.
            MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
        }
    };

    @Override
    public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
        int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        switch (successTypeID) {
            case 2101:
                // the target path was found, so the name is already taken
                handler.sendEmptyMessage(CAMERA_LIST_EXIST);
                break;

            case 2116:
                // The parent node is updated in place. Its device path keeps everything up to and
                // including the last "/" and then takes the new name. For example, "/cam/Old"
                // becomes "/cam/New".
                fileNode.setFileName(cameraName);
                String fileDevicePath = UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileDevPath());
                fileDevicePath = fileDevicePath.substring(0, fileDevicePath.lastIndexOf("/") + 1) + cameraName;
                fileNode.setFileDevPath(fileDevicePath);
                fileNode.setFilePath(UtilTools.getUTF8CodeInfoFromURL(newFilePath));
                for (FileNode node : fileNodes) {
                    String fileName=node.getFileName();
                    String fileDevPath=fileDevicePath+"/"+fileName;
                    String filePath="http://"+mDeviceIp+":"+mDevicePort+fileDevicePath+"/"+fileName;
                    node.setFilePath(filePath);
                    node.setFileDevPath(fileDevPath);
                }
                Message msg = Message.obtain();
                msg.what=0;
                msg.obj=postion;
                // The caller's handler receives what 0 with the list position in obj, before the
                // success toast is queued.
                mHandler.sendMessage(msg);
                handler.sendEmptyMessage(RENAME_CAMERA_LIST_SUCC);
                break;
        }
    }

    @Override
    public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
        int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        switch (successTypeID) {
            case 2101:
                // the target path does not exist yet, so the rename can go ahead
                sendRenameFile();
                break;
            case 2116:
                handler.sendEmptyMessage(RENAME_CAMERA_LIST_ERR);
                break;
        }
    }

    @Override
    public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
        // Any exception, whatever its task type, is reported as a failed rename and closes the
        // dialog.
        handler.sendEmptyMessage(RENAME_CAMERA_LIST_ERR);
    }

    @Override
    public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {

    }
}
