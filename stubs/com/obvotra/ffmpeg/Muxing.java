package com.obvotra.ffmpeg;

import com.obvotra.components.util.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Stands in for the bundled ffmpeg muxing library: reads media facts with the machine's ffprobe.
 */
public class Muxing {

    /**
     * The duration of a media file in seconds, or -1 when it can't be read.
     */
    public static double getDuration(String path) {
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "csv=p=0", path).start();
            String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
            p.waitFor();
            return Double.parseDouble(line.trim());
        } catch (Exception e) {
            Utils.logException(e);
            return -1;
        }
    }
}
