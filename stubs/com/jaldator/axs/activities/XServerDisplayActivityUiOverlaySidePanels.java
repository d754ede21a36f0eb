package com.jaldator.axs.activities;

/**
 * An overlay whose side panels of buttons can be hidden and shown again from the popup menu.
 */
public interface XServerDisplayActivityUiOverlaySidePanels {
    boolean isSidePanelsVisible();

    void toggleSidePanelsVisibility();
}
