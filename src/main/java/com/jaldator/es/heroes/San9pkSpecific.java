/*
 * Recognises the san9pk.exe game executable and turns its location into a launch descriptor.
 * San9pkFileDetector hands the file name to its base detector. createDescriptor, given the folder
 * and name of a match, builds one list of startup actions: guest images for four resolutions in
 * plain and muted form, an environment configuration, a Wine launch configuration per image, then
 * overlay, environment service, guest start and X client wait. That list, fixed customisation
 * parameters, a bitmap, an identifier and a touch UI go into a DetectedExecutableFile.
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
 * Serves only as a holder for the nested detector; the private constructor prevents instances from
 * outside this class.
 */
public abstract class San9pkSpecific {
	private San9pkSpecific() {
		/* This class is not instantiatable. */
	}

	/**
	 * A file detector capable of detecting and classifying San9pk.exe.
	 */
	public static class San9pkFileDetector extends SimpleExecutableFileDetector<ESApplicationState> {
		
		private static final String HOME_DIR_FOR_H2 = "/home/xdroid-san10/";
			
		/**
		 * Passes the executable name the base detector matches; createDescriptor later receives
		 * the matched file's own name, which the launch paths use.
		 */
		public San9pkFileDetector() {
			super("san9pk.exe");
		}
		
