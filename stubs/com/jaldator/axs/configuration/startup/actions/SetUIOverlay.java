package com.jaldator.axs.configuration.startup.actions;

import com.jaldator.axs.ApplicationStateBase;

/**
 * Startup step that hands the selected game's overlay to the state, for the display activity.
 */
public class SetUIOverlay extends AbstractStartupAction<ApplicationStateBase> {
    @Override
    public void execute() {
        ApplicationStateBase state = getApplicationState();
        state.setUiOverlay(state.getSelectedExecutableFile().getUiOverlay());
        sendDone();
    }
}
