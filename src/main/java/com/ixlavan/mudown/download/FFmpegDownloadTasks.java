/*
 * Builds ffmpeg argument lists for editing jobs and runs them through FFmpegUtil: format
 * conversion, TS merging, multi-clip concatenation, audio extraction, trimming, logo removal,
 * image overlay and audio stripping. Most methods follow the same order: compute the output path,
 * call FFmpegUtil.execInit, remove any stale output, assemble the arguments, then pass them to
 * FFmpegUtil.exec with an ExecListener that forwards each event to the caller's TaskCallback.
 * mergeTsFiles differs: it first concatenates the parts through an RxJava chain and only then may
 * run ffmpeg. The class keeps no state of its own and reads only AppConfig.rootDir and
 * AppConfig.context.
 */
package com.ixlavan.mudown.download;

import com.ixlavan.mudown.bean.Video;
import com.ixlavan.mudown.utils.AppConfig;
import com.ixlavan.mudown.utils.GuidePreferences;
import com.ixlavan.mudown.utils.RxSchedulers;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Each task writes to AppConfig.rootDir + "download/" + inputName + "." + suffix, deleting any
 * file already there first, and reports through TaskCallback. ffmpeg failures reach the caller
 * as onFailure().
 */
public class FFmpegDownloadTasks {

    /**
     * Picks one of four command shapes. Scaling applies only when both width and height are above
     * 0, and rotation only when it is above 0. With neither, the input is remuxed with audio and
     * video copied. rotation is clockwise, as Android reports it; -display_rotation takes a
     * counter-clockwise angle, so it gets 360 - rotation.
     */
    public static void convertVideo(final String inputPath, final String inputName, final int scale_width, final int scale_height, final int rotation, final String tmpSuffix, final TaskCallback callback) {
        final String output = AppConfig.rootDir + "download/" + inputName + "." + tmpSuffix;
        FFmpegUtil.execInit();
        // Removing the old file matters because this command has no -y, and ffmpeg would otherwise
        // stop to ask whether to overwrite an existing output.
        File out=new File(output);
        if(out.exists())
            out.delete();

        // The chosen array is copied into this list one element at a time and turned back into an
        // array for exec, so the four branches share one exec call.
        List<String> list = new ArrayList<>();

        // Worked example: width 1280, height 720, rotation 90 gives "-display_rotation:v:0 270 -i
        // in -vf scale=1280:720 out". A width of 640 with a height of 0 fails this test and, with
        // rotation 0, falls through to the plain copy, so the scale is ignored.
        if (scale_width > 0 && scale_height > 0) {
            if (rotation > 0) {
                // -display_rotation comes before -i because it applies to the input that follows
                // it; after -i it would be read as an output option.
                String[] command = {"ffmpeg", "-display_rotation:v:0", String.valueOf(360 - rotation), "-i", inputPath, "-vf", "scale=" + scale_width + ":" + scale_height, output};
                list.add(command[0]);
                list.add(command[1]);
                list.add(command[2]);
                list.add(command[3]);
                list.add(command[4]);
                list.add(command[5]);
                list.add(command[6]);
                list.add(command[7]);
            } else {
                String[] command = {"ffmpeg", "-i", inputPath, "-vf", "scale=" + scale_width + ":" + scale_height, output};
                list.add(command[0]);
                list.add(command[1]);
                list.add(command[2]);
                list.add(command[3]);
                list.add(command[4]);
                list.add(command[5]);
            }

        } else if (rotation > 0) {
            String[] command = {"ffmpeg", "-display_rotation:v:0", String.valueOf(360 - rotation), "-i", inputPath, output};
            list.add(command[0]);
            list.add(command[1]);
            list.add(command[2]);
            list.add(command[3]);
            list.add(command[4]);
            list.add(command[5]);
        } else {
            // Stream copy keeps the codecs and only rewrites the container, which ffmpeg picks
            // from the extension of output.
            String[] command = {"ffmpeg", "-i", inputPath, "-acodec", "copy", "-vcodec", "copy", output};
            list.add(command[0]);
            list.add(command[1]);
            list.add(command[2]);
            list.add(command[3]);
            list.add(command[4]);
            list.add(command[5]);
            list.add(command[6]);
            list.add(command[7]);
        }
        // Every listener method checks callback for null, so passing null runs the job with no
        // notifications at all.
        FFmpegUtil.exec(list.toArray(new String[]{}), 0, new FFmpegUtil.ExecListener() {
            @Override
            public void onFailure() {
                if (callback != null)
                    callback.onFailure();
            }

            @Override
            public void onProgress(int progress) {
                if (callback != null)
                    callback.onProgress(progress);
            }

            @Override
            public void onSuccess() {
                if (callback != null)
                    callback.onSuccess(output);
            }
        });
    }

