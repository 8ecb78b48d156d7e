/*
 * Confirmation dialog that formats the selected storage units one after another on a background
 * thread and reports progress to the caller's Handler. The caller passes the Handler and the list
 * of unit numbers through the four-argument constructor; the one-argument constructor leaves both
 * null. Cancel dismisses the dialog and sends message 6. Confirm dismisses it and starts the
 * format loop.
 */
package com.SelvoTro.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.basedialog.BaseButtonDialog;
import com.renvenix.UStorageDeviceCommandAPI;

import java.util.List;

import midatro.wd.activities.R;

public class FormatUStorageDialog extends Dialog  implements View.OnClickListener {


    private TextView mTitleTv;
    private TextView mDesTv;
    private BaseButtonDialog mBtns;
    private Handler handler;
    private Context context;
    /**
     * Unit numbers to format, in order. Each one is passed to formDiskInfo and sent back in the
     * progress messages.
     */
    private List<Integer> mStorageFormatSelect;

    public FormatUStorageDialog(Context context) {
        super(context);

    }

    public FormatUStorageDialog(Context context, int theme, Handler handler, List<Integer> selection) {
        super(context, theme);
        this.context = context;
        this.handler = handler;
        this.mStorageFormatSelect = selection;
    }

    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_format_ustorage);
        initViiew();
        initClickListener();
    }

    private void initViiew() {
        mTitleTv = (TextView) findViewById(R.id.formaat_ustorage_title);
        mDesTv = (TextView) findViewById(R.id.formaat_ustorage_describe);
        mBtns = (BaseButtonDialog) findViewById(R.id.formaat_ustorage_button);
        mTitleTv.setText(Strings.getString(R.string.Settings_Label_Formatting, context));
        mDesTv.setText(Strings.getString(R.string.Settings_Label_Formatting_Title,context));

    }

    private void initClickListener(){
        mBtns.setBtnOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == mBtns.getBaseDialogCancelbtn()) {
            dismiss();
            // The caller learns of the cancel only through message 6; nothing is formatted.
            handler.sendEmptyMessage(6);
        } else if (v.getId() == mBtns.getBaseDialogOKbtn()) {
            btnOkHandler2FormatUStorage();
        }
    }

    private void btnOkHandler2FormatUStorage() {
        dismiss();
        // The format calls run off the UI thread, so every result goes back through handler
        // messages instead of touching views.
        new Thread(){
            @Override
            public void run() {
                // For each unit the caller gets message 4 with the unit in obj before the call.
                // After the call and a one-second pause, it gets message 5 with the error code in
                // obj and the unit in arg1. For a list [0, 1] the caller sees 4, 5, 4, 5 and then
                // 3; an empty list yields only 3.
                for (Integer integer : mStorageFormatSelect){
                    Message msgStart = Message.obtain();
                    msgStart.what = 4;
                    msgStart.obj = integer;
                    handler.sendMessage(msgStart);
                    int errCode = UStorageDeviceCommandAPI.getInstance().formDiskInfo(1, 1, "" , integer);
                    SystemClock.sleep(1000);
                    Message msgEnd = Message.obtain();
                    msgEnd.what = 5;
                    msgEnd.obj = errCode;
                    msgEnd.arg1 = integer;
                    handler.sendMessage(msgEnd);
                }
               // Message 3 marks the end of the whole batch and is sent after the last unit's
               // message 5.
               handler.sendEmptyMessage(3);
            }
        }.start();
    }
}
