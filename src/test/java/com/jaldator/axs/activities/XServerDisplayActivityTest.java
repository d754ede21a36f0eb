/*
 * Robolectric tests of XServerDisplayActivity with the Civilization 3 overlay that its detector
 * returns. setUp makes a temporary Civ3 folder, detects it, selects the game and installs its
 * overlay in a new ESApplicationState, so every test starts from that state. The helpers start an
 * activity through its full lifecycle, open the popup menu and click an item through the latest
 * AlertDialog's shadow, and reach the overlay's view inside the content frame. Several tests
 * destroy one activity and start another, and they use the same overlay object both times to check
 * what carries over.
 */
package com.jaldator.axs.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.jaldator.axs.Globals;
import com.jaldator.axs.R;
import com.jaldator.axs.configuration.startup.DetectedExecutableFile;
import com.jaldator.axs.configuration.startup.StartupAction;
import com.jaldator.axs.configuration.startup.StartupActionsRunner;
import com.jaldator.axs.configuration.startup.actions.SetUIOverlay;
import com.jaldator.axs.configuration.startup.actions.ShowRateMeDialog;
import com.jaldator.axs.configuration.startup.actions.ShowUsageDialog;
import com.jaldator.axs.configuration.startup.actions.WaitForXClientConnection;
import com.jaldator.axs.environmentService.AXSEnvironmentService;
import com.jaldator.axs.widgets.actions.AbstractAction;
import com.jaldator.es.BasicRolePlayingGamesUI;
import com.jaldator.es.ESApplicationState;
import com.jaldator.es.cus1.Civ3Specific;
import com.jaldator.es.cus1.Civilization3InterfaceOverlay;
import com.jaldator.es.fallout.FalloutInterfaceOverlay;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The display activity with Civilization 3's overlay as the detector gives it: the X view under the
 * overlay, the popup menu and each of its items, and the startup steps that open the display.
 */
@RunWith(RobolectricTestRunner.class)
public class XServerDisplayActivityTest {
    // Civilization 3's popup menu, in order.
    private static final int KEYBOARD = 0, STRETCH = 1, SIDE_PANELS = 2, USAGE = 3, QUIT = 4;

    /**
     * A new root for each test, so detection finds only the Civ3 folder made in setUp.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ESApplicationState state;
    private DetectedExecutableFile<ESApplicationState> game;

    @Before
    public void setUp() throws IOException {
        // Globals must hold the context and state before the detector runs, as in the launcher.
        Globals.setAppContext(RuntimeEnvironment.getApplication());
        state = new ESApplicationState();
        Globals.setApplicationState(state);
        new File(tmp.newFolder("Civ3"), "Civilization3.exe").createNewFile();
        // get(0) assumes the detector reports the single folder created just above.
        game = new Civ3Specific.Civ3FileDetector().detect(tmp.getRoot()).get(0);
        state.setSelectedExecutableFile(game);
        // This one overlay instance is reused by every activity that a test starts, which is what
        // lets the persistence tests see state kept across activities.
        state.setUiOverlay(game.getUiOverlay());
    }

    private static ActivityController<XServerDisplayActivity> start() {
        // setup() drives the activity through create, start and resume, so it is ready to show its
        // views and menu.
        return Robolectric.buildActivity(XServerDisplayActivity.class).setup();
    }

    /** Shows the popup menu and returns the names it lists. */
    private static List<String> showMenu(XServerDisplayActivity activity) {
        activity.showPopupMenu();
        List<String> names = new ArrayList<>();
        // The menu is the most recent AlertDialog, and its items are read in display order.
        for (CharSequence name : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()) {
            names.add(name.toString());
        }
        return names;
    }

