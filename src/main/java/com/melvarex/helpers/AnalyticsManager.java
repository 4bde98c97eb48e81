/*
 * Lazily created singleton whose only job is writing handled exceptions, with their stack trace,
 * to the error log.
 */
package com.melvarex.helpers;

import android.util.Log;

/**
 * Reports the app's handled exceptions. They go to the system log with their stack trace.
 */
public class AnalyticsManager {

    private static final String TAG = "AnalyticsManager";
    private static AnalyticsManager analyticsManager;

    private AnalyticsManager() {
    }

    /**
     * Synchronized so two threads calling at once cannot each create an instance; FileLoader and
     * WorkerFragment call it from background threads.
     */
    public static synchronized AnalyticsManager getAnalyticsManagerInstance() {
        if (analyticsManager == null) analyticsManager = new AnalyticsManager();
        return analyticsManager;
    }

    public void reportException(Exception exception) {
        Log.e(TAG, "Reported exception", exception);
    }
}
