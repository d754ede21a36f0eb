package com.jaldator.axs;

import android.content.Context;

/**
 * Process-wide access to the application state and the Android application context.
 */
public final class Globals {
    private static ApplicationStateBase applicationState;
    private static Context appContext;

    private Globals() {
    }

    public static ApplicationStateBase getApplicationState() {
        return applicationState;
    }

    public static void setApplicationState(ApplicationStateBase state) {
        applicationState = state;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }
}
