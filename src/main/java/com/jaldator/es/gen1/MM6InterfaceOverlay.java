/*
 * Builds a touch overlay for an X server display as a horizontal row: a left toolbar, the
 * touch-controls widget in the centre taking all leftover width, and a right toolbar. The left
 * toolbar holds a mouse-mode image button, Shift, Ctrl and Alt toggle buttons and a scrolling
 * column of arrow and letter keys. The right toolbar holds a Sync button and a scrolling column of
 * other keys, digits and F1 to F12. Key buttons drive a StickyKeyPress per button from raw touch
 * events, while the modifier buttons toggle state through the ViewFacade and refresh their
 * captions from modifier-change listeners. One GestureMouseMode object is shared by the controls
 * factory and the mouse-mode button, and attach must run before toggleSidePanelsVisibility or
 * detach, since both dereference the views and widget it creates.
 */
package com.jaldator.es.gen1;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.jaldator.axs.CommonApplicationConfigurationAccessor;
import com.jaldator.axs.GestureStateMachine.GestureMouseMode;
import com.jaldator.axs.KeyCodesX;
import com.jaldator.axs.PointerEventReporter;
import com.jaldator.axs.StickyKeyPress;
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
import com.jaldator.axs.widgets.actions.AbstractAction;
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

/**
 * A simple touch controls overlay for press key.
 */
public class MM6InterfaceOverlay implements XServerDisplayActivityInterfaceOverlay, XServerDisplayActivityUiOverlaySidePanels {
	/**
	 * Passed as the interval argument to the StickyKeyPress built for each key button in
	 * setHandlerToButton.
	 */
	public static final int KEY_PRESS_INTERVAL_MS = 200;
	public static final float buttonSizeInches = 0.4f;
	/**
	 * Button sizes in inches are turned into pixels by multiplying by densityDpi; at 320 dpi this
	 * gives 0.4 * 320 = 128 px.
	 */
	private static final float buttonSzNormalDisplayInches = 0.4f;
	/**
	 * Chosen when isDisplaySmall is true; at 320 dpi this gives 0.3 * 320 = 96 px.
	 */
	private static final float buttonSzSmallDisplayInches = 0.3f;
	/**
	 * Added only to the Sync button size, and only on small displays; at 320 dpi that is 96 + 30 =
	 * 126 px.
	 */
	private final int buttonWidthPixelsFixup = 30;
	/**
	 * Starts true and is not reset by detach, so if the panels were hidden before a detach, the
	 * toolbars built by the next attach start out hidden too.
	 */
	private boolean isToolbarsVisible = true;
	private static final float displaySizeThresholdInches = 2.0f;

	/**
	 * Created in attach and cleared in detach, so it is null outside an attach/detach pair.
	 */
	private TouchScreenControlsWidget tscWidget;
	/**
	 * Kept so toggleSidePanelsVisibility can change visibility; set during attach and null before
	 * it and after detach.
	 */
	private View leftToolbar;
	private View rightToolbar;
	/**
	 * Created once per overlay and shared with the controls factory, so a mode change from the
	 * button is seen by the touch controls and vice versa; it outlives detach and re-attach.
	 */
	private final GestureMouseMode mouseMode;
	/**
	 * Held so detach can remove exactly the listener that the last createMouseModeButton call
	 * registered; each attach replaces it.
	 */
	private GestureMouseMode.MouseModeChangeListener mouseModeListener;
	private final TouchScreenControlsFactory controlsFactory;

	public MM6InterfaceOverlay() {
		// The initial right mode matches the mouse_right icon that createMouseModeButton puts on
		// the button at creation.
		mouseMode = new GestureMouseMode(GestureMouseMode.MouseModeState.MOUSE_MODE_RIGHT);
		controlsFactory = new MM6TouchScreenControlsFactory(mouseMode);
	}

