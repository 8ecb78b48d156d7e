/*
 * A single API-level check that is true on API 21 (Lollipop) and later.
 */
package com.SelvoTro.Explorer.newfilerwapi;

import android.os.Build;

/**
 * 系统版本判断
 */
public class SystemUtil {
    /** Android 5.0 及以上（扩展卡需通过文档树授权才能写） */
    public static boolean isAndroid5() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
