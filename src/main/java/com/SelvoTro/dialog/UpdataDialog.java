/*
 * Shows a firmware update prompt with the new and device versions, then reuses the same window for
 * download, upload and timed update progress views. The caller supplies a Handler: pressing OK
 * posts MSG_UPDATA_START to it, and the show* methods switch the layout into a progress state.
 * showUpdataView starts an internal Handler loop that ticks once per 500 ms and, after total
 * ticks, posts MSG_HANDLE_OVER to the caller and dismisses. Views are bound in onCreate, so the
 * show* methods need the dialog to have been shown first.
 */
package com.SelvoTro.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.umengEvent.UMengEventUtil;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.util.HashMap;
import java.util.Map;

import midatro.wd.activities.R;

public class UpdataDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView title,textView;
    private CheckBox checkbox;
    private Button btnCancel,btnOk;
    private Context context;
    private Handler handler;
    private ImageView imageview;
    private ProgressBar progressbar;
    private TextView textProgress;
    /**
     * Message what codes for the caller's handler; within this class only MSG_UPDATA_START (on OK)
     * and MSG_HANDLE_OVER (when the timed progress ends) are sent.
     */
    public static final int MSG_UPDATA_CAN=16;
    public static final int MSG_UPDATA_START=17;
    public static  final int MSG_UPDATA_ERROR=18;
    public static  final int MSG_HANDLE_OVER=19;
    private int progress=0;
    /**
     * Number of 500 ms ticks for the timed update, so 600 ticks take 300 seconds; also used as the
     * progress bar maximum in showUpdataView.
     */
    private int total=600;
    private boolean isProgress=false;
    /**
     * Whether to keep prompting for this version; cleared while the do-not-prompt box is checked
     * and saved on either button press.
     */
    private boolean isPromit=true;
    private String version="";
    private String oldVersion="";
    /**
     * Only stored and returned for callers; no logic in this class reads it.
     */
    private boolean isServerUpdata;

    public UpdataDialog(Context context, Handler handler) {
        super(context,R.style.wdDialog);
        this.context=context;
        this.handler=handler;
        // The new version feeds the title built in onCreate and the value saved in onClick;
        // setVersion can replace it before either runs.
        version=MainFrameHandleInstance.getInstance().getNewVersion();
        oldVersion=RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceVersion();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updatadialog);
        initChildValue();
        // Neither the back key nor a touch outside closes the dialog, so it ends through Cancel,
        // the end of the timed progress, or a dismiss from code.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initChildValue() {
        title = (TextView) findViewById(R.id.fir_updata_title);
        textView= (TextView) findViewById(R.id.msg);
        checkbox= (CheckBox) findViewById(R.id.check);
        btnCancel = (Button) findViewById(R.id.cancel);
        btnOk = (Button) findViewById(R.id.ok);
        imageview = (ImageView) findViewById(R.id.waring);
        progressbar = (ProgressBar) findViewById(R.id.progress);
        textProgress = (TextView) findViewById(R.id.progresstext);

        title.setText( Strings.getString(R.string.Settings_MSG_Can_Updata1,context)+": "+version);
        title.setVisibility(View.VISIBLE);
        // The format string takes the device's current version as its argument.
        textView.setText(String.format( Strings.getString(R.string.Settings_MSG_Can_Updata,context),oldVersion));
        checkbox.setText( Strings.getString(R.string.Main_not_prompt,context));
        checkbox.setOnCheckedChangeListener(this);
        btnCancel.setText( Strings.getString(R.string.App_Button_Cancel,context));
        btnOk.setText( Strings.getString(R.string.App_Button_OK,context));
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }
    // Advances the update progress one step every 500 ms until total is reached
    @SuppressLint("HandlerLeak")
    private Handler handle=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progress++;
            progressbar.setProgress(progress);
            // The percentage is truncated, not rounded: at progress 301, 301/600 = 0.5016, times
            // 100 gives 50.16, shown as 50%.
            float f=((float)progress)/((float)total);
            Float kkk=f*100;
            int k2=kkk.intValue();
            textProgress.setText(k2+"%");
            // On the last tick the caller is notified before dismiss; otherwise the next tick is
            // queued, which is what keeps the loop running.
            if (progress>=total){
                handler.sendEmptyMessage(MSG_HANDLE_OVER);
                dismiss();
            }else{
                handle.sendEmptyMessageDelayed(0, 500);
            }
        }
    };
    @Override
    public void onClick(View v) {
        // The prompt choice and version are saved before the switch, so both Cancel and OK record
        // them.
        WDApplication.getInstance().setPormit(isPromit,version);
        switch(v.getId()){
            case R.id.cancel:
                dismiss();
                break;
            case R.id.ok:
                // OK does not dismiss; the dialog stays open so the caller can switch it to a
                // progress view.
                handler.sendEmptyMessage(MSG_UPDATA_START);
                Map<String,String> map = new HashMap<String,String>();
                map.put("固件版本",version);
                UMengEventUtil.onSettingsModulEvent(getContext(),map);
                break;
        }
    }
    public void setVersion(String version) {
        this.version = version;
    }
    /**
     * process is a percentage on a 0 to 100 scale; the int casts drop the fraction, so 42.9 shows
     * as 42%. The prompt controls and both buttons are hidden.
     */
    public void showUpdataDownloadView(double process) {
        imageview.setVisibility(View.GONE);
        textView.setText(Strings.getString(R.string.Settings_Label_FW_Download,context));
        checkbox.setVisibility(View.GONE);
        progressbar.setVisibility(View.VISIBLE);
        progressbar.setProgress((int)process);
        progressbar.setMax(100);
        textProgress.setVisibility(View.VISIBLE);
        textProgress.setText((int)process+"%");
        btnCancel.setVisibility(View.GONE);
        btnOk.setVisibility(View.GONE);
    }

    /**
     * Shows only the upload text, with no progress bar and no buttons.
     */
    public void showUploadView() {
        imageview.setVisibility(View.GONE);
        textView.setText(Strings.getString(R.string.Settings_Label_FW_Upload,context));
        checkbox.setVisibility(View.GONE);
        progressbar.setVisibility(View.GONE);
        textProgress.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);
        btnOk.setVisibility(View.GONE);
    }

    /**
     * Uses the tick scale (max total) and starts the 500 ms loop in handle, continuing from the
     * current progress value.
     */
    public void showUpdataView(){
        imageview.setVisibility(View.GONE);
        textView.setText(Strings.getString(R.string.Main_updata_progress,context));
        checkbox.setVisibility(View.GONE);
        progressbar.setVisibility(View.VISIBLE);
        progressbar.setProgress(progress);
        progressbar.setMax(total);
        textProgress.setVisibility(View.VISIBLE);
        textProgress.setText("0%");
        btnCancel.setVisibility(View.GONE);
        btnOk.setVisibility(View.GONE);
        handle.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked means do not prompt again, so the flag is the inverse.
        isPromit=!isChecked;
    }

    public boolean isServerUpdata() {
        return isServerUpdata;
    }

    public void setServerUpdata(boolean serverUpdata) {
        isServerUpdata = serverUpdata;
    }
}
