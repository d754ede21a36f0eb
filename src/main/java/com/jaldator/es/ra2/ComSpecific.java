/*
 * Produces a launch description for one Windows executable run under wine, through a nested
 * detector whose createDescriptor returns a DetectedExecutableFile. Guest images are prepared in
 * eight homes, plain and muted for 640x480, 800x600, 1024x768 and 1280x720. A single environment
 * configuration follows, then a wine launch entry per home, and then the overlay, environment
 * service, guest start and X client wait actions. Default parameters are a 640x480 screen, mute
 * "ON" and the zh_CN.UTF-8 locale, and they are returned together with an icon, the display name
 * "Com", a component key and a new overlay. No state survives between calls.
 */
package com.jaldator.es.ra2;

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
import com.jaldator.es.ESApplicationState;
import com.jaldator.es.PurchasableComponentsRegistry;
import com.jaldator.es.R;
import com.jaldator.es.cus1.Civilization3InterfaceOverlay;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class ComSpecific {
    /**
     * Kept static so the detector needs no enclosing instance; the abstract outer class exists
     * only to hold it.
     */
    public static class ComFileDetector extends SimpleExecutableFileDetector<ESApplicationState> {
        private static final String HOME_DIR_FOR_FALLOUT = "/home/xdroid-ra2/";

        public ComFileDetector() {
            // This literal is the sole executable name this class passes to its base class.
            super("comandos.exe");
        }

        /**
         * Every call creates new action, parameter and overlay objects from gameDir and exeFile,
         * with exeFile used verbatim in each launch command.
         */
        @Override
        protected DetectedExecutableFile<ESApplicationState> createDescriptor(File gameDir, String exeFile) {
            // Actions go into this list in the order they are meant to appear; the wildcard type
            // admits actions typed for ESApplicationState or a supertype.
            List<StartupAction<? super ESApplicationState>> startupActions = new ArrayList<>();
            // Every image uses the same gameDir; each of the eight homes here has exactly one
            // launch entry further down that shares its directory.
            startupActions.add(new PrepareGuestImage("/home/xdroid-640x480/", gameDir));
            startupActions.add(new PrepareGuestImage("/home/xdroid-muted-640x480/", gameDir));
            startupActions.add(new PrepareGuestImage("/home/xdroid-800x600/", gameDir));
            startupActions.add(new PrepareGuestImage("/home/xdroid-muted-800x600/", gameDir));
            startupActions.add(new PrepareGuestImage("/home/xdroid-1024x768/", gameDir));
            startupActions.add(new PrepareGuestImage("/home/xdroid-muted-1024x768/", gameDir));
            startupActions.add(new PrepareGuestImage("/home/xdroid-1280x720/", gameDir));
            startupActions.add(new PrepareGuestImage("/home/xdroid-muted-1280x720/", gameDir));
            // The view configuration turns the cursor on and is consumed only by the environment
            // configuration action that follows.
            XServerViewConfiguration cfg = new XServerViewConfiguration();
            cfg.setShowCursor(true);
            startupActions.add(new CreateTypicalEnvironmentConfiguration(9, cfg, true));

            // Concatenation places the helper result right after d_ with no slash, so a helper
            // result of abc and an exeFile of game.exe give
            // /home/xdroid-640x480/.wine/dosdevices/d_abc/game.exe.
            String winExe = "/home/xdroid-640x480/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(gameDir) + "/" + exeFile;
            // The same home appears three times (working home, path prefix, HOME variable); they
            // have to agree, or the executable path would lie outside the home wine is started
            // with.
            startupActions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-640x480/", new String[]{"wine", winExe}, new String[]{"HOME=/home/xdroid-640x480/"}, "es", true, false));
            
            // Muted homes get their own entry, built the same way as the plain ones with only the
            // home directory changed.
            String winExeMuted = "/home/xdroid-muted-640x480/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(gameDir) + "/" + exeFile;
            startupActions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-640x480/", new String[]{"wine", winExeMuted}, new String[]{"HOME=/home/xdroid-muted-640x480/"}, "es", true, false));
            
            String winExe800x600 = "/home/xdroid-800x600/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(gameDir) + "/" + exeFile;
            startupActions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-800x600/", new String[]{"wine", winExe800x600}, new String[]{"HOME=/home/xdroid-800x600/"}, "es", true, false));
            
            String winExeMuted800x600 = "/home/xdroid-muted-800x600/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(gameDir) + "/" + exeFile;
            startupActions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-800x600/", new String[]{"wine", winExeMuted800x600}, new String[]{"HOME=/home/xdroid-muted-800x600/"}, "es", true, false));
            
            String winExe1024x768 = "/home/xdroid-1024x768/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(gameDir) + "/" + exeFile;
            startupActions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-1024x768/", new String[]{"wine", winExe1024x768}, new String[]{"HOME=/home/xdroid-1024x768/"}, "es", true, false));
            
            String winExeMuted1024x768 = "/home/xdroid-muted-1024x768/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(gameDir) + "/" + exeFile;
            startupActions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-1024x768/", new String[]{"wine", winExeMuted1024x768}, new String[]{"HOME=/home/xdroid-muted-1024x768/"}, "es", true, false));
            
            String winExe1280x720 = "/home/xdroid-1280x720/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(gameDir) + "/" + exeFile;
            startupActions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-1280x720/", new String[]{"wine", winExe1280x720}, new String[]{"HOME=/home/xdroid-1280x720/"}, "es", true, false));
            
            String winExeMuted1280x720 = "/home/xdroid-muted-1280x720/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(gameDir) + "/" + exeFile;
            startupActions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-1280x720/", new String[]{"wine", winExeMuted1280x720}, new String[]{"HOME=/home/xdroid-muted-1280x720/"}, "es", true, false));
            // These four actions close the list: overlay, environment service (tray icon, with
            // host_app_name for both text fields), guest start and X client wait.
            startupActions.add(new SetUIOverlay());
            startupActions.add(new StartEnvironmentService(new TrayConfiguration(R.drawable.tray, R.string.host_app_name, R.string.host_app_name)));
            startupActions.add(new StartGuestApplication(true));
            startupActions.add(new WaitForXClientConnection());
            EnvironmentCustomisationParameters environmentCustomisationParameters = new EnvironmentCustomisationParameters();
            // The screen size matches the "640x480" desk resolution string set below, so a change
            // of default resolution must update both values.
            environmentCustomisationParameters.setScreenInfo(new ScreenInfo(640, 480, 64, 48, 16));
            environmentCustomisationParameters.setMuteOrNot("ON");
            environmentCustomisationParameters.setLocaleName("zh_CN.UTF-8");
            environmentCustomisationParameters.setDeskRes("640x480");
            
            // The cp_com1 bitmap is loaded again for each descriptor, and the returned object
            // receives the startupActions list built above.
            return new DetectedExecutableFile<>(gameDir, exeFile, BitmapLoader.loadOneBitmap(R.drawable.cp_com1), "Com", PurchasableComponentsRegistry.ES3, new Civilization3InterfaceOverlay(), environmentCustomisationParameters, startupActions);
        }
    }
    /**
     * Because the constructor is private and the class is abstract, the outer class cannot be
     * instantiated and only holds the detector.
     */
    private ComSpecific() {
    }
}
