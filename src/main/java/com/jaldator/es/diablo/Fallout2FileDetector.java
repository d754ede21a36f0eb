/*
 * Builds the startup descriptor for one detected game executable that runs from a single guest
 * home, and defines a startup action that rewrites a configuration file in a given directory.
 * createDescriptor appends actions in sequence: image configuration, environment configuration,
 * one wine launch configuration, the overlay, environment service, guest start, the wait for an X
 * client and then two dialogs. The nested action reads the file, substitutes fixed key=value texts
 * with absolute paths, and writes the result back through a temporary file after keeping a
 * one-time backup.
 */
package com.jaldator.es.diablo;

import com.jaldator.axs.configuration.startup.DetectedExecutableFile;
import com.jaldator.axs.configuration.startup.EnvironmentCustomisationParameters;
import com.jaldator.axs.configuration.startup.SimpleExecutableFileDetector;
import com.jaldator.axs.configuration.startup.StartupAction;
import com.jaldator.axs.configuration.startup.actions.AbstractStartupAction;
import com.jaldator.axs.configuration.startup.actions.CreateTypicalEnvironmentConfiguration;
import com.jaldator.axs.configuration.startup.actions.CreateTypicalWineLaunchConfiguration;
import com.jaldator.axs.configuration.startup.actions.SetUIOverlay;
import com.jaldator.axs.configuration.startup.actions.ShowRateMeDialog;
import com.jaldator.axs.configuration.startup.actions.ShowUsageDialog;
import com.jaldator.axs.configuration.startup.actions.StartEnvironmentService;
import com.jaldator.axs.configuration.startup.actions.WaitForXClientConnection;
import com.jaldator.axs.environmentService.StartGuestApplication;
import com.jaldator.axs.environmentService.TrayConfiguration;
import com.jaldator.axs.helpers.BitmapLoader;
import com.jaldator.axs.helpers.FileHelpers;
import com.jaldator.axs.helpers.IOStreamHelpers;
import com.jaldator.axs.xserver.ScreenInfo;
import com.jaldator.es.ConfigureExagearImage;
import com.jaldator.es.ESApplicationState;
import com.jaldator.es.PurchasableComponentsRegistry;
import com.jaldator.es.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Fallout2FileDetector extends SimpleExecutableFileDetector<ESApplicationState> {
    /**
     * One home serves image configuration, the executable path, the launch configuration's home
     * and HOME, so changing this constant moves all four together.
     */
    private static final String HOME_DIR_FOR_FALLOUT = "/home/xdroid-fallout2/";

    public Fallout2FileDetector() {
        super("fallout2.exe");
    }

    @Override
    protected DetectedExecutableFile<ESApplicationState> createDescriptor(File parentDir, String name) {
        List<StartupAction<? super ESApplicationState>> actions = new ArrayList<StartupAction<? super ESApplicationState>>();
        actions.add(new ConfigureExagearImage(HOME_DIR_FOR_FALLOUT, parentDir));

        actions.add(new CreateTypicalEnvironmentConfiguration(10));
        // For example, if cutExagearComponentFromPath returned games/f and name were a.exe, the
        // path would be /home/xdroid-fallout2/.wine/dosdevices/d_games/f/a.exe.
        String gameExecutableFile = HOME_DIR_FOR_FALLOUT + ".wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
        actions.add(new CreateTypicalWineLaunchConfiguration(
                HOME_DIR_FOR_FALLOUT,
                new String[] { "wine", gameExecutableFile },
                new String[] { "HOME=" + HOME_DIR_FOR_FALLOUT },
                "es",
                /*debug*/true,
                /*smartFullScreen*/false
        			));
        actions.add(new SetUIOverlay());
        actions.add(new StartEnvironmentService(new TrayConfiguration(R.drawable.diablo_icon, R.string.simple_diablo_exit, R.string.simple_diablo_exit)));
        actions.add(new StartGuestApplication(true));
        actions.add(new WaitForXClientConnection());
        // Both dialogs are appended after the wait for the X client, so they come after the guest
        // connection in the list.
        actions.add(new ShowUsageDialog());
        actions.add(new ShowRateMeDialog());
        EnvironmentCustomisationParameters ecp = new EnvironmentCustomisationParameters();
        ecp.setScreenInfo(new ScreenInfo(640, 480, 64, 48, 32));
        return new DetectedExecutableFile<ESApplicationState>(
                parentDir,
                name,
                BitmapLoader.loadOneBitmap(R.drawable.fallout),
                "Fallout2",
                PurchasableComponentsRegistry.FDIABLO,
                new FalloutInterfaceOverlay(),
                ecp,
                actions
        );
    }

    /**
     * Reads the configuration file from falloutDir, rewrites known relative entries to absolute
     * paths, and reports through sendDone or sendError; every path through execute ends in exactly
     * one of the two.
     */
    private static class FixupFallout2Cfg extends AbstractStartupAction<ESApplicationState> {
        /**
         * Shared by all instances; keys are literal key=value texts. No replacement output
         * contains any key, so HashMap iteration order does not change the result and a second run
         * leaves an already rewritten file as it was.
         */
        static final Map<String, String> replacements = new HashMap<String, String>();
        private final String cfgFileName = "fallout2.cfg";
        private final String cfgTmpFileName = "fallout2.cfg.tmp";
        private final String cfgBakFileName = "fallout2.cfg.bak";
        private final File falloutDir;
        static {
            replacements.put("critter_dat=critter.dat", "critter_dat=C:\\games\\ES\\critter.dat");
            replacements.put("master_dat=master.dat", "master_dat=C:\\games\\ES\\master.dat");
            replacements.put("music_path1=sound\\music\\", "music_path1=C:\\games\\ES\\sound\\music\\");
            replacements.put("music_path2=sound\\music\\", "music_path2=C:\\games\\ES\\sound\\music\\");
       }

        FixupFallout2Cfg(File falloutDir) {
            this.falloutDir = falloutDir;
        }

        @Override
        public void execute() {
            File cfgIn = new File(falloutDir, cfgFileName);
            File cfgOut = new File(falloutDir, cfgTmpFileName);
            // A missing file counts as success, not an error, so the startup sequence goes on.
            if (!cfgIn.exists()) {
                sendDone();
                return;
            }
            try {
                File cfgBak = new File(falloutDir, cfgBakFileName);
                // The backup is written only once, so later runs keep the first copy instead of
                // overwriting it with an already rewritten file.
                if (!cfgBak.exists()) {
                    FileHelpers.copyFile(cfgIn, cfgBak);
                }
                FileInputStream istream = new FileInputStream(cfgIn);
                List<String> lines = IOStreamHelpers.readStreamAsLines(istream);
                istream.close();
                StringBuilder builder = new StringBuilder();
                // String.replace is literal and changes every occurrence in the line; for example
                // master_dat=master.dat becomes master_dat=C:\games\ES\master.dat, while a line
                // with no key passes through unchanged.
                for (String line : lines) {
                    for (Map.Entry<String, String> entry : replacements.entrySet()) {
                        line = line.replace(entry.getKey(), entry.getValue());
                    }
                    builder.append(line);
                    // Every line is written with a \n ending, including the last, whatever the
                    // input used.
                    builder.append("\n");
                }
                FileOutputStream ostream = new FileOutputStream(cfgOut);
                // getBytes with no argument encodes with the platform default charset.
                ostream.write(builder.toString().getBytes());
                ostream.close();
                // The new text goes to the temporary file first and is then copied over the
                // original, after which the temporary file is removed.
                FileHelpers.copyFile(cfgOut, cfgIn);
                cfgOut.delete();
            } catch (IOException e) {
                // Returning here skips the sendDone below, so a failure is reported only as an
                // error.
                sendError("Failed to fixup fallout2.cfg", e);
                return;
            }
            sendDone();
        }
    }
}
