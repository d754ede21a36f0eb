/*
 * Recognises the sg7.exe game executable and builds its launch descriptor. Sg7FileDetector gives
 * the file name to its base detector, and createDescriptor, called with a match's folder and name,
 * assembles startup actions: eight guest images (four resolutions, each plain and muted), an
 * environment configuration, a Wine launch configuration per image, then overlay, environment
 * service, guest start and X client wait. The list, fixed customisation parameters, bitmap,
 * identifier and touch UI are returned as one DetectedExecutableFile.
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
 * Only a container for the nested detector; the private constructor blocks instances from outside.
 */
public abstract class Sg7Specific {
	private Sg7Specific() {
		/* This class is not instantiatable. */
	}

	/**
	 * A file detector capable of detecting and classifying sg7.exe.
	 */
	public static class Sg7FileDetector extends SimpleExecutableFileDetector<ESApplicationState> {
		
		private static final String HOME_DIR_FOR_H2 = "/home/xdroid-san10/";
			
		/**
		 * The name passed up is what the base detector looks for; the name later given to
		 * createDescriptor is the one joined into each launch path.
		 */
		public Sg7FileDetector() {
			super("sg7.exe");
		}
		
		@Override
		protected DetectedExecutableFile<ESApplicationState> createDescriptor(File parentDir, String name) {
			List<StartupAction<? super ESApplicationState>> actions = new ArrayList<StartupAction<? super ESApplicationState>>();
			// Each resolution gets a plain and a muted image from the same parentDir, and each has
			// exactly one launch configuration below, so the two lists must change together.
			actions.add(new PrepareGuestImage("/home/xdroid-640x480/", parentDir));
			actions.add(new PrepareGuestImage("/home/xdroid-muted-640x480/", parentDir));
			actions.add(new PrepareGuestImage("/home/xdroid-800x600/", parentDir));
			actions.add(new PrepareGuestImage("/home/xdroid-muted-800x600/", parentDir));
			actions.add(new PrepareGuestImage("/home/xdroid-1024x768/", parentDir));
			actions.add(new PrepareGuestImage("/home/xdroid-muted-1024x768/", parentDir));
			actions.add(new PrepareGuestImage("/home/xdroid-1280x720/", parentDir));
			actions.add(new PrepareGuestImage("/home/xdroid-muted-1280x720/", parentDir));			
			
			// The cursor is enabled here, and this view configuration goes with the literal 9 and
			// true into the environment action.
			XServerViewConfiguration xServerConf = new XServerViewConfiguration();
			xServerConf.setShowCursor(true);
			actions.add(new CreateTypicalEnvironmentConfiguration(9, xServerConf, true));

			
			// For example, if FileHelpers yields games/sg7 for parentDir, the path is
			// /home/xdroid-640x480/.wine/dosdevices/d_games/sg7/sg7.exe, and HOME names the
			// directory holding that .wine folder.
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
			
			// The muted variant repeats the plain entry with the muted home in path, working
			// directory and HOME.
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
			
			
			// The 800x600 pair follows the same plain-then-muted pattern, as do the 1024x768 and
			// 1280x720 pairs after it.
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

			// After every image and launch entry come the overlay, the environment service with
			// its tray drawable and app name, guest start with true, and the wait for an X client.
			actions.add(new SetUIOverlay());
			actions.add(new StartEnvironmentService(new TrayConfiguration(R.drawable.tray, R.string.host_app_name, R.string.host_app_name)));
			actions.add(new StartGuestApplication(true));
			actions.add(new WaitForXClientConnection());

			// These values do not depend on parentDir: a 1024 by 768 screen matching the desk
			// resolution string, muting ON, and the zh_CN.UTF-8 locale name.
			EnvironmentCustomisationParameters ecp = new EnvironmentCustomisationParameters();
			ecp.setScreenInfo(new ScreenInfo(1024, 768, 102, 76, 16));
			ecp.setMuteOrNot("ON");
			ecp.setLocaleName("zh_CN.UTF-8");
			ecp.setDeskRes("1024x768");


			// The result pairs the matched location with the cp_sg7 bitmap, the sg7 identifier,
			// the DHEROES_ALIKE component and a HoMM3TouchScreenControlsFactory UI, plus ecp and
			// the actions.
			return new DetectedExecutableFile<ESApplicationState>(
				parentDir,
				name,
				BitmapLoader.loadOneBitmap(R.drawable.cp_sg7),
				"sg7",
				PurchasableComponentsRegistry.DHEROES_ALIKE,
				new BasicStrategiesUI(new HoMM3TouchScreenControlsFactory()),
				ecp,
				actions);
		}
	}
}
