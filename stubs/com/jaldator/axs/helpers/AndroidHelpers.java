package com.jaldator.axs.helpers;

import android.util.DisplayMetrics;

import com.jaldator.axs.Globals;

/**
 * Facts about the device the application runs on.
 */
public final class AndroidHelpers {
    private AndroidHelpers() {
    }

    public static DisplayMetrics getDisplayMetrics() {
        return Globals.getAppContext().getResources().getDisplayMetrics();
    }
}
