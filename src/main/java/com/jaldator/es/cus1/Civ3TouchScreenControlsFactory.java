/*
 * Builds invisible touch controls for an X server view. create sizes a graphics scene to the view,
 * wraps it in a TouchScreenControls and fills it. If the view is wide enough, one touch area
 * covering the whole view feeds a multiplexor. A gesture context built on that multiplexor uses
 * the chosen mouse mode and a menu callback.
 */
package com.jaldator.es.cus1;

import android.util.DisplayMetrics;
import android.view.View;

import com.jaldator.axs.GestureStateMachine.GestureContext;
import com.jaldator.axs.GestureStateMachine.GestureMouseMode;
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

public class Civ3TouchScreenControlsFactory implements TouchScreenControlsFactory {

	/**
	 * Set on each fill whose view is wide enough; otherwise it keeps its earlier value, or null.
	 */
	private GestureContext gestureContext;
	private GestureMouseMode mouseMode;

	public Civ3TouchScreenControlsFactory(GestureMouseMode mouseMode) {
		this.mouseMode = mouseMode;
	}

	@Override
	public TouchScreenControls create(View v, ViewOfXServer vxs) {
		GraphicsSceneConfigurer graphicsSceneConfigurer = new GraphicsSceneConfigurer();
		// Uses the view's current size, so a view not yet laid out gives a zero-size viewport.
		graphicsSceneConfigurer.setSceneViewport(0, 0, v.getWidth(), v.getHeight());
		TouchScreenControls newTsc = new TouchScreenControls(graphicsSceneConfigurer);
		fillTouchScreenControls(newTsc, v, vxs);
		return newTsc;
	}

	@Override
	public boolean hasVisibleControls() {
		return false;
	}
	
	private void fillTouchScreenControls(TouchScreenControls tsc, View v, ViewOfXServer vxs) {
		DisplayMetrics metrics = AndroidHelpers.getDisplayMetrics();
		// Gestures are only set up when the view spans more than half the screen width
		if (v.getWidth() > metrics.widthPixels / 2) {
			TouchEventMultiplexor tem = new TouchEventMultiplexor();
			TouchArea ta = new TouchArea(0.0f, 0.0f, v.getWidth(), v.getHeight(), tem);
			Runnable showMenuCallback = new Runnable() {
				public void run() {
					ESApplicationState as = (ESApplicationState)Globals.getApplicationState();
					// Looked up when the menu gesture fires, not at creation, so the menu opens on
					// whichever activity is current then.
					XServerDisplayActivity currentActivity = (XServerDisplayActivity)as.getCurrentActivity();
					currentActivity.showPopupMenu();
				}
			};
			gestureContext = GestureMachineConfigurerCiv3.createGestureContext(vxs, ta, tem, metrics.densityDpi, mouseMode, showMenuCallback);
			tsc.add(new SimpleTouchScreenControl(new TouchArea[] {ta}, null));
		}
	}
}
