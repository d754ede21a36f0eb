/*
 * Robolectric tests that open a game's display the way the launcher would and check the X events
 * the overlay and touch handling produce. `start` puts an empty executable in a temporary folder
 * and lets the game's detector find it. It stores the detection and its overlay in a fresh
 * application state, then `open` builds the display activity. Tests tap overlay buttons found by
 * child position, or send touches to the middle of the X view. `idle` advances the paused main
 * looper so timed repeats and long presses can fire. `events` then returns only what the X server
 * facade recorded since its previous call.
 */
package com.jaldator.es;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.jaldator.axs.Globals;
import com.jaldator.axs.activities.XServerDisplayActivity;
import com.jaldator.axs.configuration.startup.DetectedExecutableFile;
import com.jaldator.axs.configuration.startup.SimpleExecutableFileDetector;
import com.jaldator.es.cus1.Civ3Specific;
import com.jaldator.es.fallout.FalloutFileDetector;
import com.jaldator.es.mightandmagic6.MMSpecific;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Keys, modifiers, pointer and gestures as the games' overlays drive them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h400dp")
public class InputTest {
    /**
     * Each test gets a new root, so the detector sees only the one game folder `start` creates
     * there.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ActivityController<XServerDisplayActivity> display;
    private XServerDisplayActivity activity;
    /**
     * Counts the received events already handed out by `events`; JUnit makes a new instance per
     * test, so it starts at 0 each time.
     */
    private int seen;

    /** Detects the game in a folder of its own and opens its display. */
    private void start(SimpleExecutableFileDetector<ESApplicationState> detector, String exe) throws IOException {
        // Context and a new state go into `Globals` before detection and before the display is
        // built, so no selection or overlay from an earlier test carries over.
        Globals.setAppContext(RuntimeEnvironment.getApplication());
        ESApplicationState state = new ESApplicationState();
        Globals.setApplicationState(state);
        // The executable sits one folder below the scanned root. `get(0)` throws
        // `IndexOutOfBoundsException` when the detector finds nothing, so a missed detection fails
        // the test here.
        new File(tmp.newFolder("game"), exe).createNewFile();
        DetectedExecutableFile<ESApplicationState> game = detector.detect(tmp.getRoot()).get(0);
        state.setSelectedExecutableFile(game);
        state.setUiOverlay(game.getUiOverlay());
        open();
    }

    /** Opens the display on the selected game, as after a recreation of the screen. */
    private void open() {
        // `setup()` takes the activity through create, start and resume, so its views exist when
        // the test looks them up.
        display = Robolectric.buildActivity(XServerDisplayActivity.class).setup();
        activity = display.get();
    }

    /** What the X server received since the last call. */
    private List<String> events() {
        List<String> all = activity.getViewOfXServer().getXServerFacade().getReceivedEvents();
        // The copy detaches the result from the growing list. With 6 events recorded and `seen` at
        // 4, it returns the last 2 and sets `seen` to 6.
        List<String> fresh = new ArrayList<>(all.subList(seen, all.size()));
        seen = all.size();
        return fresh;
    }

    /** The overlay's side panel, 0 left, 2 right. */
    private ViewGroup panel(int i) {
        // The content root's first child holds the overlay; its child 1 holds the side panels.
        // These lookups follow the overlay's child order and break if that order changes.
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return (ViewGroup) ((ViewGroup) frame.getChildAt(1)).getChildAt(i);
    }

    private View letterKey(int i) {
        // Child 4 of the left panel is a group whose first child holds the letter keys; index 3 is
        // the key the tests see as keycode 38.
        return ((ViewGroup) ((ViewGroup) panel(0).getChildAt(4)).getChildAt(0)).getChildAt(i);
    }

    /** Fingers at the middle of the X view, the second 5 px right of the first. */
    private void touch(int action, int fingers, float dx) {
        View v = activity.getViewOfXServer();
        int[] at = new int[2];
        // The activity dispatches in window coordinates, so the view's screen position is added.
        // One finger then lands at the view's centre, which the games report as 320,240 on a
        // 640x480 screen and 512,384 on 1024x768.
        v.getLocationOnScreen(at);
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = at[0] + v.getWidth() / 2f + dx + 5 * i;
            coords[i].y = at[1] + v.getHeight() / 2f;
        }
        // The event uses pointer count `fingers`, no meta or button state, precision 1 and all
        // times 0. Since the time never changes, any timing the gestures depend on comes from
        // `idle`, not from the events.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, fingers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void civ3ModifiersLatchForOneKeyAndLabelsFollow() throws IOException {
        start(new Civ3Specific.Civ3FileDetector(), "Civilization3.exe");
        Button shift = (Button) panel(0).getChildAt(1);
        Button ctrl = (Button) panel(0).getChildAt(2);
        shift.performClick();
        ctrl.performClick();
        assertEquals(activity.getString(R.string.civ3_shift_on), shift.getText().toString());
        assertEquals(activity.getString(R.string.civ3_ctrl_on), ctrl.getText().toString());
        // Shift and Ctrl were pressed at their own taps (50 and 37) and `events` was not read in
        // between. That is why the list starts with them before A's press and release of 38.
        letterKey(3).performClick();
        // A goes down and up under Shift and Ctrl; its release lets each go, once
        assertEquals(Arrays.asList("key press 50", "key press 37", "key press 38", "key release 38",
                "key release 50", "key release 37"), events());
        assertEquals(activity.getString(R.string.civ3_shift_off), shift.getText().toString());
        assertEquals(activity.getString(R.string.civ3_ctrl_off), ctrl.getText().toString());

