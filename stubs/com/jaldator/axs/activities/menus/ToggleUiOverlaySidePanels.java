package com.jaldator.axs.activities.menus;

import com.jaldator.axs.R;
import com.jaldator.axs.activities.XServerDisplayActivity;
import com.jaldator.axs.activities.XServerDisplayActivityUiOverlaySidePanels;
import com.jaldator.axs.widgets.actions.AbstractAction;

/**
 * Menu item that hides or shows the side panels of an overlay that has them.
 */
public class ToggleUiOverlaySidePanels extends AbstractAction {
    public ToggleUiOverlaySidePanels() {
        super(R.string.axs_menu_toggle_side_panels);
    }

    @Override
    public void run(XServerDisplayActivity activity) {
        if (activity.getUiOverlay() instanceof XServerDisplayActivityUiOverlaySidePanels) {
            ((XServerDisplayActivityUiOverlaySidePanels) activity.getUiOverlay()).toggleSidePanelsVisibility();
        }
    }
}
