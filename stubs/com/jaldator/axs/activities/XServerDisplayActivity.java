package com.jaldator.axs.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.jaldator.axs.ApplicationStateBase;
import com.jaldator.axs.Globals;
import com.jaldator.axs.KeyCodesX;
import com.jaldator.axs.widgets.actions.AbstractAction;
import com.jaldator.axs.widgets.viewOfXServer.ViewOfXServer;
import com.jaldator.axs.xserver.ScreenInfo;
import com.jaldator.axs.xserver.ViewFacade;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's screen: the view of the X server with the game's overlay over it, the overlay's
 * popup menu, and the keys typed on the soft keyboard passed to the X server.
 */
public class XServerDisplayActivity extends Activity {
    private final List<AbstractAction> popupMenuItems = new ArrayList<>();
    private ViewOfXServer viewOfXServer;
    private XServerDisplayActivityInterfaceOverlay uiOverlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationStateBase state = Globals.getApplicationState();
        ScreenInfo screenInfo = state.getSelectedExecutableFile().getEnvironmentCustomisationParameters().getScreenInfo();
        viewOfXServer = new ViewOfXServer(this, new ViewFacade(screenInfo), state.getXServerViewConfiguration());
        uiOverlay = state.getUiOverlay();
        FrameLayout layout = new FrameLayout(this);
        layout.addView(viewOfXServer);
        layout.addView(uiOverlay.attach(this, viewOfXServer));
        setContentView(layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Globals.getApplicationState().setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        uiOverlay.detach();
        super.onDestroy();
    }

    public ViewOfXServer getViewOfXServer() {
        return viewOfXServer;
    }

    public XServerDisplayActivityInterfaceOverlay getUiOverlay() {
        return uiOverlay;
    }

    /** Keeps the items that showPopupMenu shows, in list order. */
    public void addDefaultPopupMenu(List<? extends AbstractAction> items) {
        popupMenuItems.clear();
        popupMenuItems.addAll(items);
    }

    public void showPopupMenu() {
        String[] names = new String[popupMenuItems.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = popupMenuItems.get(i).getName(this);
        }
        new AlertDialog.Builder(this)
                .setItems(names, (dialog, which) -> popupMenuItems.get(which).run(this))
                .show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        KeyCodesX key = KeyCodesX.byAndroidKeyCode(keyCode);
        if (key == null) {
            return super.onKeyDown(keyCode, event);
        }
        viewOfXServer.getXServerFacade().injectKeyPress((byte) key.getValue());
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        KeyCodesX key = KeyCodesX.byAndroidKeyCode(keyCode);
        if (key == null) {
            return super.onKeyUp(keyCode, event);
        }
        viewOfXServer.getXServerFacade().injectKeyRelease((byte) key.getValue());
        return true;
    }
}
