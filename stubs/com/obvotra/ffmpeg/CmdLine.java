package com.obvotra.ffmpeg;

import com.obvotra.components.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stands in for the bundled ffmpeg command-line library: runs the machine's ffmpeg with the same
 * arguments.
 */
public class CmdLine {

    private static CmdLine instance;

    public static synchronized CmdLine getInstance() {
        if (instance == null)
            instance = new CmdLine();
        return instance;
    }

    /**
     * Runs ffmpeg with the arguments; true when it exits with 0.
     */
    public boolean execute(String[] args) {
        List<String> cmd = new ArrayList<>();
        cmd.add("ffmpeg");
        for (String arg : args) {
            cmd.add(arg);
            // the bundled library's concat read the absolute paths of the app's playlist; this ffmpeg wants -safe 0 for them
            if (arg.equals("concat"))
                cmd.addAll(Arrays.asList("-safe", "0"));
        }
        return run(cmd) == 0;
    }

    static int run(List<String> cmd) {
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true)
                    .redirectOutput(new File(System.getProperty("java.io.tmpdir"), "ffmpeg.log")).start();
            int res = p.waitFor();
            Utils.logDebug("CmdLine", cmd + " -> " + res);
            return res;
        } catch (Exception e) {
            Utils.logException(e);
            return -1;
        }
    }
}
