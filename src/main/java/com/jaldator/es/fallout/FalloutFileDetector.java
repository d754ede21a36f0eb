/*
 * Detects the original Fallout executable, falloutw.exe, and builds its launch descriptor. The
 * steps are the same as for Fallout 2: eight guest images are prepared for four resolutions, each
 * in a plain and a muted variant. Then come an environment configuration and one Wine launch
 * configuration per image home, followed by the UI, service and guest-start actions. The result is
 * a DetectedExecutableFile titled Fallout with 640x480 and mute defaults. Unlike
 * Fallout2FileDetector, it has no step that edits a config file, and it passes false as the fifth
 * launch-configuration argument.
 */
package com.jaldator.es.fallout;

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

public class FalloutFileDetector extends SimpleExecutableFileDetector<ESApplicationState> {
    /**
     * Home directory path constant for this game.
     */
    private static final String HOME_DIR_FOR_FALLOUT = "/home/xdroid-fallout/";

    public FalloutFileDetector() {
        // falloutw.exe is the executable name handed on to createDescriptor as name.
        super("falloutw.exe");
    }

    /*
    * Creates the description of the detected executable file,
    * including the startup actions performed to launch it.
    */
    @Override
    protected DetectedExecutableFile<ESApplicationState> createDescriptor(File parentDir, String name) {

        //Prepare the list of actions which will be performed.
        List<StartupAction<? super ESApplicationState>> actions = new ArrayList<StartupAction<? super ESApplicationState>>();

        // The image home directories listed here must match those used by the launch
        // configurations below, one per resolution and mute variant.
        actions.add(new PrepareGuestImage("/home/xdroid-640x480/", parentDir));
        actions.add(new PrepareGuestImage("/home/xdroid-muted-640x480/", parentDir));
        actions.add(new PrepareGuestImage("/home/xdroid-800x600/", parentDir));
        actions.add(new PrepareGuestImage("/home/xdroid-muted-800x600/", parentDir));
        actions.add(new PrepareGuestImage("/home/xdroid-1024x768/", parentDir));
        actions.add(new PrepareGuestImage("/home/xdroid-muted-1024x768/", parentDir));
        actions.add(new PrepareGuestImage("/home/xdroid-1280x720/", parentDir));
        actions.add(new PrepareGuestImage("/home/xdroid-muted-1280x720/", parentDir));
        // The environment configuration is placed after all images are prepared and before the
        // launch configurations.
        actions.add(new CreateTypicalEnvironmentConfiguration(10, true));

        // The path is this home's Wine dosdevices tree plus d_, the trimmed parent directory and
        // the executable name. For example, a trimmed path of games/F1 gives
        // /home/xdroid-640x480/.wine/dosdevices/d_games/F1/falloutw.exe.
        String gameExecutableFile640x480 =
                "/home/xdroid-640x480/.wine/dosdevices/d_"
                        + FileHelpers.cutExagearComponentFromPath(parentDir)
                        + "/" + name;

        // HOME points at the same directory as the configuration, so each variant keeps its own
        // Wine home. This detector passes false where Fallout2FileDetector passes true.
        actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-640x480/", new String[]{"wine", gameExecutableFile640x480}, new String[]{"HOME=/home/xdroid-640x480/"}, "es", false, false));

        String gameExecutableFileMuted640x480 =
                "/home/xdroid-muted-640x480/.wine/dosdevices/d_"
                        + FileHelpers.cutExagearComponentFromPath(parentDir)
                        + "/" + name;

        actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-640x480/", new String[]{"wine", gameExecutableFileMuted640x480}, new String[]{"HOME=/home/xdroid-muted-640x480/"}, "es", false, false));

        String gameExecutableFile800x600 =
                "/home/xdroid-800x600/.wine/dosdevices/d_"
                        + FileHelpers.cutExagearComponentFromPath(parentDir)
                        + "/" + name;

        actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-800x600/", new String[]{"wine", gameExecutableFile800x600}, new String[]{"HOME=/home/xdroid-800x600/"}, "es", false, false));

        String gameExecutableFileMuted800x600 =
                "/home/xdroid-muted-800x600/.wine/dosdevices/d_"
                        + FileHelpers.cutExagearComponentFromPath(parentDir)
                        + "/" + name;

        actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-800x600/", new String[]{"wine", gameExecutableFileMuted800x600}, new String[]{"HOME=/home/xdroid-muted-800x600/"}, "es", false, false));

        String gameExecutableFile1024x768 =
                "/home/xdroid-1024x768/.wine/dosdevices/d_"
                        + FileHelpers.cutExagearComponentFromPath(parentDir)
                        + "/" + name;

        actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-1024x768/", new String[]{"wine", gameExecutableFile1024x768}, new String[]{"HOME=/home/xdroid-1024x768/"}, "es", false, false));

        String gameExecutableFileMuted1024x768 =
                "/home/xdroid-muted-1024x768/.wine/dosdevices/d_"
                        + FileHelpers.cutExagearComponentFromPath(parentDir)
                        + "/" + name;

        actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-1024x768/", new String[]{"wine", gameExecutableFileMuted1024x768}, new String[]{"HOME=/home/xdroid-muted-1024x768/"}, "es", false, false));

        String gameExecutableFile1280x720 =
                "/home/xdroid-1280x720/.wine/dosdevices/d_"
                        + FileHelpers.cutExagearComponentFromPath(parentDir)
                        + "/" + name;

        actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-1280x720/", new String[]{"wine", gameExecutableFile1280x720}, new String[]{"HOME=/home/xdroid-1280x720/"}, "es", false, false));

        String gameExecutableFileMuted1280x720 =
                "/home/xdroid-muted-1280x720/.wine/dosdevices/d_"
                        + FileHelpers.cutExagearComponentFromPath(parentDir)
                        + "/" + name;

        // This is the last of the eight launch configurations, one for each prepared image.
        actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-1280x720/", new String[]{"wine", gameExecutableFileMuted1280x720}, new String[]{"HOME=/home/xdroid-muted-1280x720/"}, "es", false, false));

        // These four actions are added after every launch configuration, in this order.
        actions.add(new SetUIOverlay());
        actions.add(new StartEnvironmentService(new TrayConfiguration(R.drawable.tray, R.string.host_app_name, R.string.host_app_name)));
        actions.add(new StartGuestApplication(true));
        actions.add(new WaitForXClientConnection());

        EnvironmentCustomisationParameters ecp = new EnvironmentCustomisationParameters();
        // The default screen is 640 by 480, which matches the desk resolution, and mute defaults
        // to "ON", as in Fallout2FileDetector.
        ecp.setScreenInfo(new ScreenInfo(640, 480, 64, 48, 32));
        ecp.setMuteOrNot("ON");
        ecp.setDeskRes("640x480");

        // The same cover bitmap, RPG1 component and overlay type are used as for Fallout 2; only
        // the title and the executable differ.
        return new DetectedExecutableFile<ESApplicationState>(
                parentDir, name, BitmapLoader.loadOneBitmap(R.drawable.cp_fallout), "Fallout",
                PurchasableComponentsRegistry.RPG1,
                new FalloutInterfaceOverlay(),
                ecp,
                actions);
    }
}
