package com.jaldator.axs.configuration.startup.actions;

import android.content.Intent;

import com.jaldator.axs.ApplicationStateBase;
import com.jaldator.axs.environmentService.AXSEnvironmentService;
import com.jaldator.axs.environmentService.TrayConfiguration;

/**
 * Starts the environment service, which shows the tray notification of the given configuration.
 */
public class StartEnvironmentService extends AbstractStartupAction<ApplicationStateBase> {
    private final TrayConfiguration tray;

    public StartEnvironmentService(TrayConfiguration tray) {
        this.tray = tray;
    }

    @Override
    public void execute() {
        getAppContext().startService(new Intent(getAppContext(), AXSEnvironmentService.class)
                .putExtra(AXSEnvironmentService.EXTRA_ICON, tray.getIconResId())
                .putExtra(AXSEnvironmentService.EXTRA_TITLE, tray.getTitleResId())
                .putExtra(AXSEnvironmentService.EXTRA_TEXT, tray.getTextResId()));
        sendDone();
    }
}