	/**
	 * Builds the widget and both toolbars, arranges them left to right, applies the saved
	 * horizontal-stretch setting and registers the popup menu; the returned layout is the whole
	 * overlay view.
	 */
	@Override
	public View attach(final XServerDisplayActivity activity, ViewOfXServer viewOfXServer) {
		// The widget receives the same factory that wraps the shared mouse mode, so its gestures
		// follow the mouse-mode button.
		tscWidget = new TouchScreenControlsWidget(activity, viewOfXServer, controlsFactory, TouchScreenControlsInputConfiguration.DEFAULT);
		tscWidget.setZOrderMediaOverlay(true);

		/* Let's create main linear layout */
		LinearLayout mainLayout = new LinearLayout(activity);
		// Children are added in order left toolbar, widget, right toolbar, so the order of the
		// addView calls below fixes their screen positions.
		mainLayout.setOrientation(LinearLayout.HORIZONTAL);
		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		/* Add our left keyboard with buttons on the left */
		mainLayout.addView(createLeftToolbar(activity, viewOfXServer));

		/* Add our TouchScreenControl widget in the center */
		mainLayout.addView(tscWidget, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));

		/* Add our right keyboard with buttons on the right side */
		mainLayout.addView(createRightToolbar(activity, viewOfXServer));

		/* Get an access to our configuration */
		CommonApplicationConfigurationAccessor configurationAccessor = new CommonApplicationConfigurationAccessor();
		// Read from stored configuration on every attach, so the view starts each attach with the
		// saved stretch setting.
		viewOfXServer.setHorizontalStretchEnabled(configurationAccessor.isHorizontalStretchEnabled());

		// The actions appear in the popup menu in the order listed here.
		activity.addDefaultPopupMenu(Arrays.<AbstractAction>asList(
				new ShowKeyboard(),
				new ToggleHorizontalStretch(),
				new ToggleUiOverlaySidePanels(),
				new ShowUsage(),
				new Quit()
		));

