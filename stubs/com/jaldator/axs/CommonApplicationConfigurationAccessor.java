package com.jaldator.axs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings shared by every game, kept in the application's SharedPreferences.
 */
public class CommonApplicationConfigurationAccessor {
    private static final String KEY_HORIZONTAL_STRETCH = "horizontal_stretch";

    private final SharedPreferences preferences =
            Globals.getAppContext().getSharedPreferences("axs_common", Context.MODE_PRIVATE);

    public boolean isHorizontalStretchEnabled() {
        return preferences.getBoolean(KEY_HORIZONTAL_STRETCH, false);
    }

    public void setHorizontalStretchEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_HORIZONTAL_STRETCH, enabled).apply();
    }
}
