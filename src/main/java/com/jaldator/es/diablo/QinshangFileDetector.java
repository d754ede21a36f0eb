/*
 * Recognises the Qinshang game executable and builds the descriptor that launches it under Wine.
 * The constructor fixes the executable name, and createDescriptor turns the directory where it was
 * found into an ordered list of startup actions. That list has three parts: guest images are
 * prepared, one Wine launch configuration is made per image, and the overlay, environment service,
 * guest application and X client wait come last. The descriptor also carries default customisation
 * parameters: 800x600, muted, Chinese locale.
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
 *下面的是Qinshang的启动界面设置
 */
public class QinshangFileDetector extends SimpleExecutableFileDetector<ESApplicationState> {
    private static final String HOME_DIR_FOR_FALLOUT = "/home/xdroid-diablo2/";

    public QinshangFileDetector() {
        // The executable file name this detector is built around; createDescriptor receives it as
        // name.
        super("poq.exe");
    }

    @Override
    protected DetectedExecutableFile<ESApplicationState> createDescriptor(File parentDir, String name) {
        // Actions are kept in the order they are added, so image preparation comes before the
        // launch configurations that use those images.
        List<StartupAction<? super ESApplicationState>> actions = new ArrayList<>();
        // Eight guest home images are prepared from parentDir, a normal and a muted one for each
        // of 640x480, 800x600, 1024x768 and 1280x720.
        actions.add(new PrepareGuestImage("/home/xdroid-640x480/", parentDir));
        actions.add(new PrepareGuestImage("/home/xdroid-muted-640x480/", parentDir));
        actions.add(new PrepareGuestImage("/home/xdroid-800x600/", parentDir));
        actions.add(new PrepareGuestImage("/home/xdroid-muted-800x600/", parentDir));
        actions.add(new PrepareGuestImage("/home/xdroid-1024x768/", parentDir));
        actions.add(new PrepareGuestImage("/home/xdroid-muted-1024x768/", parentDir));
        actions.add(new PrepareGuestImage("/home/xdroid-1280x720/", parentDir));
        actions.add(new PrepareGuestImage("/home/xdroid-muted-1280x720/", parentDir));

        // Added once, after all images and before any per-image Wine launch configuration.
        actions.add(new CreateTypicalEnvironmentConfiguration(10, true));
        // The command runs the game through the image's own Wine prefix, and HOME points at the
        // same image, so each configuration stays inside its own directory. For example, if
        // cutExagearComponentFromPath(parentDir) returned "games/Q" and name were "poq.exe", the
        // path would be /home/xdroid-640x480/.wine/dosdevices/d_games/Q/poq.exe.
        actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-640x480/", new String[]{"wine", "/home/xdroid-640x480/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name}, new String[]{"HOME=/home/xdroid-640x480/"}, "es", false,false));
        actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-640x480/", new String[]{"wine", "/home/xdroid-muted-640x480/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name},
                new String[]{"HOME=/home/xdroid-muted-640x480/"}, "es", false, false));

        // Same pattern as the 640x480 pair; only the image directory changes, in the command path
        // and in HOME.
        actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-800x600/", new String[]{"wine", "/home/xdroid-800x600/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name}, new String[]{"HOME=/home/xdroid-800x600/"}, "es", false, false));
        actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-800x600/", new String[]{"wine", "/home/xdroid-muted-800x600/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name},
                new String[]{"HOME=/home/xdroid-muted-800x600/"}, "es", false, false));

        actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-1024x768/", new String[]{"wine", "/home/xdroid-1024x768/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name}, new String[]{"HOME=/home/xdroid-1024x768/"}, "es", false, false));
        actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-1024x768/", new String[]{"wine", "/home/xdroid-muted-1024x768/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name},
                new String[]{"HOME=/home/xdroid-muted-1024x768/"}, "es", false, false));

        // The 1280x720 pair completes the eight configurations, one for each prepared image.
        actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-1280x720/", new String[]{"wine", "/home/xdroid-1280x720/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name}, new String[]{"HOME=/home/xdroid-1280x720/"}, "es", false, false));
        actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-1280x720/", new String[]{"wine", "/home/xdroid-muted-1280x720/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name},
                new String[]{"HOME=/home/xdroid-muted-1280x720/"}, "es", false, false));

        // These final steps follow all launch configurations: overlay, environment service, guest
        // start, then waiting for the X client to connect.
        actions.add(new SetUIOverlay());
        // The tray entry uses the logo drawable and the host app name for both of its text
        // resources.
        actions.add(new StartEnvironmentService(new TrayConfiguration(R.drawable.stat_sys_jaldator_exagear_logo3, R.string.host_app_name, R.string.host_app_name)));
        actions.add(new StartGuestApplication(true));
        actions.add(new WaitForXClientConnection());
        EnvironmentCustomisationParameters ecp = new EnvironmentCustomisationParameters();
        // The default screen is 800x600, matching the desk resolution set below and one of the
        // prepared images.
        ecp.setScreenInfo(new ScreenInfo(800, 600, 80, 60, 16));
        // Muting is on by default, so the muted variants are the starting choice.
        ecp.setMuteOrNot("ON");
        ecp.setDeskRes("800x600");
        ecp.setLocaleName("zh_CN.UTF8");
        // The descriptor bundles the background bitmap, the loader name, the FDIABLO purchasable
        // component, the interface overlay, the customisation parameters and the action list.
        return new DetectedExecutableFile<>(parentDir, name, BitmapLoader.loadOneBitmap(R.drawable.qinshang_background), "Qinshang2_loader", PurchasableComponentsRegistry.FDIABLO, new FalloutInterfaceOverlay(), ecp, actions);
    }
}
