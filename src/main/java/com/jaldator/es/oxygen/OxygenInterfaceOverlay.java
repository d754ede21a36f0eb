/*
 * Builds the on-screen controls around the X server view: a horizontal row holding a vertical left
 * toolbar, the touchscreen controls widget in the middle, and a vertical right toolbar. attach
 * creates all three and returns the row; toggleSidePanelsVisibility shows or hides both toolbars
 * through the fields attach stores, so it may run only between attach and detach. Every key and
 * modifier button talks to the X server through the view's ViewFacade. Button size comes from the
 * display's physical width and density. The Alt, Ctrl, Caps Lock and Num Lock buttons also listen
 * on the facade to relabel themselves and to clear their modifier when another key is released.
 */
package com.jaldator.es.oxygen;

import android.app.Activity;
import android.util.DisplayMetrics;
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
 * An XServerDisplayActivityInterfaceOverlay implementation for Oxygen.
 */
public class OxygenInterfaceOverlay implements XServerDisplayActivityInterfaceOverlay, XServerDisplayActivityUiOverlaySidePanels {
	private static final float displaySizeThresholdInches = 2.0f;
	
	/**
	 * Side of a square toolbar button, in inches, on displays not counted as small; multiplied by
	 * densityDpi to get pixels, e.g. 0.4 in at 320 dpi gives 128 px.
	 */
	public static final float buttonSizeInches = 0.4f;
	private static final float buttonSzNormalDisplayInches = buttonSizeInches;
	/**
	 * Side used when isDisplaySmall is true, e.g. 0.3 in at 480 dpi gives 144 px.
	 */
	private static final float buttonSzSmallDisplayInches = 0.3f;
	
	/**
	 * Extra pixels added only to the sync button on small displays, so at 480 dpi it is 144 + 30 =
	 * 174 px while the keys below it stay at 144 px.
	 */
	private final int buttonWidthPixelsFixup = 30;
	
	public static final int keyPrsesIntervalMs = 200;
	
	
	/**
	 * Set by attach and cleared by detach, so it is non-null only while the overlay is attached.
	 */
	private TouchScreenControlsWidget tscWidget;
	/**
	 * Created once in the constructor and handed to each new TouchScreenControlsWidget, so
	 * repeated attach calls share it.
	 */
	private final TouchScreenControlsFactory controlsFactory;
	
	/**
	 * Kept only so toggleSidePanelsVisibility can reach the toolbars after attach has returned.
	 */
	private View leftToolbar;
	private View rightToolbar;
	/**
	 * One flag governs both toolbars; it outlives detach and is read again when attach rebuilds
	 * them, so a hidden state carries over to the next attach.
	 */
	private boolean isLeftToolbarVisible;
	
	/**
	 * Class constructor.
	 */
	public OxygenInterfaceOverlay() {
		// Toolbars start visible until the first toggle.
		this.isLeftToolbarVisible = true;
		controlsFactory = new OxygenTouchScreenControlsFactory();
	}
	
