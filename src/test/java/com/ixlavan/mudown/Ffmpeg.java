package com.ixlavan.mudown;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Runs the ffmpeg program the FFmpeg stand-in uses, to make test media and to probe results. */
public final class Ffmpeg {
    private Ffmpeg() {
    }

    private static File dir() {
        return new File(System.getProperty("java.library.path").split(File.pathSeparator)[0]);
    }

    /** Runs ffmpeg with these arguments and returns what it printed; fails on a non-zero exit. */
    public static String run(String... args) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>();
        command.add(new File(dir(), "ffmpeg").getAbsolutePath());
        command.add("-hide_banner");
        command.add("-y");
        command.addAll(Arrays.asList(args));
        ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
        builder.environment().put("LD_LIBRARY_PATH", dir().getAbsolutePath());
        Process process = builder.start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            in.transferTo(out);
        }
        int exit = process.waitFor();
        if (exit != 0) {
            throw new IOException("ffmpeg failed: " + out);
        }
        return out.toString();
    }

    /** What ffmpeg reports of a media file's streams and duration. */
    public static String probe(File file) throws IOException, InterruptedException {
        List<String> command = Arrays.asList(new File(dir(), "ffmpeg").getAbsolutePath(), "-hide_banner", "-i", file.getAbsolutePath());
        ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
        builder.environment().put("LD_LIBRARY_PATH", dir().getAbsolutePath());
        Process process = builder.start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            in.transferTo(out);
        }
        process.waitFor();
        return out.toString();
    }

    /** The duration ffmpeg reports for a media file, in seconds. */
    public static double duration(File file) throws IOException, InterruptedException {
        String info = probe(file);
        int i = info.indexOf("Duration: ");
        String[] hms = info.substring(i + 10, i + 21).split(":");
        return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Double.parseDouble(hms[2]);
    }
}
