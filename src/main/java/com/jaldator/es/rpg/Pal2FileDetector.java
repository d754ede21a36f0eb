/*
 * Builds the launch descriptor for an executable named pal2.exe. The constructor hands that file
 * name to SimpleExecutableFileDetector. createDescriptor then puts together an ordered list of
 * startup actions: guest images, an environment configuration, one Wine launch configuration per
 * home directory, then the overlay, service, guest start and X client wait. It adds customisation
 * parameters for an 800x600 desktop and wraps everything in a DetectedExecutableFile. The
 * ArrayList keeps actions in the order they are added.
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

public class Pal2FileDetector extends SimpleExecutableFileDetector<ESApplicationState> {

    private static final String HOME_DIR_FOR_FALLOUT = "/home/xdroid-diablo2/";
    /**
     * Only the file name is passed to the base class; the matched name later reaches
     * createDescriptor as its name argument.
     */
    public Pal2FileDetector() {
        super("pal2.exe");
    }

    /**
     * Returns a new descriptor on every call, building a fresh action list and loading the icon
     * bitmap each time.
     */
    @Override
    protected DetectedExecutableFile<ESApplicationState> createDescriptor(File parentDir, String name) {
        // The wildcard lets the list hold actions typed for ESApplicationState or any of its
        // supertypes.
        List<StartupAction<? super ESApplicationState>> actions = new ArrayList<StartupAction<? super ESApplicationState>>();
        // One guest image per resolution, each with a muted variant
        actions.add(new PrepareGuestImage("/home/xdroid-640x480/", parentDir));
        actions.add(new PrepareGuestImage("/home/xdroid-muted-640x480/", parentDir));
        actions.add(new PrepareGuestImage("/home/xdroid-800x600/", parentDir));
        actions.add(new PrepareGuestImage("/home/xdroid-muted-800x600/", parentDir));
        actions.add(new PrepareGuestImage("/home/xdroid-1024x768/", parentDir));
        actions.add(new PrepareGuestImage("/home/xdroid-muted-1024x768/", parentDir));
        actions.add(new PrepareGuestImage("/home/xdroid-1280x720/", parentDir));
        actions.add(new PrepareGuestImage("/home/xdroid-muted-1280x720/", parentDir));
        actions.add(new CreateTypicalEnvironmentConfiguration(10, true));
        // The game path is home directory plus .wine/dosdevices/d_ plus the helper's output for
        // parentDir plus the file name. For example, if the helper returned games/pal2, this gives
        // /home/xdroid-640x480/.wine/dosdevices/d_games/pal2/pal2.exe.
        String gameExecutableFile640x480 = "/home/xdroid-640x480/" + ".wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
        // The same home directory appears in three places: the configuration directory, the exe
        // path and the HOME variable. HOME points Wine's default prefix at that directory's .wine,
        // so all three must change together when a resolution is added or renamed.
        actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-640x480/", new String[]{"wine", gameExecutableFile640x480}, new String[]{"HOME=/home/xdroid-640x480/"}, "es", false, false));
        // This block repeats the pattern above for each remaining home directory, one plain and
        // one muted per resolution, matching the eight PrepareGuestImage calls.
        String gameExecutableFileMuted640x480 = "/home/xdroid-muted-640x480/" + ".wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
        actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-640x480/", new String[]{"wine", gameExecutableFileMuted640x480}, new String[]{"HOME=/home/xdroid-muted-640x480/"}, "es", false, false));
        String gameExecutableFile800x600 = "/home/xdroid-800x600/" + ".wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
        actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-800x600/", new String[]{"wine", gameExecutableFile800x600}, new String[]{"HOME=/home/xdroid-800x600/"}, "es", false, false));
        String gameExecutableFileMuted800x600 = "/home/xdroid-muted-800x600/" + ".wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
        actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-800x600/", new String[]{"wine", gameExecutableFileMuted800x600}, new String[]{"HOME=/home/xdroid-muted-800x600/"}, "es", false, false));
        String gameExecutableFile1024x768 = "/home/xdroid-1024x768/" + ".wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
        actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-1024x768/", new String[]{"wine", gameExecutableFile1024x768}, new String[]{"HOME=/home/xdroid-1024x768/"}, "es", false, false));
        String gameExecutableFileMuted1024x768 = "/home/xdroid-muted-1024x768/" + ".wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
        actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-1024x768/", new String[]{"wine", gameExecutableFileMuted1024x768}, new String[]{"HOME=/home/xdroid-muted-1024x768/"}, "es", false, false));
        String gameExecutableFile1280x720 = "/home/xdroid-1280x720/" + ".wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
        actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-1280x720/", new String[]{"wine", gameExecutableFile1280x720}, new String[]{"HOME=/home/xdroid-1280x720/"}, "es", false, false));
        String gameExecutableFileMuted1280x720 = "/home/xdroid-muted-1280x720/" + ".wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
        actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-1280x720/", new String[]{"wine", gameExecutableFileMuted1280x720}, new String[]{"HOME=/home/xdroid-muted-1280x720/"}, "es", false, false));
        // These are added after all launch configurations. The tray uses R.drawable.tray and
        // passes R.string.host_app_name for both of its text arguments.
        actions.add(new SetUIOverlay());
        actions.add(new StartEnvironmentService(new TrayConfiguration(R.drawable.tray, R.string.host_app_name, R.string.host_app_name)));
        actions.add(new StartGuestApplication(true));
        // Waiting for an X client is the last action added, after the guest application start.
        actions.add(new WaitForXClientConnection());
        EnvironmentCustomisationParameters customisationParameters = new EnvironmentCustomisationParameters();
        // The first two arguments match the 800x600 desktop resolution set below.
        customisationParameters.setScreenInfo(new ScreenInfo(800, 600, 80, 60, 16));
        customisationParameters.setMuteOrNot("ON");
        // 800x600 is one of the four resolutions that have prepared home directories above.
        customisationParameters.setDeskRes("800x600");
        customisationParameters.setLocaleName("zh_CN.UTF8");
        // Combines parentDir and name with the cp_pal2 icon, the label Pal2, the RPG6 component, a
        // FalloutInterfaceOverlay, the parameters and the action list.
        return new DetectedExecutableFile<ESApplicationState>(parentDir, name, BitmapLoader.loadOneBitmap(R.drawable.cp_pal2), "Pal2", PurchasableComponentsRegistry.RPG6, new FalloutInterfaceOverlay(), customisationParameters, actions);
    }

}
