package com.jaldator.es;

import com.jaldator.axs.configuration.startup.actions.PrepareGuestImage;

import java.io.File;

/**
 * Prepares the guest home of a single-home game so that its drive reaches the game's folder.
 */
public class ConfigureExagearImage extends PrepareGuestImage {
    public ConfigureExagearImage(String home, File gameDir) {
        super(home, gameDir);
    }
}
