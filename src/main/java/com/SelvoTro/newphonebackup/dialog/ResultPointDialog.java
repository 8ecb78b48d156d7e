/*
 * Shows a one-button summary when a phone backup ends or is cancelled, and records on shared
 * singletons that the result has been shown. The constructor stores the success and error counts
 * and the cancel flag. All work happens in onCreate, which sets the title, fills the count labels
 * and updates the backup state flags. If the screen is off at that moment, it also posts a
 * notification. The OK button only closes the dialog.
 */
package com.SelvoTro.newphonebackup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.newphonebackup.utils.StartBackupClassDataAllUtil;
import com.SelvoTro.themecolor.view.ColorTextView;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import midatro.wd.activities.R;

public class ResultPointDialog extends Dialog implements View.OnClickListener {
    private TextView mDialogTitle,mSuccTitle,mSuccResult,mErrorTitle,mErrorResult;
    private ColorTextView mEnsure;
    private Context mContext;
    private int succNum,errNum;
    private boolean isCancel;

    public ResultPointDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * succNum and errNum are shown as count labels, and isCancel picks a cancelled title instead
     * of a finished one.
     */
    public ResultPointDialog(@NonNull Context context,@StyleRes int themeResId,int succNum,int errNum,boolean isCancel) {
        super(context,themeResId);
        mContext=context;
        this.succNum=succNum;
        this.errNum=errNum;
        this.isCancel=isCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_point_dialog);
        initView();
        initData();
        initListener();
    }

    /**
     * Every view looked up here must exist in result_point_dialog, because initData writes to all
     * of them without null checks.
     */
    private void initView() {
        mDialogTitle= (TextView) findViewById(R.id.phone_backup_dialog_title);
        mSuccTitle= (TextView) findViewById(R.id.phone_backup_succ_title);
        mSuccResult= (TextView) findViewById(R.id.phone_backup_succ_result);
        mErrorTitle= (TextView) findViewById(R.id.phone_backup_error_title);
        mErrorResult= (TextView) findViewById(R.id.phone_backup_error_result);
        mEnsure= (ColorTextView) findViewById(R.id.phone_backup_result);
    }

    private void initData(){
        if(isCancel){
            mDialogTitle.setText(Strings.getString(R.string.PhotoBackup_Uploading_Cancel, mContext));
        }else{
            mDialogTitle.setText(Strings.getString(R.string.Backup_MSG_Backup_Finish, mContext));
        }
        // The count labels are filled in but then set to GONE, so the visible dialog shows only
        // the title and the OK button.
        mSuccTitle.setText(Strings.getString(R.string.Transfer_Label_Transfer_Complete, mContext)+" :");
        mSuccTitle.setVisibility(View.GONE);
        mSuccResult.setText(" "+succNum);
        mSuccResult.setVisibility(View.GONE);
        mErrorTitle.setText(Strings.getString(R.string.Transfer_Label_Transfer_Error, mContext)+" :");
        mErrorTitle.setVisibility(View.GONE);
        mErrorResult.setText(" "+errNum);
        mErrorResult.setVisibility(View.GONE);
        mEnsure.setText(Strings.getString(R.string.App_Button_OK, mContext));

        //处理弹出结果的逻辑
        StartBackupClassDataAllUtil.getInstance().setShowresult(true);
        // The reference to the pending auto-backup dialog is cleared because this dialog takes
        // over the result display.
        RegistDeviceUserInfoInStance.getInstance().setAutoBackupPointDialog(null);
        //手机备份完成后可以进行一次取值
        RegistDeviceUserInfoInStance.getInstance().setGetData(true);

        // The check runs once, when onCreate runs on the first show, so the notification fires
        // only if the screen was already off then.
        boolean screenOFF = UtilTools.isScreenOFF();
        if (screenOFF) {
            UtilTools.sendNotification(mContext, null, Strings.getString(R.string.PhotoBackup_Baground_Notice, mContext), Strings.getString(R.string.PhotoBackup_Baground_Finish, mContext));
        }
    }

    private void initListener(){
        mEnsure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only mEnsure has this listener, so any call here means OK was pressed.
        dismiss();
    }
}
