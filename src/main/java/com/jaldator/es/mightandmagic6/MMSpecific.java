/*
 * Registers three executable detectors, for mm6.exe, mm7.exe and mm8.exe, and the only difference
 * between them is the file name each gives to its base detector. When a matching file is found,
 * each createDescriptor builds the same ordered list of 21 startup actions. The list holds eight
 * guest image preparations, one environment configuration and eight Wine launch configurations,
 * followed by an overlay, the environment service, the guest start and a wait for the X client.
 * That list goes into the returned descriptor together with default customisation parameters, a
 * bitmap, a title, a purchasable component and an interface overlay. Each call creates a new
 * action list, parameters object and overlay, so separate calls share no state.
 */
package com.jaldator.es.mightandmagic6;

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
import com.jaldator.es.gen1.MM6InterfaceOverlay;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Executable file detectors for the Might and Magic games.
 * Each detector prepares one guest image per screen size, plain and muted.
 */
public abstract class MMSpecific {
	/**
	 * Matches mm6.exe and turns the directory that holds it into a launch descriptor.
	 * MM7FileDetector and MM8FileDetector repeat this body line for line, so a change made here
	 * usually has to be copied into both of them.
	 */
	public static class MM6FileDetector extends SimpleExecutableFileDetector<ESApplicationState> {

		public MM6FileDetector() {
			// This name is passed to the base detector, and it is the only value that separates
			// this detector from the other two.
			super("mm6.exe");
		}

		@Override
		protected DetectedExecutableFile<ESApplicationState> createDescriptor(File aContainingDirectory, String aFileNameInLowerCase) {
			// The list keeps insertion order, so the order of the add calls below is the order in
			// which the descriptor carries the actions.
			List<StartupAction<? super ESApplicationState>> theStartupActions = new ArrayList<StartupAction<? super ESApplicationState>>();
			// There is one entry per guest home directory, and each receives the game's directory.
			// These eight directory strings must stay identical to the prefixes, command paths and
			// HOME values in the launch configurations below. If one is renamed here but not
			// there, a launch entry points at a directory that no action prepared.
			theStartupActions.add(new PrepareGuestImage("/home/xdroid-640x480/",aContainingDirectory));
			theStartupActions.add(new PrepareGuestImage("/home/xdroid-muted-640x480/",aContainingDirectory));
			theStartupActions.add(new PrepareGuestImage("/home/xdroid-800x600/",aContainingDirectory));
			theStartupActions.add(new PrepareGuestImage("/home/xdroid-muted-800x600/",aContainingDirectory));
			theStartupActions.add(new PrepareGuestImage("/home/xdroid-1024x768/",aContainingDirectory));
			theStartupActions.add(new PrepareGuestImage("/home/xdroid-muted-1024x768/",aContainingDirectory));
			theStartupActions.add(new PrepareGuestImage("/home/xdroid-1280x720/",aContainingDirectory));
			theStartupActions.add(new PrepareGuestImage("/home/xdroid-muted-1280x720/",aContainingDirectory));
			// Showing the cursor is the only setting changed on the view configuration before it
			// is handed to the environment configuration.
			XServerViewConfiguration theXServerConf = new XServerViewConfiguration();
			theXServerConf.setShowCursor(true);
			// Added once, after all eight images and before any launch configuration; the 9 and
			// true are passed on as given.
			theStartupActions.add(new CreateTypicalEnvironmentConfiguration(9, theXServerConf, true));

			// 640x480 not muted
			String theMainCommand640x480 = "/home/xdroid-640x480/.wine/dosdevices/d_" +
					   			FileHelpers.cutExagearComponentFromPath(aContainingDirectory)
					   			+"/" + aFileNameInLowerCase;
			// The string built just above is the executable's path inside the image's dosdevices
			// tree. It joins the image directory, .wine/dosdevices/d_, the helper's result for the
			// containing directory, a slash and the file name. For a helper result R and the file
			// mm6.exe, this gives /home/xdroid-640x480/.wine/dosdevices/d_R/mm6.exe. The argument
			// array runs wine with that path, and HOME is set to the same image directory that is
			// passed as the first argument.
			theStartupActions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-640x480/", new String [] {"wine", theMainCommand640x480},
												new String [] {"HOME=/home/xdroid-640x480/"}, "es", true,false));

