/*
 * Re-shows a toast on the calling thread's looper at most once a second until a deadline measured
 * with uptimeMillis passes, then cancels it.
 */
package com.galvevio.toast;

import android.os.Handler;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * Keeps a toast on screen for a given number of milliseconds, which Toast's own two lengths
 * can't: it shows the toast again on the calling thread's looper until the time is up, then
 * cancels it.
 */
public class ToastExpander {

    private static final int REPEAT_MS = 1000;

    public static void showFor(final Toast toast, final int durationMs) {
        // The Handler binds to the calling thread's looper, so showFor must run on a thread that
        // has one.
        final Handler handler = new Handler();
        final long end = SystemClock.uptimeMillis() + durationMs;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                long left = end - SystemClock.uptimeMillis();
                if (left <= 0) {
                    toast.cancel();
                } else {
                    toast.show();
                    // For 2500 ms the runnable fires at 1000 (show, next in 1000), at 2000 (left
                    // 500, show, next in 500) and at 2500 (left 0, cancel); a duration of zero or
                    // less gives a non-positive first delay and cancels on the first run.
                    handler.postDelayed(this, Math.min(left, REPEAT_MS));
                }
            }
        }, Math.min(durationMs, REPEAT_MS));
    }
}
