package com.jalrelix.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;

/**
 * Small helpers for API levels, dimensions, background tasks and the app version.
 */
public class AndroidUtils {

    private AndroidUtils() {}

    public static boolean hasApiVersion(int intApiVersion) {
        return Build.VERSION.SDK_INT >= intApiVersion;
    }

    /**
     * Converts dp to pixels with the context's display metrics.
     */
    public static float convertToPix(Context context, float fltDp) {
        return fltDp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Converts dp to whole pixels with the system display metrics.
     */
    public static int dpToPx(int intDp) {
        return Math.round(intDp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Runs the task on the parallel thread pool instead of the serial default.
     */
    @SafeVarargs
    public static <Params> void runAsyncParallel(AsyncTask<Params, ?, ?> task, Params... arrParams) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, arrParams);
    }

    /**
     * The version code from the manifest.
     */
    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
}
