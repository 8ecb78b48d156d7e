/*
 * Shows a dialog with a title, a close icon and a confirm button, all set up in onCreate over a
 * transparent window background, with texts taken from the localized strings. The dialog itself
 * handles both clicks: the close icon dismisses it, while the confirm button opens the extended
 * warranty screen through the main frame singleton and leaves the dialog showing.
 */
package com.SelvoTro.HomePage;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;

import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

import midatro.wd.activities.R;

public class ExtendedWarrantyDialog extends Dialog implements View.OnClickListener{
    private Context mContext;

    public ExtendedWarrantyDialog(@NonNull Context context) {
        super(context, R.style.wdDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_extended_warranty);
        Window win = getWindow();
        // Clears the window's own background so only the layout's drawing shows around the
        // content.
        win.setBackgroundDrawableResource(android.R.color.transparent);
        ImageView back = (ImageView) findViewById(R.id.dialog_extended_close);
        back.setOnClickListener(this);

        TextView confirm = (TextView) findViewById(R.id.dialog_extended_confirm);
        confirm.setOnClickListener(this);

        TextView Title = (TextView)findViewById(R.id.dialog_extended_title);
        Title.setText(Strings.getString(R.string.Extended_Warranty_Dialog_Title,mContext));
        confirm.setText(Strings.getString(R.string.Extended_Warranty_Dialog_Confirm,mContext));

    }

    @Override
    public void onClick(View v) {
        // Clicks from any view other than the two registered ones fall to the default branch and
        // do nothing.
        switch (v.getId()){
            case R.id.dialog_extended_close:
                dismiss();
                break;
            case R.id.dialog_extended_confirm:
                MainFrameHandleInstance.getInstance().showExtendedWarrantyActivity();
                break;
            default:
                break;
        }
    }
}
