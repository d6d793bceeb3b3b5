/*
 * Drives the video tool screens end to end under Robolectric on clips made by the real ffmpeg
 * program. setUp resets the app to a returning user on Wi-Fi and points FakeMediaStore at a
 * temporary Download folder. Most tests follow one path: openTool goes through the main screen's
 * Tools tab, pick answers the tool's file chooser, and run presses start and waits for the button
 * to come back. Each result is then found through FakeMediaStore and checked with Ffmpeg's probe,
 * duration and pixel reads. The last tests call the view models and FFmpegUtil directly.
 */
package com.ixlavan.mudown;

import static com.ixlavan.mudown.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlavan.mudown.activity.DownloadListActivity;
import com.ixlavan.mudown.activity.MainActivity;
import com.ixlavan.mudown.activity.VideoToolsAudioActivity;
import com.ixlavan.mudown.activity.VideoToolsCutActivity;
import com.ixlavan.mudown.activity.VideoToolsDelogoActivity;
import com.ixlavan.mudown.activity.VideoToolsFormatActivity;
import com.ixlavan.mudown.activity.VideoToolsMergeActivity;
import com.ixlavan.mudown.activity.VideoToolsMuteActivity;
import com.ixlavan.mudown.download.FFmpegUtil;
import com.ixlavan.mudown.mvvm.model.VideoToolsAudioViewModel;
import com.ixlavan.mudown.mvvm.model.VideoToolsFormatViewModel;
import com.ixlavan.mudown.mvvm.model.VideoToolsMuteViewModel;
import com.ixlavan.mudown.utils.AppConfig;
import com.ixlavan.mudown.utils.DeviceInfo;
import com.ixlavan.mudown.view.RangeSeekBar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The six video tools, each on a clip made by the ffmpeg program, and the FFmpeg runner's queue. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp", shadows = FfmpegRetriever.class)
public class VideoToolsTest {
    /**
     * JUnit makes a new folder for each test and deletes it afterwards, so clips and exports never
     * leak from one test into the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File clips;

    @Before
    public void setUp() throws Exception {
        // This must come first: it drops the singletons an earlier test left in static fields
        // before anything here touches the database or download services.
        TestApp.agreedOnWifi();
        clips = tmp.newFolder("clips");
        // Exports land in this temporary Download folder, where FakeMediaStore.file and rows look
        // for them.
        FakeMediaStore.install(tmp.newFolder("Download"));
    }

    /**
     * A clip of a dark frame with a red block at the top left and a white block at 200,150 (60x40),
     * with a tone unless silent.
     */
    private File clip(String name, int seconds, String size, boolean sound) throws Exception {
        File out = new File(clips, name);
        // The 25 fps rate with -g 25 below gives one keyframe per second. On a 320x240 frame the
        // white block covers x 200 to 259 and y 150 to 189, so the point 230,170 that the delogo
        // test reads lies inside it. The background level 0x20 is 32, well under the thresholds of
        // 60 used for untouched areas.
        String video = "color=c=0x202020:size=" + size + ":rate=25:duration=" + seconds
                + ",drawbox=x=0:y=0:w=80:h=60:color=red:t=fill,drawbox=x=200:y=150:w=60:h=40:color=white:t=fill";
        if (sound) {
            // -shortest ends the file with the shorter of the two streams; both are given the same
            // length here.
            Ffmpeg.run("-f", "lavfi", "-i", video, "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds,
                    "-c:v", "libx264", "-pix_fmt", "yuv420p", "-g", "25", "-c:a", "aac", "-shortest", out.getPath());
        } else {
            Ffmpeg.run("-f", "lavfi", "-i", video, "-c:v", "libx264", "-pix_fmt", "yuv420p", "-g", "25", out.getPath());
        }
        return out;
    }

    /** Opens a tool from the Tools tab. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T openTool(int button, Class<T> type) {
        // A fresh main screen is built on each call, so the Tools tab is always opened from its
        // first state.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mainVideoToolsButton).performClick();
        // Gives the tab switch time to show the tool buttons before one is pressed.
        Wait.settle(100);
        main.findViewById(button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The tool must be opened by the main screen itself, so the test checks the started
        // intent's class before building that screen from it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Answers the tool's video chooser with this file. */
    private static void pick(Activity tool, File video) {
        tool.findViewById(R.id.btn_select_file).performClick();
        // The chooser is started for a result, so the test answers it with a file Uri exactly as
        // the picker would.
        Intent chooser = shadowOf(tool).getNextStartedActivityForResult().intent;
        shadowOf(tool).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        // The current-size text only gets filled once the tool has read the picked video, so its
        // being non-empty marks the load as done.
        Wait.until("video loaded", () -> !text(tool, R.id.video_current_size_text).isEmpty());
    }

