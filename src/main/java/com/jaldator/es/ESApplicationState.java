package com.jaldator.es;

import com.jaldator.axs.ApplicationStateBase;

/**
 * The application state of this app: the framework's state, under the type that the detectors
 * and their startup actions are written for.
 */
public class ESApplicationState extends ApplicationStateBase {
}
