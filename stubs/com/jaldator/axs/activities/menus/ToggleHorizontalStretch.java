package com.jaldator.axs.activities.menus;

import com.jaldator.axs.CommonApplicationConfigurationAccessor;
import com.jaldator.axs.R;
import com.jaldator.axs.activities.XServerDisplayActivity;
import com.jaldator.axs.widgets.actions.AbstractAction;
import com.jaldator.axs.widgets.viewOfXServer.ViewOfXServer;

/**
 * Menu item that flips the horizontal stretch of the X view and stores it, so the overlays'
 * next attach reads it back.
 */
public class ToggleHorizontalStretch extends AbstractAction {
    public ToggleHorizontalStretch() {
        super(R.string.axs_menu_toggle_horizontal_stretch);
    }

    @Override
    public void run(XServerDisplayActivity activity) {
        ViewOfXServer view = activity.getViewOfXServer();
        boolean enabled = !view.isHorizontalStretchEnabled();
        view.setHorizontalStretchEnabled(enabled);
        new CommonApplicationConfigurationAccessor().setHorizontalStretchEnabled(enabled);
    }
}