    /** Presses start and waits for the export; returns the exported file. */
    private static File run(Activity tool, int start, String ext) {
        // The export file is named after the target name shown before start, plus the extension,
        // so the name is read first.
        String name = text(tool, R.id.video_target_name);
        tool.findViewById(start).performClick();
        // While a job runs the start button is disabled; its coming back enabled is the only
        // signal that the job ended.
        assertFalse(tool.findViewById(start).isEnabled());
        Wait.until("tool done", () -> tool.findViewById(start).isEnabled());
        // The status line shows only after a successful run; the failure test expects it to stay
        // GONE.
        assertEquals(View.VISIBLE, tool.findViewById(R.id.video_change_status_text).getVisibility());
        File exported = FakeMediaStore.file(name + "." + ext);
        assertNotNull(name + "." + ext, exported);
        return exported;
    }

    @Test
    public void muteRemovesTheSoundAndTheResultIsListedAsExported() throws Exception {
        File source = clip("talk.mp4", 2, "320x240", true);
        VideoToolsMuteActivity mute = openTool(R.id.btn_video_mute_tool, VideoToolsMuteActivity.class);
        pick(mute, source);
        // These read the source's own values: the clip was made at 320x240 in mp4.
        assertEquals("320x240", text(mute, R.id.video_current_resolution_text));
        assertEquals("mp4", text(mute, R.id.video_current_format_text));

        String info = Ffmpeg.probe(run(mute, R.id.btn_start_video_mute, "mp4"));
        assertTrue(info, info.contains("Video: h264"));
        // The muted export keeps an h264 video stream but has no audio stream, while the source
        // still has one.
        assertFalse(info, info.contains("Audio:"));
        assertTrue(Ffmpeg.probe(source).contains("Audio:"));

        mute.findViewById(R.id.btn_open_download_export_folder).performClick();
        Intent list = shadowOf(mute).getNextStartedActivity();
        // The export folder button opens the download list on tab 2.
        assertEquals(2, list.getIntExtra("param_tab", 0));
        DownloadListActivity downloads = Robolectric.buildActivity(DownloadListActivity.class, list).setup().get();
        Wait.until("listed", () -> downloads.findViewById(R.id.video_recyclerview) != null
                && Screens.rowWith(downloads.findViewById(R.id.video_recyclerview), R.id.video_name, text(mute, R.id.video_target_name) + ".mp4") != null);
        View row = Screens.rowWith(downloads.findViewById(R.id.video_recyclerview), R.id.video_name, text(mute, R.id.video_target_name) + ".mp4");
        // The row for the two-second export shows its length as 00:02.
        assertEquals("时长: 00:02", ((TextView) row.findViewById(R.id.video_duration)).getText().toString());
    }

    @Test
    public void formatChangesTheContainerTheSizeAndTurnsTheVideoClockwise() throws Exception {
        VideoToolsFormatActivity format = openTool(R.id.btn_video_format_tool, VideoToolsFormatActivity.class);
        pick(format, clip("wide.mp4", 1, "320x240", true));

        format.findViewById(R.id.btn_edit_video_target_format).performClick();
        pressRow(R.id.video_format_recyclerview, R.id.video_format_text, "mkv");
        // A matroska container is what the probe reports for an mkv export.
        assertTrue(Ffmpeg.probe(run(format, R.id.btn_start_video_change, "mkv")).contains("Input #0, matroska"));

        format.findViewById(R.id.btn_edit_video_target_resolution).performClick();
        pressRow(R.id.video_resolution_recyclerview, R.id.video_resolution_text, "640x480");
        String resized = Ffmpeg.probe(run(format, R.id.btn_start_video_change, "mkv"));
        // The leading comma and space stop the match from catching a longer size that merely ends
        // in these digits.
        assertTrue(resized, resized.contains(", 640x480"));

        // "Turn right" is clockwise: the red block at the top left ends at the top right.
        format.findViewById(R.id.btn_video_rotate_big).performClick();
        // One press of the big rotate button sets the target to 90 degrees.
        assertEquals("90", text(format, R.id.video_target_rotate));
        File turned = run(format, R.id.btn_start_video_change, "mkv");
        // A 4:3 picture turned a quarter turn shows as 3:4.
        assertTrue(Ffmpeg.probe(turned).contains("DAR 3:4"));
        // After a clockwise turn the top-left red block lands at the top right, so a point near
        // the right edge at the top is strongly red and one near the bottom left is not.
        assertTrue(Ffmpeg.pixel(turned, 620, 10)[0] > 200);
        assertTrue(Ffmpeg.pixel(turned, 20, 470)[0] < 100);
    }

