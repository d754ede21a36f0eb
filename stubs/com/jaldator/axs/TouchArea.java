package com.jaldator.axs;

import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * A rectangle of the controls' view that takes the touches going down inside it and hands them
 * to its multiplexor.
 */
public class TouchArea {
    private final RectF rect;
    private final TouchEventMultiplexor multiplexor;

    public TouchArea(float x, float y, float width, float height, TouchEventMultiplexor multiplexor) {
        this.rect = new RectF(x, y, x + width, y + height);
        this.multiplexor = multiplexor;
    }

    public boolean contains(float x, float y) {
        return rect.contains(x, y);
    }

    public void handleTouchEvent(MotionEvent event) {
        multiplexor.handleTouchEvent(event);
    }
}