			// 640x480 muted
			String theMainCommandMuted640x480 = "/home/xdroid-muted-640x480/.wine/dosdevices/d_" +
					   							FileHelpers.cutExagearComponentFromPath(aContainingDirectory)
					   							+"/" + aFileNameInLowerCase;
			// This is the muted variant, with xdroid-muted- in the prefix, the command path and
			// HOME alike. The trailing "es", true, false arguments are the same in all eight
			// launch entries.
			theStartupActions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-640x480/", new String [] {"wine", theMainCommandMuted640x480},
					new String [] {"HOME=/home/xdroid-muted-640x480/"}, "es", true, false));

			// 800x600 not muted
			String theMainCommand800x600 = "/home/xdroid-800x600/.wine/dosdevices/d_" +
					   							FileHelpers.cutExagearComponentFromPath(aContainingDirectory)
					   							+"/" + aFileNameInLowerCase;
			theStartupActions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-800x600/", new String [] {"wine", theMainCommand800x600},
												new String [] {"HOME=/home/xdroid-800x600/"}, "es", true,false));

			// 800x600 muted
			String theMainCommandMuted800x600 = "/home/xdroid-muted-800x600/.wine/dosdevices/d_" +
											FileHelpers.cutExagearComponentFromPath(aContainingDirectory)
											+"/" + aFileNameInLowerCase;
			theStartupActions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-800x600/", new String [] {"wine", theMainCommandMuted800x600},
					new String [] {"HOME=/home/xdroid-muted-800x600/"}, "es", true, false));


			// 1024x768 not muted
			String theMainCommand1024x768 = "/home/xdroid-1024x768/.wine/dosdevices/d_" +
					   							FileHelpers.cutExagearComponentFromPath(aContainingDirectory)
					   							+"/" + aFileNameInLowerCase;
			theStartupActions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-1024x768/", new String [] {"wine", theMainCommand1024x768},
												new String [] {"HOME=/home/xdroid-1024x768/"}, "es", true,false));

			// 1024x768 muted
			String theMainCommandMuted1024x768 = "/home/xdroid-muted-1024x768/.wine/dosdevices/d_" +
					   							FileHelpers.cutExagearComponentFromPath(aContainingDirectory)
					   							+"/" + aFileNameInLowerCase;
			theStartupActions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-1024x768/", new String [] {"wine", theMainCommandMuted1024x768},
					new String [] {"HOME=/home/xdroid-muted-1024x768/"}, "es", true, false));

			// 1280x720 not muted
			String theMainCommand1280x720 = "/home/xdroid-1280x720/.wine/dosdevices/d_" +
			   									FileHelpers.cutExagearComponentFromPath(aContainingDirectory)
			   									+"/" + aFileNameInLowerCase;
			theStartupActions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-1280x720/", new String [] {"wine", theMainCommand1280x720},
												new String [] {"HOME=/home/xdroid-1280x720/"}, "es", true,false));

			// 1280x720 muted
			String theMainCommandMuted1280x720 = "/home/xdroid-muted-1280x720/.wine/dosdevices/d_" +
					   							FileHelpers.cutExagearComponentFromPath(aContainingDirectory)
					   							+"/" + aFileNameInLowerCase;
			// This is the last of the eight launch entries, one plain and one muted for each of
			// four sizes. Adding a size means adding two PrepareGuestImage lines and two launch
			// blocks that use the same directory strings.
			theStartupActions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-1280x720/", new String [] {"wine", theMainCommandMuted1280x720},
					new String [] {"HOME=/home/xdroid-muted-1280x720/"}, "es", true, false));

			// The overlay action is added after every image and launch configuration, and ahead of
			// the service and the guest start.
			theStartupActions.add(new SetUIOverlay());
			// The tray is given the tray drawable and receives the host application name string
			// resource twice.
			theStartupActions.add(new StartEnvironmentService(
					   						new TrayConfiguration(
												   				com.jaldator.es.R.drawable.tray,
												   				R.string.host_app_name,
												   				R.string.host_app_name
					   						)
					   					));
			// The guest start comes after the environment service entry. It is followed only by
			// the wait for an X client connection, which closes the list.
			theStartupActions.add(new StartGuestApplication(true));
			theStartupActions.add(new WaitForXClientConnection());
			// These default customisation values are stored in the descriptor separately from the
			// action list.
			EnvironmentCustomisationParameters ecp = new EnvironmentCustomisationParameters();
			// The width and height of 640 and 480 agree with the desk resolution set below; the
			// remaining three numbers are passed as given.
			ecp.setScreenInfo(new ScreenInfo(640, 480, 64, 48, 16));
			ecp.setMuteOrNot("ON");
			// Both the mute setting and the locale are plain strings, and neither is checked here.
			ecp.setLocaleName("zh_CN.UTF8");
			ecp.setDeskRes("640x480");

			// The descriptor arguments, in order, are the received directory and file name, a
			// bitmap loaded from cp_heroes2, the title, the RPG2 component, a new
			// MM6InterfaceOverlay, the parameters and the action list.
			return new DetectedExecutableFile<ESApplicationState>(
					aContainingDirectory,
					aFileNameInLowerCase,
					BitmapLoader.loadOneBitmap(R.drawable.cp_heroes2),
					"Might and Magic",
					PurchasableComponentsRegistry.RPG2,
					new MM6InterfaceOverlay(),
					ecp,
					theStartupActions
			);
		}

	}

	/**
	 * Detector for mm7.exe. Its descriptor body matches MM6FileDetector entry for entry, down to
	 * the MM6InterfaceOverlay, the cp_heroes2 bitmap and the title.
	 */
	public static class MM7FileDetector extends SimpleExecutableFileDetector<ESApplicationState> {

		public MM7FileDetector() {
			// This detector is told apart from the other two only by this name.
			super("mm7.exe");
		}

		@Override
		protected DetectedExecutableFile<ESApplicationState> createDescriptor(File aContainingDirectory, String aFileNameInLowerCase) {
			// The list is built fresh on every call, so descriptors from separate detections never
			// share an action list.
			List<StartupAction<? super ESApplicationState>> theStartupActions = new ArrayList<StartupAction<? super ESApplicationState>>();
			theStartupActions.add(new PrepareGuestImage("/home/xdroid-640x480/",aContainingDirectory));
			theStartupActions.add(new PrepareGuestImage("/home/xdroid-muted-640x480/",aContainingDirectory));
			theStartupActions.add(new PrepareGuestImage("/home/xdroid-800x600/",aContainingDirectory));
			theStartupActions.add(new PrepareGuestImage("/home/xdroid-muted-800x600/",aContainingDirectory));
			theStartupActions.add(new PrepareGuestImage("/home/xdroid-1024x768/",aContainingDirectory));
			theStartupActions.add(new PrepareGuestImage("/home/xdroid-muted-1024x768/",aContainingDirectory));
			theStartupActions.add(new PrepareGuestImage("/home/xdroid-1280x720/",aContainingDirectory));
			theStartupActions.add(new PrepareGuestImage("/home/xdroid-muted-1280x720/",aContainingDirectory));
			XServerViewConfiguration theXServerConf = new XServerViewConfiguration();
			theXServerConf.setShowCursor(true);
			// The environment configuration takes the same arguments as in the mm6 detector and
			// sits at the same place, after the eight images.
			theStartupActions.add(new CreateTypicalEnvironmentConfiguration(9, theXServerConf, true));

			// 640x480 not muted
			String theMainCommand640x480 = "/home/xdroid-640x480/.wine/dosdevices/d_" +
					   			FileHelpers.cutExagearComponentFromPath(aContainingDirectory)
					   			+"/" + aFileNameInLowerCase;
			// The path follows the same pattern as in the mm6 detector; for a helper result R it
			// becomes /home/xdroid-640x480/.wine/dosdevices/d_R/mm7.exe, because the received file
			// name is appended unchanged.
			theStartupActions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-640x480/", new String [] {"wine", theMainCommand640x480},
					new String [] {"HOME=/home/xdroid-640x480/"}, "es", true, false));
			// 640x480 muted
			String theMainCommandMuted640x480 = "/home/xdroid-muted-640x480/.wine/dosdevices/d_" +
					   							FileHelpers.cutExagearComponentFromPath(aContainingDirectory)
					   							+"/" + aFileNameInLowerCase;
			theStartupActions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-640x480/", new String [] {"wine", theMainCommandMuted640x480},
					new String [] {"HOME=/home/xdroid-muted-640x480/"}, "es", true, false));

			// 800x600 not muted
			String theMainCommand800x600 = "/home/xdroid-800x600/.wine/dosdevices/d_" +
					   							FileHelpers.cutExagearComponentFromPath(aContainingDirectory)
					   							+"/" + aFileNameInLowerCase;
				theStartupActions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-800x600/", new String [] {"wine", theMainCommand800x600},
						new String [] {"HOME=/home/xdroid-800x600/"}, "es", true, false));
				// 800x600 muted
			String theMainCommandMuted800x600 = "/home/xdroid-muted-800x600/.wine/dosdevices/d_" +
					   							FileHelpers.cutExagearComponentFromPath(aContainingDirectory)
					   							+"/" + aFileNameInLowerCase;
				theStartupActions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-800x600/", new String [] {"wine", theMainCommandMuted800x600},
						new String [] {"HOME=/home/xdroid-muted-800x600/"}, "es", true, false));



			// 1024x768 not muted
			String theMainCommand1024x768 = "/home/xdroid-1024x768/.wine/dosdevices/d_" +
					   							FileHelpers.cutExagearComponentFromPath(aContainingDirectory)
					   							+"/" + aFileNameInLowerCase;
					theStartupActions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-1024x768/", new String [] {"wine", theMainCommand1024x768},
							new String [] {"HOME=/home/xdroid-1024x768/"}, "es", true, false));
				// 1024x768 muted
			String theMainCommandMuted1024x768 = "/home/xdroid-muted-1024x768/.wine/dosdevices/d_" +
					   							FileHelpers.cutExagearComponentFromPath(aContainingDirectory)
					   							+"/" + aFileNameInLowerCase;
				theStartupActions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-1024x768/", new String [] {"wine", theMainCommandMuted1024x768},
						new String [] {"HOME=/home/xdroid-muted-1024x768/"}, "es", true, false));





			// 1280x720 not muted
			String theMainCommand1280x720 = "/home/xdroid-1280x720/.wine/dosdevices/d_" +
			   									FileHelpers.cutExagearComponentFromPath(aContainingDirectory)
			   									+"/" + aFileNameInLowerCase;
					theStartupActions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-1280x720/", new String [] {"wine", theMainCommand1280x720},
							new String [] {"HOME=/home/xdroid-1280x720/"}, "es", true, false));

				// 1280x720 muted
			String theMainCommandMuted1280x720 = "/home/xdroid-muted-1280x720/.wine/dosdevices/d_" +
					   							FileHelpers.cutExagearComponentFromPath(aContainingDirectory)
					   							+"/" + aFileNameInLowerCase;
				// After the eighth launch entry the action count reaches 17, and the four actions
				// that follow bring it to 21, the same as for mm6.
				theStartupActions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-1280x720/", new String [] {"wine", theMainCommandMuted1280x720},
						new String [] {"HOME=/home/xdroid-muted-1280x720/"}, "es", true, false));

			theStartupActions.add(new SetUIOverlay());
			theStartupActions.add(new StartEnvironmentService(
										new TrayConfiguration(
												com.jaldator.es.R.drawable.tray,
												R.string.host_app_name,
												R.string.host_app_name
											)
									));
			// The guest start is placed between the service entry and the final wait, as in the
			// other detectors.
			theStartupActions.add(new StartGuestApplication(true));
			theStartupActions.add(new WaitForXClientConnection());
			EnvironmentCustomisationParameters ecp = new EnvironmentCustomisationParameters();
			// The screen parameters are identical to those of the mm6 detector.
			ecp.setScreenInfo(new ScreenInfo(640, 480, 64, 48, 16));
			ecp.setMuteOrNot("ON");
			ecp.setLocaleName("zh_CN.UTF8");
			ecp.setDeskRes("640x480");
			// The descriptor differs from the mm6 one only in the directory and file name this
			// method received.
			return new DetectedExecutableFile<ESApplicationState>(
					aContainingDirectory,
					aFileNameInLowerCase,
					BitmapLoader.loadOneBitmap(R.drawable.cp_heroes2),
					"Might and Magic",
					PurchasableComponentsRegistry.RPG2,
					new MM6InterfaceOverlay(),
					ecp,
					theStartupActions
			);
		}

	}

	/**
	 * Detector for mm8.exe, with the same action list and descriptor contents as the other two
	 * detectors.
	 */
	public static class MM8FileDetector extends SimpleExecutableFileDetector<ESApplicationState> {

		public MM8FileDetector() {
			// This name is passed to the base detector and is the only value that differs from the
			// other detectors.
			super("mm8.exe");
		}

		@Override
		protected DetectedExecutableFile<ESApplicationState> createDescriptor(File aContainingDirectory, String aFileNameInLowerCase) {
			List<StartupAction<? super ESApplicationState>> theStartupActions = new ArrayList<StartupAction<? super ESApplicationState>>();
			theStartupActions.add(new PrepareGuestImage("/home/xdroid-640x480/",aContainingDirectory));
			theStartupActions.add(new PrepareGuestImage("/home/xdroid-muted-640x480/",aContainingDirectory));
			theStartupActions.add(new PrepareGuestImage("/home/xdroid-800x600/",aContainingDirectory));
			theStartupActions.add(new PrepareGuestImage("/home/xdroid-muted-800x600/",aContainingDirectory));
			theStartupActions.add(new PrepareGuestImage("/home/xdroid-1024x768/",aContainingDirectory));
			theStartupActions.add(new PrepareGuestImage("/home/xdroid-muted-1024x768/",aContainingDirectory));
			theStartupActions.add(new PrepareGuestImage("/home/xdroid-1280x720/",aContainingDirectory));
			theStartupActions.add(new PrepareGuestImage("/home/xdroid-muted-1280x720/",aContainingDirectory));
			XServerViewConfiguration theXServerConf = new XServerViewConfiguration();
			theXServerConf.setShowCursor(true);
			// The same environment configuration follows the same eight image preparations.
			theStartupActions.add(new CreateTypicalEnvironmentConfiguration(9, theXServerConf, true));

			// 640x480 not muted
			String theMainCommand640x480 = "/home/xdroid-640x480/.wine/dosdevices/d_" +
					   			FileHelpers.cutExagearComponentFromPath(aContainingDirectory)
					   			+"/" + aFileNameInLowerCase;
			// For a helper result R, the launch path here ends in d_R/mm8.exe under each image's
			// dosdevices directory.
			theStartupActions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-640x480/", new String [] {"wine", theMainCommand640x480},
					new String [] {"HOME=/home/xdroid-640x480/"}, "es", true, false));
			// 640x480 muted
			String theMainCommandMuted640x480 = "/home/xdroid-muted-640x480/.wine/dosdevices/d_" +
					   							FileHelpers.cutExagearComponentFromPath(aContainingDirectory)
					   							+"/" + aFileNameInLowerCase;
			theStartupActions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-640x480/", new String [] {"wine", theMainCommandMuted640x480},
					new String [] {"HOME=/home/xdroid-muted-640x480/"}, "es", true, false));

			// 800x600 not muted
			String theMainCommand800x600 = "/home/xdroid-800x600/.wine/dosdevices/d_" +
					   							FileHelpers.cutExagearComponentFromPath(aContainingDirectory)
					   							+"/" + aFileNameInLowerCase;
					theStartupActions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-800x600/", new String [] {"wine", theMainCommand800x600},
							new String [] {"HOME=/home/xdroid-800x600/"}, "es", true, false));
				// 800x600 muted
			String theMainCommandMuted800x600 = "/home/xdroid-muted-800x600/.wine/dosdevices/d_" +
					   							FileHelpers.cutExagearComponentFromPath(aContainingDirectory)
					   							+"/" + aFileNameInLowerCase;
					theStartupActions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-800x600/", new String [] {"wine", theMainCommandMuted800x600},
							new String [] {"HOME=/home/xdroid-muted-800x600/"}, "es", true, false));



			// 1024x768 not muted
			String theMainCommand1024x768 = "/home/xdroid-1024x768/.wine/dosdevices/d_" +
					   							FileHelpers.cutExagearComponentFromPath(aContainingDirectory)
					   							+"/" + aFileNameInLowerCase;
					theStartupActions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-1024x768/", new String [] {"wine", theMainCommand1024x768},
							new String [] {"HOME=/home/xdroid-1024x768/"}, "es", true, false));
				// 1024x768 muted
			String theMainCommandMuted1024x768 = "/home/xdroid-muted-1024x768/.wine/dosdevices/d_" +
					   							FileHelpers.cutExagearComponentFromPath(aContainingDirectory)
					   							+"/" + aFileNameInLowerCase;
		// The muted 1024x768 entry uses the xdroid-muted-1024x768 directory for the prefix, the
		// command path and HOME.
		theStartupActions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-1024x768/", new String [] {"wine", theMainCommandMuted1024x768},
				new String [] {"HOME=/home/xdroid-muted-1024x768/"}, "es", true, false));

			// 1280x720 not muted
			String theMainCommand1280x720 = "/home/xdroid-1280x720/.wine/dosdevices/d_" +
			   									FileHelpers.cutExagearComponentFromPath(aContainingDirectory)
			   									+"/" + aFileNameInLowerCase;
			theStartupActions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-1280x720/", new String [] {"wine", theMainCommand1280x720},
					new String [] {"HOME=/home/xdroid-1280x720/"}, "es", true, false));

			// 1280x720 muted
			String theMainCommandMuted1280x720 = "/home/xdroid-muted-1280x720/.wine/dosdevices/d_" +
					   							FileHelpers.cutExagearComponentFromPath(aContainingDirectory)
					   							+"/" + aFileNameInLowerCase;
			// This closes the eight launch entries; each one's HOME matches its first argument.
			theStartupActions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-1280x720/", new String [] {"wine", theMainCommandMuted1280x720},
					new String [] {"HOME=/home/xdroid-muted-1280x720/"}, "es", true, false));

			theStartupActions.add(new SetUIOverlay());
			theStartupActions.add(new StartEnvironmentService(
										new TrayConfiguration(
												com.jaldator.es.R.drawable.tray,
												R.string.host_app_name,
												R.string.host_app_name
											)
									));
			// The guest start is followed only by the wait for an X client connection.
			theStartupActions.add(new StartGuestApplication(true));
			theStartupActions.add(new WaitForXClientConnection());
			EnvironmentCustomisationParameters ecp = new EnvironmentCustomisationParameters();
			// These defaults describe 640 by 480, the same as in the mm6 and mm7 detectors.
			ecp.setScreenInfo(new ScreenInfo(640, 480, 64, 48, 16));
			ecp.setMuteOrNot("ON");
			ecp.setLocaleName("zh_CN.UTF8");
			ecp.setDeskRes("640x480");

			// The same argument order as the other two detectors, with the mm8 directory and file
			// name.
			return new DetectedExecutableFile<ESApplicationState>(
					aContainingDirectory,
					aFileNameInLowerCase,
					BitmapLoader.loadOneBitmap(R.drawable.cp_heroes2),
					"Might and Magic",
					PurchasableComponentsRegistry.RPG2,
					new MM6InterfaceOverlay(),
					ecp,
					theStartupActions
			);
		}

	}

	/**
	 * Because the class is abstract and its constructor private, it can be neither instantiated
	 * nor extended from outside. The nested detectors are static, so they are created without any
	 * MMSpecific instance.
	 */
	private MMSpecific() {
		// No instances
	}

}
