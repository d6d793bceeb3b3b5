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

    /** Runs ffmpeg and returns its exit code and what it wrote to stdout (and stderr, if merged). */
    private static int exec(List<String> args, boolean withErrors, ByteArrayOutputStream out)
            throws IOException, InterruptedException {
        List<String> command = new ArrayList<>();
        command.add(new File(dir(), "ffmpeg").getAbsolutePath());
        command.add("-hide_banner");
        command.addAll(args);
        ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(withErrors);
        if (!withErrors) {
            builder.redirectError(ProcessBuilder.Redirect.DISCARD);
        }
        builder.environment().put("LD_LIBRARY_PATH", dir().getAbsolutePath());
        Process process = builder.start();
        try (InputStream in = process.getInputStream()) {
            in.transferTo(out);
        }
        return process.waitFor();
    }

    /** Runs ffmpeg with these arguments and returns what it printed; fails on a non-zero exit. */
    public static String run(String... args) throws IOException, InterruptedException {
        List<String> all = new ArrayList<>(Arrays.asList("-y"));
        all.addAll(Arrays.asList(args));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (exec(all, true, out) != 0) {
            throw new IOException("ffmpeg failed: " + out);
        }
        return out.toString();
    }

    /** What ffmpeg writes to its standard output with these arguments, such as raw frames. */
    public static byte[] output(String... args) throws IOException, InterruptedException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        exec(Arrays.asList(args), false, out);
        return out.toByteArray();
    }

    /** What ffmpeg reports of a media file's streams and duration. */
    public static String probe(File file) throws IOException, InterruptedException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        exec(Arrays.asList("-i", file.getAbsolutePath()), true, out);
        return out.toString();
    }

    /** The duration ffmpeg reports for a media file, in seconds. */
    public static double duration(File file) throws IOException, InterruptedException {
        String info = probe(file);
        int i = info.indexOf("Duration: ");
        String[] hms = info.substring(i + 10, i + 21).split(":");
        return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Double.parseDouble(hms[2]);
    }

    /** The red, green and blue of the pixel at x, y of the first frame, as the display turns it. */
    public static int[] pixel(File file, int x, int y) throws IOException, InterruptedException {
        byte[] rgb = output("-i", file.getAbsolutePath(), "-frames:v", "1", "-vf", "crop=2:2:" + x + ":" + y,
                "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
        return new int[] {rgb[0] & 0xff, rgb[1] & 0xff, rgb[2] & 0xff};
    }
}
