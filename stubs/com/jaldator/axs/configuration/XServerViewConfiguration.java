package com.jaldator.axs.configuration;

/**
 * How the view of the X server shows the screen.
 */
public class XServerViewConfiguration {
    private boolean showCursor;

    public boolean isShowCursor() {
        return showCursor;
    }

    public void setShowCursor(boolean showCursor) {
        this.showCursor = showCursor;
    }
}
