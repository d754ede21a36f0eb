/*
 * Builds the launch setup for a game whose executable is san9.exe, run under wine. The nested
 * detector gives that file name to its base class. createDescriptor receives the file's directory
 * and name and returns a DetectedExecutableFile with an icon, a tag, a component key, a
 * touch-control UI, screen and locale parameters, and a list of startup actions. That list
 * prepares eight guest home prefixes (four resolutions, each plain and muted), adds an environment
 * configuration and one wine launch configuration per prefix, and closes with overlay, service,
 * guest start and X client wait steps.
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
 * Never instantiated, because the class is abstract and its constructor private; it exists only to
 * hold the detector.
 */
public abstract class San9Specific
{
	private San9Specific()
	{
	}
	
	public static class San9FileDetector extends SimpleExecutableFileDetector<ESApplicationState>
	{
		private static final String HOME_DIR_FOR_H2 		= "/home/xdroid-san10/";
		
		public San9FileDetector() 
		{
			super("san9.exe");
		}

		@Override
		protected DetectedExecutableFile<ESApplicationState> createDescriptor(File parentDir, String name) 
		{
			// Built fresh per call so descriptors never share an actions list; order follows the
			// add calls below.
			List<StartupAction<? super ESApplicationState>> actions = new ArrayList<StartupAction<? super ESApplicationState>>();
			
			// Every prefix is prepared with parentDir; this set of eight has to match the prefixes
			// used by the launch configurations below.
			actions.add(new PrepareGuestImage("/home/xdroid-640x480/", parentDir));
			actions.add(new PrepareGuestImage("/home/xdroid-muted-640x480/", parentDir));
			actions.add(new PrepareGuestImage("/home/xdroid-800x600/", parentDir));
			actions.add(new PrepareGuestImage("/home/xdroid-muted-800x600/", parentDir));
			actions.add(new PrepareGuestImage("/home/xdroid-1024x768/", parentDir));
			actions.add(new PrepareGuestImage("/home/xdroid-muted-1024x768/", parentDir));
			actions.add(new PrepareGuestImage("/home/xdroid-1280x720/", parentDir));
			actions.add(new PrepareGuestImage("/home/xdroid-muted-1280x720/", parentDir));
			
			// The cursor is set visible; no other view setting is changed before the configuration
			// is passed on.
			XServerViewConfiguration xServerConf = new XServerViewConfiguration();
			xServerConf.setShowCursor(true);
			actions.add(new CreateTypicalEnvironmentConfiguration(9, xServerConf, true));
			
			// With cutExagearComponentFromPath returning games/san9 and name san9.exe, the path is
			// /home/xdroid-640x480/.wine/dosdevices/d_games/san9/san9.exe, under this prefix's
			// wine dosdevices.
			String gameExecutable = "/home/xdroid-640x480/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir)+"/"+name;
			// Launch prefix, HOME and the executable path's root are one directory, as in every
			// later block; keep all three in step when editing.
			actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-640x480/", new String[] { "wine", gameExecutable }, new String[] { "HOME="+"/home/xdroid-640x480/"}, "es", true, false));

			gameExecutable = "/home/xdroid-muted-640x480/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir)+"/"+name;
			actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-640x480/", new String[] { "wine", gameExecutable }, new String[] { "HOME="+"/home/xdroid-muted-640x480/"}, "es", true, false));
			
			gameExecutable = "/home/xdroid-800x600/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir)+"/"+name;
			actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-800x600/", new String[] { "wine", gameExecutable }, new String[] { "HOME="+"/home/xdroid-800x600/"}, "es", true, false));

			gameExecutable = "/home/xdroid-muted-800x600/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir)+"/"+name;
			actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-800x600/", new String[] { "wine", gameExecutable }, new String[] { "HOME="+"/home/xdroid-muted-800x600/"}, "es", true, false));
			
			gameExecutable = "/home/xdroid-1024x768/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir)+"/"+name;
			actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-1024x768/", new String[] { "wine", gameExecutable }, new String[] { "HOME="+"/home/xdroid-1024x768/"}, "es", true, false));

			gameExecutable = "/home/xdroid-muted-1024x768/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir)+"/"+name;
			actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-1024x768/", new String[] { "wine", gameExecutable }, new String[] { "HOME="+"/home/xdroid-muted-1024x768/"}, "es", true, false));
			
			gameExecutable = "/home/xdroid-1280x720/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir)+"/"+name;
			actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-1280x720/", new String[] { "wine", gameExecutable }, new String[] { "HOME="+"/home/xdroid-1280x720/"}, "es", true, false));

			gameExecutable = "/home/xdroid-muted-1280x720/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir)+"/"+name;
			actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-1280x720/", new String[] { "wine", gameExecutable  }, new String[] { "HOME="+"/home/xdroid-muted-1280x720/"}, "es", true, false));
			
			// Added only after all preparation and launch entries, ending on the wait for an X
			// client connection; both tray text arguments use the host app name string.
			actions.add(new SetUIOverlay());
			actions.add(new StartEnvironmentService(new TrayConfiguration(R.drawable.tray, R.string.host_app_name, R.string.host_app_name)));
			actions.add(new StartGuestApplication(true));
			actions.add(new WaitForXClientConnection());
			
			EnvironmentCustomisationParameters ecp = new EnvironmentCustomisationParameters();
			// Unlike the san8 setups, the last screen argument is 15 and the locale is zh_CN.UTF8;
			// 1024 by 768 still matches the desk resolution string.
			ecp.setScreenInfo(new ScreenInfo(1024, 768, 102, 76, 15));
			ecp.setMuteOrNot("ON");
			ecp.setLocaleName("zh_CN.UTF8");
			ecp.setDeskRes("1024x768");
			
			// Attaches the cp_san9 icon and san9 tag, with the same DHEROES_ALIKE key and HoMM3
			// touch-screen controls as the san8 setups.
			return new DetectedExecutableFile<ESApplicationState>(parentDir, name, BitmapLoader.loadOneBitmap(R.drawable.cp_san9), "san9", PurchasableComponentsRegistry.DHEROES_ALIKE, new BasicStrategiesUI(new HoMM3TouchScreenControlsFactory()), ecp, actions);
		}
	}

}
