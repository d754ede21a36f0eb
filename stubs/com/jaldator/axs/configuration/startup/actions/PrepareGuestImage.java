package com.jaldator.axs.configuration.startup.actions;

import com.jaldator.axs.ApplicationStateBase;
import com.jaldator.axs.Globals;
import com.jaldator.axs.helpers.FileHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Prepares a guest home in the guest image: its drive link &lt;home&gt;/.wine/dosdevices/d_ points at
 * the folder that FileHelpers.cutExagearComponentFromPath cuts off the game's path (the
 * "Exagear" folder, or "/" where there is none), so that "d_" + the cut path reaches the game.
 */
public class PrepareGuestImage extends AbstractStartupAction<ApplicationStateBase> {
    private final String home;
    private final File gameDir;

    public PrepareGuestImage(String home, File gameDir) {
        this.home = home;
        this.gameDir = gameDir;
    }

    /** The root of the guest image: the folder "guest-image" in the application's files folder. */
    public static File getGuestImageDir() {
        return new File(Globals.getAppContext().getFilesDir(), "guest-image");
    }

    @Override
    public void execute() {
        String path = gameDir.getAbsolutePath();
        String cutOff = path.substring(0, path.length() - FileHelpers.cutExagearComponentFromPath(gameDir).length());
        Path link = new File(getGuestImageDir(), home + "/.wine/dosdevices/d_").toPath();
        try {
            Files.createDirectories(link.getParent());
            Files.deleteIfExists(link);
            Files.createSymbolicLink(link, Paths.get(cutOff.isEmpty() ? "/" : cutOff));
        } catch (IOException e) {
            sendError("Failed to prepare the guest home " + home, e);
            return;
        }
        sendDone();
    }
}
