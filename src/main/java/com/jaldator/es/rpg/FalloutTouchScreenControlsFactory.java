/*
 * Creates touch controls for a parent view, with a scene viewport that spans the whole view. When
 * the view is wide enough, it adds one control whose single touch area covers the view. Touches on
 * that area go to a TouchEventMultiplexor. A Fallout gesture context is built from the
 * multiplexor, the rendering view, the screen density and a callback that opens the current
 * activity's popup menu. Each create call that installs controls overwrites the stored gesture
 * context.
 */
package com.jaldator.es.rpg;

import android.util.DisplayMetrics;
import android.view.View;

import com.jaldator.axs.GestureStateMachine.GestureContext;
import com.jaldator.axs.Globals;
import com.jaldator.axs.SimpleTouchScreenControl;
import com.jaldator.axs.TouchArea;
import com.jaldator.axs.TouchEventMultiplexor;
import com.jaldator.axs.TouchScreenControls;
import com.jaldator.axs.TouchScreenControlsFactory;
import com.jaldator.axs.activities.XServerDisplayActivity;
import com.jaldator.axs.graphicsScene.GraphicsSceneConfigurer;
import com.jaldator.axs.helpers.AndroidHelpers;
import com.jaldator.axs.widgets.viewOfXServer.ViewOfXServer;
import com.jaldator.es.ESApplicationState;
import com.jaldator.es.fallout.GestureMachineConfigurerFallout;

/**
 * Builds touch screen controls for Fallout games on top of a {@link ViewOfXServer}.
 */
public class FalloutTouchScreenControlsFactory implements TouchScreenControlsFactory {

    /**
     * Stays null until a create call installs controls; later qualifying calls replace it.
     */
    private GestureContext gestureContext;

    @Override
    public TouchScreenControls create(View aParentView, ViewOfXServer aUnderlyingRenderingView) {
        GraphicsSceneConfigurer gsc = new GraphicsSceneConfigurer();
        // The size is read at call time, so the view should already be laid out; a zero width also
        // fails the width test below.
        gsc.setSceneViewport(0.0f, 0.0f, aParentView.getWidth(), aParentView.getHeight());
        TouchScreenControls touchScreenControls = new TouchScreenControls(gsc);
        fillTouchScreenControls(touchScreenControls, aParentView, aUnderlyingRenderingView);
        return touchScreenControls;
    }

    private void fillTouchScreenControls(TouchScreenControls aControls, View aParentView, ViewOfXServer aUnderlyingRenderingView) {
        // On a 1080-pixel-wide display the integer threshold is 540, so a 600-wide view gets
        // controls and a 540-wide one does not.
        DisplayMetrics displayMetrics = AndroidHelpers.getDisplayMetrics();
        // Controls are only installed when the view covers more than half the screen width
        if (aParentView.getWidth() > displayMetrics.widthPixels / 2) {
            TouchEventMultiplexor tapAndGestureEventsClient = new TouchEventMultiplexor();

            TouchArea touchArea = new TouchArea(0.0f, 0.0f, aParentView.getWidth(), aParentView.getHeight(), tapAndGestureEventsClient);

            // Looks up the current activity when it runs, not when it is created, and casts it,
            // assuming an XServerDisplayActivity is current.
            Runnable showMenuCallback = new Runnable() {
                @Override
                public void run() {
                    ESApplicationState as = (ESApplicationState) Globals.getApplicationState();
                    XServerDisplayActivity currentActivity = (XServerDisplayActivity) as.getCurrentActivity();
                    currentActivity.showPopupMenu();
                }
            };

            gestureContext = GestureMachineConfigurerFallout.createGestureContext(aUnderlyingRenderingView, touchArea, tapAndGestureEventsClient, displayMetrics.densityDpi, showMenuCallback);

            aControls.add(new SimpleTouchScreenControl(new TouchArea[]{touchArea}, null));
        }
    }

    @Override
    public boolean hasVisibleControls() {
        // Always false, whether or not a control was installed.
        return false;
    }

}
