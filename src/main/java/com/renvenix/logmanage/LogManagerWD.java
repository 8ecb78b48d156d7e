/*
 * Holds one shared bit mask; LogWD writes a line only when the line's mask shares at least one bit
 * with it.
 */
package com.renvenix.logmanage;

/**
 * Log mask of the storage device layer (set with the app's own from the hidden log switch).
 */
public class LogManagerWD {

    /**
     * Starts at 0, so every line is dropped until some code sets bits here.
     */
    public static int LOG_SWITCH = 0;
}
