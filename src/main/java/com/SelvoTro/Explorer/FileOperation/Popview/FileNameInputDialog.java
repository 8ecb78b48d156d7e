/*
 * Builds a one-line name dialog up front. On OK it passes the trimmed text to the caller's
 * IInputListener, and Cancel closes it without a call.
 */
package com.SelvoTro.Explorer.FileOperation.Popview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.SelvoTro.Language.Strings;

import midatro.wd.activities.R;

/**
 * 输入文件名的对话框（重命名、新建文件夹）
 */
public class FileNameInputDialog {

    public interface IInputListener {
        void onInput(String name);
    }

    private final AlertDialog mDialog;
    private final EditText mNameEt;

    public FileNameInputDialog(Context context, String title, String name, final IInputListener listener) {
        mNameEt = new EditText(context);
        mNameEt.setSingleLine(true);
        mNameEt.setText(name);
        // The whole given name starts selected, so typing replaces it.
        mNameEt.selectAll();
        mDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(mNameEt)
                .setNegativeButton(Strings.getString(R.string.App_Button_Cancel, context), null)
                .setPositiveButton(Strings.getString(R.string.App_Button_OK, context), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is called without a null check and gets an empty string
                        // when the field holds only spaces; checking the name is up to the
                        // listener.
                        listener.onInput(mNameEt.getText().toString().trim());
                    }
                }).create();
    }

    public void show() {
        mDialog.show();
    }
}
