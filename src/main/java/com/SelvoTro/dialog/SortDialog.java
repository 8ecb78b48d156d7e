/*
 * List dialog of the show-style and sort choices. A tap maps the row to its code, stores it as the
 * current show or sort style, and sends it to the handler as the message's what.
 */
package com.SelvoTro.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.SelvoTro.Language.Strings;

import midatro.wd.activities.R;

/**
 * 显示方式与排序选择：选中后向 handler 发送所选的代码
 * （101 列表，102 网格；201/202 时间升/降序，203/204 名称升/降序，206/205 大小升/降序）
 */
public class SortDialog {
    /**
     * Parallel to LABELS: row i shows LABELS[i] and sends CODES[i]. For example, row 2 is "name
     * ascending" and sends 203. Both arrays must keep the same length and order.
     */
    private static final int[] CODES = {101, 102, 203, 204, 201, 202, 206, 205};
    private static final int[] LABELS = {R.string.Explorer_Label_Show_List, R.string.Explorer_Label_Show_Grid,
            R.string.Explorer_Label_Sort_Name_Asc, R.string.Explorer_Label_Sort_Name_Desc,
            R.string.Explorer_Label_Sort_Time_Asc, R.string.Explorer_Label_Sort_Time_Desc,
            R.string.Explorer_Label_Sort_Size_Asc, R.string.Explorer_Label_Sort_Size_Desc};

    private final Context mContext;
    private final Handler mHandler;
    private int mShowStyle;
    private int mSortStyle;
    private AlertDialog mDialog;

    public SortDialog(Context context, Handler handler, int showStyle, int sortStyle) {
        mContext = context;
        mHandler = handler;
        mShowStyle = showStyle;
        mSortStyle = sortStyle;
    }

    public void show() {
        String[] items = new String[LABELS.length];
        for (int i = 0; i < LABELS.length; i++) {
            // Labels are read through Strings on every show, so they follow the app's current
            // language.
            items[i] = Strings.getString(LABELS[i], mContext);
        }
        // A new AlertDialog is built on each show. The stored styles do not mark any row.
        mDialog = new AlertDialog.Builder(mContext)
                .setTitle(Strings.getString(R.string.Explorer_Label_Sort, mContext))
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        choose(CODES[which]);
                    }
                }).create();
        mDialog.show();
    }

    /** 选中一项 */
    public void choose(int code) {
        // Codes below 200 are show styles (101, 102) and the rest are sort styles. For example,
        // 205 changes only mSortStyle.
        if (code < 200) {
            mShowStyle = code;
        } else {
            mSortStyle = code;
        }
        // Sends the bare code as an empty message, so the receiver must switch on what, not on
        // arg1 or arg2.
        mHandler.sendEmptyMessage(code);
    }

    /**
     * Starts as the value given to the constructor and changes only through choose.
     */
    public int getDialogShowStyle() {
        return mShowStyle;
    }

    public int getDialogSortStyle() {
        return mSortStyle;
    }
}
