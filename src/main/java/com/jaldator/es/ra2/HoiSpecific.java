/*
 * Describes how a game whose executable is hoi.exe is recognised and launched under Wine.
 * HoiFileDetector is given that executable name. Its createDescriptor callback turns a containing
 * directory into a descriptor holding an icon, a display name, a purchasable component key, an
 * interface overlay, customisation parameters and an ordered list of startup actions. The list
 * first prepares eight guest homes: four resolutions, each in a plain and a muted form. It then
 * builds the environment configuration and one Wine launch configuration per home. It ends with
 * the UI overlay, the environment service, the guest start and the wait for an X client.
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves only as a holder for the nested detector type.
 */
public abstract class HoiSpecific {

    /**
     * Private, so code outside this class can neither construct nor subclass it, and the abstract
     * modifier blocks direct construction as well.
     */
    private HoiSpecific() {}
    
    /**
     * A detector typed on ESApplicationState whose descriptors all carry the same fixed Hoi launch
     * recipe built in createDescriptor.
     */
    public static class HoiFileDetector extends SimpleExecutableFileDetector<ESApplicationState> {
        private static final String HOME_DIR_FOR_FALLOUT = "/home/xdroid-ra2/";

        /**
         * Hands the short name hoi.exe to the base detector. createDescriptor builds every path
         * from the directory and short name it receives.
         */
        public HoiFileDetector() {
            super("hoi.exe");
        }