    /**
     * The parts in fileList are joined in list order by DownloadFileUtils.concatFiles into
     * "<inputName>.<tmpSuffix>.merge". A preference then decides whether that merged file is the
     * result or is remuxed by ffmpeg into the usual output path.
     */
    public static void mergeTsFiles(List<String> fileList, final String inputName, final String tmpSuffix, final TaskCallback callback) {
        Observable.just(fileList)
                .map(new io.reactivex.functions.Function<List<String>, String>() {
                    @Override
                    public String apply(List<String> list) throws Exception {
                        // An exception here is printed and null is returned. RxJava 2 does not
                        // allow map to emit null, so the chain signals an error and the error
                        // consumer reports onFailure.
                        try {
                            String tmpFile = AppConfig.rootDir + "download/" + inputName + "." + tmpSuffix + ".merge";
                            File file = new File(tmpFile);
                            // The merge file is deleted first so the concatenation writes into a
                            // missing file rather than one left from an earlier run.
                            if(file.exists())
                                file.delete();
                            DownloadFileUtils.concatFiles(list, file);
                            return tmpFile;
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        return null;
                    }
                }).compose(RxSchedulers.<String>ioMainObservable()).subscribe(new io.reactivex.functions.Consumer<String>() {
            @Override
            public void accept(String input) throws Exception {
                // When isMergeMp4Direct is true, no ffmpeg step runs and the caller gets the
                // .merge path itself, extension included.
                if (!GuidePreferences.isMergeMp4Direct(AppConfig.context)) {// remux the concatenated file with ffmpeg
                    final String output = AppConfig.rootDir + "download/" + inputName + "." + tmpSuffix;
                    FFmpegUtil.execInit();
                    File out=new File(output);
                    if(out.exists())
                        out.delete();

                    // input is the .merge path emitted by map. Stream copy only rewrites the
                    // container, with no re-encoding.
                    String[] command = {"ffmpeg", "-i", input, "-acodec", "copy", "-vcodec", "copy", output};
                    FFmpegUtil.exec(command, 0, new FFmpegUtil.ExecListener() {
                        @Override
                        public void onFailure() {
                            if (callback != null)
                                callback.onFailure();
                        }

                        @Override
                        public void onProgress(int progress) {
                            if (callback != null)
                                callback.onProgress(progress);
                        }

                        @Override
                        public void onSuccess() {
                            // The intermediate .merge file is deleted only inside this null check,
                            // so with a null callback it stays on disk after a successful remux.
                            if (callback != null) {
                                new File(input).delete();
                                callback.onSuccess(output);
                            }
                        }
                    });
                } else {
                    // In this branch the path passed to onSuccess ends in ".merge", not in
                    // tmpSuffix.
                    if(callback!=null)
                        callback.onSuccess(input);
                }
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            // Reached when map fails, including the null result from the catch above, or when the
            // success consumer throws.
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callback != null)
                    callback.onFailure();
            }
        });


    }

