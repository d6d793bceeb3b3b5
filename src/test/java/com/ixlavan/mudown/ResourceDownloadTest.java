/*
 * Robolectric tests that drive the app's single-file download flow through its real screens:
 * probing a URL, opening the detail screen, starting, pausing and resuming, exporting, and
 * deleting. They also cover the download list tabs, the settings screens, the background service
 * notification, and failing probes and downloads. setUp starts a local backend, whose base URL is
 * handed to ApiClient through a system property, and a local media server that serves a seeded 48
 * KB clip; it also points the fake media store at a temporary folder. Each test acts through views
 * with the Screens helpers, polls with Wait.until for asynchronous results, and compares
 * downloaded or exported bytes with the clip. tearDown stops both servers.
 */
package com.ixlavan.mudown;

import static org.junit.Assert.assertArrayEquals;
import static com.ixlavan.mudown.Screens.next;
import static com.ixlavan.mudown.Screens.start;
import static com.ixlavan.mudown.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixlavan.mudown.activity.DownloadListActivity;
import com.ixlavan.mudown.activity.DownloadResourceDetailActivity;
import com.ixlavan.mudown.activity.DownloadResourceParseActivity;
import com.ixlavan.mudown.activity.MainActivity;
import com.ixlavan.mudown.activity.SettingActivity;
import com.ixlavan.mudown.activity.SettingBrowserActivity;
import com.ixlavan.mudown.activity.SettingDownloadActivity;
import com.ixlavan.mudown.activity.UserProtocolActivity;
import com.ixlavan.mudown.activity.VideoParserActivity;
import com.ixlavan.mudown.download.resource.ResourceHelper;
import com.ixlavan.mudown.mvvm.model.DownloadResourceDetailViewModel;
import com.ixlavan.mudown.net.ApiClient;
import com.ixlavan.mudown.service.MuDownloadService;
import com.ixlavan.mudown.service.NotificationHelper;
import com.ixlavan.mudown.user.MemberInfo;
import com.ixlavan.mudown.utils.AppConfig;
import com.ixlavan.mudown.view.fragment.DownloadExportFragment;
import com.ixlavan.mudown.view.fragment.DownloadedFragment;
import com.ixlavan.mudown.view.fragment.DownloadingFragment;
import com.ixlavan.mudown.utils.GuidePreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import app.download.db.DownloadDao;
import backend.BackendServer;

