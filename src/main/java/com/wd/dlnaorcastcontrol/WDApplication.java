/*
 * Keeps one Chromecast VideoCastManager for the process, created on first request with the app id
 * that onCreate reads from resources. Each getCastManager call rebinds the manager to the caller's
 * context and reapplies the stop-on-disconnect setting from preferences.
 */
package com.wd.dlnaorcastcontrol;

import android.app.Application;
import android.content.Context;

import com.google.castcompanionlibrary.cast.VideoCastManager;
import com.google.castcompanionlibrary.utils.Utils;

import midatro.wd.activities.R;

/**
 * The Application class for Chromecast(Used in SDK VideoCastManager)
 */
public class WDApplication extends Application
{

    private static WDApplication wdApplication= new WDApplication();

    private static String APPLICATION_ID;

    public static final double VOLUME_INCREMENT = 0.05;

    private static VideoCastManager mCastMgr = null;

    public static WDApplication getInstance()
    {
        return wdApplication;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        APPLICATION_ID = getString(R.string.Chromecast_Label_App_Id);
    }

    public static VideoCastManager getCastManager(Context context)
    {
        if (null == mCastMgr)
        {
            // APPLICATION_ID is only assigned in onCreate, so the first call must come after the
            // application has been created.
            mCastMgr = VideoCastManager.initialize(context, APPLICATION_ID, null, null);
            // notification, lock screen and debugging features
            mCastMgr.enableFeatures(7);
        }
        mCastMgr.setContext(context);
        String destroyOnExitStr = Utils.getStringFromPreference(context, "termination_policy");
        // Only the exact string "1" turns on stopping at disconnect; a missing or different value
        // turns it off.
        mCastMgr.setStopOnDisconnect(null != destroyOnExitStr && "1".equals(destroyOnExitStr));
        return mCastMgr;
    }
}
