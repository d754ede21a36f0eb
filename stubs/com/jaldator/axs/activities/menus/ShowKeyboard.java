package com.jaldator.axs.activities.menus;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jaldator.axs.R;
import com.jaldator.axs.activities.XServerDisplayActivity;
import com.jaldator.axs.widgets.actions.AbstractAction;

/**
 * Menu item that brings up the soft keyboard over the X view; the display activity passes the
 * keys typed on it to the X server.
 */
public class ShowKeyboard extends AbstractAction {
    public ShowKeyboard() {
        super(R.string.axs_menu_show_keyboard);
    }

    @Override
    public void run(XServerDisplayActivity activity) {
        View view = activity.getViewOfXServer();
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }
}
