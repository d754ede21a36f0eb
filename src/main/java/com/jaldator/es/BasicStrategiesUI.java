package com.jaldator.es;

import com.jaldator.axs.TouchScreenControlsFactory;

/**
 * Touch-screen overlay for the strategy titles: the same controls widget and popup menu as the
 * role-playing games' overlay.
 */
public class BasicStrategiesUI extends BasicRolePlayingGamesUI {
    public BasicStrategiesUI(TouchScreenControlsFactory controlsFactory) {
        super(controlsFactory);
    }
}