		@Override
		protected DetectedExecutableFile<ESApplicationState> createDescriptor(File parentDir, String name) {
			List<StartupAction<? super ESApplicationState>> actions = new ArrayList<StartupAction<? super ESApplicationState>>();
			// Eight images are prepared against the same parentDir, one plain and one muted per
			// resolution; each launch configuration below points into one of these homes, so a new
			// resolution needs both an image and launch entries.
			actions.add(new PrepareGuestImage("/home/xdroid-640x480/", parentDir));
			actions.add(new PrepareGuestImage("/home/xdroid-muted-640x480/", parentDir));
			actions.add(new PrepareGuestImage("/home/xdroid-800x600/", parentDir));
			actions.add(new PrepareGuestImage("/home/xdroid-muted-800x600/", parentDir));
			actions.add(new PrepareGuestImage("/home/xdroid-1024x768/", parentDir));
			actions.add(new PrepareGuestImage("/home/xdroid-muted-1024x768/", parentDir));
			actions.add(new PrepareGuestImage("/home/xdroid-1280x720/", parentDir));
			actions.add(new PrepareGuestImage("/home/xdroid-muted-1280x720/", parentDir));			
			
			// The view configuration turns the cursor on and goes, with the literal 9 and true, to
			// the environment action unchanged.
			XServerViewConfiguration xServerConf = new XServerViewConfiguration();
			xServerConf.setShowCursor(true);
			actions.add(new CreateTypicalEnvironmentConfiguration(9, xServerConf, true));
			
			// For example, if FileHelpers yields games/san9 for parentDir, this is
			// /home/xdroid-640x480/.wine/dosdevices/d_games/san9/san9pk.exe, and the HOME entry
			// names the directory holding that .wine folder.
			String gameExecutableFile = "/home/xdroid-640x480/.wine/dosdevices/d_" +
										FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
			actions.add(
				new CreateTypicalWineLaunchConfiguration(
					"/home/xdroid-640x480/",
					new String[]{ "wine", gameExecutableFile },
					new String[]{ "HOME=/home/xdroid-640x480/" },
					"es",
					true, false
				)
			);
			
			// The muted image gets its own path and HOME, so this configuration differs from the
			// plain one only in its home directory.
			String mutedGameExecutableFile = "/home/xdroid-muted-640x480/.wine/dosdevices/d_" +
										FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
			actions.add(
				new CreateTypicalWineLaunchConfiguration(
					"/home/xdroid-muted-640x480/",
					new String[]{ "wine", mutedGameExecutableFile },
					new String[]{ "HOME=/home/xdroid-muted-640x480/" },
					"es",
					true, false
				)
			);				
			
			
			String gameExecutableFile800 = "/home/xdroid-800x600/.wine/dosdevices/d_" +
										FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
			actions.add(
				new CreateTypicalWineLaunchConfiguration(
					"/home/xdroid-800x600/",
					new String[]{ "wine", gameExecutableFile800 },
					new String[]{ "HOME=/home/xdroid-800x600/" },
					"es",
					true, false
				)
			);
			
			String mutedGameExecutableFile800 = "/home/xdroid-muted-800x600/.wine/dosdevices/d_" +
										FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
			actions.add(
				new CreateTypicalWineLaunchConfiguration(
					"/home/xdroid-muted-800x600/",
					new String[]{ "wine", mutedGameExecutableFile800 },
					new String[]{ "HOME=/home/xdroid-muted-800x600/" },
					"es",
					true, false
				)
			);				
			
			String gameExecutableFile1024 = "/home/xdroid-1024x768/.wine/dosdevices/d_" +
										FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
			actions.add(
				new CreateTypicalWineLaunchConfiguration(
					"/home/xdroid-1024x768/",
					new String[]{ "wine", gameExecutableFile1024 },
					new String[]{ "HOME=/home/xdroid-1024x768/" },
					"es",
					true, false
				)
			);
			
			String mutedGameExecutableFile1024 = "/home/xdroid-muted-1024x768/.wine/dosdevices/d_" +
										FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
			actions.add(
				new CreateTypicalWineLaunchConfiguration(
					"/home/xdroid-muted-1024x768/",
					new String[]{ "wine", mutedGameExecutableFile1024 },
					new String[]{ "HOME=/home/xdroid-muted-1024x768/" },
					"es",
					true, false
				)
			);				
			
			String gameExecutableFile1280 = "/home/xdroid-1280x720/.wine/dosdevices/d_" +
										FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
			actions.add(
				new CreateTypicalWineLaunchConfiguration(
					"/home/xdroid-1280x720/",
					new String[]{ "wine", gameExecutableFile1280 },
					new String[]{ "HOME=/home/xdroid-1280x720/" },
					"es",
					true, false
				)
			);
			
			String mutedGameExecutableFile1280 = "/home/xdroid-muted-1280x720/.wine/dosdevices/d_" +
										FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
			actions.add(
				new CreateTypicalWineLaunchConfiguration(
					"/home/xdroid-muted-1280x720/",
					new String[]{ "wine", mutedGameExecutableFile1280 },
					new String[]{ "HOME=/home/xdroid-muted-1280x720/" },
					"es",
					true, false
				)
			);
			
			
			// These four actions follow all image and launch set-up: overlay, environment service
			// with the tray drawable and app name used twice, guest start with true, then a wait
			// for an X client.
			actions.add(new SetUIOverlay());
			actions.add(new StartEnvironmentService(new TrayConfiguration(R.drawable.tray, R.string.host_app_name, R.string.host_app_name)));
			actions.add(new StartGuestApplication(true));
			actions.add(new WaitForXClientConnection());
			
			// The customisation values are fixed, not derived from parentDir: a 1024 by 768 screen
			// matching the desk resolution string, muting set to ON, and a Chinese locale name.
			EnvironmentCustomisationParameters ecp = new EnvironmentCustomisationParameters();
			ecp.setScreenInfo(new ScreenInfo(1024, 768, 102, 76, 15));
			ecp.setMuteOrNot("ON");
			ecp.setLocaleName("zh_CN.UTF8");
			ecp.setDeskRes("1024x768");
			
			// The descriptor ties the matched location to the cp_san9pk bitmap, the san9pk
			// identifier, the DHEROES_ALIKE component and a UI built from
			// HoMM3TouchScreenControlsFactory, together with ecp and the action list.
			return new DetectedExecutableFile<ESApplicationState>(
				parentDir,
				name,
				BitmapLoader.loadOneBitmap(R.drawable.cp_san9pk),
				"san9pk",
				PurchasableComponentsRegistry.DHEROES_ALIKE,
				new BasicStrategiesUI(new HoMM3TouchScreenControlsFactory()),
				ecp,
				actions);
		}
	}
}
