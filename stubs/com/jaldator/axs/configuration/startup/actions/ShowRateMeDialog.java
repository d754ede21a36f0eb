package com.jaldator.axs.configuration.startup.actions;

import android.app.AlertDialog;

import com.jaldator.axs.ApplicationStateBase;
import com.jaldator.axs.R;

/**
 * Startup step that asks the user, in a plain dialog on the current activity, to rate the app.
 */
public class ShowRateMeDialog extends AbstractStartupAction<ApplicationStateBase> {
    @Override
    public void execute() {
        new AlertDialog.Builder(getApplicationState().getCurrentActivity())
                .setMessage(R.string.axs_rate_me_text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
        sendDone();
    }
}
