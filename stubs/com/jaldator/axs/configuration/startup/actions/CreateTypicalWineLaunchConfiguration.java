package com.jaldator.axs.configuration.startup.actions;

import com.jaldator.axs.ApplicationStateBase;

/**
 * Adds one Wine launch of the game to the state: its home, which is its working directory, its
 * argument list and its environment entries. The last three values the detectors pass are not
 * used by the stand-in guest runner.
 */
public class CreateTypicalWineLaunchConfiguration extends AbstractStartupAction<ApplicationStateBase> {
    private final ApplicationStateBase.GuestLaunch launch;

    public CreateTypicalWineLaunchConfiguration(String homeDir, String[] argv, String[] env, String fourth,
                                                boolean debug, boolean smartFullScreen) {
        launch = new ApplicationStateBase.GuestLaunch(homeDir, argv, env);
    }

    @Override
    public void execute() {
        getApplicationState().getLaunchConfigurations().add(launch);
        sendDone();
    }
}