    /** Presses the row showing this text in the list of the dialog shown last. */
    private static void pressRow(int list, int textId, String text) {
        // Takes the list from the dialog shown last and waits until the row with the wanted text
        // is bound before clicking it.
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(list);
        Wait.until(text, () -> Screens.rowWith(rows, textId, text) != null);
        Screens.rowWith(rows, textId, text).performClick();
    }

    @Test
    public void extractAudioWritesEachOfTheFiveFormats() throws Exception {
        VideoToolsAudioActivity audio = openTool(R.id.btn_video_audio_tool, VideoToolsAudioActivity.class);
        pick(audio, clip("song.mp4", 1, "320x240", true));
        int[] buttons = {R.id.audio_target_format_mp3, R.id.audio_target_format_aac, R.id.audio_target_format_m4a,
                R.id.audio_target_format_wav, R.id.audio_target_format_flac};
        String[] formats = {"mp3", "aac", "m4a", "wav", "flac"};
        // Both aac and m4a exports report the aac codec, and a wav export reports 16-bit
        // little-endian PCM.
        String[] codecs = {"Audio: mp3", "Audio: aac", "Audio: aac", "Audio: pcm_s16le", "Audio: flac"};
        for (int i = 0; i < formats.length; i++) {
            audio.findViewById(buttons[i]).performClick();
            // Each pass keeps the picked video and changes only the format button, so one loaded
            // tool yields all five exports.
            String info = Ffmpeg.probe(run(audio, R.id.btn_start_video_audio_quit, formats[i]));
            assertTrue(info, info.contains(codecs[i]));
            assertFalse(info, info.contains("Video:"));
        }
    }

    @Test
    public void cutKeepsTheRangePickedOnTheSlider() throws Exception {
        VideoToolsCutActivity cut = openTool(R.id.btn_video_cut_tool, VideoToolsCutActivity.class);
        pick(cut, clip("long.mp4", 10, "320x240", true));
        RangeSeekBar bar = cut.findViewById(R.id.range_seek_bar);
        // The drag positions depend on the bar's width, so it must be laid out first.
        Wait.until("slider laid out", () -> bar.getWidth() > 0);
        // Moving the left thumb to 20% and the right to 70% of a ten-second clip keeps 2 s to 7 s,
        // which is 5 s; the check allows 0.6 s either way.
        drag(bar, 0, 20);
        drag(bar, 100, 70);
        assertEquals(20, bar.getLeftValue());
        assertEquals(70, bar.getRightValue());

        double seconds = Ffmpeg.duration(run(cut, R.id.btn_start_video_change, "mp4"));
        assertEquals(5.0, seconds, 0.6);
    }

