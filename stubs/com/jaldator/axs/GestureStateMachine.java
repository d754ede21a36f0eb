package com.jaldator.axs;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.jaldator.axs.widgets.viewOfXServer.ViewOfXServer;

import java.util.ArrayList;
import java.util.List;

/**
 * The gesture machine of the touch controls: GestureContext follows the fingers on one touch area
 * from state to state and reports the gestures it sees to the rules a game gives it;
 * GestureMouseMode is the mouse button a game's taps use, shared with its mouse-mode button.
 */
public final class GestureStateMachine {
    private GestureStateMachine() {
    }

    /** A game's rules: what each gesture does. Points are X screen pixels. */
    public interface Gestures {
        /** One finger went down and lifted without going far. */
        void tap(int x, int y);

        /** One finger went far from where it went down, and moves on. */
        void move(int x, int y);

        /** One finger held still for the long-press time; its lift is then no tap. */
        void longPress(int x, int y);

        /** Two fingers went down and one lifted, the first not going far. */
        void twoFingerTap();
    }

    /** Follows the touches of one area and turns them into gestures. */
    public static class GestureContext implements TouchEventMultiplexor.TouchEventListener {
        private enum State { IDLE, PRESSED, MOVING, LONG_PRESSED, TWO_FINGERS, DONE }

        private final ViewOfXServer viewOfXServer;
        private final float tapDistance;
        private final long longPressMs;
        private final Gestures gestures;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private State state = State.IDLE;
        private float downX;
        private float downY;

        private final Runnable longPress = new Runnable() {
            @Override
            public void run() {
                if (state == State.PRESSED) {
                    state = State.LONG_PRESSED;
                    Point p = viewOfXServer.toXScreen(downX, downY);
                    gestures.longPress(p.x, p.y);
                }
            }
        };

        /**
         * Listens on the multiplexor. tapDistance is in device pixels; longPressMs 0 means a held
         * finger stays a tap.
         */
        public GestureContext(ViewOfXServer viewOfXServer, TouchEventMultiplexor multiplexor,
                              float tapDistance, long longPressMs, Gestures gestures) {
            this.viewOfXServer = viewOfXServer;
            this.tapDistance = tapDistance;
            this.longPressMs = longPressMs;
            this.gestures = gestures;
            multiplexor.addListener(this);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            float x = event.getRawX();
            float y = event.getRawY();
            boolean far = Math.hypot(x - downX, y - downY) > tapDistance;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    state = State.PRESSED;
                    downX = x;
                    downY = y;
                    if (longPressMs > 0) {
                        handler.postDelayed(longPress, longPressMs);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    handler.removeCallbacks(longPress);
                    state = state == State.PRESSED ? State.TWO_FINGERS : State.DONE;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (state == State.PRESSED && far) {
                        handler.removeCallbacks(longPress);
                        state = State.MOVING;
                    }
                    if (state == State.MOVING) {
                        Point p = viewOfXServer.toXScreen(x, y);
                        gestures.move(p.x, p.y);
                    } else if (state == State.TWO_FINGERS && far) {
                        state = State.DONE;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    if (state == State.TWO_FINGERS && !far) {
                        gestures.twoFingerTap();
                    }
                    state = State.DONE;
                    break;
                case MotionEvent.ACTION_UP:
                    handler.removeCallbacks(longPress);
                    if (state == State.PRESSED && !far) {
                        Point p = viewOfXServer.toXScreen(downX, downY);
                        gestures.tap(p.x, p.y);
                    }
                    state = State.IDLE;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    handler.removeCallbacks(longPress);
                    state = State.IDLE;
                    break;
                default:
                    break;
            }
        }
    }

    /** The mouse button taps use, told to its listeners whenever it is set. */
    public static class GestureMouseMode {

        public enum MouseModeState { MOUSE_MODE_LEFT, MOUSE_MODE_RIGHT }

        /** Told of each new state, whoever set it. */
        public interface MouseModeChangeListener {
            void mouseModeChanged(GestureMouseMode mouseMode, MouseModeState newState);
        }

        private final List<MouseModeChangeListener> listeners = new ArrayList<>();
        private MouseModeState state;

        public GestureMouseMode(MouseModeState state) {
            this.state = state;
        }

        public MouseModeState getState() {
            return state;
        }

        public void setState(MouseModeState state) {
            this.state = state;
            for (MouseModeChangeListener l : new ArrayList<>(listeners)) {
                l.mouseModeChanged(this, state);
            }
        }

        public void addListener(MouseModeChangeListener l) {
            listeners.add(l);
        }

        public void removeListener(MouseModeChangeListener l) {
            listeners.remove(l);
        }
    }
}
