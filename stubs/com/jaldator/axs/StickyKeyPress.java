package com.jaldator.axs;

import android.os.Handler;
import android.os.Looper;

import com.jaldator.axs.xserver.ViewFacade;

/**
 * A key that keeps typing while held: start() types it at once and again every interval on the
 * main thread until cancel().
 */
public class StickyKeyPress {
    private final int intervalMs;
    private final byte keyCode;
    private final ViewFacade viewFacade;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;

    private final Runnable typeKey = new Runnable() {
        @Override
        public void run() {
            viewFacade.injectKeyType(keyCode);
            handler.postDelayed(this, intervalMs);
        }
    };

    public StickyKeyPress(int intervalMs, byte keyCode, ViewFacade viewFacade) {
        this.intervalMs = intervalMs;
        this.keyCode = keyCode;
        this.viewFacade = viewFacade;
    }

    /** Does nothing while already started, so a second finger does not double the rate. */
    public void start() {
        if (running) {
            return;
        }
        running = true;
        typeKey.run();
    }

    public void cancel() {
        running = false;
        handler.removeCallbacks(typeKey);
    }
}
