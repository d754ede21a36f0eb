package com.jaldator.axs.activities.menus;

import android.content.Intent;

import com.jaldator.axs.R;
import com.jaldator.axs.activities.XServerDisplayActivity;
import com.jaldator.axs.environmentService.AXSEnvironmentService;
import com.jaldator.axs.widgets.actions.AbstractAction;

/**
 * Menu item that stops the environment service and ends the display activity.
 */
public class Quit extends AbstractAction {
    public Quit() {
        super(R.string.axs_menu_quit);
    }

    @Override
    public void run(XServerDisplayActivity activity) {
        activity.stopService(new Intent(activity, AXSEnvironmentService.class));
        activity.finish();
    }
}
