package com.jaldator.axs.configuration.startup.actions;

import com.jaldator.axs.ApplicationStateBase;
import com.jaldator.axs.configuration.XServerViewConfiguration;

/**
 * Starts a game's environment: its X display number and the view configuration when one is
 * given, recorded in the state for the launch. It also clears the launches of an earlier start,
 * as every detector lists it before its launch configurations. The stand-in guest runner uses no
 * flag.
 */
public class CreateTypicalEnvironmentConfiguration extends AbstractStartupAction<ApplicationStateBase> {
    private final int displayNumber;
    private final XServerViewConfiguration viewConfiguration;

    public CreateTypicalEnvironmentConfiguration(int displayNumber) {
        this(displayNumber, null, false);
    }

    public CreateTypicalEnvironmentConfiguration(int displayNumber, boolean option) {
        this(displayNumber, null, option);
    }

    public CreateTypicalEnvironmentConfiguration(int displayNumber, XServerViewConfiguration viewConfiguration) {
        this(displayNumber, viewConfiguration, false);
    }

    public CreateTypicalEnvironmentConfiguration(int displayNumber, XServerViewConfiguration viewConfiguration, boolean option) {
        this.displayNumber = displayNumber;
        this.viewConfiguration = viewConfiguration;
    }

    @Override
    public void execute() {
        ApplicationStateBase state = getApplicationState();
        state.setXDisplayNumber(displayNumber);
        if (viewConfiguration != null) {
            state.setXServerViewConfiguration(viewConfiguration);
        }
        state.getLaunchConfigurations().clear();
        sendDone();
    }
}
