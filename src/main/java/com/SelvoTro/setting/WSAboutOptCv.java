/*
 * Builds the About settings panel, which shows the app name, a company label and value, the
 * firmware version, the app version and a visit button. The constructor inflates the layout, then
 * runs initView, initData and initListener in that order, because the later two use the view
 * fields bound by initView. Label texts come from Strings lookups with mContext. The firmware
 * version comes from the registered device info, with a direct device query as a fallback. The app
 * version comes from the package manager, and a click on the button opens
 * FunctionSwitch.phone_about_link_url.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.themecolor.view.ColorTextView;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.logmanage.LogWD;
import com.renvenix.utils.Constants;
import com.jni.AOADeviceHandle.AOADeviceFirmInfo;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import midatro.wd.activities.R;

public class WSAboutOptCv extends CenterView implements View.OnClickListener {

    private TextView ws_about_infoll_logo;
    private ColorTextView ws_about_accessll_accessbtn;

    private TextView ws_about_infoll_company_titletv;
    private TextView ws_about_infoll_company_infotv;
    private TextView ws_about_infoll_firmwarell_firmwaretitletv;
    private TextView ws_about_infoll_firmwarell_firmwareninfotv;
    private TextView ws_about_infoll_versionll_versiontitletv;
    private TextView ws_about_infoll_versionll_versioninfotv;

    private Context mContext;

    public WSAboutOptCv(Context context) {
        super(context);
        getInflater().inflate(R.layout.ws_about_opt_info, this);
        // mContext must be set before initData, which passes it to every Strings lookup and to
        // getVersion.
        mContext = context;
        initView();
        initData();
        initListener();
    }

    public WSAboutOptCv(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initView() {
        ws_about_infoll_logo = (TextView) findViewById(R.id.about_text_logo);
        ws_about_accessll_accessbtn = (ColorTextView) findViewById(R.id.ws_about_accessll_accessbtn);

        ws_about_infoll_company_titletv = (TextView) findViewById(R.id.ws_about_infoll_company_titletv);
        ws_about_infoll_company_infotv = (TextView) findViewById(R.id.ws_about_infoll_company_infotv);
        ws_about_infoll_firmwarell_firmwaretitletv = (TextView) findViewById(R.id.ws_about_infoll_firmwarell_firmwaretitletv);
        ws_about_infoll_firmwarell_firmwareninfotv = (TextView) findViewById(R.id.ws_about_infoll_firmwarell_firmwareninfotv);
        ws_about_infoll_versionll_versiontitletv = (TextView) findViewById(R.id.ws_about_infoll_versionll_versiontitletv);
        ws_about_infoll_versionll_versioninfotv = (TextView) findViewById(R.id.ws_about_infoll_versionll_versioninfotv);
    }

    private void initData() {

        ws_about_infoll_logo.setText( Strings.getString(R.string.App_Name,mContext) );
        ws_about_accessll_accessbtn.setText( Strings.getString(R.string.Settings_Button_Visit,mContext) );

        ws_about_infoll_company_titletv.setText(Strings.getString(R.string.Settings_Label_Company_Name, mContext));
        ws_about_infoll_company_infotv.setText(Strings.getString(R.string.App_Company_FullName, mContext));
        ws_about_infoll_firmwarell_firmwaretitletv.setText(Strings.getString(R.string.Settings_Label_FirmWare_Name, mContext));

        // Reads the version recorded for the registered device. The chain assumes the instance,
        // its user info and its device bean are all present. An empty result is shown as it is
        // until the fallback below replaces it.
        String deviceVersion = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceVersion();
        ws_about_infoll_firmwarell_firmwareninfotv.setText(deviceVersion);

        //此处要获取固件信息
        LogWD.writeMsg(this,8,"deviceVersion: " + deviceVersion);
        // The device is queried only when no version was recorded and the login type is one of the
        // three listed kinds. For any other type an empty version stays blank.
        if (TextUtils.isEmpty(deviceVersion) &&
                (Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_AOADEVICE || Constants.loginDeviceType  == Constants.LoginDdevice.DEFAULTDEVICE || Constants.loginDeviceType  == Constants.LoginDdevice.USTORAGE_OTGDEVICE )  ) {
            LogWD.writeMsg(this,8,"get  AOADeviceFirmInfo" );
            AOADeviceFirmInfo aoaDeviceFirmInfo = new AOADeviceFirmInfo();
            // The call fills aoaDeviceFirmInfo in place. Only a return code of 0 copies its
            // fwVersion into the view; any other code leaves the empty text from above, and
            // nothing is logged.
            int errCode = UStorageDeviceCommandAPI.getInstance().getFirmwareInfo(aoaDeviceFirmInfo);
            if (errCode == 0) {
                ws_about_infoll_firmwarell_firmwareninfotv.setText(aoaDeviceFirmInfo.getFwVersion());
            }
        }

        ws_about_infoll_versionll_versiontitletv.setText(Strings.getString(R.string.Settings_Label_Version_Name, mContext));
        ws_about_infoll_versionll_versioninfotv.setText(getVersion());

        // setAllCaps(false) keeps the visit label in its own letter case; this happens only on API
        // 21 and later.
        if (Build.VERSION.SDK_INT >= 21) {
            ws_about_accessll_accessbtn.setAllCaps(false);
        }
        ws_about_accessll_accessbtn.setText(Strings.getString(R.string.Settings_Button_Visit, mContext));
    }

    private void initListener() {
        ws_about_accessll_accessbtn.setOnClickListener(this);
    }

    /**
     * Returns versionName for this app's own package. If the lookup throws NameNotFoundException,
     * the exception is logged and the localized no-version text is returned in its place.
     */
    public String getVersion() {
        PackageManager manager = mContext.getPackageManager();
        String version;
        try {
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            valsadex.BasicHandleRelated.logmanage.LogWD.writeMsg(e);
            version = Strings.getString(R.string.Error_MSG_Device_Error_No_Version, mContext);
        }

        return version;
    }

    @Override
    public void onClick(View v) {
        // The visit button is the only view handled; a click with any other id falls to the
        // default case and does nothing.
        switch (v.getId()) {
            case R.id.ws_about_accessll_accessbtn:
                //访问品牌官网
                Uri uri = Uri.parse(FunctionSwitch.phone_about_link_url);
                // ACTION_VIEW with the parsed URI lets the system choose which activity opens the
                // link.
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(it);
                break;
            default:
                break;
        }
    }


}
