/*
 * Builds the touch input layer for an X server view: a scene configurer sized to the surface is
 * wrapped in a TouchScreenControls, which is then filled with gesture handling. One touch area
 * covering the whole surface feeds a multiplexor, and both are handed to the Fallout gesture setup
 * along with a callback that opens the popup menu. No controls are drawn.
 */
package com.jaldator.es.fallout;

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

public class FalloutTouchScreenControlsFactory implements TouchScreenControlsFactory {
	/**
	 * Set only when the width check passes, so it stays null if no wide surface has been seen.
	 */
	private GestureContext gestureContext;

	@Override
	public TouchScreenControls create(View surface, ViewOfXServer vOnX) {
		GraphicsSceneConfigurer graphicsSceneConfigurer = new GraphicsSceneConfigurer();
		// Viewport is in surface pixels from the origin, matching the touch area's coordinates.
		graphicsSceneConfigurer.setSceneViewport(0.0f, 0.0f,
				surface.getWidth(), surface.getHeight());

		TouchScreenControls tsc = new TouchScreenControls(graphicsSceneConfigurer);
		fillTouchScreenControls(tsc, surface, vOnX);
		return tsc;
	}

	@Override
	public boolean hasVisibleControls() {
		return false;
	}

	private void fillTouchScreenControls(TouchScreenControls tsc, View surface, ViewOfXServer vOnX) {
		DisplayMetrics dm = AndroidHelpers.getDisplayMetrics();

		// Gesture controls are only attached when the surface is wider than half the display.
		if (surface.getWidth() > dm.widthPixels / 2) {
			TouchEventMultiplexor tem = new TouchEventMultiplexor();
			TouchArea ta = new TouchArea(0.0f, 0.0f, surface.getWidth(),
					surface.getHeight(), tem);

			Runnable showMenuCallback = new Runnable() {
				@Override
				public void run() {
					// The activity is looked up at tap time, not creation time, so the current one
					// is used.
					ESApplicationState as = (ESApplicationState) Globals.getApplicationState();
					final XServerDisplayActivity currentActivity = (XServerDisplayActivity) as.getCurrentActivity();
					currentActivity.showPopupMenu();
				}
			};

			this.gestureContext = GestureMachineConfigurerFallout.createGestureContext(vOnX, ta, tem, dm.densityDpi, showMenuCallback);
			tsc.add(new SimpleTouchScreenControl(new TouchArea[] { ta }, null));
		}
	}
}
