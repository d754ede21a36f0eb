package com.jaldator.axs.configuration.startup.actions;

import android.content.Context;

import com.jaldator.axs.Globals;
import com.jaldator.axs.configuration.startup.StartupAction;

/**
 * Base of the startup steps: keeps the state and the runner's listener.
 */
public abstract class AbstractStartupAction<StateClass> implements StartupAction<StateClass> {
    private StateClass applicationState;
    private CompletionListener listener;

    @Override
    public void setContext(StateClass applicationState, CompletionListener listener) {
        this.applicationState = applicationState;
        this.listener = listener;
    }

    protected StateClass getApplicationState() {
        return applicationState;
    }

    protected Context getAppContext() {
        return Globals.getAppContext();
    }

    protected void sendDone() {
        listener.actionDone(this);
    }

    protected void sendError(String message) {
        listener.actionFailed(this, message);
    }

    protected void sendError(String message, Throwable cause) {
        sendError(cause == null ? message : message + ": " + cause.getMessage());
    }
}
