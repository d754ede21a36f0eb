/*
 * Builds the touch controls for an X server view: create sets a scene viewport matching the view's
 * size, wraps it in TouchScreenControls, then fills it. When the view is wider than half the
 * display, one touch area covering the whole view feeds a multiplexor whose gesture context comes
 * from GestureMachineConfigurerFallout, along with a callback that opens the current activity's
 * popup menu. Otherwise the controls stay empty.
 */
package com.jaldator.es.diablo;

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

public class FalloutTouchScreenControlsFactory implements TouchScreenControlsFactory {
	
	/**
	 * Set only when the width check passes, and replaced on each passing call; it stays null
	 * otherwise.
	 */
	private GestureContext gestureContext;
	
	@Override
	public TouchScreenControls create(View view, ViewOfXServer xServerView) {
		GraphicsSceneConfigurer gsc = new GraphicsSceneConfigurer();
		gsc.setSceneViewport(0, 0, view.getWidth(), view.getHeight());
		TouchScreenControls res = new TouchScreenControls(gsc);
		fillTouchScreenControls(res, view, xServerView);
		
		return res;
	}
	
	
	private void fillTouchScreenControls(TouchScreenControls result, View view, ViewOfXServer xServerView) {
		DisplayMetrics dm = AndroidHelpers.getDisplayMetrics();
		
		// Only add controls when the view is wider than half the display width
		if (view.getWidth() > dm.widthPixels/2) {
			TouchEventMultiplexor tem = new TouchEventMultiplexor();
			TouchArea ta = new TouchArea(0, 0, view.getWidth(), view.getHeight(), tem);
			// The casts throw ClassCastException unless the state is an ESApplicationState and its
			// current activity an XServerDisplayActivity.
			Runnable showMenuCallback = new Runnable() {
				@Override
				public void run() {
					ESApplicationState as = (ESApplicationState) Globals.getApplicationState();
					XServerDisplayActivity currentActivity = (XServerDisplayActivity) as.getCurrentActivity();
					currentActivity.showPopupMenu();
				}
			};
			gestureContext = GestureMachineConfigurerFallout.createGestureContext(xServerView, ta, tem, dm.densityDpi, showMenuCallback);
			result.add(new SimpleTouchScreenControl(new TouchArea[] {ta}, null));
		}
	}



	@Override
	public boolean hasVisibleControls() {
		// Returns false even when the full-view area was added.
		return false;
	}
}
