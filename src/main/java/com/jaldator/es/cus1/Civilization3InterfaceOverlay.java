/*
 * Builds the touch overlay shown over an X server view: a touch-controls widget between two
 * vertical toolbars of on-screen keys. attach lays out, in one horizontal row, the left toolbar,
 * the widget and the right toolbar, then applies the horizontal-stretch setting and registers the
 * popup menu; detach tears down the widget and removes the mouse-mode listener. One
 * GestureMouseMode is shared by the controls factory and the left toolbar's mode button, so the
 * button decides which mouse button touches report. Side-panel visibility is a single flag that
 * outlives detach: toolbars built while it is false start hidden, and toggling acts on the
 * toolbars stored by the last attach.
 */
package com.jaldator.es.cus1;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.jaldator.axs.CommonApplicationConfigurationAccessor;
import com.jaldator.axs.GestureStateMachine.GestureMouseMode;
import com.jaldator.axs.KeyCodesX;
import com.jaldator.axs.PointerEventReporter;
import com.jaldator.axs.TouchScreenControlsFactory;
import com.jaldator.axs.activities.XServerDisplayActivity;
import com.jaldator.axs.activities.XServerDisplayActivityInterfaceOverlay;
import com.jaldator.axs.activities.XServerDisplayActivityUiOverlaySidePanels;
import com.jaldator.axs.activities.menus.Quit;
import com.jaldator.axs.activities.menus.ShowKeyboard;
import com.jaldator.axs.activities.menus.ShowUsage;
import com.jaldator.axs.activities.menus.ToggleHorizontalStretch;
import com.jaldator.axs.activities.menus.ToggleUiOverlaySidePanels;
import com.jaldator.axs.configuration.TouchScreenControlsInputConfiguration;
import com.jaldator.axs.helpers.AndroidHelpers;
import com.jaldator.axs.widgets.helpers.ButtonHelpers;
import com.jaldator.axs.widgets.touchScreenControlsOverlay.TouchScreenControlsWidget;
import com.jaldator.axs.widgets.viewOfXServer.ViewOfXServer;
import com.jaldator.axs.xserver.KeyButNames;
import com.jaldator.axs.xserver.KeyboardListener;
import com.jaldator.axs.xserver.KeyboardModifiersListener;
import com.jaldator.axs.xserver.ViewFacade;
import com.jaldator.axs.xserver.impl.masks.Mask;
import com.jaldator.es.R;

import java.util.Arrays;

public class Civilization3InterfaceOverlay implements XServerDisplayActivityInterfaceOverlay, XServerDisplayActivityUiOverlaySidePanels {
	private static final float displaySizeThresholdInches = 2f;
	/**
	 * Sizes are in inches and become pixels by multiplying by densityDpi, e.g. 0.4 at 320 dpi
	 * gives 128 px and 0.3 at 320 dpi gives 96 px.
	 */
	private static final float buttonSzNormalDisplayInches = 0.4f, buttonSzSmallDisplayInches = 0.3f;
	private final TouchScreenControlsFactory controlsFactory;

	/**
	 * Width in pixels divided by dots per inch is the display width in inches; under 3 counts as
	 * small. For example, 720 px at 320 dpi is 2.25 in, which is small, while 1280 px at 320 dpi
	 * is 4 in, which is not.
	 */
	private static boolean isDisplaySmall(DisplayMetrics displayMetrics) {
		return (float) displayMetrics.widthPixels / (float) displayMetrics.densityDpi < 3f;
	}
	
	/**
	 * Always equals the normal-display size, whatever the actual display is.
	 */
	public static final float buttonSizeInches = buttonSzNormalDisplayInches;

	/**
	 * MOUSE buttons
	 */
	private final GestureMouseMode mouseMode = new GestureMouseMode(GestureMouseMode.MouseModeState.MOUSE_MODE_LEFT);
	/**
	 * Holds the listener registered by the most recent createMouseModeButton call, so that detach
	 * can remove it from the shared mouseMode.
	 */
	private GestureMouseMode.MouseModeChangeListener mouseModeListener;

