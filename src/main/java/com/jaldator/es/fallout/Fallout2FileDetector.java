/*
 * Finds the Fallout 2 executable and builds the descriptor used to launch it under Wine inside
 * prepared guest images. createDescriptor collects an ordered list of startup actions: eight guest
 * images are prepared, one environment configuration is created, and then one Wine launch
 * configuration is made for each of those same eight home directories. UI, service and guest-start
 * actions follow. The list goes into a DetectedExecutableFile together with default screen and
 * mute settings. The nested FixupFallout2Cfg action can rewrite fallout2.cfg so its data paths
 * point at absolute guest locations.
 */
package com.jaldator.es.fallout;

import com.jaldator.axs.configuration.startup.DetectedExecutableFile;
import com.jaldator.axs.configuration.startup.EnvironmentCustomisationParameters;
import com.jaldator.axs.configuration.startup.SimpleExecutableFileDetector;
import com.jaldator.axs.configuration.startup.StartupAction;
import com.jaldator.axs.configuration.startup.actions.AbstractStartupAction;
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
import com.jaldator.axs.helpers.IOStreamHelpers;
import com.jaldator.axs.xserver.ScreenInfo;
import com.jaldator.es.ESApplicationState;
import com.jaldator.es.PurchasableComponentsRegistry;
import com.jaldator.es.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The executable file detector that finds and starts up Fallout 2
 */

public class Fallout2FileDetector extends SimpleExecutableFileDetector<ESApplicationState> {
	private static final String HOME_DIR_FOR_FALLOUT = "/home/xdroid-fallout2/";

	/**
	 * Startup action that edits fallout2.cfg in place inside falloutDir. It keeps a one-time
	 * backup, applies the literal replacements line by line, and reports through sendDone on
	 * success or when there is no config file, and through sendError on an IOException.
	 */
	private static class FixupFallout2Cfg extends AbstractStartupAction<ESApplicationState> {
		/**
		 * Names are resolved against falloutDir, so all three files sit beside each other in the
		 * game directory.
		 */
		private final String cfgFileName = "fallout2.cfg";
		private final String cfgTmpFileName = "fallout2.cfg.tmp";
		/**
		 * Backup copy, written only when it does not already exist, so it keeps the first config
		 * this action saw and not a rewritten one.
		 */
		private final String cfgBakFileName = "fallout2.cfg.bak";

		// Rewrites the relative data paths in fallout2.cfg to absolute guest paths.
		static final Map<String, String> replacements = new HashMap<String, String>();
		static {
			// Keys are matched as literal substrings by String.replace, not as regular
			// expressions. A second run changes nothing: after one pass a line reads
			// critter_dat=C:\games\ES\critter.dat, which no longer contains the key
			// critter_dat=critter.dat.
			replacements.put("critter_dat=critter.dat", "critter_dat=C:\\games\\ES\\critter.dat");
			replacements.put("master_dat=master.dat", "master_dat=C:\\games\\ES\\master.dat");
			replacements.put("music_path1=sound\\music\\", "music_path1=C:\\games\\ES\\sound\\music\\");
			replacements.put("music_path2=sound\\music\\", "music_path2=C:\\games\\ES\\sound\\music\\");
		}

		/**
		 * Directory that holds fallout2.cfg and where the temporary and backup files are created.
		 */
		private final File falloutDir;
		
		FixupFallout2Cfg(File falloutDir) {
			this.falloutDir = falloutDir;
		}
		
		/**
		 * A missing fallout2.cfg is not an error: the action skips straight to sendDone.
		 */
		@Override
		public void execute() {
			File cfgIn = new File(falloutDir, cfgFileName);
			File cfgOut = new File(falloutDir, cfgTmpFileName);
			
			if(cfgIn.exists()) {
				try {
					File cfgBak = new File(falloutDir, cfgBakFileName);
					// The backup is copied before any rewrite, so a failure later in the try block
					// still leaves the untouched original in the .bak file.
					if(!cfgBak.exists())
						FileHelpers.copyFile(cfgIn, cfgBak);					
					FileInputStream istream = new FileInputStream(cfgIn);
					// The whole file is read into memory as lines, so the output can be built
					// before any file is opened for writing.
					List<String> lines = IOStreamHelpers.readStreamAsLines(istream);
					istream.close();
					
					StringBuilder builder = new StringBuilder();
					for(String line : lines) {
						// Every entry is tried on every line. HashMap iteration order is
						// unspecified, but no replacement value contains another key, so the
						// result does not depend on that order.
						for(Map.Entry<String, String> entry : replacements.entrySet()) {
							line = line.replace(entry.getKey(), entry.getValue());
						}
						builder.append(line);
						// Each line is ended with a single "\n" whatever line ending the input
						// had, and a final newline is always added.
						builder.append("\n");
					}
					FileOutputStream ostream = new FileOutputStream(cfgOut);
					// getBytes() with no argument encodes with the platform default charset.
					ostream.write(builder.toString().getBytes());
					ostream.close();
					// The new text goes to the .tmp file first and is only then copied over
					// fallout2.cfg. If writing the temporary file fails, the original is left
					// unchanged.
					FileHelpers.copyFile(cfgOut, cfgIn);
					cfgOut.delete();
				} catch (IOException e) {
					// On failure the action returns here, so sendDone is not also sent.
					sendError("Failed to fixup fallout2.cfg", e);
					return;
				}
			}
			sendDone();
		}
	}