    private static void tap(XServerDisplayActivity activity, int item) {
        // The menu is opened again before each click, so one index constant works for repeated
        // taps.
        showMenu(activity);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** The overlay's view: left panel, touch controls, right panel. */
    private static ViewGroup overlayView(XServerDisplayActivity activity) {
        // The content view's first child is a frame holding the X view at index 0 and the
        // overlay's view at index 1.
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return (ViewGroup) frame.getChildAt(1);
    }

    @Test
    public void showsXViewUnderGameOverlayAndDetachesItAtTheEnd() {
        ActivityController<XServerDisplayActivity> controller = start();
        XServerDisplayActivity activity = controller.get();
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(activity.getViewOfXServer(), frame.getChildAt(0));
        assertEquals(3, overlayView(activity).getChildCount());
        assertEquals(1024, activity.getViewOfXServer().getXServerFacade().getScreenInfo().widthInPixels);
        assertSame(activity, state.getCurrentActivity());

        // Destroying the activity detaches the overlay from it.
        controller.destroy();
        // detach cleared the overlay's panels
        Civilization3InterfaceOverlay overlay = (Civilization3InterfaceOverlay) game.getUiOverlay();
        assertThrows(NullPointerException.class, overlay::toggleSidePanelsVisibility);
    }

    @Test
    public void popupMenuListsOverlayItemsInOrderAndRunsTheTappedOne() {
        assertEquals(Arrays.asList("Keyboard", "Stretch horizontally", "Side panels", "Help", "Quit"),
                showMenu(start().get()));

        List<String> ran = new ArrayList<>();
        // A role-playing overlay with two extra items: it has no Side panels entry, and the extras
        // go after Help and before Quit.
        BasicRolePlayingGamesUI rpg = new FalloutInterfaceOverlay();
        rpg.setAdditionalMenuItems(Arrays.asList(new AbstractAction(android.R.string.copy) {
            @Override
            public void run(XServerDisplayActivity activity) {
                ran.add("copy");
            }
        }, new AbstractAction(android.R.string.paste) {
            @Override
            public void run(XServerDisplayActivity activity) {
                ran.add("paste");
            }
        }));
        state.setUiOverlay(rpg);
        XServerDisplayActivity activity = start().get();
        assertEquals(Arrays.asList("Keyboard", "Stretch horizontally", "Help", "Copy", "Paste", "Quit"),
                showMenu(activity));
        // Index 4 in Keyboard, Stretch horizontally, Help, Copy, Paste is Paste, so only "paste"
        // is recorded.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        assertEquals(Arrays.asList("paste"), ran);
    }

    @Test
    public void sidePanelsToggleAndStayHiddenOnTheNextAttach() {
        ActivityController<XServerDisplayActivity> controller = start();
        ViewGroup panels = overlayView(controller.get());
        // The left panel is child 0 and the right panel child 2; one tap hides both and a second
        // tap shows both again.
        tap(controller.get(), SIDE_PANELS);
        assertEquals(View.GONE, panels.getChildAt(0).getVisibility());
        assertEquals(View.GONE, panels.getChildAt(2).getVisibility());
        tap(controller.get(), SIDE_PANELS);
        assertEquals(View.VISIBLE, panels.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, panels.getChildAt(2).getVisibility());

        // A third tap hides the panels again, and because the next activity attaches the same
        // overlay, it starts with them hidden.
        tap(controller.get(), SIDE_PANELS);
        controller.destroy();
        panels = overlayView(start().get());
        assertEquals(View.GONE, panels.getChildAt(0).getVisibility());
        assertEquals(View.GONE, panels.getChildAt(2).getVisibility());
    }

    @Test
    public void horizontalStretchFlipsAndTheNextAttachReadsItBack() {
        ActivityController<XServerDisplayActivity> controller = start();
        // Stretch starts off, is on after one tap, and the next activity still reads it as on.
        assertFalse(controller.get().getViewOfXServer().isHorizontalStretchEnabled());
        tap(controller.get(), STRETCH);
        assertTrue(controller.get().getViewOfXServer().isHorizontalStretchEnabled());
        controller.destroy();

        XServerDisplayActivity next = start().get();
        assertTrue(next.getViewOfXServer().isHorizontalStretchEnabled());
        tap(next, STRETCH);
        // The activity is only finished, not destroyed, yet the next start reads stretch off, so
        // the flipped value must reach the next activity without a destroy.
        next.finish();
        assertFalse(start().get().getViewOfXServer().isHorizontalStretchEnabled());
    }

    @Test
    public void keyboardShowsAndTypedKeysReachTheXServer() {
        XServerDisplayActivity activity = start().get();
        tap(activity, KEYBOARD);
        // The Keyboard item gives focus to the X view and shows the soft keyboard.
        assertTrue(activity.getViewOfXServer().hasFocus());
        assertTrue(shadowOf(activity.getSystemService(InputMethodManager.class)).isSoftInputVisible());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        // a key with no X keycode is not sent
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
        // Only the press and release of A reach the X server; the BUTTON_A press adds no event.
        assertEquals(Arrays.asList("key press 38", "key release 38"),
                activity.getViewOfXServer().getXServerFacade().getReceivedEvents());
    }

    @Test
    public void usageShowsTheUsageDialog() {
        XServerDisplayActivity activity = start().get();
        tap(activity, USAGE);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog's message must be exactly the usage text resource.
        assertEquals(activity.getString(R.string.axs_usage_text), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void quitStopsTheServiceAndFinishes() {
        XServerDisplayActivity activity = start().get();
        tap(activity, QUIT);
        // Quit both finishes the activity and stops the environment service, which is checked
        // through the next stopped service.
        assertTrue(activity.isFinishing());
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(AXSEnvironmentService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void startupOpensTheDisplayAndGoesOnOnlyOnceItIsCurrent() {
        // Clearing the overlay first means the later check can only pass if SetUIOverlay sets it.
        state.setUiOverlay(null);
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // The display activity is launched from the current activity, so the launcher must be
        // current for the started intent to be found on it.
        state.setCurrentActivity(launcher);
        List<String> outcome = new ArrayList<>();
        new StartupActionsRunner<>(Arrays.<StartupAction<? super ESApplicationState>>asList(new SetUIOverlay(),
                new WaitForXClientConnection(), new ShowUsageDialog(), new ShowRateMeDialog()),
                state, new StartupActionsRunner.Listener() {
            @Override
            public void startupFinished() {
                outcome.add("finished");
            }

            @Override
            public void startupFailed(String message) {
                outcome.add(message);
            }
        }).start();
        // This check runs right after start() returns, so SetUIOverlay has already run by the time
        // the run starts waiting for the display.
        assertSame(game.getUiOverlay(), state.getUiOverlay());
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(XServerDisplayActivity.class.getName(), started.getComponent().getClassName());
        // Making an unrelated activity current does not continue the run, so the outcome stays
        // empty.
        state.setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
        assertTrue(outcome.isEmpty());

        // Creating the display activity from the launched intent lets the run go on to the end,
        // with the usage dialog shown before the rate-me dialog.
        Robolectric.buildActivity(XServerDisplayActivity.class, started).setup();
        assertEquals(Arrays.asList("finished"), outcome);
        List<String> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            shown.add(shadowOf((AlertDialog) d).getMessage().toString());
        }
        assertEquals(Arrays.asList(launcher.getString(R.string.axs_usage_text),
                launcher.getString(R.string.axs_rate_me_text)), shown);
    }
}
