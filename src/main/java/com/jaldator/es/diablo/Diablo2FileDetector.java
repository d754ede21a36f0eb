/*
 * Recognises a Diablo 2 install by diablo2.exe and builds its launch descriptor. The descriptor
 * holds a fixed chain of startup actions that configure an image and a Wine launch for the game,
 * then start the overlay, the environment service, the game and a usage dialog. It also carries
 * screen parameters, a cover bitmap, a purchasable component and an interface overlay.
 */
package com.jaldator.es.diablo;

import com.jaldator.axs.configuration.startup.DetectedExecutableFile;
import com.jaldator.axs.configuration.startup.EnvironmentCustomisationParameters;
import com.jaldator.axs.configuration.startup.SimpleExecutableFileDetector;
import com.jaldator.axs.configuration.startup.StartupAction;
import com.jaldator.axs.configuration.startup.actions.CreateTypicalEnvironmentConfiguration;
import com.jaldator.axs.configuration.startup.actions.CreateTypicalWineLaunchConfiguration;
import com.jaldator.axs.configuration.startup.actions.SetUIOverlay;
import com.jaldator.axs.configuration.startup.actions.ShowUsageDialog;
import com.jaldator.axs.configuration.startup.actions.StartEnvironmentService;
import com.jaldator.axs.configuration.startup.actions.WaitForXClientConnection;
import com.jaldator.axs.environmentService.StartGuestApplication;
import com.jaldator.axs.environmentService.TrayConfiguration;
import com.jaldator.axs.helpers.BitmapLoader;
import com.jaldator.axs.helpers.FileHelpers;
import com.jaldator.axs.xserver.ScreenInfo;
import com.jaldator.es.ConfigureExagearImage;
import com.jaldator.es.ESApplicationState;
import com.jaldator.es.PurchasableComponentsRegistry;
import com.jaldator.es.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Diablo2FileDetector extends SimpleExecutableFileDetector<ESApplicationState> {

    /**
     * Guest home directory. Its literal is repeated as the prefix of the game path below, so both
     * must change together.
     */
    private static final String HOME_DIR_FOR_DIABLO2 = "/home/xdroid-diablo2/";

    public Diablo2FileDetector() {
        super("diablo2.exe");
    }

    @Override
    protected DetectedExecutableFile<ESApplicationState> createDescriptor(
            final File parentDir,
            final String execFileName
    ) {
        // Actions run in the order they are added. Unlike the Civilization 3 detector, no file in
        // the game directory is changed here and no cursor setting is made.
        List<StartupAction<? super ESApplicationState>> actions = new ArrayList<>();
        actions.add(new ConfigureExagearImage(HOME_DIR_FOR_DIABLO2, parentDir));
        actions.add(new CreateTypicalEnvironmentConfiguration(10));

        // If the helper returned "games/d2", the path becomes
        // "/home/xdroid-diablo2/.wine/dosdevices/d_games/d2/diablo2.exe", which wine runs with
        // HOME set to the guest home.
        String gameExecutableFile = "/home/xdroid-diablo2/.wine/dosdevices/d_" +
                FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + execFileName;
        actions.add(new CreateTypicalWineLaunchConfiguration(HOME_DIR_FOR_DIABLO2,
                new String[]{"wine",
                        gameExecutableFile},
                new String[]{"HOME=" + HOME_DIR_FOR_DIABLO2},
                "es", true, false));
        actions.add(new SetUIOverlay());
        actions.add(new StartEnvironmentService(new TrayConfiguration(R.drawable.three_dots,
                R.string.host_app_name, R.string.host_app_name)));
        actions.add(new StartGuestApplication(true));
        actions.add(new WaitForXClientConnection());
        actions.add(new ShowUsageDialog());

        EnvironmentCustomisationParameters ecp = new EnvironmentCustomisationParameters();
        // Only the screen is customised here; unlike Civilization 3, no locale is set.
        ecp.setScreenInfo(new ScreenInfo(640, 480, 64, 48, 16));

        // The descriptor carries the cover bitmap, the display name "Diablo2", the FDIABLO
        // component, a FalloutInterfaceOverlay, the screen parameters and the action list built
        // above.
        return new DetectedExecutableFile<>(parentDir, execFileName,
                BitmapLoader.loadOneBitmap(R.drawable.cp_diablo2), "Diablo2",
                PurchasableComponentsRegistry.FDIABLO,
                new FalloutInterfaceOverlay(), ecp, actions);
    }

}
