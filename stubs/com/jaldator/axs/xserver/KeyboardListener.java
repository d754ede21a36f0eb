package com.jaldator.axs.xserver;

import com.jaldator.axs.xserver.impl.masks.Mask;

/**
 * Told of every key the X server receives, with the modifier mask in force at that moment.
 */
public interface KeyboardListener {
    void keyPressed(byte keyCode, int keyState, Mask<KeyButNames> keyModifiers);

    void keyReleased(byte keyCode, int keyState, Mask<KeyButNames> keyModifiers);
}
