/*
 * Recognises a guest executable named "arcanum.exe" and builds a descriptor for launching it.
 * createDescriptor takes the directory where the file was found and its name, and assembles an
 * ordered list of startup actions. First it prepares eight guest home images, which are four
 * resolutions, each in a plain and a muted variant. Then it adds one environment configuration and
 * a Wine launch configuration per home. Finally it sets the UI overlay, starts the environment
 * service and the guest application, and waits for an X client. The descriptor also carries an
 * icon, a purchasable component, default customisation parameters, and a UI built on game-specific
 * touch controls.
 */
package com.jaldator.es.arcanum;

import android.graphics.Bitmap;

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
import com.jaldator.axs.payments.PurchasableComponent;
import com.jaldator.axs.xserver.ScreenInfo;
import com.jaldator.es.BasicRolePlayingGamesUI;
import com.jaldator.es.ESApplicationState;
import com.jaldator.es.PurchasableComponentsRegistry;
import com.jaldator.es.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ArcanumFileDetector extends SimpleExecutableFileDetector<ESApplicationState> {
	private static final String		HOME_DIR_FOR_ARCANUM = "/home/xdroid-arcanum/";
	
	public ArcanumFileDetector() {
		super("arcanum.exe");
	}

	@Override
	protected DetectedExecutableFile<ESApplicationState> createDescriptor(File parentDir, String name) {
		List<StartupAction<? super ESApplicationState>>	actions = new ArrayList<StartupAction<? super ESApplicationState>>();
		// Each home path given here is repeated in three places further down: the launch
		// configuration's home, the exe path prefix and the HOME variable. Renaming a home means
		// changing all of them.
		actions.add(new PrepareGuestImage("/home/xdroid-640x480/", parentDir));
		actions.add(new PrepareGuestImage("/home/xdroid-muted-640x480/", parentDir));
		actions.add(new PrepareGuestImage("/home/xdroid-800x600/", parentDir));
		actions.add(new PrepareGuestImage("/home/xdroid-muted-800x600/", parentDir));
		actions.add(new PrepareGuestImage("/home/xdroid-1024x768/", parentDir));
		actions.add(new PrepareGuestImage("/home/xdroid-muted-1024x768/", parentDir));
		actions.add(new PrepareGuestImage("/home/xdroid-1280x720/", parentDir));
		actions.add(new PrepareGuestImage("/home/xdroid-muted-1280x720/", parentDir));
		// We will be using Wine, so create the config.
		XServerViewConfiguration xsconf = new XServerViewConfiguration();
		xsconf.setShowCursor(false);
		// The environment configuration is added once, after every guest image and before any Wine
		// launch configuration.
		actions.add(new CreateTypicalEnvironmentConfiguration(10, true));

		// Each launch path is built as home + ".wine/dosdevices/d_" + the trimmed parentDir + "/" +
		// name. For example, the 640x480 one starts
		// "/home/xdroid-640x480/.wine/dosdevices/d_".
		String exePath640x480 = "/home/xdroid-640x480/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
		// Each launch runs wine on the computed exe path with "-no3d" and "-doublebuffer", and
		// sets HOME to the same directory as the first argument. The "es" value and the two false
		// flags are identical across all eight launches.
		actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-640x480/", new String[] {"wine", exePath640x480, "-no3d", "-doublebuffer"},
				new String[] {"HOME=" + "/home/xdroid-640x480/"}, "es", false, false));
		// The muted twin follows the same pattern with its own home, so each resolution has one
		// plain and one muted launch.
		String exePathMuted640x480 = "/home/xdroid-muted-640x480/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
		actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-640x480/", new String[] {"wine", exePathMuted640x480, "-no3d", "-doublebuffer"},
				new String[] {"HOME=" + "/home/xdroid-muted-640x480/"}, "es", false, false));

		// The remaining three resolutions each repeat the plain-then-muted pair. The first launch
		// configuration is still the 640x480 one.
		String exePath800x600 = "/home/xdroid-800x600/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
		actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-800x600/", new String[] {"wine", exePath800x600, "-no3d", "-doublebuffer"},
				new String[] {"HOME=" + "/home/xdroid-800x600/"}, "es", false, false));
		String exePathMuted800x600 = "/home/xdroid-muted-800x600/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
		actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-800x600/", new String[] {"wine", exePathMuted800x600, "-no3d", "-doublebuffer"},
				new String[] {"HOME=" + "/home/xdroid-muted-800x600/"}, "es", false, false));

		String exePath1024x768 = "/home/xdroid-1024x768/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
		actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-1024x768/", new String[] {"wine", exePath1024x768, "-no3d", "-doublebuffer"},
				new String[] {"HOME=" + "/home/xdroid-1024x768/"}, "es", false, false));
		String exePathMuted1024x768 = "/home/xdroid-muted-1024x768/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
		actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-1024x768/", new String[] {"wine", exePathMuted1024x768, "-no3d", "-doublebuffer"},
				new String[] {"HOME=" + "/home/xdroid-muted-1024x768/"}, "es", false, false));

		String exePath1280x720 = "/home/xdroid-1280x720/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
		actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-1280x720/", new String[] {"wine", exePath1280x720, "-no3d", "-doublebuffer"},
				new String[] {"HOME=" + "/home/xdroid-1280x720/"}, "es", false, false));
		String exePathMuted1280x720 = "/home/xdroid-muted-1280x720/.wine/dosdevices/d_" + FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
		actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-1280x720/", new String[] {"wine", exePathMuted1280x720, "-no3d", "-doublebuffer"},
				new String[] {"HOME=" + "/home/xdroid-muted-1280x720/"}, "es", false, false));
		
		// These come after all eight launch configurations, in this order: overlay, environment
		// service, guest application start, and then the wait for the X client connection.
		actions.add(new SetUIOverlay());
		// The same host_app_name string is passed for both text arguments of the tray entry.
		TrayConfiguration trayConf = new TrayConfiguration(R.drawable.tray, R.string.host_app_name, R.string.host_app_name);
		actions.add(new StartEnvironmentService(trayConf));
		actions.add(new StartGuestApplication(true));
		actions.add(new WaitForXClientConnection());

		EnvironmentCustomisationParameters ecp = new EnvironmentCustomisationParameters();
		// The default screen is 800 by 600 and matches setDeskRes("800x600") below, so both must
		// be changed together.
		ecp.setScreenInfo(new ScreenInfo(800, 600, 80, 60, 16));
		ecp.setMuteOrNot("ON");
		ecp.setLocaleName("zh_CN.UTF8");
		ecp.setDeskRes("800x600");

		Bitmap icon = BitmapLoader.loadOneBitmap(R.drawable.cp_arcanum);
		PurchasableComponent pc = PurchasableComponentsRegistry.RPG4;
		// The game-specific controls factory is handed to the shared UI. No additional menu items
		// are set, so the menu contains only the shared entries.
		ArcanumTouchScreenControlsFactory factory = new ArcanumTouchScreenControlsFactory();
		BasicRolePlayingGamesUI ui = new BasicRolePlayingGamesUI(factory);
		// The descriptor bundles the found location and name, the display title, the icon, the
		// purchasable component, the UI, the customisation defaults and the action list built
		// above.
		return new DetectedExecutableFile<ESApplicationState>(parentDir, name, icon, "Arcanum Of Steamworks and Magick Obscura", pc, ui, ecp, actions);
	}
}
