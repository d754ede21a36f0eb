package com.jaldator.axs.widgets.touchScreenControlsOverlay;

import android.view.MotionEvent;
import android.view.View;

import com.jaldator.axs.TouchScreenControls;
import com.jaldator.axs.TouchScreenControlsFactory;
import com.jaldator.axs.activities.XServerDisplayActivity;
import com.jaldator.axs.configuration.TouchScreenControlsInputConfiguration;
import com.jaldator.axs.widgets.viewOfXServer.ViewOfXServer;

/**
 * A see-through view laid over the view of the X server: once it has its size it has the factory
 * make the touch controls for it, and it passes its touches to them.
 */
public class TouchScreenControlsWidget extends View {
    private final ViewOfXServer viewOfXServer;
    private final TouchScreenControlsFactory factory;
    private TouchScreenControls controls;
    private boolean detached;

    public TouchScreenControlsWidget(XServerDisplayActivity activity, ViewOfXServer viewOfXServer,
                                     TouchScreenControlsFactory factory, TouchScreenControlsInputConfiguration conf) {
        super(activity);
        this.viewOfXServer = viewOfXServer;
        this.factory = factory;
    }

    /**
     * Kept for the overlays' call: a plain view already draws above the views before it in the
     * same window, and nothing of the controls is drawn.
     */
    public void setZOrderMediaOverlay(boolean onTop) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!detached && w > 0 && h > 0) {
            controls = factory.create(this, viewOfXServer);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (controls != null) {
            controls.handleTouchEvent(event);
        }
        return true;
    }

    /** Drops the controls; touches after this reach nothing. */
    public void detach() {
        detached = true;
        controls = null;
    }
}
