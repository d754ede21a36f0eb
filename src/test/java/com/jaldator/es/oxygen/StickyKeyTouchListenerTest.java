/*
 * Unit test of `StickyKeyTouchListener` on a bare `ViewFacade`, with no activity. It checks that
 * all three touch events are consumed, and that a second finger's lift ends the key press even
 * though the first finger stays down.
 */
package com.jaldator.es.oxygen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import com.jaldator.axs.KeyCodesX;
import com.jaldator.axs.StickyKeyPress;
import com.jaldator.axs.xserver.ScreenInfo;
import com.jaldator.axs.xserver.ViewFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StickyKeyTouchListenerTest {
    @Test
    public void aSecondFingerIsTakenAndItsLiftEndsThePress() {
        ViewFacade xServer = new ViewFacade(new ScreenInfo(640, 480, 64, 48, 16));
        StickyKeyTouchListener listener = new StickyKeyTouchListener(
                new StickyKeyPress(200, (byte) KeyCodesX.KEY_A.getValue(), xServer));
        // Puts pointer index 1 into the action bits, so the two events below stand for a second
        // finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        assertTrue(listener.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        assertTrue(listener.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | second, 5, 5, 0)));
        assertTrue(listener.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_UP | second, 5, 5, 0)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // One press and one release across 1000 ms idle show that the press ended at the second
        // finger's lift.
        assertEquals(Arrays.asList("key press 38", "key release 38"), xServer.getReceivedEvents());
    }
}
