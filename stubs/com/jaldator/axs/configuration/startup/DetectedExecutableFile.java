package com.jaldator.axs.configuration.startup;

import android.graphics.Bitmap;

import com.jaldator.axs.activities.XServerDisplayActivityInterfaceOverlay;
import com.jaldator.axs.payments.PurchasableComponent;

import java.io.File;
import java.util.List;

/**
 * A game found by a detector: where it is, how it shows in the list and how it is started.
 */
public class DetectedExecutableFile<StateClass> {
    private final File parentDir;
    private final String fileName;
    private final Bitmap icon;
    private final String title;
    private final XServerDisplayActivityInterfaceOverlay uiOverlay;
    private final EnvironmentCustomisationParameters environmentCustomisationParameters;
    private final List<StartupAction<? super StateClass>> startupActions;

    public DetectedExecutableFile(File parentDir, String fileName, Bitmap icon, String title,
                                  PurchasableComponent component,
                                  XServerDisplayActivityInterfaceOverlay uiOverlay,
                                  EnvironmentCustomisationParameters environmentCustomisationParameters,
                                  List<StartupAction<? super StateClass>> startupActions) {
        this.parentDir = parentDir;
        this.fileName = fileName;
        this.icon = icon;
        this.title = title;
        this.uiOverlay = uiOverlay;
        this.environmentCustomisationParameters = environmentCustomisationParameters;
        this.startupActions = startupActions;
    }

    public File getParentDir() {
        return parentDir;
    }

    public String getFileName() {
        return fileName;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public XServerDisplayActivityInterfaceOverlay getUiOverlay() {
        return uiOverlay;
    }

    public EnvironmentCustomisationParameters getEnvironmentCustomisationParameters() {
        return environmentCustomisationParameters;
    }

    public List<StartupAction<? super StateClass>> getStartupActions() {
        return startupActions;
    }
}
