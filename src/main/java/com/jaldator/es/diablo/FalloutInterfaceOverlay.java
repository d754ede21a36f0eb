package com.jaldator.es.diablo;

import com.jaldator.es.BasicRolePlayingGamesUI;

/**
 * Overlay of this package's role-playing titles: the controls of its own
 * FalloutTouchScreenControlsFactory and the role-playing games' popup menu.
 */
public class FalloutInterfaceOverlay extends BasicRolePlayingGamesUI {
    public FalloutInterfaceOverlay() {
        super(new FalloutTouchScreenControlsFactory());
    }
}
