/*
 * Recognises the DVD build of Swd3e and builds its startup descriptor for running under Wine. The
 * constructor passes the file name swd3edvd.exe to the base detector. createDescriptor builds the
 * same ordered action list as the non-DVD detector: eight guest images, then a shared environment
 * configuration, then one Wine launch configuration per home directory, then overlay, service,
 * guest start and X client wait. The only difference in the actions is that both 640x480 launch
 * configurations add extra command-line arguments after the executable. The descriptor uses the
 * label Swd3edvd but the same icon, component id, overlay and default settings.
 */
package com.jaldator.es.rpg;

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
 * The specialised SimpleExecutableFileDetector that detects the Swd3e DVD game.
 */
public class Swd3edvdFileDetector extends SimpleExecutableFileDetector<ESApplicationState> {
	private final static String HOME_DIR_FOR_FALLOUT = "/home/xdroid-diablo2/";

	/**
	 * Construct new instance of Swd3edvdFileDetector.
	 */
	public Swd3edvdFileDetector() {
		// The file name handed to the base detector; createDescriptor appends the name it receives
		// to each Wine executable path, so those paths end in this name.
		super("swd3edvd.exe");
	}

	/**
	 * Returns the descriptor of a detected executable file.
	 * 
	 * @return the descriptor of a detected executable file.
	 */
	@Override
	protected DetectedExecutableFile<ESApplicationState> createDescriptor(File parentDir, String name) {
		// As in the non-DVD detector, guest images for all eight home directories are added before
		// the environment configuration and before the launch configurations that point into them.
		List<StartupAction<? super ESApplicationState>> actions = new ArrayList<>();

		//添加640分辨率环境配置
		actions.add(new PrepareGuestImage("/home/xdroid-640x480/", parentDir));
		//添加不带背景音乐640分辨率环境配置
		actions.add(new PrepareGuestImage("/home/xdroid-muted-640x480/", parentDir));

		//添加800分辨率环境配置
		actions.add(new PrepareGuestImage("/home/xdroid-800x600/", parentDir));
		//添加不带背景音乐800分辨率环境配置
		actions.add(new PrepareGuestImage("/home/xdroid-muted-800x600/", parentDir));

		//添加1024分辨率环境配置
		actions.add(new PrepareGuestImage("/home/xdroid-1024x768/", parentDir));
		//添加不带背景音乐1024分辨率环境配置
		actions.add(new PrepareGuestImage("/home/xdroid-muted-1024x768/", parentDir));

		//添加1280x720分辨率环境配置
		actions.add(new PrepareGuestImage("/home/xdroid-1280x720/", parentDir));
		//添加不带背景音乐1280x720分辨率环境配置
		actions.add(new PrepareGuestImage("/home/xdroid-muted-1280x720/", parentDir));

		//添加环境配置
		actions.add(new CreateTypicalEnvironmentConfiguration(10, true));

		//创建wine配置
		String gameExecutableFile640x480 = "/home/xdroid-640x480/.wine/dosdevices/d_" +
				FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
		// Only the two 640x480 configurations pass -window, -no3d and useforcedmparms after the
		// executable path. If cutExagearComponentFromPath returns abc, this one runs wine
		// /home/xdroid-640x480/.wine/dosdevices/d_abc/swd3edvd.exe -window -no3d useforcedmparms,
		// with HOME set to the same directory.
		actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-640x480/", new String[]{"wine", gameExecutableFile640x480,"-window","-no3d","useforcedmparms"},
				new String[]{
						"HOME=/home/xdroid-640x480/"
				}, "es", false, false));

		String gameExecutableFileMuted640x480 = "/home/xdroid-muted-640x480/.wine/dosdevices/d_" +
				FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
		// The muted 640x480 configuration passes the same three extra arguments, but with -no3d
		// placed before -window.
		actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-640x480/", new String[]{"wine", gameExecutableFileMuted640x480,"-no3d","-window","useforcedmparms"},
				new String[]{
						"HOME=/home/xdroid-muted-640x480/"
				}, "es", false, false));

		String gameExecutableFile800x600 = "/home/xdroid-800x600/.wine/dosdevices/d_" +
				FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
		// From 800x600 on, the command is only wine plus the executable path. The home directory,
		// prefix path and HOME still have to name the same directory.
		actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-800x600/", new String[]{"wine", gameExecutableFile800x600},
				new String[]{
						"HOME=/home/xdroid-800x600/"
				}, "es", false, false));

		String gameExecutableFileMuted800x600 = "/home/xdroid-muted-800x600/.wine/dosdevices/d_" +
				FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
		actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-800x600/", new String[]{"wine", gameExecutableFileMuted800x600},
				new String[]{
						"HOME=/home/xdroid-muted-800x600/"
				}, "es", false, false));

		String gameExecutableFile1024x768 = "/home/xdroid-1024x768/.wine/dosdevices/d_" +
				FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
		actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-1024x768/", new String[]{"wine", gameExecutableFile1024x768},
				new String[]{
						"HOME=/home/xdroid-1024x768/"
				}, "es", false, false));

		String gameExecutableFileMuted1024x768 = "/home/xdroid-muted-1024x768/.wine/dosdevices/d_" +
				FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
		actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-1024x768/", new String[]{"wine", gameExecutableFileMuted1024x768},
				new String[]{
						"HOME=/home/xdroid-muted-1024x768/"
				}, "es", false, false));

		String gameExecutableFile1280x720 = "/home/xdroid-1280x720/.wine/dosdevices/d_" +
				FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
		actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-1280x720/", new String[]{"wine", gameExecutableFile1280x720},
				new String[]{
						"HOME=/home/xdroid-1280x720/"
				}, "es", false, false));

		String gameExecutableFileMuted1280x720 = "/home/xdroid-muted-1280x720/.wine/dosdevices/d_" +
				FileHelpers.cutExagearComponentFromPath(parentDir) + "/" + name;
		// The muted 1280x720 entry is the last of eight launch configurations, one for each
		// prepared guest image, in the same order as the PrepareGuestImage calls.
		actions.add(new CreateTypicalWineLaunchConfiguration("/home/xdroid-muted-1280x720/", new String[]{"wine", gameExecutableFileMuted1280x720},
				new String[]{
						"HOME=/home/xdroid-muted-1280x720/"
				}, "es", false, false));

		//设置UI覆盖层
		actions.add(new SetUIOverlay());

		// Let's start ES environment service.
		actions.add(new StartEnvironmentService(new TrayConfiguration(
				R.drawable.tray,
				R.string.host_app_name,
				R.string.host_app_name
		)));
		// Let's start the user application.
		actions.add(new StartGuestApplication(true));
		// And wait for X client to connect to us.
		actions.add(new WaitForXClientConnection());

		// Default customisation values, the same as those of the non-DVD detector. They are handed
		// to the descriptor rather than to a startup action.
		EnvironmentCustomisationParameters ecp = new EnvironmentCustomisationParameters();
		// The first two values match the 800x600 desktop resolution set below. That resolution's
		// launch commands carry no extra arguments.
		ecp.setScreenInfo(new ScreenInfo(800, 600, 80, 60, 16));
		ecp.setMuteOrNot("ON");
		// The default desktop resolution is a string naming one of the four resolutions that have
		// prepared home directories.
		ecp.setDeskRes("800x600");
		ecp.setLocaleName("zh_CN.UTF8");

		// The label Swd3edvd tells this descriptor apart. The cp_swd3e icon, the RPG6 component id
		// and the FalloutInterfaceOverlay are the same ones the non-DVD detector uses.
		return new DetectedExecutableFile<>(parentDir, name, BitmapLoader.loadOneBitmap(R.drawable.cp_swd3e),
				"Swd3edvd", PurchasableComponentsRegistry.RPG6,
				new FalloutInterfaceOverlay(),
				ecp,
				actions);
	}
}