    /** Drags a slider thumb from one percent of the bar to another. */
    private static void drag(RangeSeekBar bar, int from, int to) {
        // Maps a percent onto the track between the thumb radii. Example: a width of 400 px at
        // density 2 gives radius 20 and track 360, so 20% lands at x 20 + 72 = 92.
        float radius = 10 * bar.getResources().getDisplayMetrics().density;
        float track = bar.getWidth() - 2 * radius;
        float y = bar.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, radius + track * from / 100f, y, 0));
        // The move goes through the midpoint before the lift, so the bar sees a real drag and not
        // a jump.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, radius + track * (from + to) / 200f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, radius + track * to / 100f, y, 0));
    }

    @Test
    public void mergeJoinsTwoClipsAndLeavesThePickedFiles() throws Exception {
        File first = clip("one.mp4", 2, "320x240", true);
        File second = clip("two.mp4", 3, "320x240", true);
        // The tool is built again from the intent the main screen sent, this time through a
        // controller, so the test can later pause, stop and destroy it.
        ActivityController<VideoToolsMergeActivity> controller = Robolectric.buildActivity(VideoToolsMergeActivity.class,
                openTool(R.id.btn_video_merge_tool, VideoToolsMergeActivity.class).getIntent()).setup();
        VideoToolsMergeActivity merge = controller.get();
        RecyclerView picked = merge.findViewById(R.id.select_video_list);
        for (File clip : new File[] {first, second}) {
            // Counting before each pick lets the wait check that exactly one entry was added.
            int before = picked.getAdapter().getItemCount();
            merge.findViewById(R.id.btn_select_file).performClick();
            Intent chooser = shadowOf(merge).getNextStartedActivityForResult().intent;
            shadowOf(merge).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
            Wait.until("added", () -> picked.getAdapter().getItemCount() == before + 1);
        }

        File joined = run(merge, R.id.btn_start_video_merge, "mp4");
        // Two seconds plus three gives 5 s, within 0.3 s.
        assertEquals(5.0, Ffmpeg.duration(joined), 0.3);
        // The joined file is 1280x720 although both inputs are 320x240.
        assertTrue(Ffmpeg.probe(joined).contains(", 1280x720"));
        controller.pause().stop().destroy();
        // Destroying the screen must leave the picked source files on disk.
        assertTrue(first.exists() && second.exists());
    }

    /** Mean of the red, green and blue at a pixel of the first frame. */
    private static int brightness(File video, int x, int y) throws Exception {
        int[] rgb = Ffmpeg.pixel(video, x, y);
        // Integer division; white gives 255 and the dark background 32.
        return (rgb[0] + rgb[1] + rgb[2]) / 3;
    }

    @Test
    public void delogoBlursOrCoversOnlyTheChosenRegion() throws Exception {
        File source = clip("logo.mp4", 2, "320x240", true);
        VideoToolsDelogoActivity delogo = openTool(R.id.btn_video_delogo_tool, VideoToolsDelogoActivity.class);
        pick(delogo, source);
        // The region 195,145 by 70x50 covers the white block with five pixels to spare on each
        // side.
        String[] region = {"195", "145", "70", "50"};
        int[] fields = {R.id.edit_delogo_x, R.id.edit_delogo_y, R.id.edit_delogo_w, R.id.edit_delogo_h};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) delogo.findViewById(fields[i])).setText(region[i]);
        }
        // Checks the source first, so a dark point after export can only come from the tool.
        assertTrue(brightness(source, 230, 170) > 200);

        File blurred = run(delogo, R.id.btn_start_video_delogo, "mp4");
        assertTrue(brightness(blurred, 230, 170) < 150);
        // Outside the region the red block and the dark background stay as they were.
        assertTrue(Ffmpeg.pixel(blurred, 40, 30)[0] > 200);
        assertTrue(brightness(blurred, 300, 20) < 60);

        // The overlay: the picked image, cropped by the system's crop screen to the region.
        ((RadioButton) delogo.findViewById(R.id.rb_mode_overlay)).setChecked(true);
        assertEquals(View.VISIBLE, delogo.findViewById(R.id.layout_overlay_image).getVisibility());
        File image = new File(clips, "green.png");
        Ffmpeg.run("-f", "lavfi", "-i", "color=c=green:size=140x100", "-frames:v", "1", image.getPath());
        delogo.findViewById(R.id.btn_select_overlay_image).performClick();
        Intent gallery = shadowOf(delogo).getNextStartedActivityForResult().intent;
        shadowOf(delogo).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // Picking an image leads straight to a crop request sized to the region: 70 wide.
        Intent crop = shadowOf(delogo).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(70, crop.getIntExtra("outputX", 0));
        File cropped = new File(clips, "cropped.png");
        // The test plays the crop screen: it scales the green image to the 70x50 region and writes
        // it to the Uri the crop request asked for.
        Ffmpeg.run("-i", image.getPath(), "-vf", "scale=70:50", cropped.getPath());
        try (OutputStream out = delogo.getContentResolver().openOutputStream(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(Files.readAllBytes(cropped.toPath()));
        }
        shadowOf(delogo).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertEquals(View.VISIBLE, delogo.findViewById(R.id.overlay_image_preview).getVisibility());

        File covered = run(delogo, R.id.btn_start_video_delogo, "mp4");
        int[] inside = Ffmpeg.pixel(covered, 230, 170);
        // Inside the region the pixel is now mainly green, with low red and blue.
        assertTrue(inside[1] > 100 && inside[0] < 60 && inside[2] < 60);
        assertTrue(Ffmpeg.pixel(covered, 40, 30)[0] > 200);
        assertTrue(brightness(covered, 300, 20) < 60);
    }

    /** The view models' own exports run their command; a failed copy keeps the converted file. */
    @Test
    public void viewModelExportsRunTheirCommandAndKeepTheFileWhenTheCopyFails() throws Exception {
        File source = clip("talk.mp4", 1, "320x240", true);
        Application app = RuntimeEnvironment.getApplication();
        // The view models are used without any screen, so the app folders and the Download folder
        // are made here.
        DeviceInfo.createAppDirectories();
        File downloads = new File(Environment.getExternalStorageDirectory(), "Download");
        downloads.mkdirs();

        VideoToolsAudioViewModel audio = new VideoToolsAudioViewModel(app);
        audio.exportAudioToDownloads(source.getPath(), "tone", "mp3");
        Wait.until("audio export", () -> audio.getExportResult().getValue() != null);
        assertTrue(audio.getExportResult().getValue());
        // The audio view model's export goes through the media store, so the file is found there.
        assertTrue(Ffmpeg.probe(FakeMediaStore.file("tone.mp3")).contains("Audio: mp3"));

        VideoToolsMuteViewModel mute = new VideoToolsMuteViewModel(app);
        mute.exportMutedToStorage(source.getPath(), "quiet", "mp4");
        Wait.until("mute export", () -> mute.getExportResult().getValue() != null);
        assertTrue(mute.getExportResult().getValue());
        // The mute export is written directly into the Download folder under external storage.
        assertFalse(Ffmpeg.probe(new File(downloads, "quiet.mp4")).contains("Audio:"));

        // The destination cannot be written, so the converted file stays for another try.
        File converted = new File(AppConfig.rootDir + "download/converted.mp4");
        Files.copy(source.toPath(), converted.toPath());
        // A folder in the place of the target file stops the copy from writing it.
        new File(downloads, "kept.mp4").mkdirs();
        VideoToolsFormatViewModel format = new VideoToolsFormatViewModel(app);
        format.saveToExternalDownload(converted.getPath(), "kept", "mp4");
        Wait.until("copy", () -> format.getExportResult().getValue() != null);
        // The copy reports failure, and the converted file must still exist so it can be tried
        // again.
        assertFalse(format.getExportResult().getValue());
        assertTrue(converted.exists());
    }

    @Test
    public void aFailingCommandReportsFailureAndTheToolCanRunAgain() throws Exception {
        VideoToolsAudioActivity audio = openTool(R.id.btn_video_audio_tool, VideoToolsAudioActivity.class);
        // This clip has no audio stream, so extracting audio from it fails.
        pick(audio, clip("silent.mp4", 1, "320x240", false));
        audio.findViewById(R.id.btn_start_video_audio_quit).performClick();
        Wait.until("failed", () -> audio.findViewById(R.id.btn_start_video_audio_quit).isEnabled());
        // The failure toast, the hidden status line and an empty media store show that nothing was
        // exported.
        assertEquals("处理失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, audio.findViewById(R.id.video_change_status_text).getVisibility());
        assertTrue(FakeMediaStore.rows().isEmpty());
    }

    /** Records how FFmpegUtil reports one command. */
    private static class Outcome implements FFmpegUtil.ExecListener {
        final String name;
        final List<String> events;

        Outcome(String name, List<String> events) {
            this.name = name;
            this.events = events;
        }

        @Override
        public void onSuccess() {
            events.add(name + " done");
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onFailure() {
            events.add(name + " failed");
        }
    }

    @Test
    public void ffmpegRunsOneCommandAtATimeAndRefusesAnEmptyOne() throws Exception {
        FFmpegUtil.execInit();
        // The list is synchronized because commands report from another thread.
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        FFmpegUtil.exec(new String[0], 0, new Outcome("empty", events));
        // The empty command is checked without any wait, so its failure is reported before exec
        // returns.
        assertEquals(Collections.singletonList("empty failed"), events);

        File slow = new File(clips, "slow.mp4");
        File quick = new File(clips, "quick.mp4");
        // -re reads the two-second source in real time, so this command runs for about two
        // seconds.
        FFmpegUtil.exec(new String[] {"ffmpeg", "-re", "-f", "lavfi", "-i", "testsrc=duration=2:size=160x120", slow.getPath()}, 0, new Outcome("slow", events));
        FFmpegUtil.exec(new String[] {"ffmpeg", "-f", "lavfi", "-i", "testsrc=duration=1:size=160x120", quick.getPath()}, 0, new Outcome("quick", events));
        Thread.sleep(800);
        // At 800 ms the slow command is still running, so a missing quick file shows that the
        // second command waits its turn.
        assertFalse("the second command waits", quick.exists());
        Wait.until("both ran", () -> events.size() == 3);
        // The commands finish in the order they were given.
        assertEquals(Arrays.asList("empty failed", "slow done", "quick done"), events);
        assertTrue(Ffmpeg.probe(quick).contains("Video:"));
    }
}