	public Fallout2FileDetector() {
		// The superclass is given the executable name fallout2.exe, which is the name later passed
		// to createDescriptor.
		super("fallout2.exe");
	}

	@Override
	protected DetectedExecutableFile<ESApplicationState> createDescriptor(File parentDir, String name) {
		List<StartupAction<? super ESApplicationState>> actions = new ArrayList<StartupAction<? super ESApplicationState>>();

		// One image is prepared for each of four resolutions, in a plain and a muted variant. The
		// eight home directories match the eight Wine launch configurations created below.
		actions.add(new PrepareGuestImage("/home/xdroid-640x480/", parentDir));
		actions.add(new PrepareGuestImage("/home/xdroid-muted-640x480/", parentDir));
		actions.add(new PrepareGuestImage("/home/xdroid-800x600/", parentDir));
		actions.add(new PrepareGuestImage("/home/xdroid-muted-800x600/", parentDir));
		actions.add(new PrepareGuestImage("/home/xdroid-1024x768/", parentDir));
		actions.add(new PrepareGuestImage("/home/xdroid-muted-1024x768/", parentDir));
		actions.add(new PrepareGuestImage("/home/xdroid-1280x720/", parentDir));
		actions.add(new PrepareGuestImage("/home/xdroid-muted-1280x720/", parentDir));
		// The environment configuration is added after every image is prepared and before any
		// launch configuration.
		actions.add(new CreateTypicalEnvironmentConfiguration(10, true));

		// The game path is built inside this home's Wine dosdevices tree as d_ plus the trimmed
		// parent path, a slash and the executable name. For example, a trimmed path of games/F2
		// gives /home/xdroid-640x480/.wine/dosdevices/d_games/F2/fallout2.exe.
		String gameExecutableFile640x480 = "/home/xdroid-640x480/.wine/dosdevices/d_"
				+ FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
		// HOME is set to the same directory as the configuration, so each variant runs against its
		// own home. The fifth argument here is true, whereas FalloutFileDetector passes false.
		actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-640x480/",
				new String[]{"wine", gameExecutableFile640x480}, new String[]{"HOME=/home/xdroid-640x480/"}, "es",
				true, false));

		String gameExecutableFileMuted640x480 = "/home/xdroid-muted-640x480/.wine/dosdevices/d_"
				+ FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
		actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-640x480/",
				new String[]{"wine", gameExecutableFileMuted640x480}, new String[]{"HOME=/home/xdroid-muted-640x480/"},
				"es", true, false));

		String gameExecutableFile800x600 = "/home/xdroid-800x600/.wine/dosdevices/d_"
				+ FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
		actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-800x600/",
				new String[]{"wine", gameExecutableFile800x600}, new String[]{"HOME=/home/xdroid-800x600/"}, "es",
				true, false));

		String gameExecutableFileMuted800x600 = "/home/xdroid-muted-800x600/.wine/dosdevices/d_"
				+ FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
		actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-800x600/",
				new String[]{"wine", gameExecutableFileMuted800x600}, new String[]{"HOME=/home/xdroid-muted-800x600/"},
				"es", true, false));

		String gameExecutableFile1024x768 = "/home/xdroid-1024x768/.wine/dosdevices/d_"
				+ FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
		actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-1024x768/",
				new String[]{"wine", gameExecutableFile1024x768}, new String[]{"HOME=/home/xdroid-1024x768/"}, "es",
				true, false));

		String gameExecutableFileMuted1024x768 = "/home/xdroid-muted-1024x768/.wine/dosdevices/d_"
				+ FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
		actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-1024x768/",
				new String[]{"wine", gameExecutableFileMuted1024x768}, new String[]{"HOME=/home/xdroid-muted-1024x768/"},
				"es", true, false));

		String gameExecutableFile1280x720 = "/home/xdroid-1280x720/.wine/dosdevices/d_"
				+ FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
		actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-1280x720/",
				new String[]{"wine", gameExecutableFile1280x720}, new String[]{"HOME=/home/xdroid-1280x720/"}, "es",
				true, false));

		String gameExecutableFileMuted1280x720 = "/home/xdroid-muted-1280x720/.wine/dosdevices/d_"
				+ FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
		actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-1280x720/",
				new String[]{"wine", gameExecutableFileMuted1280x720}, new String[]{"HOME=/home/xdroid-muted-1280x720/"},
				"es", true, false));
		
		// These four actions follow all eight launch configurations and are added in this order.
		actions.add(new SetUIOverlay());
		// The tray uses the host app name string for both of its text resources.
		actions.add(new StartEnvironmentService(new TrayConfiguration(R.drawable.tray, R.string.host_app_name,
				R.string.host_app_name)));
		actions.add(new StartGuestApplication(true));
		actions.add(new WaitForXClientConnection());

		EnvironmentCustomisationParameters ecp = new EnvironmentCustomisationParameters();
		// The default screen is 640 by 480, which matches the desk resolution set below, and mute
		// is set to "ON".
		ecp.setScreenInfo(new ScreenInfo(640, 480, 64, 48, 32));
		ecp.setMuteOrNot("ON");
		ecp.setDeskRes("640x480");
		// The descriptor gets the Fallout cover bitmap, the title Fallout2, the RPG1 component, a
		// new interface overlay, these defaults and the action list.
		return new DetectedExecutableFile<ESApplicationState>(parentDir, name,
				BitmapLoader.loadOneBitmap(R.drawable.cp_fallout), "Fallout2",
				PurchasableComponentsRegistry.RPG1, new FalloutInterfaceOverlay(), ecp, actions);
	}
}
