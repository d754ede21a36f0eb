/*
 * Detects VictoriaCN.exe and builds the DetectedExecutableFile used to start it under Wine.
 * createDescriptor assembles an ordered list of startup actions: eight guest home directories are
 * prepared from the game directory, one plain and one muted per screen size. One Wine launch
 * configuration is written per home, followed by the overlay, environment service, guest start and
 * X client wait. Default parameters pick a 1024x768 desktop, mute "ON" and locale zh_CN.GB2312,
 * and the descriptor is titled "Vic" with the cp_vic icon.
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
 * Specific for Victoria (VictoriaCN.exe) goes here.
 */
public class VicFileDetector extends SimpleExecutableFileDetector<ESApplicationState> {

	private static final String HOME_DIR_FOR_FALLOUT = "/home/xdroid-ra2/";
	
	public VicFileDetector() {
		// Only the executable file name goes to the base detector; the matched directory and name
		// come back as createDescriptor's parameters.
		super("VictoriaCN.exe");
	}
	
	/**
	 * Creates a new action list and parameter object per call, so no state is shared between
	 * descriptors. The list holds 21 actions in insertion order: 8 image preparations, 1
	 * environment configuration, 8 Wine launch configurations and 4 closing steps.
	 */
	@Override
	protected DetectedExecutableFile<ESApplicationState> createDescriptor(final File parentDir, final String name) {
		List<StartupAction<? super ESApplicationState>> actions = new ArrayList<>();
		// All eight preparations receive the same parentDir. The four sizes each have a muted
		// twin, and these eight home paths must match the launch configurations below one for one.
		actions.add(new PrepareGuestImage("/home/xdroid-640x480/", parentDir));
		actions.add(new PrepareGuestImage("/home/xdroid-muted-640x480/", parentDir));
		actions.add(new PrepareGuestImage("/home/xdroid-800x600/", parentDir));
		actions.add(new PrepareGuestImage("/home/xdroid-muted-800x600/", parentDir));
		actions.add(new PrepareGuestImage("/home/xdroid-1024x768/", parentDir));
		actions.add(new PrepareGuestImage("/home/xdroid-muted-1024x768/", parentDir));
		actions.add(new PrepareGuestImage("/home/xdroid-1280x720/", parentDir));
		actions.add(new PrepareGuestImage("/home/xdroid-muted-1280x720/", parentDir));
		XServerViewConfiguration xServerConf = new XServerViewConfiguration();
		// The cursor is made visible in the view configuration given to the environment
		// configuration action.
		xServerConf.setShowCursor(true);
		actions.add(new CreateTypicalEnvironmentConfiguration(9, xServerConf, true));
		// The path points into the home's .wine/dosdevices folder: d_ plus the result of
		// FileHelpers.cutExagearComponentFromPath for parentDir, then the executable name. Each
		// path is built with the same home as its matching launch configuration.
		final String gameExecutableFile640x480 = "/home/xdroid-640x480/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
		// The command is wine with that path, and HOME is set to the same home so Wine uses the
		// .wine tree inside it; "es", true and false repeat unchanged for all eight homes.
		actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-640x480/", new String[]{"wine",gameExecutableFile640x480}, new String[]{"HOME=/home/xdroid-640x480/"}, "es", true, false));
		final String gameExecutableFile640x480Muted = "/home/xdroid-muted-640x480/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
		actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-640x480/", new String[]{"wine",gameExecutableFile640x480Muted}, new String[]{"HOME=/home/xdroid-muted-640x480/"}, "es", true, false));
		final String gameExecutableFile800x600 = "/home/xdroid-800x600/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
		actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-800x600/", new String[]{"wine",gameExecutableFile800x600}, new String[]{"HOME=/home/xdroid-800x600/"}, "es", true, false));
		final String gameExecutableFile800x600Muted = "/home/xdroid-muted-800x600/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
		actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-800x600/", new String[]{"wine",gameExecutableFile800x600Muted}, new String[]{"HOME=/home/xdroid-muted-800x600/"}, "es", true, false));
		final String gameExecutableFile1024x768 = "/home/xdroid-1024x768/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
		actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-1024x768/", new String[]{"wine",gameExecutableFile1024x768}, new String[]{"HOME=/home/xdroid-1024x768/"}, "es", true, false));
		final String gameExecutableFile1024x768Muted = "/home/xdroid-muted-1024x768/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
		actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-1024x768/", new String[]{"wine",gameExecutableFile1024x768Muted}, new String[]{"HOME=/home/xdroid-muted-1024x768/"}, "es", true, false));
		final String gameExecutableFile1280x720 = "/home/xdroid-1280x720/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
		actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-1280x720/", new String[]{"wine",gameExecutableFile1280x720}, new String[]{"HOME=/home/xdroid-1280x720/"}, "es", true, false));
		final String gameExecutableFile1280x720Muted = "/home/xdroid-muted-1280x720/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
		actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-1280x720/", new String[]{"wine",gameExecutableFile1280x720Muted}, new String[]{"HOME=/home/xdroid-muted-1280x720/"}, "es", true, false));
		// These four steps come after all image and configuration steps: overlay, environment
		// service with the tray icon and host app name twice, guest start, and the wait for an X
		// client connection.
		actions.add(new SetUIOverlay());
		actions.add(new StartEnvironmentService(new TrayConfiguration(R.drawable.tray, R.string.host_app_name, R.string.host_app_name)));
		actions.add(new StartGuestApplication(true));
		actions.add(new WaitForXClientConnection());

		final EnvironmentCustomisationParameters ecp = new EnvironmentCustomisationParameters();
		// The third and fourth arguments are width and height divided by ten with integer
		// truncation: 1024 / 10 = 102 and 768 / 10 = 76.
		ecp.setScreenInfo(new ScreenInfo(1024,768, 102, 76, 32));
		ecp.setMuteOrNot("ON");
		// Unlike the StarCraft descriptor, which uses zh_CN.UTF8 and 640x480, this one defaults to
		// zh_CN.GB2312 and a 1024x768 desktop.
		ecp.setLocaleName("zh_CN.GB2312");
		ecp.setDeskRes("1024x768");
		
		// The bitmap is loaded on each call. The title "Vic", the ERA2 component and a new
		// Civilization3InterfaceOverlay go in with ecp and the actions.
		return new DetectedExecutableFile<>(
				parentDir, name, BitmapLoader.loadOneBitmap(R.drawable.cp_vic), "Vic", PurchasableComponentsRegistry.ERA2,
				new Civilization3InterfaceOverlay(), ecp, actions);
	}
}