    /**
     * All clips are scaled to one size and joined with ffmpeg's concat filter, which needs
     * matching frame sizes, into one video stream and one audio stream. Each clip is referenced as
     * [i:a], so each input needs an audio stream for the graph to resolve.
     */
    public static void concatVideos(List<Video> videos, String inputName, String tmpSuffix, int width, int height, final TaskCallback callback) {
        final String output = AppConfig.rootDir + "download/" + inputName + "." + tmpSuffix;
        FFmpegUtil.execInit();
        File out = new File(output);
        if (out.exists())
            out.delete();
        StringBuilder sb = new StringBuilder();
        List<String> list = new ArrayList<>();
        list.add("ffmpeg");

        // Worked example: two clips at 640x360 build
        // "[0:v]scale=640:360,setdar=640/360[outv0];[1:v]scale=640:360,setdar=640/360[outv1];"
        // here, followed by
        // "[outv0][outv1]concat=n=2:v=1:a=0[outv];[0:a][1:a]concat=n=2:v=0:a=1[outa]".
        for (int i = 0; i < videos.size(); i++) {
            sb.append("[");
            sb.append(i);
            sb.append(":v]");
            sb.append("scale=");
            sb.append(width);
            sb.append(":");
            sb.append(height);
            sb.append(",setdar=");
            sb.append(width);
            sb.append("/");
            sb.append(height);
            sb.append("[outv");
            sb.append(i);
            sb.append("];");
        }
        // The -i arguments are added in the same order as the labels, so input index i matches
        // video i in the list. That is what makes [i:v] and [i:a] point at the right file.
        for (int i = 0; i < videos.size(); i++) {
            Video video = videos.get(i);
            sb.append("[outv");
            sb.append(i);
            sb.append("]");
            list.add("-i");
            list.add(video.getVideoPath());
        }
        sb.append("concat=n=");
        sb.append(videos.size());
        sb.append(":v=1:a=0[outv]");
        // The semicolon separates the video concat chain from the audio concat chain that follows.
        sb.append(";");
        for (int i = 0; i < videos.size(); i++) {
            sb.append("[");
            sb.append(i);
            sb.append(":a]");
        }
        sb.append("concat=n=");
        sb.append(videos.size());
        sb.append(":v=0:a=1[outa]");
        // These come after every -i, so ffmpeg applies them to the output: the frame rate is fixed
        // at 30 and -qscale 3 sets the quality level.
        list.add("-r");
        list.add("30");
        list.add("-qscale");
        list.add("3");
        list.add("-filter_complex");
        list.add(sb.toString());
        // Mapping the two labels tells ffmpeg to write only the concatenated streams, not the raw
        // inputs.
        list.add("-map");
        list.add("[outv]");
        list.add("-map");
        list.add("[outa]");
        list.add(output);


        FFmpegUtil.exec(list.toArray(new String[]{}), 0, new FFmpegUtil.ExecListener() {
            @Override
            public void onFailure() {
                if (callback != null)
                    callback.onFailure();
            }

            @Override
            public void onProgress(int progress) {
                if (callback != null)
                    callback.onProgress(progress);
            }

            @Override
            public void onSuccess() {
                if (callback != null)
                    callback.onSuccess(output);
            }
        });
    }

