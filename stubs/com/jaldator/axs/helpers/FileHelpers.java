package com.jaldator.axs.helpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * File helpers: the part of a game's path that the guest drive adds, and file copy.
 */
public final class FileHelpers {
    private static final Pattern EXAGEAR_FOLDER = Pattern.compile("/Exagear(?=/|$)");

    private FileHelpers() {
    }

    /**
     * The absolute path of file after the first folder named "Exagear", from its "/" on (empty
     * for that folder itself); the whole absolute path where there is no such folder.
     */
    public static String cutExagearComponentFromPath(File file) {
        String path = file.getAbsolutePath();
        Matcher m = EXAGEAR_FOLDER.matcher(path);
        return m.find() ? path.substring(m.end()) : path;
    }

    /** Copies from over to, replacing what to held. */
    public static void copyFile(File from, File to) throws IOException {
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
