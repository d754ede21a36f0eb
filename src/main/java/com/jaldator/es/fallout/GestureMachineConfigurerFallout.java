package com.jaldator.es.fallout;

import com.jaldator.axs.GestureStateMachine;
import com.jaldator.axs.GestureStateMachine.GestureContext;
import com.jaldator.axs.PointerEventReporter;
import com.jaldator.axs.TouchArea;
import com.jaldator.axs.TouchEventMultiplexor;
import com.jaldator.axs.widgets.viewOfXServer.ViewOfXServer;

/**
 * Gesture rules of the Fallout overlays (diablo, fallout, rpg and those built on them): a tap
 * left-clicks where the finger is, a long press right-clicks there, a moving finger moves the
 * pointer and a two-finger tap opens the menu.
 */
public final class GestureMachineConfigurerFallout {
	/** A finger that lifts within this distance of where it went down taps. */
	private static final float TAP_DISTANCE_INCHES = 0.1f;
	private static final long LONG_PRESS_MS = 500;

	private GestureMachineConfigurerFallout() {
	}

	public static GestureContext createGestureContext(ViewOfXServer viewOfXServer, TouchArea touchArea,
			TouchEventMultiplexor tem, int dpi, final Runnable showMenu) {
		final PointerEventReporter pointer = new PointerEventReporter(viewOfXServer);
		return new GestureContext(viewOfXServer, tem, dpi * TAP_DISTANCE_INCHES, LONG_PRESS_MS, new GestureStateMachine.Gestures() {
			public void tap(int x, int y) {
				pointer.pointerMove(x, y);
				pointer.click(PointerEventReporter.BUTTON_LEFT);
			}

			public void move(int x, int y) {
				pointer.pointerMove(x, y);
			}

			public void longPress(int x, int y) {
				pointer.pointerMove(x, y);
				pointer.click(PointerEventReporter.BUTTON_RIGHT);
			}

			public void twoFingerTap() {
				showMenu.run();
			}
		});
	}
}
