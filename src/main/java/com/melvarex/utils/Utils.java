/*
 * Static helpers for background work, empty strings, dp sizes and PendingIntent flags.
 */
package com.melvarex.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Utils {

    /**
     * One shared executor runs every background task of the app.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    public static void executeTask(Runnable task) {
        // A cached pool starts threads as needed and reuses idle ones, so tasks run concurrently
        // with no order between them.
        executorService.execute(task);
    }

    public static boolean isEmptyString(String string) {
        // Null and the empty string count as empty; a string of spaces does not.
        return string == null || string.isEmpty();
    }

    public static int convertDpToPx(Context context, int dp) {
        // For example, 16 dp on a screen of density 2.0 gives 32 px, and fractions are rounded to
        // the nearest pixel.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * PendingIntent.FLAG_IMMUTABLE exists from M on; below it no flag is given.
     */
    public static int getFlagImmutable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
    }
}
