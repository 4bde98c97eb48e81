/*
 * Thin static wrapper that offers debug-level logging only.
 */
package com.melvarex.utils;

/**
 * The app's logging entry point, writing to android.util.Log.
 */
public class Log {

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
