/*
 * Builds the touchscreen overlay and popup menu that sit over the X server view. attach creates a
 * TouchScreenControlsWidget from the injected factory, applies the stored horizontal-stretch
 * setting to the X server view, registers the menu with the activity and returns the widget.
 * detach releases that widget. Extra menu items only take effect if setAdditionalMenuItems is
 * called before attach, because attach is the only place the list is read.
 */
package com.jaldator.es;

import android.view.View;

import com.jaldator.axs.CommonApplicationConfigurationAccessor;
import com.jaldator.axs.TouchScreenControlsFactory;
import com.jaldator.axs.activities.XServerDisplayActivity;
import com.jaldator.axs.activities.XServerDisplayActivityInterfaceOverlay;
import com.jaldator.axs.activities.menus.Quit;
import com.jaldator.axs.activities.menus.ShowKeyboard;
import com.jaldator.axs.activities.menus.ShowUsage;
import com.jaldator.axs.activities.menus.ToggleHorizontalStretch;
import com.jaldator.axs.configuration.TouchScreenControlsInputConfiguration;
import com.jaldator.axs.widgets.actions.AbstractAction;
import com.jaldator.axs.widgets.touchScreenControlsOverlay.TouchScreenControlsWidget;
import com.jaldator.axs.widgets.viewOfXServer.ViewOfXServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BasicRolePlayingGamesUI implements XServerDisplayActivityInterfaceOverlay {
    private final TouchScreenControlsFactory controlsFactory;
    /**
     * Starts as an empty list so attach can call addAll even when no extras were ever set.
     */
    private List<? extends AbstractAction> additionalMenuItems = Collections.emptyList();
    /**
     * Holds a widget only between attach and detach.
     */
    private TouchScreenControlsWidget widget;
    
    public BasicRolePlayingGamesUI(TouchScreenControlsFactory controlsFactory) {
        this.controlsFactory = controlsFactory;
    }

    public void setAdditionalMenuItems(List<? extends AbstractAction> additionalMenuItems) {
        // The reference is stored rather than copied, and it is read only when attach builds the
        // menu.
        this.additionalMenuItems = additionalMenuItems;
    }

    @Override
    public View attach(XServerDisplayActivity activity, ViewOfXServer xServerView) {
        // Create and show a Touchscreen-controls overlay.
        widget = new TouchScreenControlsWidget(activity, xServerView, controlsFactory, TouchScreenControlsInputConfiguration.DEFAULT);
        widget.setZOrderMediaOverlay(true);
        // Configure the display of the X server image (and not just of the overlay).
        CommonApplicationConfigurationAccessor config = new CommonApplicationConfigurationAccessor();
        // The stored flag is read on every attach, so the view follows the saved setting each time
        // it is attached.
        xServerView.setHorizontalStretchEnabled(config.isHorizontalStretchEnabled());
        // This is our menu.
        List<AbstractAction> menuItems = new ArrayList<AbstractAction>();
        menuItems.add(new ShowKeyboard());
        menuItems.add(new ToggleHorizontalStretch());
        menuItems.add(new ShowUsage());
        // Caller-supplied items go between the fixed entries, and Quit is added last.
        menuItems.addAll(additionalMenuItems);
        menuItems.add(new Quit());
        activity.addDefaultPopupMenu(menuItems);
        return widget;
    }

    @Override
    public void detach() {
        // Assumes attach ran first; widget is null before then and after a previous detach.
        widget.detach();
        widget = null;
    }

}
