/*
 * Tests whether a path string has no usable content.
 */
package com.renvenix.utils;

public class FileUtil {

    public static boolean pathIsEmpty(String path) {
        // The null test runs first, so trim never runs on null; a path made only of spaces counts
        // as empty.
        return path == null || path.trim().isEmpty();
    }
}
