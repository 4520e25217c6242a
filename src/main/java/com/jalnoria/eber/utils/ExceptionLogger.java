/*
 * Thin wrappers over Log: exceptions at error level with their stack trace, messages at debug
 * level.
 */
package com.jalnoria.eber.utils;

import android.util.Log;

public class ExceptionLogger {

    public static void logException(String tag, Throwable throwable) {
        Log.e(tag, "exception", throwable);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
