/*
 * Builds the launch setup for a game whose executable is san8pk.exe, run under wine. The nested
 * detector hands that file name to its base class. createDescriptor takes the file's directory and
 * name and returns a DetectedExecutableFile that carries an icon, a tag, a component key, a
 * touch-control UI, screen and locale parameters, and a list of startup actions. The list first
 * prepares eight guest home prefixes (four resolutions, each plain and muted), then adds an
 * environment configuration and one wine launch configuration per prefix, and ends with overlay,
 * service, guest start and X client wait steps.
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
 * The private constructor keeps this abstract holder from being instantiated; its only content is
 * the nested detector.
 */
public abstract class San8pkSpecific
{
	private San8pkSpecific()
	{
	}
	
	public static class San8pkFileDetector extends SimpleExecutableFileDetector<ESApplicationState>
	{
		private static final String HOME_DIR_FOR_H2 		= "/home/xdroid-san10/";
		
		public San8pkFileDetector() 
		{
			super("san8pk.exe");
		}

		@Override
		protected DetectedExecutableFile<ESApplicationState> createDescriptor(File parentDir, String name) 
		{
			// Created anew on each call, so every returned descriptor owns its own actions, kept
			// in the order they are added.
			List<StartupAction<? super ESApplicationState>> actions = new ArrayList<StartupAction<? super ESApplicationState>>();
			
			// Each prefix gets a preparation with parentDir; the eight prefixes must stay matched
			// to the eight launch configurations below.
			actions.add(new PrepareGuestImage("/home/xdroid-640x480/", parentDir));
			actions.add(new PrepareGuestImage("/home/xdroid-muted-640x480/", parentDir));
			actions.add(new PrepareGuestImage("/home/xdroid-800x600/", parentDir));
			actions.add(new PrepareGuestImage("/home/xdroid-muted-800x600/", parentDir));
			actions.add(new PrepareGuestImage("/home/xdroid-1024x768/", parentDir));
			actions.add(new PrepareGuestImage("/home/xdroid-muted-1024x768/", parentDir));
			actions.add(new PrepareGuestImage("/home/xdroid-1280x720/", parentDir));
			actions.add(new PrepareGuestImage("/home/xdroid-muted-1280x720/", parentDir));
			
			// Only cursor visibility is set on the view configuration before it is handed to the
			// environment configuration.
			XServerViewConfiguration xServerConf = new XServerViewConfiguration();
			xServerConf.setShowCursor(true);
			actions.add(new CreateTypicalEnvironmentConfiguration(9, xServerConf, true));
			
			// For a prefix of /home/xdroid-640x480/, a cutExagearComponentFromPath result of
			// games/san8pk and name san8pk.exe, this gives
			// /home/xdroid-640x480/.wine/dosdevices/d_games/san8pk/san8pk.exe.
			String gameExecutable = "/home/xdroid-640x480/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir)+"/"+name;
			// The prefix, HOME and the executable path's root are the same directory here and in
			// each later block; editing one without the others splits them.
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
			
			// These four follow all preparation and launch entries, with the wait for an X client
			// connection placed last; the tray shows the host app name string in both text slots.
			actions.add(new SetUIOverlay());
			actions.add(new StartEnvironmentService(new TrayConfiguration(R.drawable.tray, R.string.host_app_name, R.string.host_app_name)));
			actions.add(new StartGuestApplication(true));
			actions.add(new WaitForXClientConnection());
			
			EnvironmentCustomisationParameters ecp = new EnvironmentCustomisationParameters();
			// The 1024 by 768 screen matches the desk resolution string and the 1024x768 prefixes.
			ecp.setScreenInfo(new ScreenInfo(1024, 768, 102, 76, 16));
			ecp.setMuteOrNot("ON");
			ecp.setLocaleName("zh_TW.UTF-8");
			ecp.setDeskRes("1024x768");
			
			// Reuses the cp_san8pk icon and differs from the san8.exe setup only in the san8pk tag
			// and the executable name.
			return new DetectedExecutableFile<ESApplicationState>(parentDir, name, BitmapLoader.loadOneBitmap(R.drawable.cp_san8pk), "san8pk", PurchasableComponentsRegistry.DHEROES_ALIKE, new BasicStrategiesUI(new HoMM3TouchScreenControlsFactory()), ecp, actions);
		}
	}

}
