/*
 * Builds the launch descriptor for reg.exe with the same startup sequence as the two ra2 detectors
 * in this package. Eight guest homes, four resolutions each plain and muted, are prepared from
 * cdir. A shared environment configuration and one Wine launch configuration per home follow, and
 * the overlay, environment service, guest start and X-client wait close the list. The descriptor
 * defaults to 800x600 and carries its own bitmap, label, purchasable component and overlay class.
 * The enclosing class has a private constructor and only holds the detector.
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

public abstract class RegSpecific {
	private RegSpecific() {
	}

	/**
	 * Detector for reg.exe; createDescriptor turns cdir and the executable name into the full
	 * startup list and default parameters.
	 */
	public static class RegFileDetector extends SimpleExecutableFileDetector<ESApplicationState> {

		private static final String HOME_DIR_FOR_FALLOUT = "/home/xdroid-ra2/";

		public RegFileDetector() {
			super("reg.exe");
		}

		@Override
		protected DetectedExecutableFile<ESApplicationState> createDescriptor(File cdir, String name) {
			// Actions stay in the order they are added, and that list is passed unchanged to the
			// returned descriptor.
			final List<StartupAction<? super ESApplicationState>> actions = new ArrayList<StartupAction<? super ESApplicationState>>();
						
			// The same eight home directories as the ra2 detectors are prepared here. Each one has
			// to agree with its launch configuration, executable path and HOME value below.
			actions.add(new PrepareGuestImage("/home/xdroid-640x480/", cdir));
			actions.add(new PrepareGuestImage("/home/xdroid-muted-640x480/", cdir));
			actions.add(new PrepareGuestImage("/home/xdroid-800x600/", cdir));
			actions.add(new PrepareGuestImage("/home/xdroid-muted-800x600/", cdir));
			actions.add(new PrepareGuestImage("/home/xdroid-1024x768/", cdir));
			actions.add(new PrepareGuestImage("/home/xdroid-muted-1024x768/", cdir));
			actions.add(new PrepareGuestImage("/home/xdroid-1280x720/", cdir));
			actions.add(new PrepareGuestImage("/home/xdroid-muted-1280x720/", cdir));
			
			// Only one environment configuration is created, and it uses this cursor-visible view
			// configuration for every home.
			XServerViewConfiguration xServerConf = new XServerViewConfiguration();
			xServerConf.setShowCursor(true);
			actions.add(new CreateTypicalEnvironmentConfiguration(9, xServerConf, true));

			// Executable path under this home's Wine prefix. With
			// cutExagearComponentFromPath(cdir) returning tools and name reg.exe, it would be
			// /home/xdroid-640x480/.wine/dosdevices/d_tools/reg.exe.
			String gameExecutableFile640x480 = "/home/xdroid-640x480/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(cdir) + "/" + name;
			// Launches wine with that path as the sole argument and HOME equal to the home passed
			// first. The remaining seven entries differ only in the home directory, plain and
			// muted alike.
			actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-640x480/", new String[] { "wine", gameExecutableFile640x480 }, new String[] { "HOME=/home/xdroid-640x480/" }, "es", true, false));
			String gameExecutableFileMuted640x480 = "/home/xdroid-muted-640x480/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(cdir) + "/" + name;
			actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-640x480/", new String[] { "wine", gameExecutableFileMuted640x480 }, new String[] { "HOME=/home/xdroid-muted-640x480/" }, "es", true, false));
			String gameExecutableFile800x600 = "/home/xdroid-800x600/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(cdir) + "/" + name;
			actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-800x600/", new String[] { "wine", gameExecutableFile800x600 }, new String[] { "HOME=/home/xdroid-800x600/" }, "es", true, false));
			String gameExecutableFileMuted800x600 = "/home/xdroid-muted-800x600/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(cdir) + "/" + name;
			actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-800x600/", new String[] { "wine", gameExecutableFileMuted800x600 }, new String[] { "HOME=/home/xdroid-muted-800x600/" }, "es", true, false));
			String gameExecutableFile1024x768 = "/home/xdroid-1024x768/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(cdir) + "/" + name;
			actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-1024x768/", new String[] { "wine", gameExecutableFile1024x768 }, new String[] { "HOME=/home/xdroid-1024x768/" }, "es", true, false));
			String gameExecutableFileMuted1024x768 = "/home/xdroid-muted-1024x768/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(cdir) + "/" + name;
			actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-1024x768/", new String[] { "wine", gameExecutableFileMuted1024x768 }, new String[] { "HOME=/home/xdroid-muted-1024x768/" }, "es", true, false));
			String gameExecutableFile1280x720 = "/home/xdroid-1280x720/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(cdir) + "/" + name;
			actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-1280x720/", new String[] { "wine", gameExecutableFile1280x720 }, new String[] { "HOME=/home/xdroid-1280x720/" }, "es", true, false));
			String gameExecutableFileMuted1280x720 = "/home/xdroid-muted-1280x720/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(cdir) + "/" + name;
			actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-1280x720/", new String[] { "wine", gameExecutableFileMuted1280x720 }, new String[] { "HOME=/home/xdroid-muted-1280x720/" }, "es", true, false));

			// Overlay, environment service, guest start and the wait for an X client come after
			// all eight launch configurations, and the list ends with the wait.
			actions.add(new SetUIOverlay());
			actions.add(new StartEnvironmentService(new TrayConfiguration(R.drawable.tray, R.string.host_app_name, R.string.host_app_name)));
			actions.add(new StartGuestApplication(true));
			actions.add(new WaitForXClientConnection());
			
			// Defaults are an 800x600 screen, with 80 and 60 as one tenth of the width and height,
			// mute ON, and a desk resolution matching the screen size.
			EnvironmentCustomisationParameters ecp = new EnvironmentCustomisationParameters();
			ecp.setScreenInfo(new ScreenInfo(800, 600, 80, 60, 16));
			ecp.setMuteOrNot("ON");
			// The locale string here is zh_CN.UTF-8 with a hyphen, while both ra2 detectors pass
			// zh_CN.UTF8; each value is handed on exactly as written.
			ecp.setLocaleName("zh_CN.UTF-8");
			ecp.setDeskRes("800x600");
						
			// Unlike the ra2 detectors, this uses PurchasableComponentsRegistry.ES3. It also names
			// the overlay from com.jaldator.es.cus1 in full, because an unqualified name would
			// resolve to this package's class.
			return new DetectedExecutableFile<ESApplicationState>(cdir, name, BitmapLoader.loadOneBitmap(R.drawable.cp_regedit), "Reg", PurchasableComponentsRegistry.ES3, new com.jaldator.es.cus1.Civilization3InterfaceOverlay(), ecp, actions);
		}
	}

}
