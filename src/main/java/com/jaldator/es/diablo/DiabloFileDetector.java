/*
 * Builds the startup descriptor for one detected game executable, with eight guest home
 * directories: four resolutions, each with a muted twin. createDescriptor appends startup actions
 * to a list in sequence: image preparation for every home, environment configuration, one wine
 * launch configuration per home, then the overlay, environment service, guest start and the wait
 * for an X client. The list, the customisation parameters and a loaded bitmap are then wrapped in
 * the DetectedExecutableFile it returns.
 */
package com.jaldator.es.diablo;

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
 * Supplies only the executable file name given to the superclass constructor and the descriptor
 * built in createDescriptor.
 */
public class DiabloFileDetector extends SimpleExecutableFileDetector<ESApplicationState> {
    private static final String HOME_DIR_FOR_FALLOUT = "/home/xdroid-diablo2/";

    public DiabloFileDetector() {
        super("Civilization3.exe");
    }

    @Override
    protected DetectedExecutableFile<ESApplicationState> createDescriptor(File parentDir, String name) {
        // Actions are appended in sequence, so every PrepareGuestImage entry sits ahead of the
        // launch configurations that point into the same homes, and the guest start sits ahead of
        // the wait for its X client.
        List<StartupAction<? super ESApplicationState>> actions = new ArrayList<>();
        // Each home gets its own image prepared from parentDir, and each muted home mirrors the
        // unmuted home of the same resolution, giving eight homes in all.
        actions.add(new PrepareGuestImage("/home/xdroid-640x480/", parentDir));
        actions.add(new PrepareGuestImage("/home/xdroid-muted-640x480/", parentDir));
        actions.add(new PrepareGuestImage("/home/xdroid-800x600/", parentDir));
        actions.add(new PrepareGuestImage("/home/xdroid-muted-800x600/", parentDir));
        actions.add(new PrepareGuestImage("/home/xdroid-1024x768/", parentDir));
        actions.add(new PrepareGuestImage("/home/xdroid-muted-1024x768/", parentDir));
        actions.add(new PrepareGuestImage("/home/xdroid-1280x720/", parentDir));
        actions.add(new PrepareGuestImage("/home/xdroid-muted-1280x720/", parentDir));

        actions.add(new CreateTypicalEnvironmentConfiguration(10, true));

        // The path is the home prefix, then .wine/dosdevices/d_, then the result of
        // cutExagearComponentFromPath, a slash and the file name; for example, if that call
        // returned games/x and name were a.exe, the result would be
        // /home/xdroid-640x480/.wine/dosdevices/d_games/x/a.exe.
        String gameExecutableFile = "/home/xdroid-640x480/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
        // Each launch configuration names its home three times: as the first argument, as the
        // prefix of the executable path passed to wine, and as HOME in the environment, so all
        // three must be kept in step when a home is renamed or added.
        actions.add(new CreateTypicalWineLaunchConfiguration(
                "/home/xdroid-640x480/",
                new String[] { "wine", gameExecutableFile },
                new String[] { "HOME=/home/xdroid-640x480/" },
                "es",
                /*debug*/false,
                                /*smartFullScreen*/false
        ));

        // Same pattern for the muted 640x480 home; only the home prefix differs from the block
        // above.
        String gameExecutableFileMuted640x480 = "/home/xdroid-muted-640x480/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
        actions.add(new CreateTypicalWineLaunchConfiguration(
                "/home/xdroid-muted-640x480/",
                new String[] { "wine", gameExecutableFileMuted640x480 },
                new String[] { "HOME=/home/xdroid-muted-640x480/" },
                "es",
                /*debug*/false,
                                /*smartFullScreen*/false
        ));


        String gameExecutableFile800x600 = "/home/xdroid-800x600/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
        actions.add(new CreateTypicalWineLaunchConfiguration(
                "/home/xdroid-800x600/",
                new String[] { "wine", gameExecutableFile800x600 },
                new String[] { "HOME=/home/xdroid-800x600/" },
                "es",
                /*debug*/false,
                                /*smartFullScreen*/false
        ));

        String gameExecutableFileMuted800x600 = "/home/xdroid-muted-800x600/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
        actions.add(new CreateTypicalWineLaunchConfiguration(
                "/home/xdroid-muted-800x600/",
                new String[] { "wine", gameExecutableFileMuted800x600 },
                new String[] { "HOME=/home/xdroid-muted-800x600/" },
                "es",
                /*debug*/false,
                              /*smartFullScreen*/false
        ));


        // The 1024x768 pair repeats the pattern; each block builds its path from its own home, so
        // copying a block without updating both strings would launch from one home with HOME set
        // to another.
        String gameExecutableFile1024x768 = "/home/xdroid-1024x768/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
        actions.add(new CreateTypicalWineLaunchConfiguration(
                "/home/xdroid-1024x768/",
                new String[] { "wine", gameExecutableFile1024x768 },
                new String[] { "HOME=/home/xdroid-1024x768/" },
                "es",
                /*debug*/false,
                              /*smartFullScreen*/false
        ));
        String gameExecutableFileMuted1024x768 = "/home/xdroid-muted-1024x768/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
        actions.add(new CreateTypicalWineLaunchConfiguration(
                "/home/xdroid-muted-1024x768/",
                new String[] { "wine", gameExecutableFileMuted1024x768 },
                new String[] { "HOME=/home/xdroid-muted-1024x768/" },
                "es",
                /*debug*/false,
                                /*smartFullScreen*/false
        ));


        String gameExecutableFile1280x720 = "/home/xdroid-1280x720/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
        actions.add(new CreateTypicalWineLaunchConfiguration(
                "/home/xdroid-1280x720/",
                new String[] { "wine", gameExecutableFile1280x720 },
                new String[] { "HOME=/home/xdroid-1280x720/" },
                "es",
                /*debug*/false,
                               /*smartFullScreen*/false
        ));

        // The last pair covers 1280x720, the only 16:9 size among the four; any added resolution
        // needs both a PrepareGuestImage entry and a matching launch configuration, plus its muted
        // twin.
        String gameExecutableFileMuted1280x720 = "/home/xdroid-muted-1280x720/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
        actions.add(new CreateTypicalWineLaunchConfiguration(
                "/home/xdroid-muted-1280x720/",
                new String[] { "wine", gameExecutableFileMuted1280x720 },
                new String[] { "HOME=/home/xdroid-muted-1280x720/" },
                "es",
                /*debug*/false,
                                /*smartFullScreen*/false
        ));

        // These follow all eight configurations; the tray passes the same string resource as both
        // of its text arguments.
        actions.add(new SetUIOverlay());
        actions.add(new StartEnvironmentService(new TrayConfiguration(R.drawable.diablo_icon, R.string.simple_diablo_exit, R.string.simple_diablo_exit)));
        actions.add(new StartGuestApplication(true));
        actions.add(new WaitForXClientConnection());
        // The screen starts at the size of the first home, while the desktop resolution is set to
        // the string 800x600 and the mute setting to the string ON; both are plain strings, so a
        // typo is not caught at compile time.
        EnvironmentCustomisationParameters ecp = new EnvironmentCustomisationParameters();
        // The initial 640x480 size matches the first home; the
        // last argument is 16 here and 32 in the Fallout 2 detector.
        ecp.setScreenInfo(new ScreenInfo(640, 480, 64, 48, 16));
        ecp.setMuteOrNot("ON");
        ecp.setDeskRes("800x600");
        // The descriptor bundles the directory and name it was built for, the loaded bitmap, a
        // fixed label, the purchasable component and overlay class also used by the other detector
        // in this package, the parameters and the action list.
        return new DetectedExecutableFile<>(
                parentDir,
                name,
                BitmapLoader.loadOneBitmap(R.drawable.diablo_bitmap),
                "Diablo2_loader",
                PurchasableComponentsRegistry.FDIABLO,
                new FalloutInterfaceOverlay(),
                ecp,
                actions
        );
 
    }
}
