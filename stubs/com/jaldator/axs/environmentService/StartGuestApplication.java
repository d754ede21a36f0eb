package com.jaldator.axs.environmentService;

import com.jaldator.axs.ApplicationStateBase;
import com.jaldator.axs.configuration.startup.EnvironmentCustomisationParameters;
import com.jaldator.axs.configuration.startup.actions.AbstractStartupAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the game in the guest. A plain stand-in for the guest runner: it picks the launch and
 * records in the state what it would run (working dir, argv, env) instead of running it.
 * The launch picked is the one whose home is "/home/xdroid-" + "muted-" when the selected game's
 * mute is "ON" + its desk resolution + "/", or the only one where the detector added just one.
 * Its environment gets LANG from the game's locale and DISPLAY from the display number.
 */
public class StartGuestApplication extends AbstractStartupAction<ApplicationStateBase> {

    /** The flag the detectors pass is not used by the stand-in. */
    public StartGuestApplication(boolean flag) {
    }

    @Override
    public void execute() {
        ApplicationStateBase state = getApplicationState();
        EnvironmentCustomisationParameters ecp = state.getSelectedExecutableFile().getEnvironmentCustomisationParameters();
        List<ApplicationStateBase.GuestLaunch> launches = state.getLaunchConfigurations();
        String home = "/home/xdroid-" + ("ON".equals(ecp.getMuteOrNot()) ? "muted-" : "") + ecp.getDeskRes() + "/";
        ApplicationStateBase.GuestLaunch chosen = launches.size() == 1 ? launches.get(0) : null;
        for (ApplicationStateBase.GuestLaunch launch : launches) {
            if (launch.getWorkingDir().equals(home)) {
                chosen = launch;
            }
        }
        if (chosen == null) {
            sendError("No launch configuration for the guest home " + home);
            return;
        }
        List<String> env = new ArrayList<>(Arrays.asList(chosen.getEnv()));
        env.add("LANG=" + ecp.getLocaleName());
        env.add("DISPLAY=:" + state.getXDisplayNumber());
        state.setStartedLaunch(new ApplicationStateBase.GuestLaunch(chosen.getWorkingDir(), chosen.getArgv(),
                env.toArray(new String[0])));
        sendDone();
    }
}
