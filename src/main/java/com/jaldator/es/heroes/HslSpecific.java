/*
 * Builds the launch descriptor for a Windows game found as hsl01.exe, which is run through Wine
 * inside a guest environment. HslFileDetector passes that file name to its base class, and
 * createDescriptor, given the directory and name of a found file, assembles an ordered list of
 * startup actions. Guest homes are prepared first, then one environment configuration and one Wine
 * launch configuration per home are added, then the overlay, environment service, guest
 * application and X client wait. The list, an icon, display parameters and a touch-control UI are
 * bundled into the returned DetectedExecutableFile.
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
 * Serves only as a holder for the nested detector: the class is abstract and its constructor is
 * private, so callers use the static nested class directly.
 */
public abstract class HslSpecific {

    /*
     * No explicit construction!
     */
    private HslSpecific() {
    }

    public static class HslFileDetector extends SimpleExecutableFileDetector<ESApplicationState> {
    	
        // Home directory in the guest filesystem.
        private static final String HOME_DIR_FOR_H2 = "/home/xdroid-emp/";//$NON-NLS-1$
        
        /**
         * Hands the executable file name to SimpleExecutableFileDetector; which files match, and
         * when createDescriptor is called, is decided there.
         */
        public HslFileDetector() {
            super("hsl01.exe");
        }

