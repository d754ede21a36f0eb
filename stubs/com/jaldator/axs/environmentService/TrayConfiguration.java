package com.jaldator.axs.environmentService;

/**
 * The tray notification of a running game: icon, title and text, as resource ids.
 */
public class TrayConfiguration {
    private final int iconResId;
    private final int titleResId;
    private final int textResId;

    public TrayConfiguration(int iconResId, int titleResId, int textResId) {
        this.iconResId = iconResId;
        this.titleResId = titleResId;
        this.textResId = textResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getTextResId() {
        return textResId;
    }
}
