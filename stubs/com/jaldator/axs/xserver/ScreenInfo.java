package com.jaldator.axs.xserver;

/**
 * Size of the X screen in pixels and millimetres, and its colour depth.
 */
public class ScreenInfo {
    public final int widthInPixels;
    public final int heightInPixels;
    public final int widthInMillimeters;
    public final int heightInMillimeters;
    public final int depth;

    public ScreenInfo(int widthInPixels, int heightInPixels, int widthInMillimeters, int heightInMillimeters, int depth) {
        this.widthInPixels = widthInPixels;
        this.heightInPixels = heightInPixels;
        this.widthInMillimeters = widthInMillimeters;
        this.heightInMillimeters = heightInMillimeters;
        this.depth = depth;
    }
}
