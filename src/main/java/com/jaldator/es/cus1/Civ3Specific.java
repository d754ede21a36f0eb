/*
 * Recognises a Civilization 3 install by its executable and turns it into a launch descriptor. The
 * descriptor carries an ordered list of startup actions that prepare an image, configure a Wine
 * launch, move the intro movie aside, and then start the overlay, the environment service, the
 * game and a usage dialog. Alongside the actions it carries screen and locale parameters, a cover
 * bitmap, a purchasable component and an interface overlay. removeIntroMovieFile is the only step
 * carried out by this code itself, and it runs inside an anonymous action within that sequence.
 */
package com.jaldator.es.cus1;

import com.jaldator.axs.configuration.XServerViewConfiguration;
import com.jaldator.axs.configuration.startup.DetectedExecutableFile;
import com.jaldator.axs.configuration.startup.EnvironmentCustomisationParameters;
import com.jaldator.axs.configuration.startup.SimpleExecutableFileDetector;
import com.jaldator.axs.configuration.startup.StartupAction;
import com.jaldator.axs.configuration.startup.actions.AbstractStartupAction;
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
import com.jaldator.axs.helpers.SafeFileHelpers;
import com.jaldator.axs.xserver.ScreenInfo;
import com.jaldator.es.ConfigureExagearImage;
import com.jaldator.es.ESApplicationState;
import com.jaldator.es.PurchasableComponentsRegistry;
import com.jaldator.es.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Abstract with a private constructor, so it is never instantiated and only groups the nested
 * detector.
 */
public abstract class Civ3Specific {

    public static class Civ3FileDetector extends SimpleExecutableFileDetector<ESApplicationState> {

        /**
         * Guest home directory used for image setup, the Wine launch and the HOME variable. Its
         * literal is repeated as the prefix of the game path below, so both must change together.
         */
        private static final String HOME_DIR_FOR_CIV3 = "/home/xdroid-civ3/";

        /**
         * Hands the executable name to the base detector; createDescriptor then receives the
         * directory holding that file and the name itself.
         */
        public Civ3FileDetector() {
            super("civilization3.exe");
        }

        @Override
        protected DetectedExecutableFile<ESApplicationState> createDescriptor(final File parentDir,
                                                                              final String execFileName) {
            // Actions are added in a fixed order, so the movie removal runs after the Wine launch
            // is configured and before the overlay, service and game are started.
            List<StartupAction<? super ESApplicationState>> actions = new ArrayList<>();
            actions.add(new ConfigureExagearImage(HOME_DIR_FOR_CIV3, parentDir));
            XServerViewConfiguration xServerConf = new XServerViewConfiguration();
            xServerConf.setShowCursor(true);
            actions.add(new CreateTypicalEnvironmentConfiguration(9, xServerConf));

            // Maps the host directory to its place under Wine's d_ device. If
            // cutExagearComponentFromPath returned "games/civ3", this gives
            // "/home/xdroid-civ3/.wine/dosdevices/d_games/civ3/civilization3.exe".
            String gameExecutableFile = "/home/xdroid-civ3/.wine/dosdevices/d_" +
                    FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + execFileName;
            actions.add(new CreateTypicalWineLaunchConfiguration(
                    HOME_DIR_FOR_CIV3,
                    new String[]{"wine", gameExecutableFile},
                    new String[]{"HOME=" + HOME_DIR_FOR_CIV3},
                    "es", true, false));
            // Calls sendDone whether or not a movie was found or renamed, because
            // removeIntroMovieFile swallows its IOException.
            actions.add(new AbstractStartupAction<ESApplicationState>() {
                @Override
                public void execute() {
                    removeIntroMovieFile(parentDir);
                    sendDone();
                }
            });
            actions.add(new SetUIOverlay());
            actions.add(new StartEnvironmentService(new TrayConfiguration(R.drawable.tray, R.string.host_app_name,
                    R.string.host_app_name)
            ));
            actions.add(new StartGuestApplication(true));
            actions.add(new WaitForXClientConnection());
            actions.add(new ShowUsageDialog());

            EnvironmentCustomisationParameters ecp = new EnvironmentCustomisationParameters();
            ecp.setScreenInfo(new ScreenInfo(1024, 768, 102, 76, 15));
            ecp.setLocaleName("en_US.UTF8");

            return new DetectedExecutableFile<>(
                    parentDir, execFileName,
                    BitmapLoader.loadOneBitmap(R.drawable.cp_civilization3),
                    "Civilization 3",
                    PurchasableComponentsRegistry.ES3,
                    new Civilization3InterfaceOverlay(),
                    ecp, actions
            );
        }

        /**
         * Renames every intro.bik that doWithFiles matches under the game directory to
         * intro.bik.bak, keeping the file so it can be restored by renaming it back.
         */
        private void removeIntroMovieFile(File civ3Directory) {
            SafeFileHelpers.FileFilter matcher = SafeFileHelpers.byNameFileFilter("intro.bik");
            SafeFileHelpers.FileCallback callback = new SafeFileHelpers.FileCallback() {
                @Override
                public void apply(File wrappingDirectory, String inDirectoryFileName)
                        throws IOException {
                    File movieFile = new File(wrappingDirectory, inDirectoryFileName);
                    File movieBackupFile = new File(wrappingDirectory, inDirectoryFileName + ".bak");
                    // An older backup is deleted first so it cannot stand in the way of the
                    // rename.
                    if (movieBackupFile.exists()) {
                        movieBackupFile.delete();
                    }
                    movieFile.renameTo(movieBackupFile);
                }
            };
            // If this fails the movie stays in place, but the launch still goes on.
            try {
                SafeFileHelpers.doWithFiles(
                        civ3Directory,
                        3,
                        matcher,
                        callback
                );
            } catch (IOException e) {
                // Ignore.
            }
        }
    }

    private Civ3Specific() {

    }
}
