package com.jaldator.axs;

import android.view.View;

import com.jaldator.axs.widgets.viewOfXServer.ViewOfXServer;

/**
 * Makes a game's touch controls for a view of a given size over the view of the X server.
 */
public interface TouchScreenControlsFactory {
    TouchScreenControls create(View view, ViewOfXServer viewOfXServer);

    /** Whether any of the controls is drawn, rather than only taking touches. */
    boolean hasVisibleControls();
}
