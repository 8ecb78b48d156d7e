/*
 * Asks the user to confirm a delete. On OK it logs the event map and sends MSG_DELETE_CONFIRM to
 * the handler set by setmHandler.
 */
package com.SelvoTro.Explorer.FileOperation.Popview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.umengEvent.UMengEventUtil;

import java.util.Map;

import midatro.wd.activities.R;

/**
 * 删除确认框：确定后向文件视图发送 MSG_DELETE_CONFIRM
 */
public class DeleteFileDialog {
    public static final int MSG_DELETE_CONFIRM = 0x67;

    private final Context mContext;
    private final int mSelectCount;
    private final boolean isFolder;
    private final Map<String, String> mEventMap;
    /**
     * Read only when OK is tapped, so setmHandler may be called after dialogShow but before the
     * tap. When it is null, the confirm is logged but nothing is sent.
     */
    private Handler mHandler;
    private AlertDialog mDialog;

    public DeleteFileDialog(Context context, int selectCount, boolean folder, Map<String, String> eventMap) {
        mContext = context;
        mSelectCount = selectCount;
        isFolder = folder;
        mEventMap = eventMap;
    }

    public void setmHandler(Handler handler) {
        mHandler = handler;
    }

    public void dialogShow() {
        // A folder gets the fixed folder text. Otherwise mSelectCount is formatted into the
        // string, e.g. a count of 3 fills its placeholder with 3.
        String message = isFolder ? Strings.getString(R.string.Explorer_MSG_Delete_Folder_Confirm, mContext)
                : String.format(Strings.getString(R.string.Explorer_MSG_Delete_Confirm, mContext), mSelectCount);
        mDialog = new AlertDialog.Builder(mContext)
                .setMessage(message)
                .setNegativeButton(Strings.getString(R.string.App_Button_Cancel, mContext), null)
                .setPositiveButton(Strings.getString(R.string.App_Button_OK, mContext), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The event is logged before the message is sent; Cancel closes the dialog
                        // without doing either.
                        UMengEventUtil.onFileModulEvent(mContext, mEventMap);
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(MSG_DELETE_CONFIRM);
                        }
                    }
                }).create();
        mDialog.show();
    }

    /**
     * Null until dialogShow has run, and each dialogShow call replaces it.
     */
    public AlertDialog getDialog() {
        return mDialog;
    }
}