/** Single-file downloads: probe, download with pause and resume, export, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ResourceDownloadTest {
    /**
     * JUnit gives each test a fresh temporary folder and deletes it afterwards, so the fake media
     * store's Download folder and the exported song never carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Local media server, rebuilt for every test; routes are added with put, redirect, slow and
     * withoutLength, and requests() is read afterwards to check the headers sent.
     */
    private MediaServer server;
    private BackendServer backend;
    /**
     * 48 * 1024 = 49152 bytes, which the screens show as "大小:48.00 KB"; setUp fills it with
     * content.
     */
    private final byte[] clip = new byte[48 * 1024];

    @Before
    public void setUp() throws Exception {
        // Runs before any screen starts; the task-card test calls it again before it reopens the
        // main screen.
        TestApp.agreedOnWifi();
        backend = BackendServer.start();
        // The backend is started first so that its URL exists when the property is set for
        // ApiClient.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl());
        // The fixed seed 7 gives the same bytes on every run, and non-zero content means a resume
        // at the wrong offset or a truncated copy changes the bytes and fails assertArrayEquals.
        new Random(7).nextBytes(clip);
        // A new MediaServer per test; most tests use only the clip registered below.
        server = new MediaServer();
        server.put("/media/clip.mp4", "video/mp4", clip);
        // Exports land in this temporary folder, where FakeMediaStore.file and rows() read them
        // back.
        FakeMediaStore.install(tmp.newFolder("Download"));
    }

    @After
    public void tearDown() throws Exception {
        // Both servers are stopped even after a failed test, so nothing from one test keeps
        // serving into the next.
        server.stop();
        backend.stop();
    }

    /**
     * Opens the parse screen with an explicit intent, types the URL and presses download, then
     * returns at once; callers wait for the view flipper or the size text themselves.
     */
    private DownloadResourceParseActivity probe(String url) {
        DownloadResourceParseActivity parse = start(DownloadResourceParseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DownloadResourceParseActivity.class));
        ((EditText) parse.findViewById(R.id.edit_download_url)).setText(url);
        parse.findViewById(R.id.btn_download).performClick();
        return parse;
    }

    private static DownloadResourceDetailActivity detail(Intent intent) {
        return start(DownloadResourceDetailActivity.class, intent);
    }

    /**
     * The URL is URL-encoded into param_resource_url, and the method returns only after the size
     * text starts with "大小:4". That prefix fits the clip: 49152 bytes reads "大小:48.00 KB". So this
     * helper only works for clip-sized resources.
     */
    private DownloadResourceDetailActivity detailOf(String url) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadResourceDetailActivity.class);
        intent.putExtra("param_resource_url", URLEncoder.encode(url, "UTF-8"));
        DownloadResourceDetailActivity detail = detail(intent);
        Wait.until("probe", () -> text(detail, R.id.download_url_result_size).startsWith("大小:4"));
        return detail;
    }

    /**
     * The name is typed before the start button is pressed; later assertions show names with
     * spaces and dots becoming underscores in exported file names.
     */
    private static void startDownload(DownloadResourceDetailActivity detail, String name) {
        ((EditText) detail.findViewById(R.id.edit_download_name)).setText(name);
        detail.findViewById(R.id.btn_start_download).performClick();
    }

    /**
     * Completion is judged only from the detail screen's status text.
     */
    private static void waitDone(DownloadResourceDetailActivity detail) {
        Wait.until("download done", () -> text(detail, R.id.download_status_text).equals("下载完成"));
    }

    /**
     * Looks up the task's row by the md5 of the URL's bytes. Tests expect status 0 while paused or
     * failed and 1 once finished.
     */
    private static int statusOf(String url) {
        return DownloadDao.queryDownload(RuntimeEnvironment.getApplication(), com.ixlavan.mudown.utils.DeviceInfo.md5(url.getBytes())).status;
    }

    @Test
    public void probeFollowsRedirectShowsTypeAndSizeAndOpensTheDetailScreen() throws Exception {
        // The redirect target here is an absolute URL; the next test covers a relative one.
        server.redirect("/go", server.url("/media/clip.mp4"));
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.btn_add_download_resource).performClick();
        // next() returns the intent Robolectric captured instead of launching the screen, so the
        // test checks the target class and then starts it by hand.
        assertEquals(DownloadResourceParseActivity.class.getName(), next(main).getComponent().getClassName());

        DownloadResourceParseActivity parse = probe(server.url("/go"));
        // The text reads 48.00 KB only after the redirect was followed, because /go itself serves
        // no body.
        Wait.until("probed size", () -> text(parse, R.id.download_url_result_size).equals("大小:48.00 KB"));
        // Child 1 of the flipper is the result pane that holds the type, size and start views.
        assertEquals(1, ((ViewFlipper) parse.findViewById(R.id.view_flipper)).getDisplayedChild());
        assertEquals("类型:[video/mp4]", text(parse, R.id.download_url_result_mime_type));
        View start = parse.findViewById(R.id.download_url_result_start);
        assertEquals(View.VISIBLE, start.getVisibility());

        start.performClick();
        // The start button passes the probed type and size on as extras, so the detail screen
        // needs no probe of its own.
        Intent intent = next(parse);
        assertEquals(DownloadResourceDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("[video/mp4]", intent.getStringExtra("param_resource_mime"));
        assertEquals(clip.length, intent.getLongExtra("param_resource_size", 0));
        DownloadResourceDetailActivity detail = detail(intent);
        // The detail screen shows the size taken from the param_resource_size extra.
        assertEquals("大小:48.00 KB", text(detail, R.id.download_url_result_size));
    }

    /** A file behind a redirect to a relative address is probed and downloaded from there. */
    @Test
    public void downloadFollowsARedirectToARelativeAddress() throws Exception {
        // The Location header is a bare path, so the client must resolve it against the server's
        // own address.
        server.redirect("/go", "/media/clip.mp4");
        DownloadResourceDetailActivity detail = detailOf(server.url("/go"));
        startDownload(detail, "moved");
        waitDone(detail);
        // The file is stored under the path of the requested /go URL, not of the redirect target.
        assertArrayEquals(clip, Files.readAllBytes(new File(ResourceHelper.getMediaPath(server.url("/go"))).toPath()));
    }

    @Test
    public void pausedDownloadResumesWithRangeThenAMemberExportsAndDeletes() throws Exception {
        String url = server.url("/media/clip.mp4");
        // A slow response leaves time to pause partway through.
        server.slow("/media/clip.mp4");
        DownloadResourceDetailActivity detail = detailOf(url);
        startDownload(detail, "my clip.v2");
        // Waiting for more than 10 progress means bytes are already written, so the resume cannot
        // simply restart from zero.
        Wait.until("some progress", () -> detail.<android.widget.ProgressBar>findViewById(R.id.downloadProgressBar).getProgress() > 10);
        // A click on the progress bar pauses the running download.
        detail.findViewById(R.id.downloadProgressBar).performClick();
        Wait.until("paused", () -> text(detail, R.id.download_status_text).equals("已暂停"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_continue_download).getVisibility());
        // The row stays at status 0 while the task is paused.
        assertEquals(0, statusOf(url));

        detail.findViewById(R.id.btn_continue_download).performClick();
        waitDone(detail);
        // Only the last recorded request matters: it must carry a Range header, which shows the
        // resume asked for the remaining bytes.
        List<String> requests = server.requests();
        String last = requests.get(requests.size() - 1);
        assertTrue(last, last.startsWith("GET /media/clip.mp4 Range: bytes="));
        // An exact byte match shows the resumed part was appended at the right offset.
        assertArrayEquals(clip, Files.readAllBytes(new File(ResourceHelper.getMediaPath(url)).toPath()));
        // The database row is updated asynchronously after the screen shows the finished status,
        // so it is polled too.
        Wait.until("row finished", () -> statusOf(url) == 1);

        // Without membership the export button shows a dialog instead of exporting; it is
        // dismissed without choosing anything.
        detail.findViewById(R.id.btn_start_merge).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // With MemberInfo.setMemberPrivilegeType(2), the same button exports straight away.
        MemberInfo.setMemberPrivilegeType(2);
                detail.findViewById(R.id.btn_start_merge).performClick();
        Wait.until("exported", () -> detail.findViewById(R.id.download_export_status_view).getVisibility() == View.VISIBLE);
        // The name "my clip.v2" is exported as "my_clip_v2.mp4": the space and dot become
        // underscores, and the extension comes from the video type.
        assertArrayEquals(clip, Files.readAllBytes(FakeMediaStore.file("my_clip_v2.mp4").toPath()));

        // The media store row records the MIME type without the brackets the screens show.
        assertEquals("video/mp4", FakeMediaStore.rows().get(0).getAsString("mime_type"));

        // Deleting goes through the overflow menu and then the confirm dialog; afterwards the
        // screen finishes, the file is gone, and the row lookup returns id 0.
        detail.findViewById(R.id.btn_download_task_more).performClick();
        Screens.pressInMenu(R.id.btn_delete_download_task);
        Screens.pressInDialog(R.id.button_ok);
        Wait.until("deleted", detail::isFinishing);
        assertFalse(new File(ResourceHelper.getMediaPath(url)).exists());
        assertEquals(0, DownloadDao.queryDownload(detail, com.ixlavan.mudown.utils.DeviceInfo.md5(url.getBytes())).id);
    }

    /** The export that writes the storage's Download folder directly keeps the file's extension. */
    @Test
    public void exportToStorageKeepsTheFileExtension() throws Exception {
        // A standalone file is exported through the view model directly, with no download screen
        // involved.
        File song = tmp.newFile("song.mp3");
        Files.write(song.toPath(), clip);
        File downloads = new File(Environment.getExternalStorageDirectory(), "Download");
        // The storage's Download folder is created before the export, so the target folder exists.
        downloads.mkdirs();
        DownloadResourceDetailViewModel model = new DownloadResourceDetailViewModel(RuntimeEnvironment.getApplication());
        // The arguments are path, base name, MIME type and extension; the result must be named
        // "song.mp3", not just "song".
        model.exportToStorage(song.getPath(), "song", "audio/mpeg", "mp3", null);
        // The export result LiveData stays null until the export ends.
        Wait.until("exported", () -> model.getExportResult().getValue() != null);
        assertArrayEquals(clip, Files.readAllBytes(new File(downloads, "song.mp3").toPath()));
    }

    /** Starts a slow download on its detail screen and pauses it once it has begun. */
    private DownloadResourceDetailActivity startAndPause(String path, String name) throws Exception {
        // Each caller passes its own path, so several paused tasks can coexist with distinct URLs
        // and rows.
        server.put(path, "video/mp4", clip);
        server.slow(path);
        DownloadResourceDetailActivity detail = detailOf(server.url(path));
        startDownload(detail, name);
        // Paused once some bytes are in the partial file.
        Wait.until("started", () -> ResourceHelper.isRunning(server.url(path)) && ResourceHelper.hasPartialFile(server.url(path)));
        detail.findViewById(R.id.downloadProgressBar).performClick();
        Wait.until("paused", () -> text(detail, R.id.download_status_text).equals("已暂停"));
        return detail;
    }

    @Test
    public void taskCardShowsTheUnfinishedTaskWhichIsTrackedAgainAfterARestart() throws Exception {
        // Auto-export is turned on, so a finished task is exported by the queue without anyone
        // pressing export.
        GuidePreferences.setExportMp4Auto(RuntimeEnvironment.getApplication(), true);
        startAndPause("/media/card.mp4", "card task");

        TestApp.agreedOnWifi();
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The main screen's card shows the paused task by name, with the unfinished status below
        // it.
        Wait.until("card", () -> text(main, R.id.download_name_text).equals("card task"));
        assertEquals("未完成", text(main, R.id.download_status_text));

        main.findViewById(R.id.download_task_layout).performClick();
        Intent intent = next(main);
        assertEquals("card task", intent.getStringExtra("param_resource_name"));
        // A card opened from the main screen is flagged as history, which changes how the detail
        // screen treats the task.
        assertTrue(intent.getBooleanExtra("param_resource_history", false));
        DownloadResourceDetailActivity detail = detail(intent);
        // The history screen restores the paused state from the stored task instead of starting
        // anew.
        Wait.until("paused state", () -> text(detail, R.id.download_status_text).equals("已暂停"));
        detail.findViewById(R.id.btn_continue_download).performClick();
        waitDone(detail);
        // The detail screen opened from history queues nothing: the export is the tab's tracking.
        Wait.until("exported by the queue", () -> FakeMediaStore.file("card_task.mp4") != null && FakeMediaStore.file("card_task.mp4").length() == clip.length);
        assertArrayEquals(clip, Files.readAllBytes(FakeMediaStore.file("card_task.mp4").toPath()));
    }

    /** Shows the tab and returns the list its fragment holds. */
    private static RecyclerView page(DownloadListActivity list, int tab, Class<?> fragment, int recycler) {
        ((ViewPager) list.findViewById(R.id.download_list_viewpager)).setCurrentItem(tab, false);
        // Switching tabs attaches fragments asynchronously; the short settle lets the chosen
        // fragment create its view before the search.
        Wait.settle(100);
        // Fragments are found by class among everything the manager holds; if none matches, an
        // AssertionError names the class.
        for (androidx.fragment.app.Fragment shown : list.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(shown)) {
                return shown.getView().findViewById(recycler);
            }
        }
        throw new AssertionError("no " + fragment.getSimpleName());
    }

    @Test
    public void downloadListShowsUnfinishedFinishedAndExportedItemsAndRefreshes() throws Exception {
        GuidePreferences.setExportMp4Auto(RuntimeEnvironment.getApplication(), true);
        // The finished task is exported automatically, so it appears in both the finished and the
        // exported tabs.
        DownloadResourceDetailActivity done = detailOf(server.url("/media/clip.mp4"));
        startDownload(done, "done clip");
        Wait.until("exported", () -> FakeMediaStore.file("done_clip.mp4") != null && FakeMediaStore.file("done_clip.mp4").length() == clip.length);
        DownloadResourceDetailActivity paused = startAndPause("/media/paused.mp4", "paused clip");

        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.btn_download_list).performClick();
        // The list screen is started from the intent the main screen's button produced.
        DownloadListActivity list = start(DownloadListActivity.class, next(main));

        RecyclerView unfinished = page(list, 0, DownloadingFragment.class, R.id.contentRecyclerView);
        Wait.until("unfinished row", () -> Screens.rowWith(unfinished, R.id.download_name_text, "paused clip") != null);
        // A finished task must not also appear among the unfinished rows.
        assertNull(Screens.rowWith(unfinished, R.id.download_name_text, "done clip"));

        RecyclerView finished = page(list, 1, DownloadedFragment.class, R.id.contentRecyclerView);
        Wait.until("finished row", () -> Screens.rowWith(finished, R.id.download_name_text, "done clip") != null);
        Screens.rowWith(finished, R.id.download_name_text, "done clip").performClick();
        Intent open = next(list);
        assertEquals(DownloadResourceDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("done clip", open.getStringExtra("param_resource_name"));

        // The exported tab uses a different list id and shows file names, not task names.
        RecyclerView exported = page(list, 2, DownloadExportFragment.class, R.id.video_recyclerview);
        Wait.until("exported row", () -> Screens.rowWith(exported, R.id.video_name, "done_clip.mp4") != null);
        View video = Screens.rowWith(exported, R.id.video_name, "done_clip.mp4");
        video.performClick();
        Intent play = next(list);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // Tapping an exported video opens ACTION_VIEW on the exported file's own path.
        assertEquals(FakeMediaStore.file("done_clip.mp4").getPath(), play.getData().getPath());
        video.findViewById(R.id.btn_more).performClick();
        Screens.pressInMenu(R.id.btn_share_video);
        // Sharing starts a chooser, whose EXTRA_INTENT holds the ACTION_SEND intent with the file
        // as its stream.
        Intent share = next(list).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        // A long press asks for confirmation and then removes both the row and the exported file.
        video.performLongClick();
        Screens.pressInDialog(R.id.button_ok);
        Wait.until("video deleted", () -> Screens.rowWith(exported, R.id.video_name, "done_clip.mp4") == null);
        assertNull(FakeMediaStore.file("done_clip.mp4"));

        // Deleting a task elsewhere refreshes the open list.
        RecyclerView shown = page(list, 0, DownloadingFragment.class, R.id.contentRecyclerView);
        // The paused detail screen from startAndPause is still alive, so deleting its task there
        // must refresh this list, which is open on another screen.
        Wait.until("unfinished row again", () -> Screens.rowWith(shown, R.id.download_name_text, "paused clip") != null);
        paused.findViewById(R.id.btn_download_task_more).performClick();
        Screens.pressInMenu(R.id.btn_delete_download_task);
        Screens.pressInDialog(R.id.button_ok);
        Wait.until("unfinished row gone", () -> Screens.rowWith(shown, R.id.download_name_text, "paused clip") == null);
    }

    @Test
    public void settingsOpenTheirScreensAndTheDownloadSwitchesAreUsedByDownloads() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The settings button sits on the "mine" tab, which needs a moment to show before it can
        // be clicked.
        main.findViewById(R.id.mainMineButton).performClick();
        Wait.settle(100);
        main.findViewById(R.id.btn_setting).performClick();
        SettingActivity settings = start(SettingActivity.class, next(main));
        assertEquals(AppConfig.appVersion, text(settings, R.id.version_text));
        // The three arrays run in parallel by index: each button, the screen it opens, and the
        // protocol type it passes. A 0 stands for screens without that extra, since getIntExtra
        // falls back to 0. Example: index 2, btn_privacy, opens UserProtocolActivity with
        // TYPE_PRIVACY.
        int[] buttons = {R.id.btn_feedback, R.id.btn_user_protocol, R.id.btn_privacy, R.id.btn_sdk_setting, R.id.btn_browser_setting};
        String[] screens = {"FeedbackActivity", "UserProtocolActivity", "UserProtocolActivity", "UserProtocolActivity", "SettingBrowserActivity"};
        int[] protocols = {0, UserProtocolActivity.TYPE_DEFAULT, UserProtocolActivity.TYPE_PRIVACY, UserProtocolActivity.TYPE_SDK, 0};
        for (int i = 0; i < buttons.length; i++) {
            settings.findViewById(buttons[i]).performClick();
            Intent opened = next(settings);
            assertEquals("com.ixlavan.mudown.activity." + screens[i], opened.getComponent().getClassName());
            assertEquals(protocols[i], opened.getIntExtra(UserProtocolActivity.EXTRA_URL_TYPE, 0));
        }
        SettingBrowserActivity browser = start(SettingBrowserActivity.class, new Intent(settings, SettingBrowserActivity.class));
        browser.findViewById(R.id.setting_media_browser_style_checkbox_id).performClick();
        browser.findViewById(R.id.setting_web_window_open_checkbox_id).performClick();
        // One click on each of the two checkboxes turns those preferences on; the no-image mode,
        // which is never clicked, stays off.
        assertTrue(GuidePreferences.isBrowserComputerStyle(browser));
        assertTrue(GuidePreferences.isWebWindowOpenForbidden(browser));
        assertFalse(GuidePreferences.isBrowserNoImageMode(browser));

        settings.findViewById(R.id.btn_download_setting).performClick();
        SettingDownloadActivity download = start(SettingDownloadActivity.class, next(settings));
        download.findViewById(R.id.setting_media_export_remove_checkbox_id).performClick();
        download.findViewById(R.id.setting_download_mobile_checkbox_id).performClick();
        // Without membership, confirming a thread count only shows the VIP-only toast.
        download.findViewById(R.id.setting_download_max_thread_layout).performClick();
        Screens.pressInDialog(R.id.button_ok);
        assertEquals("此功能需要开通VIP会员", ShadowToast.getTextOfLatestToast());
        MemberInfo.setMemberPrivilegeType(2);
        download.findViewById(R.id.setting_download_max_thread_layout).performClick();
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.number_picker_thread)).setValue(5);
        Screens.pressInDialog(R.id.button_ok);
        assertEquals("5", text(download, R.id.setting_download_max_thread_value));

        // A second instance of the screen reads the switches and the thread count back from stored
        // settings, which shows they were persisted.
        SettingDownloadActivity reopened = start(SettingDownloadActivity.class, new Intent(settings, SettingDownloadActivity.class));
        assertTrue(((CheckBox) reopened.findViewById(R.id.setting_media_export_auto_checkbox_id)).isChecked());
        assertTrue(((CheckBox) reopened.findViewById(R.id.setting_media_export_remove_checkbox_id)).isChecked());
        assertTrue(((CheckBox) reopened.findViewById(R.id.setting_download_mobile_checkbox_id)).isChecked());
        assertEquals("5", text(reopened, R.id.setting_download_max_thread_value));

        // On mobile data the download starts without asking, and once done it is exported and
        // removed with its screen closed.
        TestApp.setNetwork(ConnectivityManager.TYPE_MOBILE);
        // This download runs after the network was switched to mobile data.
        String url = server.url("/media/clip.mp4");
        DownloadResourceDetailActivity detail = detailOf(url);
        // The detail screen sees the mobile-download switch set earlier in this test.
        assertTrue(app.download.db.SettingsStore.isDownloadMobileAllowed(detail));
        startDownload(detail, "auto clip");
        // The assertion message carries the latest dialog's visible text, so a failure shows what
        // was asked.
        assertFalse(Screens.visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString(), ShadowDialog.getLatestDialog().isShowing());
        assertEquals("正在使用移动网络下载", ShadowToast.getTextOfLatestToast());
        // The screen is closed at once; the export and removal below still complete without it.
        detail.finish();
        Wait.until("exported", () -> FakeMediaStore.file("auto_clip.mp4") != null && FakeMediaStore.file("auto_clip.mp4").length() == clip.length);
        assertArrayEquals(clip, Files.readAllBytes(FakeMediaStore.file("auto_clip.mp4").toPath()));
        // With the export-remove switch on, the downloaded file is deleted after the export.
        Wait.until("task removed", () -> !new File(ResourceHelper.getMediaPath(url)).exists());
        // The row lookup returns id 0 once the task has been removed from the database.
        Wait.until("row removed", () -> DownloadDao.queryDownload(main, com.ixlavan.mudown.utils.DeviceInfo.md5(url.getBytes())).id == 0);
    }

    /**
     * Reads the status line by inflating the notification's RemoteViews. It returns an empty
     * string when nothing is posted, so polling conditions simply stay false.
     */
    private static String notificationText(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(NotificationHelper.NOTIFICATION_ID);
        if (shown == null) {
            return "";
        }
        View view = shown.contentView.apply(context, null);
        return ((TextView) view.findViewById(R.id.mudown_download_status_text)).getText().toString();
    }

    @Test
    public void backgroundDownloadShowsItsProgressInANotificationUntilClosed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With background downloading on, starting a download also starts MuDownloadService.
        GuidePreferences.setDownloadBackground(app, true);
        server.slow("/media/clip.mp4");
        DownloadResourceDetailActivity detail = detailOf(server.url("/media/clip.mp4"));
        startDownload(detail, "background clip");
        // Robolectric only records started services, so the test builds the service from the
        // captured intent and runs create and startCommand with flags 0 and startId 1.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MuDownloadService.class.getName(), started.getComponent().getClassName());
        ServiceController<MuDownloadService> service = Robolectric.buildService(MuDownloadService.class, started).create().startCommand(0, 1);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        // The service is registered as running in the ActivityManager shadow, so lookups of
        // running services find it.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = started.getComponent();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));

        // The pattern accepts one or two digits from 1 to 99, then two spaces and the name. For
        // example, "下载中37%  background clip" matches, while 0% and 100% do not.
        Wait.until("progress shown", () -> notificationText(app).matches("下载中[1-9][0-9]?%  background clip"));
        // Leaving the main screen keeps the service while a download runs in the background.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Destroying the main screen must not stop the service while the download runs.
        main.pause().stop().destroy();
        Wait.settle(100);
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        waitDone(detail);
        // On completion the same notification switches to the finished text at 100%.
        Wait.until("completion shown", () -> notificationText(app).equals("已完成100%  background clip"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(NotificationHelper.NOTIFICATION_ID);
        // The close button is clicked in the inflated copy of the notification's view; after that
        // the service has stopped itself and the notification is gone.
        shown.contentView.apply(app, null).findViewById(R.id.download_notify_close_btn).performClick();
        Wait.settle(100);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull(shadowOf(manager).getNotification(NotificationHelper.NOTIFICATION_ID));
    }

    @Test
    public void probeOfAMissingFileOrOneWithoutLengthOffersNoStartAndAPageOffersTheBrowser() throws Exception {
        // The stream route serves the clip without a length, so its size reads 0 even though its
        // type is known.
        server.put("/stream.mp4", "video/mp4", clip);
        server.withoutLength("/stream.mp4");
        server.put("/page.html", "text/html; charset=utf-8", "<html><body>video page</body></html>");
        // The paths and expected type texts are paired by index; a missing file has unknown type,
        // and both cases show size 0 with the start button hidden.
        String[] paths = {"/missing.mp4", "/stream.mp4"};
        String[] types = {"类型:未知", "类型:[video/mp4]"};
        for (int i = 0; i < paths.length; i++) {
            DownloadResourceParseActivity parse = probe(server.url(paths[i]));
            Wait.until("probed", () -> ((ViewFlipper) parse.findViewById(R.id.view_flipper)).getDisplayedChild() == 1);
            assertEquals(types[i], text(parse, R.id.download_url_result_mime_type));
            assertEquals("大小:0", text(parse, R.id.download_url_result_size));
            assertEquals(View.GONE, parse.findViewById(R.id.download_url_result_start).getVisibility());
        }

        // An HTML page is not offered as a download; a dialog offers to open it in the browser
        // screen instead.
        DownloadResourceParseActivity page = probe(server.url("/page.html"));
        Wait.until("browser offered", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Screens.pressInDialog(R.id.button_ok);
        Intent browser = next(page);
        assertEquals(VideoParserActivity.class.getName(), browser.getComponent().getClassName());
        // The browser screen receives the page URL URL-encoded in param_web_url, and the parse
        // screen finishes itself.
        assertEquals(URLEncoder.encode(server.url("/page.html"), "UTF-8"), browser.getStringExtra("param_web_url"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void downloadOfAMissingFileOrOneWithoutLengthFails() throws Exception {
        // Here the detail screen is opened with a MIME extra and no probe, so the failure must
        // come from the download itself.
        server.put("/stream.mp4", "video/mp4", clip);
        server.withoutLength("/stream.mp4");
        for (String path : new String[] {"/missing.mp4", "/stream.mp4"}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadResourceDetailActivity.class);
            intent.putExtra("param_resource_url", URLEncoder.encode(server.url(path), "UTF-8"));
            intent.putExtra("param_resource_mime", "video/mp4");
            DownloadResourceDetailActivity detail = detail(intent);
            startDownload(detail, "broken");
            Wait.until("failed " + path, () -> text(detail, R.id.download_status_text).equals("下载失败"));
            // A failed download leaves no cached media and keeps the row at status 0.
            assertFalse(ResourceHelper.isMediaCached(server.url(path)));
            assertEquals(0, statusOf(server.url(path)));
        }
    }
}