    /**
     * The audio encoder is chosen by a substring of outputTmpSuffix, tested in the order mp3, aac,
     * wav, flac, m4a, and the first match wins. A suffix that matches none leaves the list empty,
     * and an empty array is passed to exec.
     */
    public static void extractAudio(final String inputPath, final String inputName, final String outputTmpSuffix, final TaskCallback callback) {
        final String output = AppConfig.rootDir + "download/" + inputName + "." + outputTmpSuffix;
        FFmpegUtil.execInit();
        File out=new File(output);
        if(out.exists())
            out.delete();
        List<String> list = new ArrayList<>();
        if (outputTmpSuffix.contains("mp3")) {
            // -vn drops video. For suffix "mp3" the encoder is libmp3lame, and the file becomes
            // "<inputName>.mp3".
            String[] command = {"ffmpeg", "-i", inputPath, "-vn", "-acodec", "libmp3lame", output};
            list.add(command[0]);
            list.add(command[1]);
            list.add(command[2]);
            list.add(command[3]);
            list.add(command[4]);
            list.add(command[5]);
            list.add(command[6]);

        } else if (outputTmpSuffix.contains("aac")) {
            String[] command = {"ffmpeg", "-i", inputPath, "-vn", "-acodec", "aac", output};
            list.add(command[0]);
            list.add(command[1]);
            list.add(command[2]);
            list.add(command[3]);
            list.add(command[4]);
            list.add(command[5]);
            list.add(command[6]);
        } else if (outputTmpSuffix.contains("wav")) {
            String[] command = {"ffmpeg", "-i", inputPath, "-vn", "-acodec", "pcm_s16le", output};
            list.add(command[0]);
            list.add(command[1]);
            list.add(command[2]);
            list.add(command[3]);
            list.add(command[4]);
            list.add(command[5]);
            list.add(command[6]);
        } else if (outputTmpSuffix.contains("flac")) {
            String[] command = {"ffmpeg", "-i", inputPath, "-vn", "-acodec", "flac", output};
            list.add(command[0]);
            list.add(command[1]);
            list.add(command[2]);
            list.add(command[3]);
            list.add(command[4]);
            list.add(command[5]);
            list.add(command[6]);
        } else if (outputTmpSuffix.contains("m4a")) {
            // m4a reuses the aac encoder; ffmpeg takes the container from the .m4a extension of
            // output.
            String[] command = {"ffmpeg", "-i", inputPath, "-vn", "-acodec", "aac", output};
            list.add(command[0]);
            list.add(command[1]);
            list.add(command[2]);
            list.add(command[3]);
            list.add(command[4]);
            list.add(command[5]);
            list.add(command[6]);
        }
        FFmpegUtil.exec(list.toArray(new String[]{}), 0, new FFmpegUtil.ExecListener() {
            @Override
            public void onFailure() {
                if (callback != null)
                    callback.onFailure();
            }

            @Override
            public void onProgress(int progress) {
                if (callback != null)
                    callback.onProgress(progress);
            }

            @Override
            public void onSuccess() {
                if (callback != null)
                    callback.onSuccess(output);
            }
        });
    }

    /**
     * start and end are milliseconds, cut to whole seconds by integer division. With reEncode
     * false, streams are copied, so no re-encoding is done.
     */
    public static void cutClip(final String inputPath, final String inputName, final String tmpSuffix, final long start, final long end, final boolean reEncode, final TaskCallback callback) {
        final String output = AppConfig.rootDir + "download/" + inputName + "." + tmpSuffix;
        FFmpegUtil.execInit();
        File out=new File(output);
        if(out.exists())
            out.delete();

        List<String> list = new ArrayList<>();
        list.add("ffmpeg");
        // -y is given on top of the delete above, so ffmpeg overwrites without prompting.
        list.add("-y");
        list.add("-ss");
        // Worked example: start 12500 and end 30900 give "-ss 12" and "-t 18", because 18400 /
        // 1000 truncates to 18. The fractions of a second are dropped from both values.
        list.add("" + start / 1000);
        list.add("-t");
        list.add("" + (end - start) / 1000);
        // -ss and -accurate_seek sit before -i, so they act as input options: seeking happens on
        // the input rather than by decoding and discarding output frames.
        list.add("-accurate_seek");
        list.add("-i");
        list.add(inputPath);
        if (!reEncode) {
            list.add("-acodec");
            list.add("copy");
            list.add("-vcodec");
            list.add("copy");
        }
        list.add(output);
        FFmpegUtil.exec(list.toArray(new String[]{}), 0, new FFmpegUtil.ExecListener() {
            @Override
            public void onFailure() {
                if (callback != null)
                    callback.onFailure();
            }

            @Override
            public void onProgress(int progress) {
                if (callback != null)
                    callback.onProgress(progress);
            }

            @Override
            public void onSuccess() {
                if (callback != null)
                    callback.onSuccess(output);
            }
        });
    }

