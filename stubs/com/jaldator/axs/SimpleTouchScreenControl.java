package com.jaldator.axs;

import android.graphics.drawable.Drawable;

import java.util.Arrays;
import java.util.List;

/**
 * A touch control made of touch areas and, optionally, a picture of it (the factories pass none).
 */
public class SimpleTouchScreenControl {
    private final List<TouchArea> touchAreas;

    public SimpleTouchScreenControl(TouchArea[] touchAreas, Drawable visual) {
        this.touchAreas = Arrays.asList(touchAreas);
    }

    public List<TouchArea> getTouchAreas() {
        return touchAreas;
    }
}
