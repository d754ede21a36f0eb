package com.jaldator.axs;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each touch it gets to all its listeners, in the order they were added.
 */
public class TouchEventMultiplexor {

    /** Gets the touches of a touch area. */
    public interface TouchEventListener {
        void onTouchEvent(MotionEvent event);
    }

    private final List<TouchEventListener> listeners = new ArrayList<>();

    public void addListener(TouchEventListener l) {
        listeners.add(l);
    }

    public void handleTouchEvent(MotionEvent event) {
        for (TouchEventListener l : listeners) {
            l.onTouchEvent(event);
        }
    }
}
