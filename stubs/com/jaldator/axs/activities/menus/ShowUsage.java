package com.jaldator.axs.activities.menus;

import android.app.Activity;
import android.app.AlertDialog;

import com.jaldator.axs.R;
import com.jaldator.axs.activities.XServerDisplayActivity;
import com.jaldator.axs.widgets.actions.AbstractAction;

/**
 * Menu item that shows the usage dialog, the same one the ShowUsageDialog startup step shows.
 */
public class ShowUsage extends AbstractAction {
    public ShowUsage() {
        super(R.string.axs_menu_show_usage);
    }

    /** Shows how to play on the given activity. */
    public static void showUsageDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.axs_usage_title)
                .setMessage(R.string.axs_usage_text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void run(XServerDisplayActivity activity) {
        showUsageDialog(activity);
    }
}