        @Override
        protected DetectedExecutableFile<ESApplicationState> createDescriptor(File parentDir, String name) {
            // Actions are appended in a fixed sequence, and an ArrayList keeps insertion order, so
            // the descriptor receives image preparation first and the X client wait last.
            List<StartupAction<? super ESApplicationState>> actions = new ArrayList<StartupAction<? super ESApplicationState>>();
            //Initialize folder for guest system
            actions.add(new PrepareGuestImage("/home/xdroid-640x480/", parentDir));
            // Eight guest homes are prepared from the same parentDir, a plain and a "muted" one
            // for each of 640x480, 800x600, 1024x768 and 1280x720; each of these paths reappears
            // below in a Wine launch configuration, so a new resolution has to be added in both
            // places.
            actions.add(new PrepareGuestImage("/home/xdroid-muted-640x480/", parentDir));
            actions.add(new PrepareGuestImage("/home/xdroid-800x600/", parentDir));
            actions.add(new PrepareGuestImage("/home/xdroid-muted-800x600/", parentDir));
            actions.add(new PrepareGuestImage("/home/xdroid-1024x768/", parentDir));
            actions.add(new PrepareGuestImage("/home/xdroid-muted-1024x768/", parentDir));
            actions.add(new PrepareGuestImage("/home/xdroid-1280x720/", parentDir));
            actions.add(new PrepareGuestImage("/home/xdroid-muted-1280x720/", parentDir));

            XServerViewConfiguration xServerConf = new XServerViewConfiguration();
            xServerConf.setShowCursor(true);

            //Create environment configuration
            actions.add(new CreateTypicalEnvironmentConfiguration(9, xServerConf , true));


            // The launch target is the game file as seen inside one guest home: the home path,
            // then .wine/dosdevices/d_, then parentDir passed through cutExagearComponentFromPath,
            // then a slash and the found name. For example, if the helper returned P, the target
            // would be /home/xdroid-640x480/.wine/dosdevices/d_P/hsl01.exe for name hsl01.exe.
            String gameExecutableFile = "/home/xdroid-640x480/.wine/dosdevices/d_"+FileHelpers.cutExagearComponentFromPath(parentDir)+"/"+name;
            // The same home is given as the directory argument and as HOME, and wine looks for its
            // default .wine prefix under HOME, so the prefix it uses is the one the target path
            // above points into.
            actions.add(new CreateTypicalWineLaunchConfiguration(
            		"/home/xdroid-640x480/", 
            		new String[]{"wine", gameExecutableFile}, 
            		new String[]{"HOME=/home/xdroid-640x480/"}, 
            		"es", true, false));
            
            // The eight launch blocks differ only in the home path; that path must agree across
            // the executable string, the directory argument and HOME, or wine would use a prefix
            // other than the one the game path is built from.
            String gameExecutableFileMuted640x480 = "/home/xdroid-muted-640x480/.wine/dosdevices/d_"+FileHelpers.cutExagearComponentFromPath(parentDir)+"/"+name;
            actions.add(new CreateTypicalWineLaunchConfiguration(
            		"/home/xdroid-muted-640x480/", 
            		new String[]{"wine", gameExecutableFileMuted640x480}, 
            		new String[]{"HOME=/home/xdroid-muted-640x480/"}, 
            		"es", true, false));
            
            String gameExecutableFile800x600 = "/home/xdroid-800x600/.wine/dosdevices/d_"+FileHelpers.cutExagearComponentFromPath(parentDir)+"/"+name;
            actions.add(new CreateTypicalWineLaunchConfiguration(
            		"/home/xdroid-800x600/", 
            		new String[]{"wine", gameExecutableFile800x600}, 
            		new String[]{"HOME=/home/xdroid-800x600/"}, 
            		"es", true, false));
            
            String gameExecutableFileMuted800x600 = "/home/xdroid-muted-800x600/.wine/dosdevices/d_"+FileHelpers.cutExagearComponentFromPath(parentDir)+"/"+name;
            actions.add(new CreateTypicalWineLaunchConfiguration(
            		"/home/xdroid-muted-800x600/", 
            		new String[]{"wine", gameExecutableFileMuted800x600}, 
            		new String[]{"HOME=/home/xdroid-muted-800x600/"}, 
            		"es", true, false));
            
            String gameExecutableFile1024x768 = "/home/xdroid-1024x768/.wine/dosdevices/d_"+FileHelpers.cutExagearComponentFromPath(parentDir)+"/"+name;
            actions.add(new CreateTypicalWineLaunchConfiguration(
            		"/home/xdroid-1024x768/", 
            		new String[]{"wine", gameExecutableFile1024x768}, 
            		new String[]{"HOME=/home/xdroid-1024x768/"}, 
            		"es", true, false));
            String gameExecutableFileMuted1024x768 = "/home/xdroid-muted-1024x768/.wine/dosdevices/d_"+FileHelpers.cutExagearComponentFromPath(parentDir)+"/"+name;
            actions.add(new CreateTypicalWineLaunchConfiguration(
            		"/home/xdroid-muted-1024x768/", 
            		new String[]{"wine", gameExecutableFileMuted1024x768}, 
            		new String[]{"HOME=/home/xdroid-muted-1024x768/"}, 
            		"es", true, false));
            
            String gameExecutableFile1280x720 = "/home/xdroid-1280x720/.wine/dosdevices/d_"+FileHelpers.cutExagearComponentFromPath(parentDir)+"/"+name;
            actions.add(new CreateTypicalWineLaunchConfiguration(
            		"/home/xdroid-1280x720/", 
            		new String[]{"wine", gameExecutableFile1280x720}, 
            		new String[]{"HOME=/home/xdroid-1280x720/"}, 
            		"es", true, false));
            String gameExecutableFileMuted1280x720 = "/home/xdroid-muted-1280x720/.wine/dosdevices/d_"+FileHelpers.cutExagearComponentFromPath(parentDir)+"/"+name;
            actions.add(new CreateTypicalWineLaunchConfiguration(
            		"/home/xdroid-muted-1280x720/", 
            		new String[]{"wine", gameExecutableFileMuted1280x720}, 
            		new String[]{"HOME=/home/xdroid-muted-1280x720/"}, 
            		"es", true, false));
            

            // Setup UI overlay
            actions.add(new SetUIOverlay());

            // Start the environment service
            actions.add(
                    new StartEnvironmentService(
                            new TrayConfiguration(R.drawable.tray, R.string.host_app_name, R.string.host_app_name)
                    )
            );

            // Start the X client
            actions.add(new StartGuestApplication(true));

            // Wait for the X client to connect
            actions.add(new WaitForXClientConnection());
            
            //Create and return executable file descriptor
            EnvironmentCustomisationParameters ecp = new EnvironmentCustomisationParameters();
            // The third and fourth arguments are a tenth of width and height (800/10 = 80, 600/10
            // = 60); the size matches the 800x600 homes and the desk resolution text set below.
            ecp.setScreenInfo(new ScreenInfo(800, 600, 80, 60, 16));
            ecp.setMuteOrNot("ON");
            ecp.setLocaleName("zh_CN.UTF8");
            ecp.setDeskRes("800x600");

            // Apart from the icon resource and the title, the arguments here are the same as those
            // of the Pharaoh detector, including its 800x600 customisation values.
            return new DetectedExecutableFile<ESApplicationState>(
                    parentDir,
                    name,
                    BitmapLoader.loadOneBitmap(R.drawable.cp_hsl),
                    "Huanshilu",
                    PurchasableComponentsRegistry.DHEROES_ALIKE,
                    new BasicStrategiesUI(new HoMM3TouchScreenControlsFactory()),
                    ecp,
                    actions
            );
        }
    }

}
