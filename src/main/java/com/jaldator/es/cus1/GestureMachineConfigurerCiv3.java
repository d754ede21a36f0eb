package com.jaldator.es.cus1;

import com.jaldator.axs.GestureStateMachine;
import com.jaldator.axs.GestureStateMachine.GestureContext;
import com.jaldator.axs.GestureStateMachine.GestureMouseMode;
import com.jaldator.axs.PointerEventReporter;
import com.jaldator.axs.TouchArea;
import com.jaldator.axs.TouchEventMultiplexor;
import com.jaldator.axs.widgets.viewOfXServer.ViewOfXServer;

/**
 * Gesture rules of the Civ3 overlays (cus1, ra2, gen1): a tap clicks where the finger is with
 * the button of the mouse mode at that moment, a moving finger moves the pointer and a two-finger
 * tap opens the menu. A held finger is still a tap.
 */
public final class GestureMachineConfigurerCiv3 {
	/** A finger that lifts within this distance of where it went down taps. */
	private static final float TAP_DISTANCE_INCHES = 0.1f;

	private GestureMachineConfigurerCiv3() {
	}

	public static GestureContext createGestureContext(ViewOfXServer viewOfXServer, TouchArea touchArea,
			TouchEventMultiplexor tem, int dpi, final GestureMouseMode mouseMode, final Runnable showMenu) {
		final PointerEventReporter pointer = new PointerEventReporter(viewOfXServer);
		return new GestureContext(viewOfXServer, tem, dpi * TAP_DISTANCE_INCHES, 0, new GestureStateMachine.Gestures() {
			public void tap(int x, int y) {
				pointer.pointerMove(x, y);
				pointer.click(mouseMode.getState() == GestureMouseMode.MouseModeState.MOUSE_MODE_RIGHT
						? PointerEventReporter.BUTTON_RIGHT : PointerEventReporter.BUTTON_LEFT);
			}

			public void move(int x, int y) {
				pointer.pointerMove(x, y);
			}

			public void longPress(int x, int y) {
			}

			public void twoFingerTap() {
				showMenu.run();
			}
		});
	}
}
