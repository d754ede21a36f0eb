package com.jaldator.axs.helpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Stream helpers.
 */
public final class IOStreamHelpers {
    private IOStreamHelpers() {
    }

    /** The lines of the stream in the platform charset, without line ends; the stream stays open. */
    public static List<String> readStreamAsLines(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        List<String> lines = new ArrayList<>();
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            lines.add(line);
        }
        return lines;
    }
}
