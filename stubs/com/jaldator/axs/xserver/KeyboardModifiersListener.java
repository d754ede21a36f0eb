package com.jaldator.axs.xserver;

import com.jaldator.axs.xserver.impl.masks.Mask;

/**
 * Told each time the X server's modifier mask changes, whatever changed it.
 */
public interface KeyboardModifiersListener {
    void modifiersChanged(Mask<KeyButNames> currentMask);
}