        // A second tap on a latched modifier releases it with no key typed in between, and its
        // label returns to off.
        shift.performClick();
        shift.performClick();
        assertEquals(Arrays.asList("key press 50", "key release 50"), events());
        assertEquals(activity.getString(R.string.civ3_shift_off), shift.getText().toString());
    }

    @Test
    public void syncVisitsTheCornersKeptOnTheScreen() throws IOException {
        start(new Civ3Specific.Civ3FileDetector(), "Civilization3.exe");
        panel(2).getChildAt(0).performClick();
        // The pointer visits the four corners of the 1024x768 screen, at 0 and at 1023 = width − 1
        // and 767 = height − 1, then rests at 50,50.
        assertEquals(Arrays.asList("pointer move 0,0", "pointer move 1023,0", "pointer move 1023,767",
                "pointer move 0,767", "pointer move 50,50"), events());
    }

    @Test
    public void mm6HeldKeyRepeatsEveryIntervalUntilLiftedAndRunStaysOn() throws IOException {
        start(new MMSpecific.MM6FileDetector(), "mm6.exe");
        Button run = (Button) panel(0).getChildAt(1);
        // Tapping Run sends key press 50 at once; it is the first of the nine events counted
        // below.
        run.performClick();
        View keyA = letterKey(3);
        keyA.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle(450);
        // a second finger does not start a second repeat
        keyA.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN, 5, 5, 0));
        idle(200);
        keyA.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(1000);
        List<String> typed = events();
        // Nine is Run's press 50 plus four press/release pairs of 38 made during the 650 ms the
        // key was held. The 1000 ms after the lift adds nothing.
        assertEquals(9, typed.size());
        assertEquals(4, Collections.frequency(typed, "key release 38"));
        // Run (Shift) is not released by the keys typed under it, only by its own next tap
        assertEquals(activity.getString(R.string.civ3_shift_on), run.getText().toString());
        run.performClick();
        assertEquals(Arrays.asList("key release 50"), events());

        // a second finger that lifts ends the repeat while the first stays down
        keyA.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Pointer index 1 is carried only in the action bits through `ACTION_POINTER_INDEX_SHIFT`;
        // the event itself still has a single pointer at 5,5.
        keyA.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 5, 5, 0));
        keyA.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 5, 5, 0));
        idle(1000);
        // One press and one release in spite of the 1000 ms idle show that no repeat ran after the
        // second finger lifted.
        assertEquals(Arrays.asList("key press 38", "key release 38"), events());
    }

    @Test
    public void mm6MouseModeOfAnEndedDisplayNoLongerReachesItsButton() throws IOException {
        start(new MMSpecific.MM6FileDetector(), "mm6.exe");
        ImageButton ended = (ImageButton) panel(0).getChildAt(0);
        Drawable icon = ended.getDrawable();
        // `destroy` ends the first display; `open` builds a new one on the same state, as after a
        // recreation, so `ended` still points at the old activity's button.
        display.destroy();
        open();
        ImageButton current = (ImageButton) panel(0).getChildAt(0);
        Drawable currentIcon = current.getDrawable();
        current.performClick();
        assertNotSame(currentIcon, current.getDrawable());
        // The old button keeps the very same drawable object, so the mode change reached only the
        // current display's button.
        assertSame(icon, ended.getDrawable());
    }

    @Test
    public void falloutTapLongPressMoveAndTwoFingerMenu() throws IOException {
        start(new FalloutFileDetector(), "falloutw.exe");
        touch(MotionEvent.ACTION_DOWN, 1, 0);
        touch(MotionEvent.ACTION_UP, 1, 0);
        // A quick tap moves the pointer to the centre and clicks button 1.
        assertEquals(Arrays.asList("pointer move 320,240", "button press 1", "button release 1"), events());

        touch(MotionEvent.ACTION_DOWN, 1, 0);
        idle(600);
        touch(MotionEvent.ACTION_UP, 1, 0);
        // Held 600 ms on the looper clock with no move, the same touch clicks button 3 instead.
        assertEquals(Arrays.asList("pointer move 320,240", "button press 3", "button release 3"), events());

        // a finger that goes far moves the pointer, off the screen to its edge, and clicks nothing
        touch(MotionEvent.ACTION_DOWN, 1, 0);
        touch(MotionEvent.ACTION_MOVE, 1, 300);
        idle(600);
        touch(MotionEvent.ACTION_UP, 1, 300);
        // A 300 px drag shows no move at the touch-down and no click, only one move clamped to
        // 639, the last column of the 640-wide screen.
        assertEquals(Arrays.asList("pointer move 639,240"), events());

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        touch(MotionEvent.ACTION_DOWN, 1, 0);
        // The second pointer lands 5 px right of the first; lifting it before the first finger is
        // the two-finger gesture that opens the dialog, and it sends nothing to the X server.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 0);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 0);
        touch(MotionEvent.ACTION_UP, 1, 0);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(Collections.emptyList(), events());
    }

    @Test
    public void civ3TapClicksWithTheMouseModeButtonAndAHeldFingerStillTaps() throws IOException {
        start(new Civ3Specific.Civ3FileDetector(), "Civilization3.exe");
        touch(MotionEvent.ACTION_DOWN, 1, 0);
        touch(MotionEvent.ACTION_UP, 1, 0);
        assertEquals(Arrays.asList("pointer move 512,384", "button press 1", "button release 1"), events());

        // The left panel's first child is the mouse-mode button; after one tap on it, a 600 ms
        // hold at the centre gives button 3.
        panel(0).getChildAt(0).performClick();
        touch(MotionEvent.ACTION_DOWN, 1, 0);
        idle(600);
        touch(MotionEvent.ACTION_UP, 1, 0);
        assertEquals(Arrays.asList("pointer move 512,384", "button press 3", "button release 3"), events());
    }
}
