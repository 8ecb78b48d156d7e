/*
 * Stand-in for the storage device library's log switch (com.jni.logmanage.LogManagerWD): the stand-in
 * writes its own log lines to android.util.Log only while LOG_SWITCH is not 0.
 */
package com.jni.logmanage;

import android.util.Log;

public class LogManagerWD {

    public static int LOG_SWITCH = 0;

    public static void write(String msg) {
        if (LOG_SWITCH != 0) {
            Log.d("UStorageStandIn", msg);
        }
    }
}
