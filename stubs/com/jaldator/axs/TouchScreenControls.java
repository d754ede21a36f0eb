package com.jaldator.axs;

import android.view.MotionEvent;

import com.jaldator.axs.graphicsScene.GraphicsSceneConfigurer;

import java.util.ArrayList;
import java.util.List;

/**
 * The touch controls over a view: a touch that goes down inside a control's area belongs to that
 * area, with all its fingers, until the last finger lifts.
 */
public class TouchScreenControls {
    private final List<TouchArea> areas = new ArrayList<>();
    private final List<TouchArea> holding = new ArrayList<>();

    /** The scene is where visible controls would be drawn; the factories add none. */
    public TouchScreenControls(GraphicsSceneConfigurer sceneConfigurer) {
    }

    public void add(SimpleTouchScreenControl control) {
        areas.addAll(control.getTouchAreas());
    }

    /** Takes a touch in the coordinates of the view the controls were made for. */
    public void handleTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            holding.clear();
            for (TouchArea area : areas) {
                if (area.contains(event.getX(), event.getY())) {
                    holding.add(area);
                }
            }
        }
        for (TouchArea area : holding) {
            area.handleTouchEvent(event);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            holding.clear();
        }
    }
}
