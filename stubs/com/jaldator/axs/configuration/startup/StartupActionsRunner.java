package com.jaldator.axs.configuration.startup;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs startup actions one after another in list order. Each action starts only when the one
 * before it has sent done; an error stops the run and reaches the listener with its message.
 */
public class StartupActionsRunner<StateClass> implements StartupAction.CompletionListener {

    /** Told once, when every action is done or when one fails. */
    public interface Listener {
        void startupFinished();

        void startupFailed(String message);
    }

    private final List<StartupAction<? super StateClass>> actions;
    private final StateClass state;
    private final Listener listener;
    private int next;
    private boolean stopped;

    public StartupActionsRunner(List<StartupAction<? super StateClass>> actions, StateClass state, Listener listener) {
        this.actions = new ArrayList<>(actions);
        this.state = state;
        this.listener = listener;
    }

    public void start() {
        runNext();
    }

    private void runNext() {
        if (stopped) {
            return;
        }
        if (next == actions.size()) {
            stopped = true;
            listener.startupFinished();
            return;
        }
        StartupAction<? super StateClass> action = actions.get(next++);
        action.setContext(state, this);
        action.execute();
    }

    @Override
    public void actionDone(StartupAction<?> action) {
        runNext();
    }

    @Override
    public void actionFailed(StartupAction<?> action, String message) {
        if (!stopped) {
            stopped = true;
            listener.startupFailed(message);
        }
    }
}