	/**
	 * Call order in the row fixes left-to-right placement; the configuration and pop-up menu steps
	 * only affect the view and activity, not the returned layout.
	 */
	@Override
	public View attach(final XServerDisplayActivity activityInterface, ViewOfXServer xServerView) {
		// Build touchscreen controls overlap
		tscWidget = new TouchScreenControlsWidget(activityInterface, xServerView, controlsFactory, TouchScreenControlsInputConfiguration.DEFAULT);
		// SurfaceView layering: the widget's surface is placed above other media surfaces in the
		// same window.
		tscWidget.setZOrderMediaOverlay(true);

		// Toolbars widget
		LinearLayout layout = new LinearLayout(activityInterface);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		layout.addView(createLeftToolbar(activityInterface, xServerView));
		// Zero width with weight 1 makes the controls widget take all width the two weight-0
		// toolbars leave; when both toolbars are GONE it spans the whole row.
		layout.addView(tscWidget, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		layout.addView(createRightToolbar(activityInterface, xServerView));

		// Apply application configuration
		CommonApplicationConfigurationAccessor configuration = new CommonApplicationConfigurationAccessor();
		// The stretch setting is read from stored configuration on every attach, so a value
		// changed elsewhere applies the next time the overlay is attached.
		xServerView.setHorizontalStretchEnabled(configuration.isHorizontalStretchEnabled()); 
		// Populate pop-up menu
		activityInterface.addDefaultPopupMenu(Arrays.<AbstractAction>asList(new ShowKeyboard(), new ToggleHorizontalStretch(), new ToggleUiOverlaySidePanels(), new ShowUsage(), new Quit()));
		
		// Caller adds this row to its window; the toolbars and widget inside it are also held in
		// fields.
		return layout;
	}
	
	@Override
	public void detach() {
		// Call only after attach: tscWidget is null before the first attach and after a detach.
		// The widget is told to detach before its reference is dropped.
		tscWidget.detach();
		tscWidget = null;
		leftToolbar = null;
		rightToolbar = null;
	}
	
	@Override
	public boolean isSidePanelsVisible() {
		// Reports the shared flag, which stays meaningful even while detached.
		return this.isLeftToolbarVisible;
	}
	
	@Override
	public void toggleSidePanelsVisibility() {
		// The flag flips first so the branch applies the new state; both toolbars must already
		// exist, which holds only between attach and detach.
		this.isLeftToolbarVisible = !this.isLeftToolbarVisible;
		if (this.isLeftToolbarVisible) {
			this.leftToolbar.setVisibility(View.VISIBLE);
			this.rightToolbar.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE releases the toolbars' width, so the weighted controls
			// widget widens to fill the row.
			this.leftToolbar.setVisibility(View.GONE);
			this.rightToolbar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * @param activity
	 * @param xserverView
	 * @return The widget with the left toolbar.
	 */
	@SuppressWarnings("deprecation")
	private View createLeftToolbar(XServerDisplayActivity activity, ViewOfXServer xserverView) {
		// Weight 0 with WRAP_CONTENT keeps the toolbar as wide as its widest button; the controls
		// widget takes the rest of the row.
		LinearLayout toolBar = new LinearLayout(activity);
			toolBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0));
			toolBar.setOrientation(LinearLayout.VERTICAL);
			
			final DisplayMetrics dm = AndroidHelpers.getDisplayMetrics();
			// Example: a 1080 px wide display at 480 dpi is 2.25 in wide, so it is small and
			// buttons get 0.3 in, i.e. 144 px.
			final float buttonSzInches = (isDisplaySmall(dm)) ? buttonSzSmallDisplayInches :  buttonSzNormalDisplayInches;
			// The cast truncates toward zero, e.g. 213 dpi times 0.4 is 85.2, giving 85 px.
			final int buttonSzPixels = (int)(dm.densityDpi * buttonSzInches);
			
			// Extract information
			final ViewFacade xServerFacade = xserverView.getXServerFacade();
			// Children stack top to bottom in the order added: Shift, Alt, Ctrl, Caps Lock, Num
			// Lock, then the scrolling letter column.
			toolBar.addView(createRunButton(activity, xServerFacade, buttonSzPixels));
			toolBar.addView(createAltButton(activity, xServerFacade, buttonSzPixels));
			toolBar.addView(createCtrlButton(activity, xServerFacade, buttonSzPixels));

			toolBar.addView(createCAPS_LOCKButton(activity, xServerFacade, buttonSzPixels));
			toolBar.addView(createNUM_LOCKButton(activity, xServerFacade, buttonSzPixels));
			// Added last, so the scroll view is measured with the height the fixed buttons leave
			// and scrolls the long letter column within it.
			toolBar.addView(createLeftScrollViewWithButtons(activity, xServerFacade, buttonSzPixels));

			// Honours a hidden state set before this rebuild, so toggling and then re-attaching
			// keeps the toolbars hidden.
			if (!this.isLeftToolbarVisible) {
				toolBar.setVisibility(View.GONE);
			}
			// Stored so toggleSidePanelsVisibility can change it later.
			this.leftToolbar = toolBar;
		
		return toolBar;
	}
	
	/**
	 * @param activity
	 * @param xServerFacade
	 * @param buttonSzPixels
	 * @return The scroll view for left menu
	 */
	private static ScrollView createLeftScrollViewWithButtons(Activity activity, final ViewFacade xServerFacade, int buttonSzPixels) {
		// A ScrollView accepts a single direct child, so all key buttons go into one vertical
		// LinearLayout that is then wrapped.
		final ScrollView scrollView = new ScrollView(activity);

		scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		final LinearLayout innerToolBar = new LinearLayout(activity);

		innerToolBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		innerToolBar.setOrientation(LinearLayout.VERTICAL);
		// Up, down and left arrows sit on this side; the right arrow is in the right toolbar's
		// column.
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_UP, buttonSzPixels, "↑"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_DOWN, buttonSzPixels, "↓"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_LEFT, buttonSzPixels, "←"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_A, buttonSzPixels, "A"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_B, buttonSzPixels,	"B"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_C, buttonSzPixels,	"C"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_D, buttonSzPixels, "D"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_E, buttonSzPixels,	"E"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_F, buttonSzPixels,	"F"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_G, buttonSzPixels,	"G"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_H, buttonSzPixels,	"H"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_I, buttonSzPixels, "I"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_J, buttonSzPixels,	"J"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_K, buttonSzPixels,	"K"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_L, buttonSzPixels,	"L"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_M, buttonSzPixels, "M"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_N, buttonSzPixels,	"N"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_O, buttonSzPixels,	"O"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_P, buttonSzPixels,	"P"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_Q, buttonSzPixels, "Q"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_R, buttonSzPixels,	"R"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_S, buttonSzPixels,	"S"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_T, buttonSzPixels,	"T"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_U, buttonSzPixels, "U"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_V, buttonSzPixels,	"V"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_W, buttonSzPixels,	"W"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_X, buttonSzPixels,	"X"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_Y, buttonSzPixels,	"Y"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_Z, buttonSzPixels,	"Z"));
		// The Home key is shown with a tilde caption.
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_HOME, buttonSzPixels, "~"));
		// The inner layout becomes the scroll view's only child; adding another child would throw.
		scrollView.addView(innerToolBar);
		return scrollView;
	}
	
	/**
	 * @param dm
	 * @return <code>true</code> means small screen
	 */
	private static boolean isDisplaySmall(final DisplayMetrics dm) {
		// Compares physical width in inches with 5, e.g. 1080 / 480 = 2.25 is small, while 2560 /
		// 320 = 8.0 is not; a width of exactly 5 in counts as normal.
		return ((float)dm.widthPixels / dm.densityDpi) < 5.0f;
	}
	
	/**
	 * @param activity
	 * @param xcFasade
	 * @param buttonSzPixels
	 * @return Button toggling the Shift modifier
	 */
	@SuppressWarnings("deprecation")
	private static Button createRunButton(
			Activity activity, 
			final ViewFacade xcFasade,
			int buttonSzPixels) {
		
		// Both captions are read once from resources and captured by the listeners below.
		final String run_off_str = activity.getResources().getString(R.string.civ3_shift_off);
		
		final String run_on_str = activity.getResources().getString(R.string.civ3_shift_on);
		
		final Button runButton = new Button(activity);
		// Setting width, min and max (and likewise height) to the same value pins the button to a
		// square of buttonSzPixels on each side.
		runButton.setWidth(buttonSzPixels);
		runButton.setMaxWidth(buttonSzPixels);
		runButton.setMinWidth(buttonSzPixels);
		runButton.setHeight(buttonSzPixels);
		runButton.setMaxHeight(buttonSzPixels);
		runButton.setMinHeight(buttonSzPixels);
		
		runButton.setText(run_off_str);
		
		runButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// Each tap toggles the Shift modifier using the left Shift keycode; no release
					// listener is registered here, so Shift stays latched until tapped again.
					xcFasade.switchModifierState(KeyButNames.SHIFT,
							(byte)KeyCodesX.KEY_SHIFT_LEFT.getValue(), true);
			}
		});
		
		// Caption follows the facade's modifier mask, so it also changes when Shift is set or
		// cleared by other keys or buttons, not just this one.
		xcFasade.addKeyboardModifiersChangeListener(new KeyboardModifiersListener() {
			
			@Override
			public void modifiersChanged(Mask<KeyButNames> modmask) {
				
				if (modmask.isSet(KeyButNames.SHIFT))
					runButton.setText(run_on_str);
				else
					runButton.setText(run_off_str);
				
			}
		});
		
		return runButton;
	}
	
	/**
	 * @param b
	 * @param keyCode
	 * @param xcFasade
	 */
	private static void setHandlerToButton(Button b, final KeyCodesX keyCode, final ViewFacade xcFasade) {
		// Replaces any earlier click listener on the button; each tap sends the key once through
		// injectKeyType, with the key value cast to a byte.
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				xcFasade.injectKeyType((byte)keyCode.getValue());
			}
		});
    }
	
	
	/**
	 * @param activity
	 * @param xcFasade
	 * @param keycode
	 * @param buttonSzPixels
	 * @param caption
	 * @return button that types the given key
	 */
	@SuppressWarnings("deprecation")
	private static Button createLetterButton(Activity activity, final ViewFacade xcFasade, 
			KeyCodesX keycode,
			int buttonSzPixels, String caption) {
        // Square button of buttonSzPixels per side whose only action is typing the given key; the
        // caption is display text only.
        final Button b = new Button(activity);

        b.setWidth(buttonSzPixels);
        b.setMinWidth(buttonSzPixels);
        b.setMaxWidth(buttonSzPixels);
        b.setHeight(buttonSzPixels);
        b.setMinHeight(buttonSzPixels);
        b.setMaxHeight(buttonSzPixels);
        b.setText(caption);

        // The keycode and facade are captured by the listener, so one facade serves every button
        // built from the same toolbar.
        setHandlerToButton(b, keycode, xcFasade);
        

        return b;
	}
	
	
	/**
	 * @param activity
	 * @param xserverView
	 * @return The widget with the right toolbar.
	 */
	@SuppressWarnings("deprecation")
	private View createRightToolbar(XServerDisplayActivity activity, ViewOfXServer xserverView) {
		// Built like the left toolbar: weight 0, WRAP_CONTENT width, vertical stack.
		LinearLayout toolBar = new LinearLayout(activity); 
			toolBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0));
			toolBar.setOrientation(LinearLayout.VERTICAL);
			
			final DisplayMetrics dm = AndroidHelpers.getDisplayMetrics();
			// Size is chosen by the same small-display rule as the left toolbar, so both toolbars
			// use matching button sizes.
			final float buttonSzInches = (isDisplaySmall(dm)) ? buttonSzSmallDisplayInches :  buttonSzNormalDisplayInches;
			final int buttonSzPixels = (int)(dm.densityDpi * buttonSzInches);
			// Example: at 480 dpi on a small display, buttonSzPixels is 144 and the sync button
			// gets 174; on a normal display both are equal.
			final int buttonSzWithFixupPixels = (isDisplaySmall(dm)) ? buttonSzPixels + buttonWidthPixelsFixup : buttonSzPixels;
			
			// The sync button goes on top and receives the view itself rather than the facade,
			// since it fetches the facade and screen size at click time.
			toolBar.addView(createSyncButton(activity, xserverView, buttonSzWithFixupPixels));

			final ViewFacade xServerFacade = xserverView.getXServerFacade();
			
			
			// Key buttons use the unpadded size, so only the sync button is wider on small
			// displays.
			toolBar.addView(createRightScrollViewWithButtons(activity, xServerFacade, buttonSzPixels));
			
			// Same shared flag as the left toolbar, so both toolbars are always hidden or shown
			// together.
			if (!this.isLeftToolbarVisible) {
				toolBar.setVisibility(View.GONE);
			}
			this.rightToolbar = toolBar;
			
		return toolBar;
	}
	
	/**
	 * @param activity
	 * @param xServerFacade
	 * @param buttonSzPixels
	 * @return The scroll view for right menu
	 */
	private static ScrollView createRightScrollViewWithButtons(Activity activity, final ViewFacade xServerFacade, int buttonSzPixels) {
		// Same structure as the left column: one inner vertical LinearLayout as the scroll view's
		// only child.
		final ScrollView scrollView = new ScrollView(activity);
		
		scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		final LinearLayout innerToolBar = new LinearLayout(activity);
		
		innerToolBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		innerToolBar.setOrientation(LinearLayout.VERTICAL);
		// Order top to bottom is Esc, Return, Space, Tab, Backspace, right arrow, digits 1 to 0,
		// then F1 to F12; each is a one-shot typed key.
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_ESC,
				buttonSzPixels, 
				"Esc"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade,	KeyCodesX.KEY_RETURN,
						buttonSzPixels, 
				"Ren"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade,	KeyCodesX.KEY_SPACE,
						buttonSzPixels,
				"Spa"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade,	KeyCodesX.KEY_TAB,
				buttonSzPixels, 
				"Tab"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_BACKSPACE,
				buttonSzPixels, 
				"Bap"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_RIGHT,
				buttonSzPixels, 
				"→"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_1,
				buttonSzPixels, 
				"1"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_2,
				buttonSzPixels, "2"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_3,
				buttonSzPixels, "3"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_4,
				buttonSzPixels, "4"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_5,
				buttonSzPixels, "5"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_6,
				buttonSzPixels, "6"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_7,
				buttonSzPixels, 
				"7"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_8,
				buttonSzPixels, 
				"8"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_9,
				buttonSzPixels,
				"9"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_0,
				buttonSzPixels, 
				"0"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_F1, 
				buttonSzPixels,
				"F1"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_F2,
				buttonSzPixels,
				"F2"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_F3,
				buttonSzPixels,
				"F3"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_F4,
				buttonSzPixels,
				"F4"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_F5,
				buttonSzPixels,
				"F5"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_F6,
				buttonSzPixels,
				"F6"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_F7,
				buttonSzPixels, 
				"F7"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_F8,
				buttonSzPixels, 
				"F8"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_F9,
				buttonSzPixels, 
				"F9"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_F10,
				buttonSzPixels, 
				"F10"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_F11,
				buttonSzPixels, 
				"F11"));
		innerToolBar.addView(createLetterButton(activity, xServerFacade, KeyCodesX.KEY_F12,
				buttonSzPixels, 
				"F12"));
		// The column is complete before being wrapped; buttons added to innerToolBar later would
		// still appear inside the scroll view.
		scrollView.addView(innerToolBar);
		return scrollView;
	}

	/**
	 * @param activity
	 * @param mouseMode
	 * @param buttonSzPixels
	 * @param cxParams
	 * @return A button with mouse mode
	 */
	@SuppressWarnings("deprecation")
	private static ImageButton createMouseModeButton(Activity activity, final GestureMouseMode mouseMode, int buttonSzPixels, int cxParams) {

		final ImageButton mouseModeButton = ButtonHelpers.createRegularImageButton(activity, buttonSzPixels, buttonSzPixels, com.jaldator.axs.R.drawable.mouse_left);
		
		mouseModeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mouseMode.getState().equals(GestureMouseMode.MouseModeState.MOUSE_MODE_LEFT))
					mouseMode.setState(GestureMouseMode.MouseModeState.MOUSE_MODE_RIGHT);
				else
					mouseMode.setState(GestureMouseMode.MouseModeState.MOUSE_MODE_LEFT);
			}
		});
		
		mouseMode.addListener(new GestureMouseMode.MouseModeChangeListener() {
			
			@Override
			public void mouseModeChanged(GestureMouseMode gestureMouseMode, GestureMouseMode.MouseModeState newState) {
				if (newState == GestureMouseMode.MouseModeState.MOUSE_MODE_LEFT)
					mouseModeButton.setImageResource(com.jaldator.axs.R.drawable.mouse_left);
				else
					mouseModeButton.setImageResource(com.jaldator.axs.R.drawable.mouse_right);
			}
		});
		
		return mouseModeButton;
	}
	
	/**
	 * @param activity
	 * @param xServerFacade
	 * @param buttonSzPixels
	 * @return Button "ALT"
	 */
	@SuppressWarnings("deprecation")
	private static Button createAltButton(final Activity activity, 
																		final ViewFacade xServerFacade, int buttonSzPixels) {
		// Captions for the two Alt states, read once and shared by the listeners.
		final String alt_off_str = activity.getResources().getString(R.string.civ3_alt_off);

		final String alt_on_str = activity.getResources().getString(R.string.civ3_alt_on);

    final Button altButton = new Button(activity);

		// This button is a fixed 50 px square, independent of the display-based size used for the
		// keys.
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
				// Each tap toggles the Alt modifier, using the left Alt keycode.
				xServerFacade.switchModifierState(KeyButNames.ALT,
						(byte)KeyCodesX.KEY_ALT_LEFT.getValue(), true);
			}
		});
		
		// Release of any key other than left or right Alt clears Alt, so Alt latches for one
		// following key: tap Alt, press X, and Alt turns off when X is released.
		xServerFacade.addKeyboardListener(new KeyboardListener() {
			
			@Override
			public void keyReleased(byte keycode, int when, Mask<KeyButNames> modmask) {
				
				if (keycode != (byte)KeyCodesX.KEY_ALT_LEFT.getValue()
						&& keycode != (byte)KeyCodesX.KEY_ALT_RIGHT.getValue()) {
					xServerFacade.setModifierState(KeyButNames.ALT, false,
											(byte)KeyCodesX.KEY_ALT_LEFT.getValue(), true);
				}
			}
			
			@Override
			public void keyPressed(byte keycode, int number, Mask<KeyButNames> modmask) {
			}
		});
		
		// Caption reflects the mask on every modifier change, including the automatic clear above.
		xServerFacade.addKeyboardModifiersChangeListener(new KeyboardModifiersListener() {
			
			@Override
			public void modifiersChanged(Mask<KeyButNames> modmask) {
				
				if (modmask.isSet(KeyButNames.ALT))
					altButton.setText(alt_on_str);
				else
					altButton.setText(alt_off_str);
			}
		});
		
		return altButton;
	}
	
	/**
	 * @param activity
	 * @param xServerFacade
	 * @param buttonSzPixels
	 * @return Button "CAPS_LOCK"
	 */
	private static Button createCAPS_LOCKButton(final Activity activity, 
			final ViewFacade xServerFacade, int buttonSzPixels) {
		// Captions for the two Caps Lock states, read once.
		final String CAPS_LOCK_off_str =  activity.getResources().getString(R.string.civ3_CAPS_LOCK_off);
		final String CAPS_LOCK_on_str = activity.getResources().getString(R.string.civ3_CAPS_LOCK_on);

		final Button CAPS_LOCKButton = new Button(activity);
		// Fixed 50 px square, like the Alt button.
		CAPS_LOCKButton.setWidth(50);
		CAPS_LOCKButton.setMaxWidth(50);
		CAPS_LOCKButton.setMinWidth(50);
		CAPS_LOCKButton.setHeight(50);
		CAPS_LOCKButton.setMaxHeight(50);
		CAPS_LOCKButton.setMinHeight(50);

		CAPS_LOCKButton.setText(CAPS_LOCK_off_str);

		CAPS_LOCKButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each tap toggles the CAPS_LOCK modifier, sent with the Insert keycode.
				xServerFacade.switchModifierState(KeyButNames.CAPS_LOCK,
						(byte)KeyCodesX.KEY_INSERT.getValue(), true);
			}
		});

		// Release of any key other than Insert clears CAPS_LOCK, so it too lasts for a single
		// following key.
		xServerFacade.addKeyboardListener(new KeyboardListener() {
			@Override
			public void keyPressed(byte keycode, int number, Mask<KeyButNames> modmask) { }

			@Override
			public void keyReleased(byte keycode, int when, Mask<KeyButNames> modmask) {

				if (keycode != (byte)KeyCodesX.KEY_INSERT.getValue()
						&& keycode != (byte)KeyCodesX.KEY_INSERT.getValue()) {
					xServerFacade.setModifierState(KeyButNames.CAPS_LOCK, false,
						(byte)KeyCodesX.KEY_INSERT.getValue(), true);
				}
			}
		});

		// Relabels on every modifier change so the caption matches the facade's state.
		xServerFacade.addKeyboardModifiersChangeListener(new KeyboardModifiersListener() {
			@Override
			public void modifiersChanged(Mask<KeyButNames> modmask) {

				if (modmask.isSet(KeyButNames.CAPS_LOCK))
					CAPS_LOCKButton.setText(CAPS_LOCK_on_str);
				else
					CAPS_LOCKButton.setText(CAPS_LOCK_off_str);

			}
		});

		return CAPS_LOCKButton;
	}

	/**
	 * @param activity
	 * @param xServerFacade
	 * @param buttonSzPixels
	 * @return Button "CTRL"
	 */
	private static Button createCtrlButton(final Activity activity, 
			final ViewFacade xServerFacade, int buttonSzPixels) {
		// Captions for the two Ctrl states, read once.
		final String ctrl_off_str =  activity.getResources().getString(R.string.civ3_ctrl_off);
		final String ctrl_on_str = activity.getResources().getString(R.string.civ3_ctrl_on);

		final Button ctrlButton = new Button(activity);
		// Fixed 50 px square, like the Alt button.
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
				// Each tap toggles the Control modifier, using the left Control keycode.
				xServerFacade.switchModifierState(KeyButNames.CONTROL,
						(byte)KeyCodesX.KEY_CONTROL_LEFT.getValue(), true);
			}
		});

		// Release of any key other than left or right Control clears Control, giving the same
		// one-key latch as Alt.
		xServerFacade.addKeyboardListener(new KeyboardListener() {
			@Override
			public void keyPressed(byte keycode, int number, Mask<KeyButNames> modmask) { }

			@Override
			public void keyReleased(byte keycode, int when, Mask<KeyButNames> modmask) {

				if (keycode != (byte)KeyCodesX.KEY_CONTROL_LEFT.getValue()
						&& keycode != (byte)KeyCodesX.KEY_CONTROL_RIGHT.getValue()) {
					xServerFacade.setModifierState(KeyButNames.CONTROL, false,
						(byte)KeyCodesX.KEY_CONTROL_LEFT.getValue(), true);
				}
			}
		});

		// Relabels from the mask, so the caption turns off when the release listener clears
		// Control.
		xServerFacade.addKeyboardModifiersChangeListener(new KeyboardModifiersListener() {
			@Override
			public void modifiersChanged(Mask<KeyButNames> modmask) {

				if (modmask.isSet(KeyButNames.CONTROL))
					ctrlButton.setText(ctrl_on_str);
				else
					ctrlButton.setText(ctrl_off_str);

			}
		});

		return ctrlButton;
	}

	/**
	 * @param activity
	 * @param xServerFacade
	 * @param buttonSzPixels
	 * @return Button "NUM_LOCK"
	 */
	private static Button createNUM_LOCKButton(final Activity activity,
																							final ViewFacade xServerFacade, int buttonSzPixels) {
		// Captions for the two Num Lock states, read once.
		final String NUM_LOCK_off_str = activity.getResources().getString(R.string.civ3_NUM_LOCK_off);
		final String NUM_LOCK_on_str = activity.getResources().getString(R.string.civ3_NUM_LOCK_on);

		final Button NUM_LOCKButton = new Button(activity);
		// Fixed 50 px square, like the Alt button.
		NUM_LOCKButton.setWidth(50);
		NUM_LOCKButton.setMaxWidth(50);
		NUM_LOCKButton.setMinWidth(50);
		NUM_LOCKButton.setHeight(50);
		NUM_LOCKButton.setMaxHeight(50);
		NUM_LOCKButton.setMinHeight(50);

		NUM_LOCKButton.setText(NUM_LOCK_off_str);

		NUM_LOCKButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each tap toggles the NUM_LOCK modifier, sent with the Delete keycode.
				xServerFacade.switchModifierState(KeyButNames.NUM_LOCK,
								(byte)KeyCodesX.KEY_DELETE.getValue(), true);
			}
		});

		// Release of any key other than Delete clears NUM_LOCK, so it lasts for a single following
		// key.
		xServerFacade.addKeyboardListener(new KeyboardListener() {
			@Override
			public void keyPressed(byte keycode, int number, Mask<KeyButNames> modmask) { }

			@Override
			public void keyReleased(byte keycode, int when, Mask<KeyButNames> modmask) {

				if (keycode != (byte)KeyCodesX.KEY_DELETE.getValue()
								&& keycode != (byte)KeyCodesX.KEY_DELETE.getValue()) {
					xServerFacade.setModifierState(KeyButNames.NUM_LOCK, false,
									(byte)KeyCodesX.KEY_DELETE.getValue(), true);
				}
			}
		});

		// Relabels on every modifier change so the caption matches the facade's state.
		xServerFacade.addKeyboardModifiersChangeListener(new KeyboardModifiersListener() {
			@Override
			public void modifiersChanged(Mask<KeyButNames> modmask) {

				if (modmask.isSet(KeyButNames.NUM_LOCK))
					NUM_LOCKButton.setText(NUM_LOCK_on_str);
				else
					NUM_LOCKButton.setText(NUM_LOCK_off_str);

			}
		});

		return NUM_LOCKButton;
	}
	
	/**
	 * Button Sync sends a series of pointer moves to the X-server, which simulate a pointer path along the screen border in clockwise order
	 * @param activity
	 * @param xserverView
	 * @param buttonSzPixels
	 * @return The sync button
	 */
	@SuppressWarnings("deprecation")
	private static Button createSyncButton(Activity activity, final ViewOfXServer xserverView, int buttonSzPixels) {
		// Caption is read once; the screen size is not captured here but fetched on every click.
		final String syncCaption = activity.getResources().getString(R.string.fal_sync);
		final Button syncButton = new Button(activity);
		
		syncButton.setWidth(buttonSzPixels);
		syncButton.setMaxWidth(buttonSzPixels);
		syncButton.setMinWidth(buttonSzPixels);
		syncButton.setHeight(buttonSzPixels);
		syncButton.setMaxHeight(buttonSzPixels);
		syncButton.setMinHeight(buttonSzPixels);
		
		syncButton.setText(syncCaption);
		syncButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The facade is fetched at click time, so the current screen size is used each
				// time.
				ViewFacade xServerFacade = xserverView.getXServerFacade();
				
				// A new reporter is made on each click and sends the moves in view coordinates.
				PointerEventReporter per = new PointerEventReporter(xserverView);

				// Sequence for an 800x600 screen: (0,0), (800,0), (1800,1600), (0,600), then
				// (50,50), with 40 ms between moves; the four pauses add 160 ms to the click
				// handler.
				per.pointerMove(0, 0);
				// An interrupt only cuts a pause short; the remaining moves are still sent.
				try { Thread.sleep(40, 0); } catch (InterruptedException e) {};
				per.pointerMove(xServerFacade.getScreenInfo().widthInPixels, 0);
				try { Thread.sleep(40, 0); } catch (InterruptedException e) {};
				// Width and height are overshot by 1000 px each, well past the bottom-right
				// corner.
				per.pointerMove(xServerFacade.getScreenInfo().widthInPixels + 1000,
						xServerFacade.getScreenInfo().heightInPixels + 1000);
				try { Thread.sleep(40, 0); } catch (InterruptedException e) {};
				per.pointerMove(0, xServerFacade.getScreenInfo().heightInPixels);
				try { Thread.sleep(40, 0); } catch (InterruptedException e) {};
				// Ends at a fixed point 50 px in from the top-left corner.
				per.pointerMove(50, 50);
				
			}
		});
		
		return syncButton;
	}
}
