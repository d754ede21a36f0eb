/*
 * Describes how a game whose executable is Emperor.exe is found and launched in a Wine guest
 * environment. The nested detector registers that file name with its base class, and
 * createDescriptor turns a match into a startup descriptor. Its action list first prepares eight
 * guest home directories from the game's folder, four resolutions each plain and muted. It then
 * sets up the environment once and adds a Wine launch configuration per directory. The overlay,
 * environment service, guest start and X client wait come last. The icon, name, component, touch
 * controls and screen settings are bundled alongside.
 */
package com.jaldator.es.heroes;

import com.jaldator.axs.configuration.XServerViewConfiguration;
import com.jaldator.axs.configuration.startup.DetectedExecutableFile;
import com.jaldator.axs.configuration.startup.EnvironmentCustomisationParameters;
import com.jaldator.axs.configuration.startup.SimpleExecutableFileDetector;
import com.jaldator.axs.configuration.startup.StartupAction;
import com.jaldator.axs.configuration.startup.actions.CreateTypicalEnvironmentConfiguration;
import com.jaldator.axs.configuration.startup.actions.CreateTypicalWineLaunchConfiguration;
import com.jaldator.axs.configuration.startup.actions.PrepareGuestImage;
import com.jaldator.axs.configuration.startup.actions.SetUIOverlay;
import com.jaldator.axs.configuration.startup.actions.StartEnvironmentService;
import com.jaldator.axs.configuration.startup.actions.WaitForXClientConnection;
import com.jaldator.axs.environmentService.StartGuestApplication;
import com.jaldator.axs.environmentService.TrayConfiguration;
import com.jaldator.axs.helpers.BitmapLoader;
import com.jaldator.axs.helpers.FileHelpers;
import com.jaldator.axs.xserver.ScreenInfo;
import com.jaldator.es.BasicStrategiesUI;
import com.jaldator.es.ESApplicationState;
import com.jaldator.es.PurchasableComponentsRegistry;
import com.jaldator.es.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Startup configuration for Emperor.
 */
public abstract class EmpSpecific {
    /**
     * A private constructor blocks instances of the outer class; only the nested detector is meant
     * to be used.
     */
    private EmpSpecific() {
    }

    /**
     * File detector to detect EMP Exe.
     */
    public static class EmpFileDetector extends SimpleExecutableFileDetector<ESApplicationState> {
        private static final String HOME_DIR_FOR_H2 = "/home/xdroid-emp/";

        public EmpFileDetector() {
            // Emperor.exe is the executable name this detector is built around; changing it moves
            // the startup sequence to another file.
            super("Emperor.exe");
        }

        /**
         * Each call creates its own list and customisation object. parentDir is passed to every
         * guest image and cut by FileHelpers for the drive path, so both uses must name one
         * folder.
         */
        @Override
        protected DetectedExecutableFile<ESApplicationState> createDescriptor(File parentDir,
                                                                              String executableFilePath) {
            // Insertion order is kept, so the steps appear as written below; the wildcard type
            // admits actions declared for supertypes of ESApplicationState.
            List<StartupAction<? super ESApplicationState>> actions = new ArrayList<StartupAction<? super ESApplicationState>>();

            //Prepare a guest image
            actions.add(new PrepareGuestImage("/home/xdroid-640x480/", parentDir));
            // With the plain 640x480 entry above, these make eight directories. Each one must
            // match a launch configuration below in its working directory, executable prefix and
            // HOME value.
            actions.add(new PrepareGuestImage("/home/xdroid-muted-640x480/", parentDir));
            actions.add(new PrepareGuestImage("/home/xdroid-800x600/", parentDir));
            actions.add(new PrepareGuestImage("/home/xdroid-muted-800x600/", parentDir));
            actions.add(new PrepareGuestImage("/home/xdroid-1024x768/", parentDir));
            actions.add(new PrepareGuestImage("/home/xdroid-muted-1024x768/", parentDir));
            actions.add(new PrepareGuestImage("/home/xdroid-1280x720/", parentDir));
            actions.add(new PrepareGuestImage("/home/xdroid-muted-1280x720/", parentDir));

            //Create a virtual environment
            XServerViewConfiguration xServerConf = new XServerViewConfiguration();
            // Cursor visibility is set on the configuration object before the environment action
            // takes it.
            xServerConf.setShowCursor(true);
            // Queued once, after every guest image.
            actions.add(new CreateTypicalEnvironmentConfiguration(9, xServerConf, true));

            //Configure wine and run game.
            String gameExecFile640480 = "/home/xdroid-640x480/.wine/dosdevices/d_" +
                    FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + executableFilePath;
            // For a cut path P and an executable path E, the command runs wine on
            // /home/xdroid-640x480/.wine/dosdevices/d_P/E. HOME names the same directory, since
            // Wine's default prefix is the .wine folder under HOME.
            actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-640x480/",
                    new String[]{"wine", gameExecFile640480},
                    new String[]{"HOME=/home/xdroid-640x480/"},
                    "es", true, false));

