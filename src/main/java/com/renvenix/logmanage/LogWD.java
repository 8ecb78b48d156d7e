/*
 * Filters storage-layer log lines by bit mask and passes the ones that match to the app's logger
 * of the same name.
 */
package com.renvenix.logmanage;

/**
 * Log of the storage device layer: lines whose mask is switched on in LogManagerWD.LOG_SWITCH go to the
 * app's own log.
 */
public class LogWD {

    public static void writeMsg(Object tag, int mask, String msg) {
        // Example: a switch of 0b0101 and a mask of 0b0100 give 0b0100, which is nonzero, so the
        // line is written; a mask of 0b0010 gives 0, so it is dropped.
        if ((LogManagerWD.LOG_SWITCH & mask) != 0) {
            valsadex.BasicHandleRelated.logmanage.LogWD.writeMsg(tag, mask, msg);
        }
    }
}
