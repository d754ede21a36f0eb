/*
 * Produces the DetectedExecutableFile for swd3dvd.exe. The startup plan and defaults match those
 * of the swd3.exe detector, and only the executable name and the display label differ.
 * createDescriptor appends, in order: eight guest-image preparations for four resolutions in plain
 * and muted form, one environment configuration, one Wine launch configuration for each of the
 * eight homes, and finally the overlay, environment service, guest start and X-client wait. The
 * screen, mute, desk resolution and locale defaults are set on a separate parameters object. Each
 * call returns independent objects.
 */
package com.jaldator.es.rpg;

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
import com.jaldator.es.ESApplicationState;
import com.jaldator.es.PurchasableComponentsRegistry;
import com.jaldator.es.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Recognizes swd3dvd.exe and sets up its launch in every guest image.
 */
public class Swd3dvdFileDetector extends SimpleExecutableFileDetector<ESApplicationState> {
    private static final String HOME_DIR_FOR_FALLOUT = "/home/xdroid-diablo2/";
    /**
     * Supplies the executable file name to SimpleExecutableFileDetector; everything built for that
     * file is done in createDescriptor.
     */
    public Swd3dvdFileDetector() {
        super("swd3dvd.exe");
    }

    /**
     * Builds a fresh plan per call from parentDir and name, which are used without change. The
     * ArrayList keeps the order of the add calls, so the images are listed before the launch
     * entries that refer to them.
     */
    @Override
    protected DetectedExecutableFile<ESApplicationState> createDescriptor(File parentDir, String name) {
        // The lower-bounded wildcard accepts StartupAction instances for ESApplicationState or any
        // of its supertypes.
        List<StartupAction<? super ESApplicationState>> startupActions = new ArrayList<>();

        // One guest image per resolution, each with a muted variant
        startupActions.add(new PrepareGuestImage("/home/xdroid-640x480/", parentDir));
        startupActions.add(new PrepareGuestImage("/home/xdroid-muted-640x480/", parentDir));
        startupActions.add(new PrepareGuestImage("/home/xdroid-800x600/", parentDir));
        startupActions.add(new PrepareGuestImage("/home/xdroid-muted-800x600/", parentDir));
        startupActions.add(new PrepareGuestImage("/home/xdroid-1024x768/", parentDir));
        startupActions.add(new PrepareGuestImage("/home/xdroid-muted-1024x768/", parentDir));
        startupActions.add(new PrepareGuestImage("/home/xdroid-1280x720/", parentDir));
        startupActions.add(new PrepareGuestImage("/home/xdroid-muted-1280x720/", parentDir));

        // Added a single time, after all eight PrepareGuestImage entries and before any launch
        // configuration.
        startupActions.add(new CreateTypicalEnvironmentConfiguration(10, true));
        //640x480
        {
            // Example: if the helper yields "disc/swd3" and name is "swd3dvd.exe", appPath is
            // "/home/xdroid-640x480/.wine/dosdevices/d_disc/swd3/swd3dvd.exe", which is the
            // executable seen through a d_ drive inside this home's Wine prefix.
            String appPath =
                    "/home/xdroid-640x480/" +
                            ".wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) +
                            "/" +
                            name;

            // The first argument, the appPath prefix and HOME all name one directory. Wine's
            // default prefix is $HOME/.wine, so if these disagree, Wine would open a different
            // prefix from the one where the d_ path lives.
            startupActions.add(
                    new CreateTypicalWineLaunchConfiguration(
                            "/home/xdroid-640x480/",
                            new String[]{
                                    "wine",
                                    appPath
                            },

                            new String[]{
                                    "HOME=/home/xdroid-640x480/"
                            },
                            "es",
                            false,
                            false
                    )
            );
        }
        //640x480 mute
        {
            // Same as the 640x480 block, but using the muted home in the path, the launch home and
            // HOME alike.
            String appPath =
                    "/home/xdroid-muted-640x480/" +
                            ".wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) +
                            "/" +
                            name;

            startupActions.add(
                    new CreateTypicalWineLaunchConfiguration(
                            "/home/xdroid-muted-640x480/",
                            new String[]{
                                    "wine",
                                    appPath
                            },

                            new String[]{
                                    "HOME=/home/xdroid-muted-640x480/"
                            },
                            "es",
                            false,
                            false
                    )
            );
        }
        //800x600
        {
            // Braces give appPath block scope, which is why every resolution block can declare it
            // again.
            String appPath =
                    "/home/xdroid-800x600/" +
                            ".wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) +
                            "/" +
                            name;

            startupActions.add(
                    new CreateTypicalWineLaunchConfiguration(
                            "/home/xdroid-800x600/",
                            new String[]{
                                    "wine",
                                    appPath
                            },

                            new String[]{
                                    "HOME=/home/xdroid-800x600/"
                            },
                            "es",
                            false,
                            false
                    )
            );
        }
        //800x600 mute
        {
            String appPath =
                    "/home/xdroid-muted-800x600/" +
                            ".wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) +
                            "/" +
                            name;

            startupActions.add(
                    new CreateTypicalWineLaunchConfiguration(
                            "/home/xdroid-muted-800x600/",
                            new String[]{
                                    "wine",
                                    appPath
                            },

                            new String[]{
                                    "HOME=/home/xdroid-muted-800x600/"
                            },
                            "es",
                            false,
                            false
                    )
            );
        }
        //1024x768
        {
            // The traced path here begins "/home/xdroid-1024x768/.wine/dosdevices/d_". The "es",
            // false, false arguments are the same in every launch configuration.
            String appPath =
                    "/home/xdroid-1024x768/" +
                            ".wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) +
                            "/" +
                            name;

            startupActions.add(
                    new CreateTypicalWineLaunchConfiguration(
                            "/home/xdroid-1024x768/",
                            new String[]{
                                    "wine",
                                    appPath
                            },

                            new String[]{
                                    "HOME=/home/xdroid-1024x768/"
                            },
                            "es",
                            false,
                            false
                    )
            );
        }
        //1024x768 mute
        {
            String appPath =
                    "/home/xdroid-muted-1024x768/" +
                            ".wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) +
                            "/" +
                            name;

            startupActions.add(
                    new CreateTypicalWineLaunchConfiguration(
                            "/home/xdroid-muted-1024x768/",
                            new String[]{
                                    "wine",
                                    appPath
                            },

                            new String[]{
                                    "HOME=/home/xdroid-muted-1024x768/"
                            },
                            "es",
                            false,
                            false
                    )
            );
        }
        //1280x720
        {
            String appPath =
                    "/home/xdroid-1280x720/" +
                            ".wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) +
                            "/" +
                            name;

            startupActions.add(
                    new CreateTypicalWineLaunchConfiguration(
                            "/home/xdroid-1280x720/",
                            new String[]{
                                    "wine",
                                    appPath
                            },

                            new String[]{
                                    "HOME=/home/xdroid-1280x720/"
                            },
                            "es",
                            false,
                            false
                    )
            );
        }
        //1280x720 mute
        {
            // The eighth and last launch configuration. Adding a home requires both a
            // PrepareGuestImage entry above and a block like this one, with identical home
            // strings.
            String appPath =
                    "/home/xdroid-muted-1280x720/" +
                            ".wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) +
                            "/" +
                            name;

            startupActions.add(
                    new CreateTypicalWineLaunchConfiguration(
                            "/home/xdroid-muted-1280x720/",
                            new String[]{
                                    "wine",
                                    appPath
                            },

                            new String[]{
                                    "HOME=/home/xdroid-muted-1280x720/"
                            },
                            "es",
                            false,
                            false
                    )
            );
        }


        // Appended only after all launch configurations.
        startupActions.add(new SetUIOverlay());


        // The tray uses the tray drawable, with R.string.host_app_name given for both of its text
        // arguments.
        startupActions.add(new StartEnvironmentService(new TrayConfiguration(R.drawable.tray,
                R.string.host_app_name,
                R.string.host_app_name)));
        // Comes after the environment service action and before the X-client wait.
        startupActions.add(new StartGuestApplication(true));
        // Last entry of the action list.
        startupActions.add(new WaitForXClientConnection());
        // Not part of the action list; passed to the descriptor as a separate argument.
        EnvironmentCustomisationParameters ecp  = new EnvironmentCustomisationParameters();

        // The 800 and 600 match the "800x600" desk resolution string set below.
        ecp.setScreenInfo(new ScreenInfo(800, 600, 80, 60,16));
        ecp.setMuteOrNot("ON");
        // Uses the WIDTHxHEIGHT form of the home directory names and equals the 800x600 home
        // suffix.
        ecp.setDeskRes("800x600");
        // Simplified Chinese (China) locale with UTF-8 encoding.
        ecp.setLocaleName("zh_CN.UTF8");
        // Loads the same cp_swd3 drawable as the swd3.exe detector, so only the "Swd3dvd" label
        // tells the two descriptors apart. A new overlay and a new bitmap are made on every call.
        return new DetectedExecutableFile<>(parentDir,
                name,
                BitmapLoader.loadOneBitmap(R.drawable.cp_swd3),
                "Swd3dvd",
                PurchasableComponentsRegistry.RPG6,
                new FalloutInterfaceOverlay(),
                ecp,
                startupActions);
    }
}
