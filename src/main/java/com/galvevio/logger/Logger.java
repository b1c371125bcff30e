/*
 * Sends an error-level message under the given tag to Android's log.
 */
package com.galvevio.logger;

import android.util.Log;

/**
 * Writes messages to the Android log.
 */
public class Logger {

    public static void errorLog(String tag, String message) {
        Log.e(tag, message);
    }
}