            // Only the muted directory changes here, and it must equal its PrepareGuestImage
            // counterpart.
            String gameExecFileMuted640480 = "/home/xdroid-muted-640x480/.wine/dosdevices/d_" +
                    FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + executableFilePath;
            actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-640x480/",
                    new String[]{"wine", gameExecFileMuted640480},
                    new String[]{"HOME=/home/xdroid-muted-640x480/"},
                    "es", true, false));

            String gameExecFile800600 = "/home/xdroid-800x600/.wine/dosdevices/d_" +
                    FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + executableFilePath;
            actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-800x600/",
                    new String[]{"wine", gameExecFile800600},
                    new String[]{"HOME=/home/xdroid-800x600/"},
                    "es", true, false));

            String gameExecFileMuted800600 = "/home/xdroid-muted-800x600/.wine/dosdevices/d_" +
                    FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + executableFilePath;
            actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-800x600/",
                    new String[]{"wine", gameExecFileMuted800600},
                    new String[]{"HOME=/home/xdroid-muted-800x600/"},
                    "es", true, false));

            // FileHelpers is called again for each variant with the same parentDir.
            String gameExecFile1024768 = "/home/xdroid-1024x768/.wine/dosdevices/d_" +
                    FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + executableFilePath;
            actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-1024x768/",
                    new String[]{"wine", gameExecFile1024768},
                    new String[]{"HOME=/home/xdroid-1024x768/"},
                    "es", true, false));

            String gameExecFileMuted1024768 = "/home/xdroid-muted-1024x768/.wine/dosdevices/d_" +
                    FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + executableFilePath;
            actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-1024x768/",
                    new String[]{"wine", gameExecFileMuted1024768},
                    new String[]{"HOME=/home/xdroid-muted-1024x768/"},
                    "es", true, false));

            // The 1280x720 pair follows the same one-directory-in-three-places rule.
            String gameExecFile1280720 = "/home/xdroid-1280x720/.wine/dosdevices/d_" +
                    FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + executableFilePath;
            actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-1280x720/",
                    new String[]{"wine", gameExecFile1280720},
                    new String[]{"HOME=/home/xdroid-1280x720/"},
                    "es", true, false));

            String gameExecFileMuted1280720 = "/home/xdroid-muted-1280x720/.wine/dosdevices/d_" +
                    FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + executableFilePath;
            actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-1280x720/",
                    new String[]{"wine", gameExecFileMuted1280720},
                    new String[]{"HOME=/home/xdroid-muted-1280x720/"},
                    "es", true, false));

            //Start the environment
            actions.add(new SetUIOverlay());
            // The tray uses the tray drawable and the host app name string for both text slots.
            actions.add(new StartEnvironmentService(new TrayConfiguration(R.drawable.tray, R.string.host_app_name,
                    R.string.host_app_name)));
            // Added after the environment service, and followed by the X client wait as the final
            // action.
            actions.add(new StartGuestApplication(true));
            actions.add(new WaitForXClientConnection());

            //Customise the environment
            EnvironmentCustomisationParameters ecp = new EnvironmentCustomisationParameters();
            // The 800 and 600 are set independently of the desk resolution string below, so change
            // them together.
            ecp.setScreenInfo(new ScreenInfo(800, 600, 80, 60, 16));
            ecp.setMuteOrNot("ON");
            // The locale is a POSIX style name; mute is the text ON rather than a boolean.
            ecp.setLocaleName("zh_CN.UTF8");
            ecp.setDeskRes("800x600");

            // Returns the descriptor with the cp_emp icon and the name Emperor. It uses the same
            // DHEROES_ALIKE component and HoMM3 touch controls factory as the Ekd2 and Ekd5
            // detectors.
            return new DetectedExecutableFile<ESApplicationState>(parentDir, executableFilePath,
                    BitmapLoader.loadOneBitmap(R.drawable.cp_emp), "Emperor",
                    PurchasableComponentsRegistry.DHEROES_ALIKE,
                    new BasicStrategiesUI(new HoMM3TouchScreenControlsFactory()),
                    ecp,
                    actions);
        }
    }
}
