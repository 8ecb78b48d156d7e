/*
 * Shows a small drop-down popup under an anchor view with two buttons: share image and save image.
 * Either button sets PhotoPlayUI.isSave, closes the popup and sends message 3 to the caller's
 * handler. Because both send the same message, the receiver tells the choice apart only by isSave.
 * The save button is disabled when the current handle logic is a LocalHandleLogicImpl.
 */
package com.wd.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.wd.activities.MainBrowerActivity;
import com.wd.activities.PhotoPlayUI;
import com.wd.logic.LocalHandleLogicImpl;

import midatro.wd.activities.R;

public class ForwordFileWin {
    private Context context;
    private View anchor;
    private Handler mHandler;

    private PopupWindow mPopupWindow = null ;

    private View popviewlayout;

    public ForwordFileWin(Context context, View anchor, View parent, String imageUri, Handler handler) {
        this.context = context;
        this.anchor = anchor;
        this.mHandler = handler;
        init();
    }

    private void init() {
        // The popup is built once here and shown later by Open_Menu_PopWin.
        popviewlayout = View.inflate(context, R.layout.forword_file_win, null);
        send_image_email_bt = (Button) popviewlayout.findViewById(R.id.send_image_email_bt);
        send_image_saveimage_bt = (Button) popviewlayout.findViewById(R.id.send_image_saveimage_bt);
        send_image_email_bt.setOnClickListener(btn_onClickListener);
        send_image_saveimage_bt.setOnClickListener(btn_onClickListener);
        send_image_email_bt.setText(R.string.share_image);
        send_image_saveimage_bt.setText(R.string.save_image);
        if (MainBrowerActivity.mCurrHandleLogic instanceof LocalHandleLogicImpl) {
            send_image_saveimage_bt.setEnabled(false);
        }

        // The popup is focusable and has a background drawable, which PopupWindow needs before it
        // reacts to touches outside it and to the back key.
        mPopupWindow = new PopupWindow(popviewlayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    private Button send_image_email_bt;
    private Button send_image_saveimage_bt;
    private View.OnClickListener btn_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.send_image_email_bt:
                    // isSave is set before the message is sent, so the handler already sees the
                    // choice when it runs.
                    PhotoPlayUI.isSave = false;
                    sendEmail();
                    break;

                case R.id.send_image_saveimage_bt:
                    PhotoPlayUI.isSave = true;
                    savePhoto();
                    break;
            }
        }
    };

    private void savePhoto() {
        // The popup is closed before the handler is notified.
        Close_Menu_PopWin();
        mHandler.sendEmptyMessage(3);
    }

    private void sendEmail() {
        Close_Menu_PopWin();
        mHandler.sendEmptyMessage(3);

    }

    // 打開界面
    public void Open_Menu_PopWin() {

        // Drops down directly below the anchor with no offset.
        mPopupWindow.showAsDropDown(anchor, 0, 0);

        // 動畫
        mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
        mPopupWindow.update();
    }

    // 關閉界面
    public void Close_Menu_PopWin() {
        // Does nothing unless the popup is showing. It clears the root layout's background and
        // drops the popup reference.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            while (mPopupWindow.isShowing());
            LinearLayout layout = (LinearLayout) popviewlayout.findViewById(R.id.send_image_layout);
            layout.setBackgroundDrawable(null);
            mPopupWindow = null;
            System.gc();
        }
    }

}
