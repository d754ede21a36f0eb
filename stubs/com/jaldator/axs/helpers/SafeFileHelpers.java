package com.jaldator.axs.helpers;

import java.io.File;
import java.io.IOException;

/**
 * Walks a folder tree to a limited depth and hands each file a filter takes to a callback.
 */
public final class SafeFileHelpers {

    /** Says whether a file, given by its folder and name, is wanted. */
    public interface FileFilter {
        boolean accept(File wrappingDirectory, String inDirectoryFileName);
    }

    /** Does the work on one wanted file. */
    public interface FileCallback {
        void apply(File wrappingDirectory, String inDirectoryFileName) throws IOException;
    }

    private SafeFileHelpers() {
    }

    /** Takes the files of that name, in any letter case, as Windows games name theirs. */
    public static FileFilter byNameFileFilter(final String name) {
        return (dir, fileName) -> fileName.equalsIgnoreCase(name);
    }

    /**
     * Calls back for each file the filter takes in dir and the folders below it, down to depth
     * levels: 1 is dir alone. Folders that cannot be listed are passed over.
     */
    public static void doWithFiles(File dir, int depth, FileFilter filter, FileCallback callback) throws IOException {
        File[] files = dir.listFiles();
        if (depth < 1 || files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                doWithFiles(f, depth - 1, filter, callback);
            } else if (filter.accept(dir, f.getName())) {
                callback.apply(dir, f.getName());
            }
        }
    }
}