	/**
	 * Returns a square image button that starts with the left-button icon, whatever the mode's
	 * current state.
	 */
	private ImageButton createMouseModeButton(Activity target, final GestureMouseMode mouseMode, final int buttonSize) {
		final ImageButton res = ButtonHelpers.createRegularImageButton(target, buttonSize, buttonSize, com.jaldator.axs.R.drawable.mouse_left);
		res.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Left switches to right, and any other state switches to left, so repeated clicks
				// alternate between the two.
				if (mouseMode.getState().equals(GestureMouseMode.MouseModeState.MOUSE_MODE_LEFT))
					mouseMode.setState(GestureMouseMode.MouseModeState.MOUSE_MODE_RIGHT);
				else
					mouseMode.setState(GestureMouseMode.MouseModeState.MOUSE_MODE_LEFT);
			}
		});
		// The icon follows the mode through this listener, not in onClick, so any change to this
		// shared GestureMouseMode updates it, not only this button's click. Kept so that detach can
		// remove it.
		mouseModeListener = new GestureMouseMode.MouseModeChangeListener() {
			@Override
			public void mouseModeChanged(GestureMouseMode mouseMode, GestureMouseMode.MouseModeState newState) {
				// Any state other than left shows the right-button icon.
				if (newState == GestureMouseMode.MouseModeState.MOUSE_MODE_LEFT)
					res.setImageResource(com.jaldator.axs.R.drawable.mouse_left);
				else
					res.setImageResource(R.drawable.mouse_right);
			}
		};
		mouseMode.addListener(mouseModeListener);
		return res;
	}

	/**
	 * FAL button
	 */
	private static Button createSyncButton(Activity target, final ViewOfXServer viewOfXServer, final int buttonSize) {
		// Returns a square button whose click sweeps the pointer around the X screen: to the
		// origin, the top-right corner, a point 1000 px past the bottom-right corner, and the
		// bottom-left corner, finishing at (50, 50).
		String syncStr = target.getResources().getString(R.string.fal_sync);
		Button btn = new Button(target);
		// Setting width, minimum and maximum to the same value keeps the button at exactly
		// buttonSize pixels, whatever its label is.
		btn.setWidth(buttonSize);
		btn.setMaxWidth(buttonSize);
		btn.setMinWidth(buttonSize);
		btn.setHeight(buttonSize);
		btn.setMaxHeight(buttonSize);
		btn.setMinHeight(buttonSize);
		btn.setText(syncStr);
		btn.setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {
				ViewFacade viewFacade = viewOfXServer.getXServerFacade();
		         // A new reporter is made on each click; the screen size is re-read from the
		         // facade before each move, so it reflects the size at click time.
		         PointerEventReporter mouse = new PointerEventReporter(viewOfXServer);
		         mouse.pointerMove(0, 0);
		         // The click handler runs on the UI thread, so the four 40 ms pauses hold that
		         // thread for about 160 ms. An interrupt only shortens a pause, and the sweep
		         // carries on.
		         try {
		            Thread.sleep(40, 0);
		         } catch (InterruptedException ignored) {}
		         mouse.pointerMove(viewFacade.getScreenInfo().widthInPixels, 0);
		         try {
		            Thread.sleep(40, 0);
		         } catch (InterruptedException ignored) {}
		         // Both coordinates are passed as 1000 px beyond the screen's width and height.
		         mouse.pointerMove(viewFacade.getScreenInfo().widthInPixels + 1000, viewFacade.getScreenInfo().heightInPixels + 1000);
		         try {
		            Thread.sleep(40, 0);
		         } catch (InterruptedException ignored) {}
		         mouse.pointerMove(0, viewFacade.getScreenInfo().heightInPixels);
		         try {
		            Thread.sleep(40, 0);
		         } catch (InterruptedException ignored) {}
		         mouse.pointerMove(50, 50);			
			}
		});
		return btn;
	}

	/**
	 * Left side-panel buttons
	 */
	private static Button createShiftButton(Activity target, final ViewFacade viewFacade, int buttonSize) {
		// Returns a sticky Shift toggle whose label shows whether Shift is set in the X server's
		// modifier mask.
		final String shiftString = target.getResources().getString(R.string.civ3_shift_off);
		final String shiftPressedStr = target.getResources().getString(R.string.civ3_shift_on);
		final Button shiftButton = new Button(target);

		// Fixed at 50 px square, like the other key buttons in the side panels.
		shiftButton.setWidth(50);
		shiftButton.setMaxWidth(50);
		shiftButton.setMinWidth(50);
		shiftButton.setHeight(50);
		shiftButton.setMaxHeight(50);
		shiftButton.setMinHeight(50);
		shiftButton.setText(shiftString);
		shiftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click flips the Shift modifier, sending it as the left Shift key.
				viewFacade.switchModifierState(KeyButNames.SHIFT, (byte) KeyCodesX.KEY_SHIFT_LEFT.getValue(), true);
			}
		});
		// Releasing any key other than left or right Shift clears Shift. A tap on the button
		// therefore applies to the next key only: press A after it, and the release of A turns
		// Shift off.
		viewFacade.addKeyboardListener(new KeyboardListener() {
			@Override
			public void keyReleased(byte keyCode, int keyState, Mask<KeyButNames> keyModifiers) {
				// Shift's own release must not clear it, or the modifier would drop as soon as it
				// was set.
				if ((keyCode == (byte) KeyCodesX.KEY_SHIFT_LEFT.getValue())
						|| (keyCode == (byte) KeyCodesX.KEY_SHIFT_RIGHT.getValue())) {
					return;
				}
				viewFacade.setModifierState(KeyButNames.SHIFT, false, (byte) KeyCodesX.KEY_SHIFT_LEFT.getValue(), true);
			}

			@Override
			public void keyPressed(byte keyCode, int keyState, Mask<KeyButNames> keyModifiers) {
			}
		});
		// The label follows the mask, not the clicks, so it also updates when Shift changes from a
		// physical key or from the release listener above.
		viewFacade.addKeyboardModifiersChangeListener(new KeyboardModifiersListener() {
			@Override
			public void modifiersChanged(Mask<KeyButNames> currentMask) {
				if (currentMask.isSet(KeyButNames.SHIFT))
					shiftButton.setText(shiftPressedStr);
				else
					shiftButton.setText(shiftString);
			}
		});
		return shiftButton;
	}

	/**
	 * Same pattern as the Shift button for Control: a click toggles it, the release of any
	 * non-Control key clears it, and the label tracks the mask.
	 */
	private static Button createCtrlButton(Activity target, final ViewFacade viewFacade, int buttonSize) {
		final String ctrlString = target.getResources().getString(R.string.civ3_ctrl_off);
		final String ctrlPressedStr = target.getResources().getString(R.string.civ3_ctrl_on);
		final Button ctrlButton = new Button(target);

		ctrlButton.setWidth(50);
		ctrlButton.setMaxWidth(50);
		ctrlButton.setMinWidth(50);
		ctrlButton.setHeight(50);
		ctrlButton.setMaxHeight(50);
		ctrlButton.setMinHeight(50);
		ctrlButton.setText(ctrlString);
		ctrlButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewFacade.switchModifierState(KeyButNames.CONTROL, (byte) KeyCodesX.KEY_CONTROL_LEFT.getValue(), true);
			}
		});
		viewFacade.addKeyboardListener(new KeyboardListener() {
			@Override
			public void keyReleased(byte keyCode, int keyState, Mask<KeyButNames> keyModifiers) {
				// Skips Control's own key releases, so that setting Control does not undo itself.
				if ((keyCode == (byte) KeyCodesX.KEY_CONTROL_LEFT.getValue())
						|| (keyCode == (byte) KeyCodesX.KEY_CONTROL_RIGHT.getValue())) {
					return;
				}
				viewFacade.setModifierState(KeyButNames.CONTROL, false, (byte) KeyCodesX.KEY_CONTROL_LEFT.getValue(), true);
			}

			@Override
			public void keyPressed(byte keyCode, int keyState, Mask<KeyButNames> keyModifiers) {
			}
		});
		viewFacade.addKeyboardModifiersChangeListener(new KeyboardModifiersListener() {
			@Override
			public void modifiersChanged(Mask<KeyButNames> currentMask) {
				if (currentMask.isSet(KeyButNames.CONTROL))
					ctrlButton.setText(ctrlPressedStr);
				else
					ctrlButton.setText(ctrlString);
			}
		});
		return ctrlButton;
	}

	/**
	 * Same pattern as the Shift button for Alt: a click toggles it, the release of any non-Alt key
	 * clears it, and the label tracks the mask.
	 */
	private static Button createAltButton(Activity target, final ViewFacade viewFacade, int buttonSize) {
		final String altString = target.getResources().getString(R.string.civ3_alt_off);
		final String altPressedStr = target.getResources().getString(R.string.civ3_alt_on);
		final Button altButton = new Button(target);

		altButton.setWidth(50);
		altButton.setMaxWidth(50);
		altButton.setMinWidth(50);
		altButton.setHeight(50);
		altButton.setMaxHeight(50);
		altButton.setMinHeight(50);
		altButton.setText(altString);
		altButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewFacade.switchModifierState(KeyButNames.ALT, (byte) KeyCodesX.KEY_ALT_LEFT.getValue(), true);
			}
		});
		viewFacade.addKeyboardListener(new KeyboardListener() {
			@Override
			public void keyReleased(byte keyCode, int keyState, Mask<KeyButNames> keyModifiers) {
				// Skips Alt's own key releases, so that setting Alt does not undo itself.
				if ((keyCode == (byte) KeyCodesX.KEY_ALT_LEFT.getValue())
						|| (keyCode == (byte) KeyCodesX.KEY_ALT_RIGHT.getValue())) {
					return;
				}
				viewFacade.setModifierState(KeyButNames.ALT, false, (byte) KeyCodesX.KEY_ALT_LEFT.getValue(), true);
			}

			@Override
			public void keyPressed(byte keyCode, int keyState, Mask<KeyButNames> keyModifiers) {
			}
		});
		viewFacade.addKeyboardModifiersChangeListener(new KeyboardModifiersListener() {
			@Override
			public void modifiersChanged(Mask<KeyButNames> currentMask) {
				if (currentMask.isSet(KeyButNames.ALT))
					altButton.setText(altPressedStr);
				else
					altButton.setText(altString);
			}
		});
		return altButton;
	}

	/**
	 * Replaces any earlier click listener on btn with one that types keyCode into the X server on
	 * each click.
	 */
	private static void setHandlerToButton(Button btn, KeyCodesX keyCode, ViewFacade viewFacade) {
		btn.setOnClickListener(new View.OnClickListener() {
			// The method parameters are not final, so the listener keeps its own copies in these
			// fields. setFields returns this so the listener can be built and passed in one
			// expression.
			ViewFacade viewFacade;
			KeyCodesX keyCode;

			@Override
			public void onClick(View v) {
				// The key value is narrowed to a byte before injection, the same narrowing the
				// modifier buttons use.
				viewFacade.injectKeyType((byte) keyCode.getValue());
			}

			public View.OnClickListener setFields(ViewFacade viewFacade, KeyCodesX keyCode) {
				this.viewFacade = viewFacade;
				this.keyCode = keyCode;
				return this;
			}
		}.setFields(viewFacade, keyCode));
	}

	/**
	 * Returns a 50 px square button labelled with description; the label is only text, and keyCode
	 * alone decides what is sent.
	 */
	private static Button createLetterButton(Activity target, ViewFacade viewFacade, KeyCodesX keyCode, int buttonSize, String description) {
		Button btn = new Button(target);
		
		btn.setWidth(50);
		btn.setMinWidth(50);
		btn.setMaxWidth(50);
		btn.setHeight(50);
		btn.setMinHeight(50);
		btn.setMaxHeight(50);
		btn.setText(description);
		setHandlerToButton(btn, keyCode, viewFacade);
		return btn;
	}

	/**
	 * The keys sit in a vertical LinearLayout inside a ScrollView, so the list scrolls when it is
	 * taller than the screen; the width wraps to the buttons.
	 */
	private static ScrollView createLeftScrollViewWithButtons(Activity target, ViewFacade viewFacade, int buttonSize) {		
		ScrollView scroll = new ScrollView(target);
		scroll.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		LinearLayout ll = new LinearLayout(target);
		ll.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		ll.setOrientation(LinearLayout.VERTICAL);

		// Up, down and left arrows, shown as Unicode arrow characters; the right arrow is on the
		// right panel.
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_UP, buttonSize, "\u2191"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_DOWN, buttonSize, "\u2193"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_LEFT, buttonSize, "\u2190"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_A, buttonSize, "A"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_B, buttonSize, "B"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_C, buttonSize, "C"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_D, buttonSize, "D"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_E, buttonSize, "E"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_F, buttonSize, "F"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_G, buttonSize, "G"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_H, buttonSize, "H"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_I, buttonSize, "I"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_J, buttonSize, "J"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_K, buttonSize, "K"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_L, buttonSize, "L"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_M, buttonSize, "M"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_N, buttonSize, "N"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_O, buttonSize, "O"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_P, buttonSize, "P"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_Q, buttonSize, "Q"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_R, buttonSize, "R"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_S, buttonSize, "S"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_T, buttonSize, "T"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_U, buttonSize, "U"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_V, buttonSize, "V"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_W, buttonSize, "W"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_X, buttonSize, "X"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_Y, buttonSize, "Y"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_Z, buttonSize, "Z"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_HOME, buttonSize, "~"));
		scroll.addView(ll);
		return scroll;
	}

	/**
	 * Right side-panel buttons
	 */
	private static ScrollView createRightScrollViewWithButtons(Activity target, ViewFacade viewFacade, int buttonSize) {		
		// Same structure as the left list, holding editing keys, the right arrow, digits and F1 to
		// F12.
		ScrollView scroll = new ScrollView(target);
		scroll.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		LinearLayout ll = new LinearLayout(target);
		ll.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		ll.setOrientation(LinearLayout.VERTICAL);

		// Labels are shortened to three letters to fit the 50 px buttons.
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_ESC, buttonSize, "Esc"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_RETURN, buttonSize, "Ren"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_SPACE, buttonSize, "Spa"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_TAB, buttonSize, "Tab"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_BACKSPACE, buttonSize, "Bap"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_RIGHT, buttonSize, "\u2192"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_1, buttonSize, "1"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_2, buttonSize, "2"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_3, buttonSize, "3"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_4, buttonSize, "4"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_5, buttonSize, "5"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_6, buttonSize, "6"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_7, buttonSize, "7"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_8, buttonSize, "8"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_9, buttonSize, "9"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_0, buttonSize, "0"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_F1, buttonSize, "F1"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_F2, buttonSize, "F2"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_F3, buttonSize, "F3"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_F4, buttonSize, "F4"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_F5, buttonSize, "F5"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_F6, buttonSize, "F6"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_F7, buttonSize, "F7"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_F8, buttonSize, "F8"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_F9, buttonSize, "F9"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_F10, buttonSize, "F10"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_F11, buttonSize, "F11"));
		ll.addView(createLetterButton(target, viewFacade, KeyCodesX.KEY_F12, buttonSize, "F12"));
		scroll.addView(ll);
		return scroll;
	}

	/**
	 * Active children
	 */
	private final int buttonWidthPixelsFixup = 30; // extra size of the sync button on small displays
	/**
	 * Set by attach and cleared by detach.
	 */
	private TouchScreenControlsWidget tscWidget;
	private View leftToolbar, rightToolbar;
	/**
	 * Not reset by detach, so toolbars rebuilt by a later attach keep the hidden or shown state.
	 */
	private boolean isToolbarsVisible = true;

	{
		// Runs after the field initializers above it, so mouseMode is already built and the
		// factory gets the same instance the toolbar button toggles.
		controlsFactory = new Civ3TouchScreenControlsFactory(mouseMode);
	}

	private View createLeftToolbar(XServerDisplayActivity target, ViewOfXServer viewOfXServer) {
		LinearLayout res = new LinearLayout(target);
		// Weight 0 keeps the toolbar at its content width; the widget's weight of 1 takes the rest
		// of the row.
		res.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 0));
		res.setOrientation(LinearLayout.VERTICAL);

		DisplayMetrics outMetrics = AndroidHelpers.getDisplayMetrics();
		// Example: 240 dpi with 600 px width is 2.5 in, which is small, so 0.3 in gives (int)(240
		// × 0.3) = 72 px buttons.
		float buttonSzInches = isDisplaySmall(outMetrics) ? buttonSzSmallDisplayInches : buttonSzNormalDisplayInches;
		int buttonSize = (int) (outMetrics.densityDpi * buttonSzInches);
		ViewFacade viewFacade = viewOfXServer.getXServerFacade();
		// Views stack top to bottom in the order added: mouse mode, Shift, Ctrl, Alt, then the
		// scrolling keys.
		res.addView(createMouseModeButton(target, mouseMode, buttonSize));
		res.addView(createShiftButton(target, viewFacade, buttonSize));
		res.addView(createCtrlButton(target, viewFacade, buttonSize));
		res.addView(createAltButton(target, viewFacade, buttonSize));
		res.addView(createLeftScrollViewWithButtons(target, viewFacade, buttonSize));

		// Applies a hidden state set by an earlier toggle to the freshly built toolbar.
		if (!isToolbarsVisible)
			res.setVisibility(View.GONE);

		// Stored so that toggleSidePanelsVisibility can show or hide it.
		leftToolbar = res;
		return res;
	}

	private View createRightToolbar(XServerDisplayActivity target, ViewOfXServer viewOfXServer) {
		LinearLayout res = new LinearLayout(target);
		res.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 0));
		res.setOrientation(LinearLayout.VERTICAL);

		DisplayMetrics outMetrics = AndroidHelpers.getDisplayMetrics();
		float buttonSzInches = isDisplaySmall(outMetrics) ? buttonSzSmallDisplayInches : buttonSzNormalDisplayInches;
		int buttonSize = (int) (outMetrics.densityDpi * buttonSzInches);
		// On small displays the sync button gets 30 extra pixels, e.g. 72 + 30 = 102 px at 240
		// dpi; otherwise it uses the plain size.
		res.addView(createSyncButton(target, viewOfXServer, buttonSize
				+ (isDisplaySmall(outMetrics) ? buttonWidthPixelsFixup : 0)));
		res.addView(createRightScrollViewWithButtons(target, viewOfXServer.getXServerFacade(), buttonSize));

		if (!isToolbarsVisible)
			res.setVisibility(View.GONE);

		rightToolbar = res;
		return res;
	}

	@Override
	public View attach(XServerDisplayActivity target, ViewOfXServer viewOfXServer) {
		// The widget uses the factory built around the shared mouseMode, so touches follow the
		// mode chosen on the left toolbar.
		tscWidget = new TouchScreenControlsWidget(target, viewOfXServer, controlsFactory, TouchScreenControlsInputConfiguration.DEFAULT);
		tscWidget.setZOrderMediaOverlay(true);

		LinearLayout ll = new LinearLayout(target);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		ll.addView(createLeftToolbar(target, viewOfXServer));
		// Width 0 with weight 1 makes the widget fill whatever space the two toolbars leave, and
		// it widens when they are hidden.
		ll.addView(tscWidget, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		ll.addView(createRightToolbar(target, viewOfXServer));

		// The stretch setting is read afresh on each attach, so a changed setting applies the next
		// time the overlay is attached.
		boolean isHorizontalStretchEnabled = new CommonApplicationConfigurationAccessor().isHorizontalStretchEnabled();
		viewOfXServer.setHorizontalStretchEnabled(isHorizontalStretchEnabled);

		// Menu entries appear in the listed order; the side-panel entry goes through
		// isSidePanelsVisible and toggleSidePanelsVisibility.
		target.addDefaultPopupMenu(Arrays.asList(new ShowKeyboard(), new ToggleHorizontalStretch(), new ToggleUiOverlaySidePanels(),
				new ShowUsage(), new Quit()));

		return ll;
	}

	@Override
	public void detach() {
		// Detaches the widget before dropping the reference, since afterwards it can no longer be
		// reached.
		tscWidget.detach();
		tscWidget = null;
		// Removes the listener that holds the mode button, so the shared mouseMode no longer
		// updates a discarded view.
		mouseMode.removeListener(mouseModeListener);
		// Drops the toolbar views but keeps isToolbarsVisible for the next attach.
		leftToolbar = rightToolbar = null;
	}

	@Override
	public boolean isSidePanelsVisible() {
		// Reports the flag, which holds even while no toolbars are attached.
		return isToolbarsVisible;
	}

	@Override
	public void toggleSidePanelsVisibility() {
		// Flips the flag, then applies it to both toolbars. GONE, unlike INVISIBLE, frees their
		// space, so the weighted widget grows to fill the row.
		isToolbarsVisible = !isToolbarsVisible;
		if (isToolbarsVisible) {
			leftToolbar.setVisibility(View.VISIBLE);
			rightToolbar.setVisibility(View.VISIBLE);
		} else {
			leftToolbar.setVisibility(View.GONE);
			rightToolbar.setVisibility(View.GONE);
		}
	}
}
