/*
 * Hands the storage layer's URL text decoding to the app helper of the same name, with no change
 * to its input or result.
 */
package com.renvenix.utils;

/**
 * Helpers of the storage device layer; the app's own UtilTools does the work.
 */
public class UtilTools {

    public static String getUTF8CodeInfoFromURL(String strInfo) {
        return valsadex.BasicHandleRelated.common.utils.UtilTools.getUTF8CodeInfoFromURL(strInfo);
    }
}
