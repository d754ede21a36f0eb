package com.jaldator.axs.configuration.startup;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Finds a game by the name of its executable, in any letter case, in a folder and every folder
 * below it; the subclass describes each file found.
 */
public abstract class SimpleExecutableFileDetector<StateClass> {
    private final String fileName;

    public SimpleExecutableFileDetector(String fileName) {
        this.fileName = fileName;
    }

    protected abstract DetectedExecutableFile<StateClass> createDescriptor(File parentDir, String fileNameInLowerCase);

    public List<DetectedExecutableFile<StateClass>> detect(File dir) {
        List<DetectedExecutableFile<StateClass>> found = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files == null) {
            return found;
        }
        Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                found.addAll(detect(f));
            } else if (f.getName().equalsIgnoreCase(fileName)) {
                found.add(createDescriptor(dir, f.getName().toLowerCase(Locale.ROOT)));
            }
        }
        return found;
    }
}
