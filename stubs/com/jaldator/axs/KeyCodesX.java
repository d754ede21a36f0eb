package com.jaldator.axs;

import android.view.KeyEvent;

/**
 * X keycodes (the Linux evdev code plus 8) of the keys the overlays send, each with the Android
 * key code that types it on a soft keyboard.
 */
public enum KeyCodesX {
    KEY_ESC(9, KeyEvent.KEYCODE_ESCAPE),
    KEY_1(10, KeyEvent.KEYCODE_1),
    KEY_2(11, KeyEvent.KEYCODE_2),
    KEY_3(12, KeyEvent.KEYCODE_3),
    KEY_4(13, KeyEvent.KEYCODE_4),
    KEY_5(14, KeyEvent.KEYCODE_5),
    KEY_6(15, KeyEvent.KEYCODE_6),
    KEY_7(16, KeyEvent.KEYCODE_7),
    KEY_8(17, KeyEvent.KEYCODE_8),
    KEY_9(18, KeyEvent.KEYCODE_9),
    KEY_0(19, KeyEvent.KEYCODE_0),
    KEY_BACKSPACE(22, KeyEvent.KEYCODE_DEL),
    KEY_TAB(23, KeyEvent.KEYCODE_TAB),
    KEY_Q(24, KeyEvent.KEYCODE_Q),
    KEY_W(25, KeyEvent.KEYCODE_W),
    KEY_E(26, KeyEvent.KEYCODE_E),
    KEY_R(27, KeyEvent.KEYCODE_R),
    KEY_T(28, KeyEvent.KEYCODE_T),
    KEY_Y(29, KeyEvent.KEYCODE_Y),
    KEY_U(30, KeyEvent.KEYCODE_U),
    KEY_I(31, KeyEvent.KEYCODE_I),
    KEY_O(32, KeyEvent.KEYCODE_O),
    KEY_P(33, KeyEvent.KEYCODE_P),
    KEY_RETURN(36, KeyEvent.KEYCODE_ENTER),
    KEY_CONTROL_LEFT(37, KeyEvent.KEYCODE_CTRL_LEFT),
    KEY_A(38, KeyEvent.KEYCODE_A),
    KEY_S(39, KeyEvent.KEYCODE_S),
    KEY_D(40, KeyEvent.KEYCODE_D),
    KEY_F(41, KeyEvent.KEYCODE_F),
    KEY_G(42, KeyEvent.KEYCODE_G),
    KEY_H(43, KeyEvent.KEYCODE_H),
    KEY_J(44, KeyEvent.KEYCODE_J),
    KEY_K(45, KeyEvent.KEYCODE_K),
    KEY_L(46, KeyEvent.KEYCODE_L),
    KEY_SHIFT_LEFT(50, KeyEvent.KEYCODE_SHIFT_LEFT),
    KEY_Z(52, KeyEvent.KEYCODE_Z),
    KEY_X(53, KeyEvent.KEYCODE_X),
    KEY_C(54, KeyEvent.KEYCODE_C),
    KEY_V(55, KeyEvent.KEYCODE_V),
    KEY_B(56, KeyEvent.KEYCODE_B),
    KEY_N(57, KeyEvent.KEYCODE_N),
    KEY_M(58, KeyEvent.KEYCODE_M),
    KEY_SHIFT_RIGHT(62, KeyEvent.KEYCODE_SHIFT_RIGHT),
    KEY_ALT_LEFT(64, KeyEvent.KEYCODE_ALT_LEFT),
    KEY_SPACE(65, KeyEvent.KEYCODE_SPACE),
    KEY_F1(67, KeyEvent.KEYCODE_F1),
    KEY_F2(68, KeyEvent.KEYCODE_F2),
    KEY_F3(69, KeyEvent.KEYCODE_F3),
    KEY_F4(70, KeyEvent.KEYCODE_F4),
    KEY_F5(71, KeyEvent.KEYCODE_F5),
    KEY_F6(72, KeyEvent.KEYCODE_F6),
    KEY_F7(73, KeyEvent.KEYCODE_F7),
    KEY_F8(74, KeyEvent.KEYCODE_F8),
    KEY_F9(75, KeyEvent.KEYCODE_F9),
    KEY_F10(76, KeyEvent.KEYCODE_F10),
    KEY_F11(95, KeyEvent.KEYCODE_F11),
    KEY_F12(96, KeyEvent.KEYCODE_F12),
    KEY_CONTROL_RIGHT(105, KeyEvent.KEYCODE_CTRL_RIGHT),
    KEY_ALT_RIGHT(108, KeyEvent.KEYCODE_ALT_RIGHT),
    KEY_HOME(110, KeyEvent.KEYCODE_MOVE_HOME),
    KEY_UP(111, KeyEvent.KEYCODE_DPAD_UP),
    KEY_LEFT(113, KeyEvent.KEYCODE_DPAD_LEFT),
    KEY_RIGHT(114, KeyEvent.KEYCODE_DPAD_RIGHT),
    KEY_DOWN(116, KeyEvent.KEYCODE_DPAD_DOWN);

    private final int value;
    private final int androidKeyCode;

    KeyCodesX(int value, int androidKeyCode) {
        this.value = value;
        this.androidKeyCode = androidKeyCode;
    }

    public int getValue() {
        return value;
    }

    /** The X key an Android key code types, or null when there is none here. */
    public static KeyCodesX byAndroidKeyCode(int androidKeyCode) {
        for (KeyCodesX k : values()) {
            if (k.androidKeyCode == androidKeyCode) {
                return k;
            }
        }
        return null;
    }
}
