package com.jaldator.axs;

import android.app.Activity;

import com.jaldator.axs.activities.XServerDisplayActivityInterfaceOverlay;
import com.jaldator.axs.configuration.XServerViewConfiguration;
import com.jaldator.axs.configuration.startup.DetectedExecutableFile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the running application knows: the activity in front, the game being started and what
 * its startup actions have set up so far.
 */
public class ApplicationStateBase {

    /** Told each time another activity comes to the front. */
    public interface CurrentActivityListener {
        void currentActivityChanged(Activity activity);
    }

    /**
     * A program to run in the guest: its home, which the detectors also give as its working
     * directory, its argument list and its environment entries.
     */
    public static class GuestLaunch {
        private final String workingDir;
        private final String[] argv;
        private final String[] env;

        public GuestLaunch(String workingDir, String[] argv, String[] env) {
            this.workingDir = workingDir;
            this.argv = argv;
            this.env = env;
        }

        public String getWorkingDir() {
            return workingDir;
        }

        public String[] getArgv() {
            return argv;
        }

        public String[] getEnv() {
            return env;
        }

        @Override
        public String toString() {
            return "home and working dir " + workingDir + ", argv " + Arrays.toString(argv)
                    + ", env " + Arrays.toString(env);
        }
    }

    private Activity currentActivity;
    private final List<CurrentActivityListener> activityListeners = new ArrayList<>();
    private DetectedExecutableFile<?> selectedExecutableFile;
    private XServerDisplayActivityInterfaceOverlay uiOverlay;
    private XServerViewConfiguration xServerViewConfiguration = new XServerViewConfiguration();
    private final List<GuestLaunch> launchConfigurations = new ArrayList<>();
    private int xDisplayNumber;
    private GuestLaunch startedLaunch;

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
        for (CurrentActivityListener l : new ArrayList<>(activityListeners)) {
            l.currentActivityChanged(activity);
        }
    }

    public void addCurrentActivityListener(CurrentActivityListener l) {
        activityListeners.add(l);
    }

    public void removeCurrentActivityListener(CurrentActivityListener l) {
        activityListeners.remove(l);
    }

    public DetectedExecutableFile<?> getSelectedExecutableFile() {
        return selectedExecutableFile;
    }

    public void setSelectedExecutableFile(DetectedExecutableFile<?> file) {
        selectedExecutableFile = file;
    }

    public XServerDisplayActivityInterfaceOverlay getUiOverlay() {
        return uiOverlay;
    }

    public void setUiOverlay(XServerDisplayActivityInterfaceOverlay overlay) {
        uiOverlay = overlay;
    }

    public XServerViewConfiguration getXServerViewConfiguration() {
        return xServerViewConfiguration;
    }

    public void setXServerViewConfiguration(XServerViewConfiguration conf) {
        xServerViewConfiguration = conf;
    }

    /** The launches the detector's steps have added; the guest start picks one of them. */
    public List<GuestLaunch> getLaunchConfigurations() {
        return launchConfigurations;
    }

    public int getXDisplayNumber() {
        return xDisplayNumber;
    }

    public void setXDisplayNumber(int xDisplayNumber) {
        this.xDisplayNumber = xDisplayNumber;
    }

    /** The launch that the guest start ran, with its full environment. */
    public GuestLaunch getStartedLaunch() {
        return startedLaunch;
    }

    public void setStartedLaunch(GuestLaunch startedLaunch) {
        this.startedLaunch = startedLaunch;
    }
}
