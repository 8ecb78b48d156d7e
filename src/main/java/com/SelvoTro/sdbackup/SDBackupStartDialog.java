/*
 * Modal message dialog for SD backup results: it shows a localized string looked up from the
 * resource id given at construction, above a shared OK/cancel button bar. Either button dismisses
 * it, and OK also posts BUTTON_CLICK_OK to the caller's Handler when one was supplied.
 */
package com.SelvoTro.sdbackup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.basedialog.BaseButtonDialog;

import midatro.wd.activities.R;

public class SDBackupStartDialog extends Dialog implements View.OnClickListener {

    /**
     * Message code the supplied handler receives when OK is pressed.
     */
    public static final int BUTTON_CLICK_OK = 200;

    private Context mContext;
    private int mTitleId;
    private BaseButtonDialog mBtnOkOrCancel;
    private TextView mDialogTitle;
    private Handler mHandler;

    public SDBackupStartDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * titleID is a string resource id, resolved through Strings in initView; handler may be null.
     */
    public SDBackupStartDialog(Context context, int themeResId, Handler handler, int titleID) {
        super(context, themeResId);
        this.mContext = context;
        this.mHandler = handler;
        this.mTitleId = titleID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_universal_layout);
        initView();
        initListener();
    }
    private void initView(){
        mDialogTitle = (TextView) findViewById(R.id.dialog_universal_title);
        // The title is set in onCreate, so it is fixed once the dialog is first shown.
        mDialogTitle.setText(Strings.getString(mTitleId, mContext));

        mBtnOkOrCancel = (BaseButtonDialog) findViewById(R.id.dialog_universal_button);

    }
    private void initListener(){
        mBtnOkOrCancel.setBtnOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks are matched against the view ids of the bar's two buttons, and any other id is
        // ignored.
        if (view.getId() == mBtnOkOrCancel.getBaseDialogCancelbtn()){
            dismiss();
        }else if (view.getId() == mBtnOkOrCancel.getBaseDialogOKbtn()){
            dismiss();
            if (mHandler!=null){
                mHandler.sendEmptyMessage(BUTTON_CLICK_OK);
            }
        }
    }
}