        /**
         * Builds a new action list and a new parameters object on each call, so no two descriptors
         * share them. Nothing here checks that aContainingDirectory exists or holds the
         * executable.
         */
        @Override
        protected DetectedExecutableFile<ESApplicationState> createDescriptor(File aContainingDirectory, String aExecutableShortName) {
            // The element type ? super ESApplicationState lets actions written for a more general
            // state type sit in the same list as state-specific ones.
            List<StartupAction<? super ESApplicationState>> actions = new ArrayList<StartupAction<? super ESApplicationState>>();
            
            // Each of these eight home paths returns below as the working home of one launch
            // configuration. A new resolution has to be added both here and there, or its launch
            // configuration points at a home that was never prepared.
            actions.add(new PrepareGuestImage("/home/xdroid-640x480/", aContainingDirectory));
            actions.add(new PrepareGuestImage("/home/xdroid-muted-640x480/", aContainingDirectory));
            actions.add(new PrepareGuestImage("/home/xdroid-800x600/", aContainingDirectory));
            actions.add(new PrepareGuestImage("/home/xdroid-muted-800x600/", aContainingDirectory));
            actions.add(new PrepareGuestImage("/home/xdroid-1024x768/", aContainingDirectory));
            actions.add(new PrepareGuestImage("/home/xdroid-muted-1024x768/", aContainingDirectory));
            actions.add(new PrepareGuestImage("/home/xdroid-1280x720/", aContainingDirectory));
            actions.add(new PrepareGuestImage("/home/xdroid-muted-1280x720/", aContainingDirectory));  
            // Create environment configuration with mouse cursor being shown for this one.
            XServerViewConfiguration xServerConf = new XServerViewConfiguration();
            xServerConf.setShowCursor(true);
            actions.add(new CreateTypicalEnvironmentConfiguration(9, xServerConf, true));
            // Joins the home's Wine drive prefix, the helper's result and the short name. If the
            // helper returned games and the short name were hoi.exe, the argument would be
            // /home/xdroid-640x480/.wine/dosdevices/d_games/hoi.exe.
            String gameExecutableFile = "/home/xdroid-640x480/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(aContainingDirectory) + "/" + aExecutableShortName;
            // The working home, the Wine command line and HOME all name the same directory. Wine
            // uses HOME/.wine as its prefix when WINEPREFIX is unset, which is why the executable
            // path also lies under that home's .wine directory.
            actions.add(
                new CreateTypicalWineLaunchConfiguration(
                    "/home/xdroid-640x480/",
                    new String[] {"wine", gameExecutableFile},
                    new String[] {"HOME=/home/xdroid-640x480/"},
                    "es",
                    true,
                    false
                )
            );
            
            // The remaining seven configurations repeat this pattern. Only the home prefix
            // changes, while the d_ drive segment, the short name and the trailing es, true, false
            // arguments stay identical.
            String gameExecutableFileMuted640x480 = "/home/xdroid-muted-640x480/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(aContainingDirectory) + "/" + aExecutableShortName;
            actions.add(
                new CreateTypicalWineLaunchConfiguration(
                    "/home/xdroid-muted-640x480/",
                    new String[] {"wine", gameExecutableFileMuted640x480},
                    new String[] {"HOME=/home/xdroid-muted-640x480/"},
                    "es",
                    true,
                    false
                )
            );
            
            String gameExecutableFile800x600 = "/home/xdroid-800x600/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(aContainingDirectory) + "/" + aExecutableShortName;
            actions.add(
                new CreateTypicalWineLaunchConfiguration(
                    "/home/xdroid-800x600/",
                    new String[] {"wine", gameExecutableFile800x600},
                    new String[] {"HOME=/home/xdroid-800x600/"},
                    "es",
                    true,
                    false
                )
            );
            
            String gameExecutableFileMuted800x600 = "/home/xdroid-muted-800x600/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(aContainingDirectory) + "/" + aExecutableShortName;
            actions.add(
                new CreateTypicalWineLaunchConfiguration(
                    "/home/xdroid-muted-800x600/",
                    new String[] {"wine", gameExecutableFileMuted800x600},
                    new String[] {"HOME=/home/xdroid-muted-800x600/"},
                    "es",
                    true,
                    false
                )
            );
            
            String gameExecutableFile1024x768 = "/home/xdroid-1024x768/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(aContainingDirectory) + "/" + aExecutableShortName;
            actions.add(
                new CreateTypicalWineLaunchConfiguration(
                    "/home/xdroid-1024x768/",
                    new String[] {"wine", gameExecutableFile1024x768},
                    new String[] {"HOME=/home/xdroid-1024x768/"},
                    "es",
                    true,
                    false
                )
            );
            
            String gameExecutableFileMuted1024x768 = "/home/xdroid-muted-1024x768/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(aContainingDirectory) + "/" + aExecutableShortName;
            actions.add(
                new CreateTypicalWineLaunchConfiguration(
                    "/home/xdroid-muted-1024x768/",
                    new String[] {"wine", gameExecutableFileMuted1024x768},
                    new String[] {"HOME=/home/xdroid-muted-1024x768/"},
                    "es",
                    true,
                    false
                )
            );
            
            String gameExecutableFile1280x720 = "/home/xdroid-1280x720/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(aContainingDirectory) + "/" + aExecutableShortName;
            actions.add(
                new CreateTypicalWineLaunchConfiguration(
                    "/home/xdroid-1280x720/",
                    new String[] {"wine", gameExecutableFile1280x720},
                    new String[] {"HOME=/home/xdroid-1280x720/"},
                    "es",
                    true,
                    false
                )
            );
            
            String gameExecutableFileMuted1280x720 = "/home/xdroid-muted-1280x720/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(aContainingDirectory) + "/" + aExecutableShortName;
            actions.add(
                new CreateTypicalWineLaunchConfiguration(
                    "/home/xdroid-muted-1280x720/",
                    new String[] {"wine", gameExecutableFileMuted1280x720},
                    new String[] {"HOME=/home/xdroid-muted-1280x720/"},
                    "es",
                    true,
                    false
                )
            );
            // These four actions come after every image and configuration step in the list, ending
            // with the wait for an X client connection.
            actions.add(new SetUIOverlay());
            // The tray uses R.drawable.tray as its image and R.string.host_app_name for both of
            // its text arguments.
            actions.add(new StartEnvironmentService(new TrayConfiguration(R.drawable.tray, R.string.host_app_name, R.string.host_app_name)));
            actions.add(new StartGuestApplication(true));
            actions.add(new WaitForXClientConnection());
            // These parameters reach the descriptor on their own, apart from the action list.
            EnvironmentCustomisationParameters ecp = new EnvironmentCustomisationParameters();
            // Its first two arguments, 800 and 600, match the 800x600 desk resolution set below.
            // Change them together so the two defaults stay in step.
            ecp.setScreenInfo(new ScreenInfo(800,600,80,60,16));
            ecp.setMuteOrNot("ON");//静音开关
            ecp.setLocaleName("zh_CN.GB2312");//语言设置
            ecp.setDeskRes("800x600");//分辨率设置
            // The icon bitmap is loaded during this call, once per descriptor. The display name
            // Hoi, the ERA2 component key and a new Civilization3InterfaceOverlay instance
            // complete the descriptor alongside the parameters and actions built above.
            return new DetectedExecutableFile<ESApplicationState>(
                aContainingDirectory, 
                aExecutableShortName, 
                BitmapLoader.loadOneBitmap(R.drawable.cp_hoi), 
                "Hoi", 
                PurchasableComponentsRegistry.ERA2, 
                new Civilization3InterfaceOverlay(), 
                ecp,
                actions
            );
        }
        
        
        
    }

}
