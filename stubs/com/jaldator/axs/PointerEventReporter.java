package com.jaldator.axs;

import com.jaldator.axs.widgets.viewOfXServer.ViewOfXServer;

/**
 * Sends pointer moves and button clicks to the X server behind a view of it, and has the view
 * redraw so it shows the pointer where it now is.
 */
public class PointerEventReporter {
    public static final int BUTTON_LEFT = 1;
    public static final int BUTTON_RIGHT = 3;

    private final ViewOfXServer viewOfXServer;

    public PointerEventReporter(ViewOfXServer viewOfXServer) {
        this.viewOfXServer = viewOfXServer;
    }

    /** Moves the pointer to (x, y) in X screen pixels; a point off the screen goes to its edge. */
    public void pointerMove(int x, int y) {
        viewOfXServer.getXServerFacade().injectPointerMove(x, y);
        viewOfXServer.postInvalidate();
    }

    /** Presses and releases the button (1 left, 3 right) where the pointer is. */
    public void click(int button) {
        viewOfXServer.getXServerFacade().injectPointerButtonPress(button);
        viewOfXServer.getXServerFacade().injectPointerButtonRelease(button);
    }
}
