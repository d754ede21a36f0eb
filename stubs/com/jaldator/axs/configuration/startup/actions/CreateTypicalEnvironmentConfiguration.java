package com.jaldator.axs.configuration.startup.actions;

import com.jaldator.axs.ApplicationStateBase;
import com.jaldator.axs.configuration.XServerViewConfiguration;

/**
 * Starts a game's environment: its X display number, the view configuration when one is given
 * and the flag as given, recorded in the state for the launch. It also clears the launches of an
 * earlier start, as every detector lists it before its launch configurations.
 */
public class CreateTypicalEnvironmentConfiguration extends AbstractStartupAction<ApplicationStateBase> {
    private final int displayNumber;
    private final XServerViewConfiguration viewConfiguration;
    private final boolean option;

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
        this.option = option;
    }

    @Override
    public void execute() {
        ApplicationStateBase state = getApplicationState();
        state.setXDisplayNumber(displayNumber);
        state.setEnvironmentOption(option);
        if (viewConfiguration != null) {
            state.setXServerViewConfiguration(viewConfiguration);
        }
        state.getLaunchConfigurations().clear();
        sendDone();
    }
}
