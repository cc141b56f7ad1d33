/*
 * Writes a throwable's full stack trace to the Android error log under one fixed tag.
 */
package com.valronor.ex;

import android.util.Log;

public class ExUtils {
    private static final String TAG = "BaseLib ExU";

    public static void printThrowableInfo(Throwable t) {
        Log.e(TAG, Log.getStackTraceString(t));
    }
}
