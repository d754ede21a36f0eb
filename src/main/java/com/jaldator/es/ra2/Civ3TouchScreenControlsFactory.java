/*
 * Builds invisible touch controls for an X server view. When the container is wide enough, one
 * touch area covering the container sends its events through a multiplexor into a gesture context.
 * That context is set up with the chosen mouse mode and a callback that opens the current display
 * activity's popup menu.
 */
package com.jaldator.es.ra2;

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
import com.jaldator.es.cus1.GestureMachineConfigurerCiv3;

public class Civ3TouchScreenControlsFactory implements TouchScreenControlsFactory {
	private GestureMouseMode mouseMode;
	private GestureContext gestureContext;

	public Civ3TouchScreenControlsFactory(GestureMouseMode mouseMode) {
		this.mouseMode = mouseMode;
	}

	public TouchScreenControls create(View containerView, ViewOfXServer viewOfXServer) {
		GraphicsSceneConfigurer sceneConfigurer = new GraphicsSceneConfigurer();
		// The viewport spans the container's size at call time.
		sceneConfigurer.setSceneViewport(0.0F, 0.0F, containerView.getWidth(), containerView.getHeight());
		TouchScreenControls tsc = new TouchScreenControls(sceneConfigurer);
		fillTouchScreenControls(tsc, containerView, viewOfXServer);
		return tsc;
	}

	public boolean hasVisibleControls() {
		// Reports false because the only control added captures touches and draws nothing.
		return false;
	}

	private void fillTouchScreenControls(TouchScreenControls tsc, View containerView, ViewOfXServer viewOfXServer) {
		DisplayMetrics metrics = AndroidHelpers.getDisplayMetrics();
		// Controls are added only when the container is wider than half the display. For example,
		// on a 1920-pixel-wide display a 900-pixel container gets none, so the returned controls
		// stay empty and gestureContext keeps its earlier value.
		if (containerView.getWidth() > metrics.widthPixels / 2) {
			TouchEventMultiplexor tem = new TouchEventMultiplexor();
			TouchArea ta = new TouchArea(0.0F, 0.0F, containerView.getWidth(), containerView.getHeight(), tem);
			Runnable showMenuCallback = new Runnable() {
				public void run() {
					// Both casts assume these runtime types and throw ClassCastException when the
					// menu is requested if they differ.
					ESApplicationState as = (ESApplicationState) Globals.getApplicationState();
					XServerDisplayActivity currentActivity = (XServerDisplayActivity) as.getCurrentActivity();
					currentActivity.showPopupMenu();
				}
			};

			// Each qualifying create call replaces the stored context.
			this.gestureContext = GestureMachineConfigurerCiv3.createGestureContext(viewOfXServer, ta, tem, metrics.densityDpi, this.mouseMode, showMenuCallback);

			tsc.add(new SimpleTouchScreenControl(new TouchArea[]{ta}, null));
		}
	}

}
