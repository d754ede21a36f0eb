package com.jaldator.axs.configuration.startup;

import com.jaldator.axs.xserver.ScreenInfo;

import java.util.Locale;

/**
 * The settings a game starts with: X screen, sound, desk resolution and locale.
 */
public class EnvironmentCustomisationParameters {
    private ScreenInfo screenInfo = new ScreenInfo(800, 600, 80, 60, 16);
    private String muteOrNot;
    private String deskRes;
    private String localeName = Locale.getDefault().toString() + ".UTF8";

    public ScreenInfo getScreenInfo() {
        return screenInfo;
    }

    public void setScreenInfo(ScreenInfo screenInfo) {
        this.screenInfo = screenInfo;
    }

    public String getMuteOrNot() {
        return muteOrNot;
    }

    public void setMuteOrNot(String muteOrNot) {
        this.muteOrNot = muteOrNot;
    }

    public String getDeskRes() {
        return deskRes;
    }

    public void setDeskRes(String deskRes) {
        this.deskRes = deskRes;
    }

    public String getLocaleName() {
        return localeName;
    }

    public void setLocaleName(String localeName) {
        this.localeName = localeName;
    }
}
