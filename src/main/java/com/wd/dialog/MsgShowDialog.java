/*
 * Shows a one-message dialog whose buttons and click results depend on a show type from 101 to
 * 105. Callers set the message, type and Handler before showing it. This is because onCreate reads
 * msgShow and mShowType once to build the view, and the click handlers post fixed message codes to
 * the Handler. setTV and setBtnCancel touch views created in onCreate, so they only work after the
 * dialog has been created.
 */
package com.wd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import midatro.wd.activities.R;

public class MsgShowDialog extends Dialog {

    public static final int SHOWTYPLE_DISK = 105;

    public static final int SHOWTYPLE_MSG = 104;

    public static final int SHOWTYPLE_MEMORY = 103;

    public static final int SHOWTYPLE_DOWN = 102;

    public static final int SHOWTYPLE_WIFI = 101;

    private Button btnok, btncancel;
    private TextView tvMsgShow;

    private Handler mHandler;

    private String msgShow = "";
    /**
     * Defaults to the WIFI type, whose OK button only dismisses the dialog.
     */
    private int mShowType = SHOWTYPLE_WIFI;


    /**
     * One listener serves both buttons and dispatches on the clicked view's ID.
     */
    View.OnClickListener on_Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.msl_layout_btn_cancel) {
                cancelTypeHandle();
            } else if (v.getId() == R.id.msl_layout_btn_ok) {
                okTypeHandle();
            }

        }
    };

    public MsgShowDialog(Context context) {
        super(context);
    }

    public MsgShowDialog(Context context, int theme) {
        super(context, theme);
    }

    public void dialogDismiss() {
        dismiss();
    }

    public void setTV() {
        tvMsgShow.setText(msgShow);
    }


    public void setBtnCancel(int vis) {
        btncancel.setVisibility(vis);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.msg_show_dialog);
        btnok = (Button) findViewById(R.id.msl_layout_btn_ok);
        btncancel = (Button) findViewById(R.id.msl_layout_btn_cancel);
        tvMsgShow = (TextView) findViewById(R.id.msl_layout_tv_show);

        btnok.setOnClickListener(on_Click);
        btncancel.setOnClickListener(on_Click);


        tvMsgShow.setText(msgShow);

        // Cancel starts hidden for every type and is shown again only for DOWN. DISK then hides OK
        // as well, leaving neither button visible.
        btncancel.setVisibility(View.GONE);

        if (mShowType == SHOWTYPLE_WIFI) {


        } else if (mShowType == SHOWTYPLE_DOWN) {
            btncancel.setVisibility(View.VISIBLE);
        } else if (mShowType == SHOWTYPLE_MEMORY) {

        } else if (mShowType == SHOWTYPLE_MSG) {

        } else if (mShowType == SHOWTYPLE_DISK) {
            btnok.setVisibility(View.GONE);
        }
    }

    public String getMsgShow() {
        return msgShow;
    }

    public void setMsgShow(String msgShow) {
        this.msgShow = msgShow;
    }

    public int getShowType() {
        return mShowType;
    }

    public void setShowType(int mShowType) {
        this.mShowType = mShowType;
    }

    /**
     * Only DOWN reacts to cancel: it dismisses and posts 2013, the same code that MEMORY's OK
     * posts. The Handler must be set first, or sendEmptyMessage throws a NullPointerException.
     */
    private void cancelTypeHandle() {
        if (mShowType == SHOWTYPLE_WIFI) {


        } else if (mShowType == SHOWTYPLE_DOWN) {
            dialogDismiss();
            mHandler.sendEmptyMessage(2013);
        } else if (mShowType == SHOWTYPLE_MEMORY) {

        } else if (mShowType == SHOWTYPLE_MSG) {

        } else if (mShowType == SHOWTYPLE_DISK) {

        }
    }

    /**
     * WIFI and MSG only dismiss. DOWN posts 3012 and MEMORY posts 2013, each after dismissing.
     * DISK does nothing.
     */
    private void okTypeHandle() {
        if (mShowType == SHOWTYPLE_WIFI) {
            dialogDismiss();
        } else if (mShowType == SHOWTYPLE_DOWN) {
            dialogDismiss();
            mHandler.sendEmptyMessage(3012);
        } else if (mShowType == SHOWTYPLE_MEMORY) {
            dialogDismiss();
            mHandler.sendEmptyMessage(2013);
        } else if (mShowType == SHOWTYPLE_MSG) {
            dialogDismiss();

        } else if (mShowType == SHOWTYPLE_DISK) {

        }
    }

    public Handler getHandler() {
        return mHandler;
    }

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }


}
