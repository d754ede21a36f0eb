package com.jaldator.axs.xserver;

import com.jaldator.axs.xserver.impl.masks.Mask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plain stand-in for the X server the display shows: no X server runs here. It keeps the screen
 * size, the pointer position, the modifier mask and the keyboard and modifier listeners, tells
 * the listeners of what it receives and keeps a record of it (key presses and releases, pointer
 * moves, button presses and releases) that tests read.
 */
public class ViewFacade {
    private final ScreenInfo screenInfo;
    private final Mask<KeyButNames> modifiers = new Mask<>();
    private final List<KeyboardListener> keyboardListeners = new ArrayList<>();
    private final List<KeyboardModifiersListener> modifiersListeners = new ArrayList<>();
    private final List<String> receivedEvents = new ArrayList<>();
    private int pointerX;
    private int pointerY;

    public ViewFacade(ScreenInfo screenInfo) {
        this.screenInfo = screenInfo;
    }

    public ScreenInfo getScreenInfo() {
        return screenInfo;
    }

    public void addKeyboardListener(KeyboardListener l) {
        keyboardListeners.add(l);
    }

    public void addKeyboardModifiersChangeListener(KeyboardModifiersListener l) {
        modifiersListeners.add(l);
    }

    public void injectKeyPress(byte keyCode) {
        receivedEvents.add("key press " + keyCode);
        for (KeyboardListener l : new ArrayList<>(keyboardListeners)) {
            l.keyPressed(keyCode, modifiers.getRawMask(), modifiers);
        }
    }

    public void injectKeyRelease(byte keyCode) {
        receivedEvents.add("key release " + keyCode);
        for (KeyboardListener l : new ArrayList<>(keyboardListeners)) {
            l.keyReleased(keyCode, modifiers.getRawMask(), modifiers);
        }
    }

    /** Presses and releases the key. */
    public void injectKeyType(byte keyCode) {
        injectKeyPress(keyCode);
        injectKeyRelease(keyCode);
    }

    /** Turns the modifier on when it is off and off when it is on. */
    public void switchModifierState(KeyButNames modifier, byte keyCode, boolean sendKey) {
        setModifierState(modifier, !modifiers.isSet(modifier), keyCode, sendKey);
    }

    /**
     * Sets the modifier; when that changes the mask, presses (on) or releases (off) the modifier's
     * key if sendKey is true, then tells the modifier listeners. The mask changes first, so a
     * listener that clears a modifier on that key's release finds it already in its new state.
     */
    public void setModifierState(KeyButNames modifier, boolean on, byte keyCode, boolean sendKey) {
        if (modifiers.isSet(modifier) == on) {
            return;
        }
        modifiers.set(modifier, on);
        if (sendKey) {
            if (on) {
                injectKeyPress(keyCode);
            } else {
                injectKeyRelease(keyCode);
            }
        }
        for (KeyboardModifiersListener l : new ArrayList<>(modifiersListeners)) {
            l.modifiersChanged(modifiers);
        }
    }

    /** Moves the pointer, kept on the screen. */
    public void injectPointerMove(int x, int y) {
        pointerX = Math.max(0, Math.min(x, screenInfo.widthInPixels - 1));
        pointerY = Math.max(0, Math.min(y, screenInfo.heightInPixels - 1));
        receivedEvents.add("pointer move " + pointerX + "," + pointerY);
    }

    public void injectPointerButtonPress(int button) {
        receivedEvents.add("button press " + button);
    }

    public void injectPointerButtonRelease(int button) {
        receivedEvents.add("button release " + button);
    }

    public int getPointerX() {
        return pointerX;
    }

    public int getPointerY() {
        return pointerY;
    }

    /** What this stand-in received, oldest first, e.g. "key press 38", "pointer move 10,20". */
    public List<String> getReceivedEvents() {
        return Collections.unmodifiableList(receivedEvents);
    }
}
