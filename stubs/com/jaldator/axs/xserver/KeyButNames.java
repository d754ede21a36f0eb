package com.jaldator.axs.xserver;

/**
 * The X modifier keys, in the order of their bits in the X key-and-button mask (Shift is bit 0,
 * Lock bit 1, Control bit 2, Mod1, which is Alt, bit 3).
 */
public enum KeyButNames {
    SHIFT,
    CAPS_LOCK,
    CONTROL,
    ALT
}
