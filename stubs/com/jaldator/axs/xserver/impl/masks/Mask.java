package com.jaldator.axs.xserver.impl.masks;

/**
 * A set of flags of one enum kept as X keeps them: one bit per constant, by its ordinal.
 */
public class Mask<T extends Enum<T>> {
    private int bits;

    public boolean isSet(T flag) {
        return (bits & (1 << flag.ordinal())) != 0;
    }

    public void set(T flag, boolean on) {
        if (on) {
            bits |= 1 << flag.ordinal();
        } else {
            bits &= ~(1 << flag.ordinal());
        }
    }

    /** The bits as X sends them in a key event's state. */
    public int getRawMask() {
        return bits;
    }
}
