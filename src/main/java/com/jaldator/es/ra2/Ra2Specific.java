/*
 * Describes how to launch a detected ra2.exe. The nested detector is built with that executable
 * name. Its createDescriptor assembles an ordered list of startup actions and default screen,
 * sound and locale parameters, and returns them all in one DetectedExecutableFile. The actions
 * cover four resolutions, each with a plain and a muted guest home directory, so eight homes are
 * prepared and eight Wine launch configurations are made. One environment configuration step sits
 * between those two groups, and the overlay, service, guest-start and X-client-wait steps close
 * the list. The enclosing class has a private constructor and only holds the detector.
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

public abstract class Ra2Specific {
	private Ra2Specific() {
	}

	/**
	 * Detector for ra2.exe whose only override is createDescriptor, which receives cdir and the
	 * executable name and builds every startup step from those two values.
	 */
	public static class Ra2FileDetector extends SimpleExecutableFileDetector<ESApplicationState> {

		private static final String HOME_DIR_FOR_FALLOUT = "/home/xdroid-ra2/";

		public Ra2FileDetector() {
			super("ra2.exe");
		}

		@Override
		protected DetectedExecutableFile<ESApplicationState> createDescriptor(File cdir, String name) {
			// ArrayList keeps insertion order, so the sequence of adds below is exactly the order
			// in which the actions appear in the returned descriptor.
			final List<StartupAction<? super ESApplicationState>> actions = new ArrayList<StartupAction<? super ESApplicationState>>();
						
			// One guest image per home directory, all from cdir: 640x480, 800x600, 1024x768 and
			// 1280x720, each in a plain and a muted variant. Each home string must match,
			// character for character, the home used by the matching launch configuration,
			// executable path and HOME variable below, or that launch would name a home no
			// PrepareGuestImage covers.
			actions.add(new PrepareGuestImage("/home/xdroid-640x480/", cdir));
			actions.add(new PrepareGuestImage("/home/xdroid-muted-640x480/", cdir));
			actions.add(new PrepareGuestImage("/home/xdroid-800x600/", cdir));
			actions.add(new PrepareGuestImage("/home/xdroid-muted-800x600/", cdir));
			actions.add(new PrepareGuestImage("/home/xdroid-1024x768/", cdir));
			actions.add(new PrepareGuestImage("/home/xdroid-muted-1024x768/", cdir));
			actions.add(new PrepareGuestImage("/home/xdroid-1280x720/", cdir));
			actions.add(new PrepareGuestImage("/home/xdroid-muted-1280x720/", cdir));
			
			// A single environment configuration serves all eight homes, built from this view
			// configuration with the cursor shown.
			XServerViewConfiguration xServerConf = new XServerViewConfiguration();
			xServerConf.setShowCursor(true);
			actions.add(new CreateTypicalEnvironmentConfiguration(9, xServerConf, true));

			// Executable path inside the home's Wine prefix: home + .wine/dosdevices/d_ +
			// cutExagearComponentFromPath(cdir) + / + name. If that helper returned games/ra2 and
			// name were ra2.exe, the result would be
			// /home/xdroid-640x480/.wine/dosdevices/d_games/ra2/ra2.exe.
			String gameExecutableFile640x480 = "/home/xdroid-640x480/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(cdir) + "/" + name;
			// The launch command is wine plus that path as its only argument, and HOME is set to
			// the same directory passed as the first argument; the remaining arguments are the
			// same for all eight entries.
			actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-640x480/", new String[] { "wine", gameExecutableFile640x480 }, new String[] { "HOME=/home/xdroid-640x480/" }, "es", true, false));
			// The other seven entries repeat this pattern with only the home directory changed, so
			// each muted home gets its own executable path instead of reusing the plain one.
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

			// After the per-home setup, the overlay is set and the environment service is started
			// with the tray icon and the app name string for both text arguments. The guest
			// application is then started, and the last action waits for an X client to connect.
			actions.add(new SetUIOverlay());
			actions.add(new StartEnvironmentService(new TrayConfiguration(R.drawable.tray, R.string.host_app_name, R.string.host_app_name)));
			actions.add(new StartGuestApplication(true));
			actions.add(new WaitForXClientConnection());
			
			// Default parameters for this descriptor: a 640x480 screen, mute set to ON and a
			// Chinese UTF-8 locale. The third and fourth ScreenInfo values are one tenth of the
			// width and height, 64 and 48 here, and the desk resolution string repeats the same
			// 640x480, so all of these must change together.
			EnvironmentCustomisationParameters ecp = new EnvironmentCustomisationParameters();
			ecp.setScreenInfo(new ScreenInfo(640, 480, 64, 48, 16));
			ecp.setMuteOrNot("ON");
			ecp.setLocaleName("zh_CN.UTF8");
			ecp.setDeskRes("640x480");
						
			// Civilization3InterfaceOverlay is unqualified and not imported, so it is the class in
			// this package. RegSpecific uses the one in com.jaldator.es.cus1 instead.
			return new DetectedExecutableFile<ESApplicationState>(cdir, name, BitmapLoader.loadOneBitmap(R.drawable.cp_ra2), "Ra2", PurchasableComponentsRegistry.ERA2, new Civilization3InterfaceOverlay(), ecp, actions);
		}
	}

}
