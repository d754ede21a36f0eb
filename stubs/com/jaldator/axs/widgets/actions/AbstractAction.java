package com.jaldator.axs.widgets.actions;

import android.content.Context;

import com.jaldator.axs.activities.XServerDisplayActivity;

/**
 * An item of the display activity's popup menu: the name it shows and what it does there.
 */
public abstract class AbstractAction {
    private final int nameResId;

    protected AbstractAction(int nameResId) {
        this.nameResId = nameResId;
    }

    public String getName(Context context) {
        return context.getString(nameResId);
    }

    public abstract void run(XServerDisplayActivity activity);
}