		// The toolbars and widget are reachable through fields, so the caller only needs this root
		// view.
		return mainLayout;
	}

	/**
	 * Detaches the widget first, then drops references so toggleSidePanelsVisibility cannot reach
	 * views from a detached overlay without a new attach.
	 */
	@Override
	public void detach() {
		tscWidget.detach();
		tscWidget = null;
		// Removes the listener stored by the latest createMouseModeButton call; without this the
		// shared mouse mode would keep calling into a button that is no longer shown.
		mouseMode.removeListener(mouseModeListener);
		leftToolbar = null;
		rightToolbar = null;
	}

	/**
	 * Flips the flag and then applies it to both toolbars; calling this before attach or after
	 * detach dereferences null toolbar fields.
	 */
	@Override
	public void toggleSidePanelsVisibility() {
		isToolbarsVisible = !isToolbarsVisible;
		if (isToolbarsVisible)
		{
			leftToolbar.setVisibility(View.VISIBLE);
			rightToolbar.setVisibility(View.VISIBLE);
		} else
		{
			// GONE rather than INVISIBLE makes the toolbars take no space, so the centre widget
			// with weight 1 and width 0 expands to the full screen width.
			leftToolbar.setVisibility(View.GONE);
			rightToolbar.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the left column and stores it in leftToolbar; it must run while mouseMode is set up,
	 * because it registers the mouse-mode listener as a side effect.
	 */
	private View createLeftToolbar(XServerDisplayActivity activity, ViewOfXServer viewOfXServer) {
		LinearLayout leftKeyboardLayout = new LinearLayout(activity);
		// Weight 0 with WRAP_CONTENT width means the column is only as wide as its widest button,
		// leaving the rest to the weighted centre widget.
		leftKeyboardLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0));
		leftKeyboardLayout.setOrientation(LinearLayout.VERTICAL);

		DisplayMetrics dm = AndroidHelpers.getDisplayMetrics();
		// On a 720 px wide display at 320 dpi, 720 / 320 = 2.25 inches is below 3, so the small
		// size 0.3 is chosen and the pixel size becomes (int)(320 * 0.3) = 96.
		float requestedButtonSizeInches = isDisplaySmall(dm) ? buttonSzSmallDisplayInches : buttonSzNormalDisplayInches;
		int requestedButtonSizeInPixels = (int) (dm.densityDpi * requestedButtonSizeInches);

		ViewFacade viewFacade = viewOfXServer.getXServerFacade();

		/* Add buttons to keyboard */
		leftKeyboardLayout.addView(createMouseModeButton(activity, mouseMode, requestedButtonSizeInPixels));
		leftKeyboardLayout.addView(createRunButton(activity, viewFacade, requestedButtonSizeInPixels));
		leftKeyboardLayout.addView(createCtrlButton(activity, viewFacade, requestedButtonSizeInPixels));
		leftKeyboardLayout.addView(createAltButton(activity, viewFacade, requestedButtonSizeInPixels));
		leftKeyboardLayout.addView(createLeftScrollViewWithButtons(activity, viewFacade, requestedButtonSizeInPixels));

		// Honours a hidden state left from an earlier toggle, so a rebuilt toolbar matches
		// isSidePanelsVisible.
		if (!isToolbarsVisible) {
			leftKeyboardLayout.setVisibility(View.GONE);
		}

		// Stored for toggleSidePanelsVisibility; the same view is also returned for placement in
		// the main layout.
		leftToolbar = leftKeyboardLayout;
		return leftKeyboardLayout;
	}

	/**
	 * Tells whether the display is less than 3 inches wide
	 * @param dm Display metrics
	 * @return true for a small display
	 */
	private static boolean isDisplaySmall (DisplayMetrics dm) {
		// Both operands are cast to float so the width in inches keeps its fraction; with integer
		// division 720 / 320 would give 2 instead of 2.25.
		return (float) dm.widthPixels / (float) dm.densityDpi < 3.0f;
	}

	/**
	 * Creates a Button that toggles the Shift modifier (Run mode)
	 * @param activity Activity
	 * @param viewFacade Facade
	 * @param requestedButtonSizeInPixels Button dimensions (unused)
	 * @return New Run Button
	 */
	private static Button createRunButton(final Activity activity, final ViewFacade viewFacade, final int requestedButtonSizeInPixels) {
		// Captions are fetched once and captured by the listener below, which swaps between them.
		final String run_off_str = activity.getResources().getString(R.string.civ3_shift_off);
		final String run_on_str = activity.getResources().getString(R.string.civ3_shift_on);

		final Button runButton = new Button(activity);
		// Width and height are pinned to 50 px by setting the exact, minimum and maximum sizes
		// alike, independent of the requested size argument.
		runButton.setWidth(50);
		runButton.setMaxWidth(50);
		runButton.setMinWidth(50);
		runButton.setHeight(50);
		runButton.setMaxHeight(50);
		runButton.setMinHeight(50);
		runButton.setText(run_off_str);
		runButton.setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// The click only asks the facade to switch Shift; the caption is not
						// changed here but in the modifiers listener, so it reflects Shift state
						// changed from any source.
						viewFacade.switchModifierState(KeyButNames.SHIFT, (byte) KeyCodesX.KEY_SHIFT_LEFT.getValue(), true);
					}
				});

		// A new listener is added to the facade each time this method runs, that is, on every
		// attach.
		viewFacade.addKeyboardModifiersChangeListener(
				new KeyboardModifiersListener() {

					@Override
					public void modifiersChanged(Mask<KeyButNames> current) {
						// Shows the on caption while Shift is set in the current modifier mask and
						// the off caption otherwise.
						if (current.isSet(KeyButNames.SHIFT)) {
							runButton.setText(run_on_str);
						} else {
							runButton.setText(run_off_str);
						}
					}
		});

		return runButton;
	}

	/**
	 * Creates the scrollable column of buttons for the right side of the screen
	 * @param activity Activity
	 * @param viewFacade Facade
	 * @param requestedButtonSizeInPixels Button dimensions
	 * @return New ScrollView with the buttons
	 */
	private static ScrollView createRightScrollViewWithButtons(final Activity activity, final ViewFacade viewFacade, final int requestedButtonSizeInPixels) {

		// The braces after this statement form a plain block that only scopes layoutParams; the
		// same pattern follows the linearLayout line below.
		ScrollView scrollView = new ScrollView(activity); {
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			scrollView.setLayoutParams(layoutParams);
		}

		LinearLayout linearLayout = new LinearLayout(activity);

		// Vertical orientation stacks the key buttons top to bottom in the order of the addView
		// calls.
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)); {
			linearLayout.setOrientation(LinearLayout.VERTICAL);

			// The caption is only the shown text; the key sent is the KeyCodesX constant, so a
			// caption such as "Ren" or "Bap" can be changed without changing the key.
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_ESC, requestedButtonSizeInPixels, "Esc"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_RETURN, requestedButtonSizeInPixels, "Ren"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_SPACE, requestedButtonSizeInPixels, "Spa"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_TAB, requestedButtonSizeInPixels, "Tab"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_BACKSPACE, requestedButtonSizeInPixels, "Bap"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_RIGHT, requestedButtonSizeInPixels, "\u2192"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_1, requestedButtonSizeInPixels, "1"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_2, requestedButtonSizeInPixels, "2"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_3, requestedButtonSizeInPixels, "3"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_4, requestedButtonSizeInPixels, "4"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_5, requestedButtonSizeInPixels, "5"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_6, requestedButtonSizeInPixels, "6"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_7, requestedButtonSizeInPixels, "7"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_8, requestedButtonSizeInPixels, "8"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_9, requestedButtonSizeInPixels, "9"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_0, requestedButtonSizeInPixels, "0"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_F1, requestedButtonSizeInPixels, "F1"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_F2, requestedButtonSizeInPixels, "F2"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_F3, requestedButtonSizeInPixels, "F3"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_F4, requestedButtonSizeInPixels, "F4"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_F5, requestedButtonSizeInPixels, "F5"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_F6, requestedButtonSizeInPixels, "F6"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_F7, requestedButtonSizeInPixels, "F7"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_F8, requestedButtonSizeInPixels, "F8"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_F9, requestedButtonSizeInPixels, "F9"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_F10, requestedButtonSizeInPixels, "F10"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_F11, requestedButtonSizeInPixels, "F11"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_F12, requestedButtonSizeInPixels, "F12"));
		}

		// The vertical column is the only child of the ScrollView, which lets the list scroll when
		// it is taller than the screen.
		scrollView.addView(linearLayout);

		return scrollView;
	}

	/**
	 * Creates the MouseModeButton
	 * @param activity Activity
	 * @param mouseMode Mouse
	 * @param requestedButtonSizeInPixels Size of the button
	 * @return Image Button
	 */
	private ImageButton createMouseModeButton(final Activity activity, final GestureMouseMode mouseMode, final int requestedButtonSizeInPixels) {
		// Square image button of the requested pixel size; the starting mouse_right icon matches
		// the right mode set in the constructor.
		final ImageButton mouseModeButton = ButtonHelpers.createRegularImageButton(activity, requestedButtonSizeInPixels, requestedButtonSizeInPixels, com.jaldator.axs.R.drawable.mouse_right);
		mouseModeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips between the two states: LEFT becomes RIGHT, and any other state becomes
				// LEFT.
				if (mouseMode.getState().equals(GestureMouseMode.MouseModeState.MOUSE_MODE_LEFT)) {
					mouseMode.setState(GestureMouseMode.MouseModeState.MOUSE_MODE_RIGHT);
				} else {
					mouseMode.setState(GestureMouseMode.MouseModeState.MOUSE_MODE_LEFT);
				}
			}
		});

		// The icon follows every state change, not just ones made by this button, because the mode
		// object is shared. Kept so that detach can remove it.
		mouseModeListener = new GestureMouseMode.MouseModeChangeListener() {
			@Override
			public void mouseModeChanged(GestureMouseMode mouseMode, GestureMouseMode.MouseModeState newState) {
				// Any state other than LEFT shows the right icon, mirroring the toggle rule in the
				// click handler.
				if (newState == GestureMouseMode.MouseModeState.MOUSE_MODE_LEFT) {
					mouseModeButton.setImageResource(com.jaldator.axs.R.drawable.mouse_left);
				} else {
					mouseModeButton.setImageResource(com.jaldator.axs.R.drawable.mouse_right);
				}
			}
		};
		// Registered on the shared mode object; detach removes it through the mouseModeListener
		// field.
		mouseMode.addListener(mouseModeListener);

		return mouseModeButton;
	}

	/**
	 * Creates a letter button aimed towards keyboard navigation
	 * @param activity Activity
	 * @param viewFacade Facade
	 * @param keyCodesX Key to be sent
	 * @param requestedButtonSizeInPixels Button size in pixels (unused)
	 * @param caption Caption to be shown
	 * @return New letter button
	 */
	private static Button createLetterButton(final Activity activity, final ViewFacade viewFacade, KeyCodesX keyCodesX, final int requestedButtonSizeInPixels, String caption) {

		/* Let's create a text button */
		Button button = new Button(activity);

		// Every key button is pinned to 50 by 50 px by setting exact, minimum and maximum sizes to
		// the same value.
		button.setWidth(50);
		button.setMinWidth(50);
		button.setMaxWidth(50);
		button.setHeight(50);
		button.setMinHeight(50);
		button.setMaxHeight(50);
		button.setText(caption);

		// Key input is wired through a touch listener rather than a click listener, so the key can
		// act while the finger is down, not only on release.
		setHandlerToButton(button, keyCodesX, viewFacade);

		return button;
	}

	/**
	 * Sets the handler for the key when pressing the button. Works by using a
	 * StickyKeyPress.
	 * @param button Button to be pressed
	 * @param keyCode KeyCode this button will emulate as being clicked
	 * @param viewFacade Facade for the window
	 */
	private static void setHandlerToButton(Button button, KeyCodesX keyCode, final ViewFacade viewFacade) {
		// One presser is created per button and reused for every touch on it, so start and cancel
		// always act on the same object.
		final StickyKeyPress presser = new StickyKeyPress(KEY_PRESS_INTERVAL_MS, (byte)keyCode.getValue(), viewFacade);

		button.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				switch(motionEvent.getActionMasked()) {
				// A second finger landing on the same button also starts the presser; returning
				// true consumes the event so the button's own click handling does not see it.
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN: {
					presser.start();
					return true;
				}
				// Any of these ends the press, including ACTION_POINTER_UP, so lifting one of two
				// fingers stops the key even while the other finger stays down.
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
				case MotionEvent.ACTION_POINTER_UP:
				case MotionEvent.ACTION_UP: {
					presser.cancel();
					return true;
				}
				default:
					break;
				}
				/* Return false so other touch listeners on the view continue to work */
				return false;
			}
		});
	}

	/**
	 * Creates the Alt button
	 * @param activity Activity
	 * @param viewFacade Current window facade
	 * @param requestedButtonSizeInPixels Size of the button (unused)
	 * @return New Alt button
	 */
	private static Button createAltButton(final Activity activity, final ViewFacade viewFacade, final int requestedButtonSizeInPixels) {

		// Same layout and caption pattern as the Run and Ctrl buttons, with Alt resource strings.
		final String alt_off_str = activity.getResources().getString(R.string.civ3_alt_off);
		final String alt_on_str = activity.getResources().getString(R.string.civ3_alt_on);

		final Button altButton = new Button(activity);

		altButton.setWidth(50);
		altButton.setMaxWidth(50);
		altButton.setMinWidth(50);
		altButton.setHeight(50);
		altButton.setMaxHeight(50);
		altButton.setMinHeight(50);
		altButton.setText(alt_off_str);

		altButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Toggles Alt through the facade using the left Alt key code; the caption follows
				// from the modifiers listener below.
				viewFacade.switchModifierState(KeyButNames.ALT, (byte) KeyCodesX.KEY_ALT_LEFT.getValue(), true);
			}
		});

		/* Release Alt once any other key has been released */
		viewFacade.addKeyboardListener(new KeyboardListener() {
			@Override
			public void keyPressed(byte xCode, int cookie, Mask<KeyButNames> modifiers) {

			}

			@Override
			public void keyReleased(byte xCode, int cookie, Mask<KeyButNames> modifiers) {
				// Releases of either Alt key are skipped so that Alt's own release does not clear
				// it; a release of any other key, such as a letter, sets Alt off through the
				// facade.
				if (xCode != (byte) KeyCodesX.KEY_ALT_LEFT.getValue() && xCode != (byte) KeyCodesX.KEY_ALT_RIGHT.getValue()) {
					viewFacade.setModifierState(KeyButNames.ALT, false, (byte) KeyCodesX.KEY_ALT_LEFT.getValue(), true);
				}
			}
		});

		// Keeps the caption tied to the facade's Alt bit, so both the toggle and the automatic
		// release above are reflected.
		viewFacade.addKeyboardModifiersChangeListener(new KeyboardModifiersListener() {
			@Override
			public void modifiersChanged(Mask<KeyButNames> current) {
				if (current.isSet(KeyButNames.ALT)) {
					altButton.setText(alt_on_str);
				} else {
					altButton.setText(alt_off_str);
				}
			}
		});

		return altButton;
	}

	/**
	 * Creates Control button
	 * @param activity Activity
	 * @param viewFacade Facade
	 * @param requestedButtonSizeInPixels Size of the buttons (unused)
	 * @return new ControlButton
	 */
	private static Button createCtrlButton(final Activity activity, final ViewFacade viewFacade, final int requestedButtonSizeInPixels) {
		// Same pattern as the Alt button, with Control and the left Control key code.
		final String ctrl_off_str = activity.getResources().getString(R.string.civ3_ctrl_off);
		final String ctrl_on_str = activity.getResources().getString(R.string.civ3_ctrl_on);

		final Button ctrlButton = new Button(activity);

		ctrlButton.setWidth(50);
		ctrlButton.setMaxWidth(50);
		ctrlButton.setMinWidth(50);
		ctrlButton.setHeight(50);
		ctrlButton.setMaxHeight(50);
		ctrlButton.setMinHeight(50);
		ctrlButton.setText(ctrl_off_str);

		ctrlButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				viewFacade.switchModifierState(KeyButNames.CONTROL, (byte) KeyCodesX.KEY_CONTROL_LEFT.getValue(), true);
			}
		});

		/* Release Control once any other key has been released */
		viewFacade.addKeyboardListener(new KeyboardListener() {
			@Override
			public void keyPressed(byte xCode, int cookie, Mask<KeyButNames> modifiers) {

			}

			@Override
			public void keyReleased(byte xCode, int cookie, Mask<KeyButNames> modifiers) {
				// Releases of either Control key are skipped; a release of any other key sets
				// Control off, so Ctrl acts as a one-shot modifier for the next key.
				if (xCode != (byte) KeyCodesX.KEY_CONTROL_LEFT.getValue() && xCode != (byte) KeyCodesX.KEY_CONTROL_RIGHT.getValue()) {
					viewFacade.setModifierState(KeyButNames.CONTROL, false, (byte) KeyCodesX.KEY_CONTROL_LEFT.getValue(), true);
				}
			}
		});

		// Caption follows the facade's Control bit, covering both the toggle and the automatic
		// release.
		viewFacade.addKeyboardModifiersChangeListener(new KeyboardModifiersListener() {
			@Override
			public void modifiersChanged(Mask<KeyButNames> current) {
				if (current.isSet(KeyButNames.CONTROL)) {
					ctrlButton.setText(ctrl_on_str);
				} else {
					ctrlButton.setText(ctrl_off_str);
				}
			}
		});

		return ctrlButton;
	}

	/**
	 * This method creates a ScrollView for the left side of the screen
	 * @param activity Activity
	 * @param viewFacade Facade
	 * @param requestedButtonSizeInPixels Size of the buttons
	 */
	private static ScrollView createLeftScrollViewWithButtons(final Activity activity, final ViewFacade viewFacade, final int requestedButtonSizeInPixels) {

		// Same construction as the right scroll column: a ScrollView wrapping one vertical
		// LinearLayout of key buttons.
		ScrollView scrollView = new ScrollView(activity); {
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			scrollView.setLayoutParams(layoutParams);
		}

		LinearLayout linearLayout = new LinearLayout(activity);

		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)); {
			linearLayout.setOrientation(LinearLayout.VERTICAL);

			// Arrow captions use Unicode arrows; the last button sends KEY_HOME under the caption
			// "~", showing that captions and key codes are set independently.
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_UP, requestedButtonSizeInPixels, "\u2191"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_DOWN, requestedButtonSizeInPixels, "\u2193"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_LEFT, requestedButtonSizeInPixels, "\u2190"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_A, requestedButtonSizeInPixels, "A"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_B, requestedButtonSizeInPixels, "B"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_C, requestedButtonSizeInPixels, "C"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_D, requestedButtonSizeInPixels, "D"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_E, requestedButtonSizeInPixels, "E"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_F, requestedButtonSizeInPixels, "F"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_G, requestedButtonSizeInPixels, "G"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_H, requestedButtonSizeInPixels, "H"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_I, requestedButtonSizeInPixels, "I"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_J, requestedButtonSizeInPixels, "J"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_K, requestedButtonSizeInPixels, "K"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_L, requestedButtonSizeInPixels, "L"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_M, requestedButtonSizeInPixels, "M"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_N, requestedButtonSizeInPixels, "N"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_O, requestedButtonSizeInPixels, "O"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_P, requestedButtonSizeInPixels, "P"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_Q, requestedButtonSizeInPixels, "Q"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_R, requestedButtonSizeInPixels, "R"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_S, requestedButtonSizeInPixels, "S"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_T, requestedButtonSizeInPixels, "T"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_U, requestedButtonSizeInPixels, "U"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_V, requestedButtonSizeInPixels, "V"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_W, requestedButtonSizeInPixels, "W"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_X, requestedButtonSizeInPixels, "X"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_Y, requestedButtonSizeInPixels, "Y"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_Z, requestedButtonSizeInPixels, "Z"));
			linearLayout.addView(createLetterButton(activity, viewFacade, KeyCodesX.KEY_HOME, requestedButtonSizeInPixels, "~"));
		}

		// The ScrollView holds only this column, so the keys scroll together as one list.
		scrollView.addView(linearLayout);

		return scrollView;
	}

	/**
	 * This method creates the toolbar for the right side of the screen
	 * @param activity Activity
	 * @param viewOfXServer Current window display
	 * @return The right toolbar
	 */
	private View createRightToolbar(XServerDisplayActivity activity, ViewOfXServer viewOfXServer) {
		// Built like the left toolbar, but holding only the Sync button and one scrolling key
		// column.
		LinearLayout rightKeyboardLayout = new LinearLayout(activity);

		// Weight 0 with WRAP_CONTENT width keeps this column narrow and leaves the remaining width
		// to the centre widget.
		rightKeyboardLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0));
		rightKeyboardLayout.setOrientation(LinearLayout.VERTICAL);

		DisplayMetrics dm = AndroidHelpers.getDisplayMetrics();
		float requestedButtonSizeInches = isDisplaySmall(dm) ? buttonSzSmallDisplayInches : buttonSzNormalDisplayInches;
		// Same size rule as the left toolbar; at 160 dpi on a normal display this gives (int)(160
		// * 0.4) = 64 px.
		int requestedButtonSizeInPixels = (int) (dm.densityDpi * requestedButtonSizeInches);

		// On a small 320 dpi display the Sync button gets 96 + 30 = 126 px per side; on other
		// displays it gets the plain requested size.
		rightKeyboardLayout.addView(createSyncButton(activity, viewOfXServer, requestedButtonSizeInPixels + (isDisplaySmall(dm) ? buttonWidthPixelsFixup : 0) ));

		/* Fill the keyboard with buttons */
		ViewFacade viewFacade = viewOfXServer.getXServerFacade();

		// The key column gets the unadjusted size; only the Sync button receives the small-display
		// fixup.
		rightKeyboardLayout.addView(createRightScrollViewWithButtons(activity, viewFacade, requestedButtonSizeInPixels));

		// Mirrors the left toolbar so both sides start hidden or shown together.
		if (!isToolbarsVisible) {
			rightKeyboardLayout.setVisibility(View.GONE);
		}


		// Stored for toggleSidePanelsVisibility, matching leftToolbar.
		this.rightToolbar = rightKeyboardLayout;
		return rightKeyboardLayout;
	}

	/**
	 * Returns a Button with caption Sync on it. Pressing it moves the pointer
	 * around the corners of the screen and then to (50, 50).
	 * @param activity Activity
	 * @param viewOfXServer Server
	 * @param requestedButtonSizeInPixels Size of the button
	 * @return Button SYNC
	 */
	private static Button createSyncButton(Activity activity, final ViewOfXServer viewOfXServer, final int requestedButtonSizeInPixels) {
		final String syncCaption = activity.getResources().getString(R.string.fal_sync);
		final Button button = new Button(activity);
		// Unlike the 50 px key buttons, this button is pinned square at the computed size by
		// setting exact, minimum and maximum width and height.
		button.setWidth(requestedButtonSizeInPixels);
		button.setMaxWidth(requestedButtonSizeInPixels);
		button.setMinWidth(requestedButtonSizeInPixels);
		button.setHeight(requestedButtonSizeInPixels);
		button.setMaxHeight(requestedButtonSizeInPixels);
		button.setMinHeight(requestedButtonSizeInPixels);
		button.setText(syncCaption);

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The facade and a new reporter are fetched on each click, so the current screen
				// size is read at click time.
				ViewFacade viewFacade = viewOfXServer.getXServerFacade();
				PointerEventReporter pointerEventReporter = new PointerEventReporter(viewOfXServer);

				/* Move the pointer through the screen corners with short delays in between */
				pointerEventReporter.pointerMove(0, 0);
				// Each pause is 40 ms, so the whole sequence blocks the thread that delivers the
				// click for about 160 ms; an interrupt only cuts that one pause short.
				try { Thread.sleep(40, 0); } catch (InterruptedException ignored) {}
				// The screen size is read again for each move rather than cached, so every
				// coordinate uses the facade's current screen info.
				pointerEventReporter.pointerMove(viewFacade.getScreenInfo().widthInPixels, 0);
				try { Thread.sleep(40, 0); } catch (InterruptedException ignored) {}
				// This corner is overshot by 1000 px on both axes; on an 800 by 600 screen the
				// move goes to (1800, 1600).
				pointerEventReporter.pointerMove(viewFacade.getScreenInfo().widthInPixels + 1000, viewFacade.getScreenInfo().heightInPixels + 1000);
				try { Thread.sleep(40, 0); } catch (InterruptedException ignored) {}
				pointerEventReporter.pointerMove(0, viewFacade.getScreenInfo().heightInPixels);
				try { Thread.sleep(40, 0); } catch (InterruptedException ignored) {}
				// And restore
				pointerEventReporter.pointerMove(50, 50);
			}
		});

		return button;
	}

	/**
	 * Returns the stored flag, which is true until the first toggle, even before attach has built
	 * any toolbar.
	 */
	@Override
	public boolean isSidePanelsVisible() {
		return isToolbarsVisible;
	}


}
