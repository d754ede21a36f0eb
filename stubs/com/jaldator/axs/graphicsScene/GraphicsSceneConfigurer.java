package com.jaldator.axs.graphicsScene;

import android.graphics.RectF;

/**
 * Where in the controls' view their scene is drawn.
 */
public class GraphicsSceneConfigurer {
    private final RectF viewport = new RectF();

    public void setSceneViewport(float x, float y, float width, float height) {
        viewport.set(x, y, x + width, y + height);
    }
}
