package com.jaldator.axs.activities;

import android.view.View;

import com.jaldator.axs.widgets.viewOfXServer.ViewOfXServer;

/**
 * A game's controls, laid over the view of the X server by the display activity.
 */
public interface XServerDisplayActivityInterfaceOverlay {
    View attach(XServerDisplayActivity activity, ViewOfXServer xServerView);

    void detach();
}
