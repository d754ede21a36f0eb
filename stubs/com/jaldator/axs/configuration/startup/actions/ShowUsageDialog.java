package com.jaldator.axs.configuration.startup.actions;

import com.jaldator.axs.ApplicationStateBase;
import com.jaldator.axs.activities.menus.ShowUsage;

/**
 * Startup step that shows the usage dialog on the current activity.
 */
public class ShowUsageDialog extends AbstractStartupAction<ApplicationStateBase> {
    @Override
    public void execute() {
        ShowUsage.showUsageDialog(getApplicationState().getCurrentActivity());
        sendDone();
    }
}
