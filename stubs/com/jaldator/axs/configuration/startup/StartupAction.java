package com.jaldator.axs.configuration.startup;

/**
 * One step of starting a game. The runner hands it the state and a listener, then calls
 * execute(); the step ends by telling the listener that it is done or that it failed.
 */
public interface StartupAction<StateClass> {

    /** How a step tells the runner its outcome. */
    interface CompletionListener {
        void actionDone(StartupAction<?> action);

        void actionFailed(StartupAction<?> action, String message);
    }

    void setContext(StateClass applicationState, CompletionListener listener);

    void execute();
}
