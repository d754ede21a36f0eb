package com.jaldator.axs.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jaldator.axs.Globals;

/**
 * Loads the pictures the detectors show in the game list.
 */
public final class BitmapLoader {
    private BitmapLoader() {
    }

    /** Decodes the drawable resource resId of the application. */
    public static Bitmap loadOneBitmap(int resId) {
        return BitmapFactory.decodeResource(Globals.getAppContext().getResources(), resId);
    }
}