    public static void removeLogo(final String inputPath, final String inputName, final String tmpSuffix, int x, int y, final int w, final int h, final TaskCallback callback) {
        final String output = AppConfig.rootDir + "download/" + inputName + "." + tmpSuffix;
        FFmpegUtil.execInit();
        File out = new File(output);
        if (out.exists())
            out.delete();
        // x and y are raised to at least 1; for example x = 0 becomes 1. w and h are passed
        // through unchanged.
        x = x < 1 ? 1 : x;
        y = y < 1 ? 1 : y;
        List<String> list = new ArrayList<>();
        list.add("ffmpeg");
        list.add("-i");
        list.add(inputPath);
        list.add("-vf");
        // Worked example: x 10, y 20, w 100, h 40 gives "delogo=x=10:y=20:w=100:h=40".
        list.add("delogo=x=" + x + ":y=" + y + ":w=" + w + ":h=" + h);
        // A video filter cannot run with stream copy, so video is re-encoded with libx264 at CRF
        // 25 using the veryfast preset on 6 threads. Audio is copied unchanged.
        list.add("-c:v");
        list.add("libx264");
        list.add("-crf");
        list.add("25");
        list.add("-preset");
        list.add("veryfast");
        list.add("-threads");
        list.add("6");
        list.add("-c:a");
        list.add("copy");
        list.add(output);

        FFmpegUtil.exec(list.toArray(new String[]{}), 0, new FFmpegUtil.ExecListener() {
            @Override
            public void onFailure() {
                if (callback != null)
                    callback.onFailure();
            }

            @Override
            public void onProgress(int progress) {
                if (callback != null)
                    callback.onProgress(progress);
            }

            @Override
            public void onSuccess() {
                if (callback != null)
                    callback.onSuccess(output);
            }
        });
    }

    public static void overlayImage(final String inputPath, final String overlay, final String inputName, final String tmpSuffix, final int x, final int y, final int w, final int h, final TaskCallback callback) {
        final String output = AppConfig.rootDir + "download/" + inputName + "." + tmpSuffix;
        FFmpegUtil.execInit();
        File out = new File(output);
        if (out.exists())
            out.delete();
        List<String> list = new ArrayList<>();
        list.add("ffmpeg");
        list.add("-i");
        list.add(inputPath);
        list.add("-i");
        list.add(overlay);
        list.add("-filter_complex");
        // [0:v] is the video from inputPath and [1:v] is the image from overlay, in the order of
        // the two -i arguments. The image's top-left corner is placed at x:y, for example
        // "overlay=30:40".
        list.add("[0:v][1:v]overlay=" + x + ":" + y);
        // The overlay forces video re-encoding, with the same x264 settings as removeLogo, while
        // audio is copied unchanged.
        list.add("-c:v");
        list.add("libx264");
        list.add("-crf");
        list.add("25");
        list.add("-preset");
        list.add("veryfast");
        list.add("-threads");
        list.add("6");
        list.add("-c:a");
        list.add("copy");
        list.add(output);

        FFmpegUtil.exec(list.toArray(new String[]{}), 0, new FFmpegUtil.ExecListener() {
            @Override
            public void onFailure() {
                if (callback != null)
                    callback.onFailure();
            }

            @Override
            public void onProgress(int progress) {
                if (callback != null)
                    callback.onProgress(progress);
            }

            @Override
            public void onSuccess() {
                if (callback != null)
                    callback.onSuccess(output);
            }
        });
    }

    public static void stripAudio(String inputPath, String inputName, String tmpSuffix, final TaskCallback callback) {
        final String output = AppConfig.rootDir + "download/" + inputName + "." + tmpSuffix;
        FFmpegUtil.execInit();
        File out = new File(output);
        if (out.exists())
            out.delete();
        List<String> list = new ArrayList<>();

        list.add("ffmpeg");
        list.add("-i");
        list.add(inputPath);
        // -an drops every audio stream, while video is stream-copied, so no re-encoding takes
        // place.
        list.add("-an");
        list.add("-vcodec");
        list.add("copy");
        list.add(output);

        FFmpegUtil.exec(list.toArray(new String[]{}), 0, new FFmpegUtil.ExecListener() {
            @Override
            public void onFailure() {
                if (callback != null)
                    callback.onFailure();
            }

            @Override
            public void onProgress(int progress) {
                if (callback != null)
                    callback.onProgress(progress);
            }

            @Override
            public void onSuccess() {
                if (callback != null)
                    callback.onSuccess(output);
            }
        });
    }

    /**
     * Failures are delivered through onFailure; onSuccess receives the absolute output path.
     */
    public interface TaskCallback {
        void onFailure();

        /**
         * per is the value passed on unchanged from FFmpegUtil.ExecListener.onProgress.
         */
        void onProgress(int per);

        /**
         * In mergeTsFiles' direct mode this path is the .merge file; everywhere else it is the
         * output built from inputName and the suffix.
         */
        void onSuccess(String path);
    }
}
