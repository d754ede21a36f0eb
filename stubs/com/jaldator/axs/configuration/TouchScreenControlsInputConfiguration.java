package com.jaldator.axs.configuration;

/**
 * How the touch controls widget takes input; every overlay uses the default.
 */
public class TouchScreenControlsInputConfiguration {
    public static final TouchScreenControlsInputConfiguration DEFAULT = new TouchScreenControlsInputConfiguration();
}
