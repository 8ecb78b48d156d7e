/*
 * Process-wide store for the SD card tree Uri the user granted, kept as a string in a private
 * SharedPreferences file, plus a handler slot that other code can share. initApplySdcardPermission
 * must run before either preference method, since both read mContext, which stays null until then.
 */
package com.SelvoTro.Explorer.newfilerwapi;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;

/**
 * 扩展卡写权限：保存用户授权的文档树地址
 */
public class ApplySdcardPermission {
    private static final String PREFS = "ApplySdcardPermission";
    private static final String KEY_TREE_URI = "sdcard_tree_uri";

    private static ApplySdcardPermission instance;
    private Context mContext;
    private Handler mPermissionHandler;

    /**
     * Lazily created singleton; the method is synchronized so two threads cannot create two
     * instances.
     */
    public static synchronized ApplySdcardPermission getInstance() {
        if (instance == null) {
            instance = new ApplySdcardPermission();
        }
        return instance;
    }

    public void initApplySdcardPermission(Activity activity) {
        // The application context is kept rather than the activity, so the singleton does not hold
        // on to the activity.
        mContext = activity.getApplicationContext();
    }

    public void setmPermissionHandler(Handler handler) {
        mPermissionHandler = handler;
    }

    public Handler getmPermissionHandler() {
        return mPermissionHandler;
    }

    /** 已保存的授权地址，没有时为null */
    public Uri getSaveUriPreference() {
        String uri = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TREE_URI, null);
        return uri == null ? null : Uri.parse(uri);
    }

    public void setSaveUriPreference(Uri uri) {
        // apply() writes to disk asynchronously, but the in-memory preferences change at once, so
        // an immediate getSaveUriPreference already returns the new Uri.
        mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_TREE_URI, uri.toString()).apply();
    }
}
