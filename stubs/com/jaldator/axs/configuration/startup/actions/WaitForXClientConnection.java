package com.jaldator.axs.configuration.startup.actions;

import android.app.Activity;
import android.content.Intent;

import com.jaldator.axs.ApplicationStateBase;
import com.jaldator.axs.activities.XServerDisplayActivity;

/**
 * Plain stand-in for the wait on the X client connection: opens the display activity from the
 * current activity and sends done once the display activity is the current activity.
 */
public class WaitForXClientConnection extends AbstractStartupAction<ApplicationStateBase> {
    @Override
    public void execute() {
        final ApplicationStateBase state = getApplicationState();
        state.addCurrentActivityListener(new ApplicationStateBase.CurrentActivityListener() {
            @Override
            public void currentActivityChanged(Activity activity) {
                if (activity instanceof XServerDisplayActivity) {
                    state.removeCurrentActivityListener(this);
                    sendDone();
                }
            }
        });
        Activity from = state.getCurrentActivity();
        from.startActivity(new Intent(from, XServerDisplayActivity.class));
    }
}
