/*
 * Drives the app's HLS download flow end to end under Robolectric against local servers. Each test
 * gets an HlsFixture serving generated playlists and segments, a BackendServer whose base URL
 * reaches ApiClient through a system property, and FakeMediaStore installed over a temporary
 * Download folder. Tests open screens, type addresses and click views, then wait on UI state, on
 * the task status stored through DownloadDao, or on MediaDownloader2's per-URL state before
 * asserting. Helpers start the parse and detail screens, fetch RecyclerView rows once they are
 * bound, and read a task's status by the md5 of its playlist URL. Both servers are stopped after
 * each test.
 */
package com.ixlavan.mudown;

import static org.junit.Assert.assertArrayEquals;
import static com.ixlavan.mudown.Screens.next;
import static com.ixlavan.mudown.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlavan.mudown.activity.DownloadDetailActivity;
import com.ixlavan.mudown.activity.DownloadParseActivity;
import com.ixlavan.mudown.activity.DownloadParseHistoryActivity;
import com.ixlavan.mudown.activity.VideoParserActivity;
import com.ixlavan.mudown.download.MediaDownloader2;
import com.ixlavan.mudown.activity.MainActivity;
import com.ixlavan.mudown.activity.MemberVipActivity;
import com.ixlavan.mudown.bean.M3U8MasterInfo;
import com.ixlavan.mudown.net.ApiClient;
import com.ixlavan.mudown.room.DownloadParseHistory;
import com.ixlavan.mudown.room.MuDatabaseManager;
import com.ixlavan.mudown.utils.GuidePreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.List;

import app.download.db.DownloadDao;
import backend.BackendServer;

/** HLS downloads, from the address on the Download tab to the exported file. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class HlsDownloadTest {
    /**
     * A fresh folder per test holds the fixture's media and the export folder, so no files carry
     * over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Rebuilt in setUp, so ffmpeg generates the media again for every test and per-test server
     * changes (fail, slow, remove, put) do not leak into the next test.
     */
    private HlsFixture hls;
    /**
     * Started per test; its URL reaches ApiClient through BASE_URL_PROPERTY.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        TestApp.agreedOnWifi();
        backend = BackendServer.start();
        // Set before any screen starts, so the URL is already in place when the app's first
        // request is made.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl());
        hls = new HlsFixture(tmp.newFolder("hls"));
        // Exports land in this temporary folder, which FakeMediaStore.file and rows read back.
        FakeMediaStore.install(tmp.newFolder("Download"));
    }

    @After
    public void tearDown() throws Exception {
        // Stopping the fixture's server closes its socket, which ends that server's accept thread.
        hls.server.stop();
        backend.stop();
    }

    /**
     * Starts the parse screen from the given activity, enters the address and presses download.
     * Callers wait for the outcome themselves.
     */
    private static DownloadParseActivity parse(Activity from, String url) {
        DownloadParseActivity parse = start(DownloadParseActivity.class, new Intent(from, DownloadParseActivity.class));
        ((EditText) parse.findViewById(R.id.edit_download_url)).setText(url);
        parse.findViewById(R.id.btn_download).performClick();
        return parse;
    }

    /**
     * A row's view holder exists only after the RecyclerView has bound that position, so this
     * waits for it before returning its item view.
     */
    private static View row(Activity activity, int recycler, int position) {
        RecyclerView list = activity.findViewById(recycler);
        Wait.until("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the detail screen of a playlist as the parse screen does, and waits for its rows. */
    private DownloadDetailActivity detail(String playlist) {
        // Supplies the extras the detail screen reads: an empty M3U8MasterInfo and the playlist
        // URL.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadDetailActivity.class);
        intent.putExtra("param_m3u8_master_info", new M3U8MasterInfo());
        intent.putExtra("param_playlist_url", playlist);
        DownloadDetailActivity detail = start(DownloadDetailActivity.class, intent);
        RecyclerView rows = detail.findViewById(R.id.recyclerview_list);
        // Both fixture playlists have three segments, so three rows means the playlist has been
        // fetched and parsed.
        Wait.until("segment rows", () -> rows.getAdapter().getItemCount() == 3);
        return detail;
    }

    private static void startDownload(DownloadDetailActivity detail, String name) {
        ((EditText) detail.findViewById(R.id.edit_download_name)).setText(name);
        detail.findViewById(R.id.btn_start_download).performClick();
    }

    /**
     * Tasks are keyed by the md5 of the playlist URL, so this must be given the same URL string
     * the task was created with.
     */
    private static int statusOf(String playlist) {
        return DownloadDao.queryDownload(RuntimeEnvironment.getApplication(), md5(playlist)).status;
    }

    private static String md5(String url) {
        return com.ixlavan.mudown.utils.DeviceInfo.md5(url.getBytes());
    }

    /**
     * Goes from the main screen to the parse screen and the variant list. The first variant row
     * (640x360, fmp4.m3u8) opens the detail screen for that playlist, while the second (1280x720)
     * leads to the member screen. The parse is then saved to history.
     */
    @Test
    public void masterPlaylistListsVariantsKeepsHdForMembersAndOpensTheChosenOne() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.btn_add_download).performClick();
        assertEquals(DownloadParseActivity.class.getName(), next(main).getComponent().getClassName());

        DownloadParseActivity parse = parse(main, hls.url("master.m3u8"));
        ViewFlipper pages = parse.findViewById(R.id.view_flipper);
        // Child 1 of the flipper is the result list; other tests wait for child 2, the error page.
        Wait.until("variant list", () -> pages.getDisplayedChild() == 1);
        assertEquals("分辨率:640 x 360", ((TextView) row(parse, R.id.recyclerview_result_list, 0).findViewById(R.id.name_text)).getText().toString());

        row(parse, R.id.recyclerview_result_list, 1).findViewById(R.id.btn_downloaded_text).performClick();
        // Tapping the higher-resolution variant starts the member screen instead of a download.
        assertEquals(MemberVipActivity.class.getName(), next(parse).getComponent().getClassName());

        row(parse, R.id.recyclerview_result_list, 0).findViewById(R.id.btn_downloaded_text).performClick();
        // The detail screen is started only after the tap's work finishes, so the test waits for a
        // started intent before taking it.
        Wait.until("detail screen", () -> shadowOf(parse).peekNextStartedActivity() != null);
        Intent detail = next(parse);
        assertEquals(DownloadDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(hls.url("fmp4.m3u8"), detail.getStringExtra("param_playlist_url"));

        List<DownloadParseHistory> history = MuDatabaseManager.getInstance(parse).getParseHistoryDao().getAllHistory();
        // History stores the parsed address URL-encoded, and entry 0 is the newest.
        assertEquals(URLEncoder.encode(hls.url("master.m3u8"), "UTF-8"), history.get(0).getParseUrl());
    }

    /**
     * The direct-merge export of the AES-128 playlist must equal, byte for byte, the three
     * segments decrypted with the fixture's key and IV and joined in playlist order.
     */
    @Test
    public void encryptedPlaylistDownloadsDecryptsAndExportsItsSegmentsInOrder() throws Exception {
        DownloadDetailActivity detail = detail(hls.url("enc.m3u8"));
        TextView key = detail.findViewById(R.id.download_segment_key_base64_text);
        // Waits until the key has been fetched and shown; missingKeyRefusesToStartTheDownload
        // shows that a download is refused without it.
        Wait.until("key", () -> key.getText().length() > 0);

        startDownload(detail, "clip");
        Wait.until("segments done", () -> statusOf(hls.url("enc.m3u8")) == 1);
        // Once the task status reaches 1, all three segments are counted as downloaded.
        assertEquals("3", ((TextView) detail.findViewById(R.id.downloaded_current_count_text)).getText().toString());

        // With direct merge on, the export is compared byte for byte against the joined decrypted
        // segments, so it must be exactly their concatenation.
        GuidePreferences.setMergeMp4Direct(detail, true);
        detail.findViewById(R.id.btn_start_merge).performClick();
        Wait.until("export", () -> FakeMediaStore.file("clip.mp4") != null && FakeMediaStore.file("clip.mp4").length() > 0);
        assertArrayEquals(hls.decryptedSegments(), Files.readAllBytes(FakeMediaStore.file("clip.mp4").toPath()));
    }

    /** A segment behind a 307 to a relative address, and one sent without a length, still download. */
    @Test
    public void segmentsBehindATemporaryRedirectOrWithoutALengthDownload() throws Exception {
        // Puts the real bytes at /hls/moved/e0.ts, then replaces /hls/e0.ts with a redirect entry
        // whose relative target moved/e0.ts resolves against /hls/. Finally it changes that
        // entry's status from 302 to 307.
        hls.server.put("/hls/moved/e0.ts", "application/octet-stream", hls.bytes("e0.ts"));
        hls.server.redirect("/hls/e0.ts", "moved/e0.ts");
        hls.server.fail("/hls/e0.ts", 307);
        // e1.ts is sent with no Content-Length, so its body ends only when the server closes the
        // connection.
        hls.server.withoutLength("/hls/e1.ts");
        DownloadDetailActivity detail = detail(hls.url("enc.m3u8"));
        TextView key = detail.findViewById(R.id.download_segment_key_base64_text);
        Wait.until("key", () -> key.getText().length() > 0);

        startDownload(detail, "clip");
        Wait.until("segments done", () -> statusOf(hls.url("enc.m3u8")) == 1);
        // Shows that the redirect was followed to the resolved address.
        assertTrue(hls.server.requests().contains("GET /hls/moved/e0.ts"));
    }

    /**
     * The fmp4 playlist has an EXT-X-MAP init file, which must be requested. Its merge must give
     * an h264 MP4 within 0.3 s of the 3 s source.
     */
    @Test
    public void playlistWithMapMergesThroughFfmpegIntoAPlayableMp4() throws Exception {
        DownloadDetailActivity detail = detail(hls.url("fmp4.m3u8"));
        // The space in the name comes out as an underscore in the exported file name checked
        // below.
        startDownload(detail, "map clip");
        Wait.until("segments done", () -> statusOf(hls.url("fmp4.m3u8")) == 1);
        assertTrue(hls.server.requests().contains("GET /hls/init.mp4"));

        detail.findViewById(R.id.btn_start_merge).performClick();
        Wait.until("export", () -> FakeMediaStore.file("map_clip.mp4") != null && FakeMediaStore.file("map_clip.mp4").length() > 0);
        File exported = FakeMediaStore.file("map_clip.mp4");
        assertTrue(Ffmpeg.probe(exported).contains("Video: h264"));
        assertEquals(3.0, Ffmpeg.duration(exported), 0.3);
    }

    /**
     * Parses two addresses and checks the history screen from end to end. It must list them newest
     * first, and tapping a row must reopen the parse screen with that address. A long press then
     * deletes one entry and the clear button deletes the rest, each checked in the list and in the
     * database.
     */
    @Test
    public void parseHistoryListsNewestFirstReparsesAndDeletes() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        parse(main, hls.url("master.m3u8"));
        // The pause makes the two parses save their entries at different moments.
        Wait.settle(200);
        parse(main, hls.url("enc.m3u8"));
        String newest = URLEncoder.encode(hls.url("enc.m3u8"), "UTF-8");
        // The count is read from the database rather than assumed to be two, and later checks are
        // made relative to it.
        Wait.until("both saved", () -> newest.equals(MuDatabaseManager.getInstance(main).getParseHistoryDao().getAllHistory().get(0).getParseUrl()));
        int saved = MuDatabaseManager.getInstance(main).getParseHistoryDao().getAllHistory().size();

        // Opens the Mine tab first, because the parse-history button is reached from there.
        main.findViewById(R.id.mainMineButton).performClick();
        Wait.settle(100);
        main.findViewById(R.id.btn_download_parse).performClick();
        DownloadParseHistoryActivity history = start(DownloadParseHistoryActivity.class, next(main));
        assertEquals(hls.url("enc.m3u8"), ((TextView) row(history, R.id.favorite_recyclerView, 0).findViewById(R.id.name_text)).getText().toString());
        assertEquals(hls.url("master.m3u8"), ((TextView) row(history, R.id.favorite_recyclerView, 1).findViewById(R.id.name_text)).getText().toString());

        // Tapping an entry starts the parse screen with that address already typed in.
        row(history, R.id.favorite_recyclerView, 0).performClick();
        Intent again = next(history);
        assertEquals(DownloadParseActivity.class.getName(), again.getComponent().getClassName());
        DownloadParseActivity reparse = start(DownloadParseActivity.class, again);
        assertEquals(hls.url("enc.m3u8"), ((EditText) reparse.findViewById(R.id.edit_download_url)).getText().toString());

        // A long press on the older entry asks for confirmation, and pressing OK deletes it.
        row(history, R.id.favorite_recyclerView, 1).performLongClick();
        Screens.pressInDialog(R.id.button_ok);
        RecyclerView list = history.findViewById(R.id.favorite_recyclerView);
        Wait.until("one deleted", () -> list.getAdapter().getItemCount() == saved - 1);
        assertEquals(saved - 1, MuDatabaseManager.getInstance(main).getParseHistoryDao().getAllHistory().size());

        history.findViewById(R.id.btn_clear).performClick();
        Screens.pressInDialog(R.id.button_ok);
        Wait.until("none left", () -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, MuDatabaseManager.getInstance(main).getParseHistoryDao().getAllHistory().size());
    }

    /**
     * f0.m4s is slowed so that it is still running when the task is stopped, while f1 and f2
     * finish. Stopping must cancel f0, leave it undownloaded, and reset its row and the task
     * status. Deleting the task must then remove its record and its downloaded files.
     */
    @Test
    public void stopCancelsTheRunningSegmentAndDeleteRemovesTheTask() throws Exception {
        hls.server.slow("/hls/f0.m4s");
        DownloadDetailActivity detail = detail(hls.url("fmp4.m3u8"));
        startDownload(detail, "stopped");
        Wait.until("other segments done", () -> MediaDownloader2.isDownloaded(hls.url("f1.m4s"))
                && MediaDownloader2.isDownloaded(hls.url("f2.m4s")) && MediaDownloader2.isRunning(hls.url("f0.m4s")));

        detail.findViewById(R.id.btn_download_task_more).performClick();
        Screens.pressInMenu(R.id.btn_stop_download_task);
        Wait.until("stopped", () -> !MediaDownloader2.isRunning(hls.url("f0.m4s")));
        // Gives the cancelled transfer time to end, so that a late completion would show up as f0
        // being downloaded.
        Wait.settle(1500);
        assertTrue(!MediaDownloader2.isDownloaded(hls.url("f0.m4s")));
        // Row 0 is f0, and its status text must go back to the not-downloaded label.
        assertEquals("未下载", ((TextView) row(detail, R.id.recyclerview_list, 0).findViewById(R.id.download_status_text)).getText().toString());
        assertEquals(0, statusOf(hls.url("fmp4.m3u8")));

        detail.findViewById(R.id.btn_download_task_more).performClick();
        Screens.pressInMenu(R.id.btn_delete_download_task);
        Screens.pressInDialog(R.id.button_ok);
        Wait.until("task removed", detail::isFinishing);
        // A deleted task reads back from DownloadDao with id 0.
        assertEquals(0, DownloadDao.queryDownload(detail, md5(hls.url("fmp4.m3u8"))).id);
        Wait.until("files removed", () -> !MediaDownloader2.isDownloaded(hls.url("f1.m4s")));
    }

    /** A map file cancelled while it waits behind a running segment can be downloaded later. */
    @Test
    public void segmentCancelledWhileWaitingCanBeSubmittedAgain() throws Exception {
        hls.server.slow("/hls/f0.m4s");
        Context app = RuntimeEnvironment.getApplication();
        // A single thread means the map waits in the queue while the slow f0 runs.
        GuidePreferences.setDownloadMaxThread(app, 1);
        String playlist = hls.url("fmp4.m3u8");
        String map = hls.url("init.mp4");
        MediaDownloader2.submit(app, playlist, hls.url("f0.m4s"), null, false);
        MediaDownloader2.submit(app, playlist, map, null, true);
        // The map is cancelled before it starts, because the only thread is busy sending f0 at 1
        // KB every 100 ms.
        MediaDownloader2.cancelDownload(map);
        Wait.until("running segment done", () -> MediaDownloader2.isDownloaded(hls.url("f0.m4s")));
        assertTrue(!MediaDownloader2.isWaiting(map));

        // Submitting again after the cancel must not be blocked by the earlier queued entry.
        MediaDownloader2.submit(app, playlist, map, null, true);
        Wait.until("map downloaded", () -> MediaDownloader2.isDownloaded(map));
    }

    /**
     * Two direct-merge exports succeed. The third press shows the dialog with the membership
     * button and adds no export.
     */
    @Test
    public void twoMergesAreFreeThenTheMemberDialogShows() throws Exception {
        GuidePreferences.setMergeMp4Direct(RuntimeEnvironment.getApplication(), true);
        DownloadDetailActivity detail = detail(hls.url("enc.m3u8"));
        TextView key = detail.findViewById(R.id.download_segment_key_base64_text);
        Wait.until("key", () -> key.getText().length() > 0);
        startDownload(detail, "quota");
        Wait.until("segments done", () -> statusOf(hls.url("enc.m3u8")) == 1);
        for (int merge = 1; merge <= 2; merge++) {
            // Copied into an effectively final local so the lambda can use it.
            int exported = merge;
            detail.findViewById(R.id.btn_start_merge).performClick();
            Wait.until("export " + merge, () -> FakeMediaStore.rows().size() == exported);
        }
        detail.findViewById(R.id.btn_start_merge).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_vip_open));
        // Waits before counting, so that a third export, had one started, would have had time to
        // appear.
        Wait.settle(500);
        assertEquals(2, FakeMediaStore.rows().size());
    }

    /**
     * With auto export and export-and-remove on, finishing the download alone must export an h264
     * MP4, close the detail screen, delete the task record and remove the segment files.
     */
    @Test
    public void autoExportMergesAFinishedTaskWithoutTheScreenAndRemovesIt() throws Exception {
        // MainActivity is started first and used as the Context for setting the preferences.
        Activity app = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        GuidePreferences.setExportMp4Auto(app, true);
        GuidePreferences.setExportMp4AndRemove(app, true);
        DownloadDetailActivity detail = detail(hls.url("fmp4.m3u8"));
        startDownload(detail, "auto");
        Wait.until("exported", () -> FakeMediaStore.file("auto.mp4") != null && FakeMediaStore.file("auto.mp4").length() > 0);
        assertTrue(Ffmpeg.probe(FakeMediaStore.file("auto.mp4")).contains("Video: h264"));
        Wait.until("task removed", detail::isFinishing);
        assertEquals(0, DownloadDao.queryDownload(app, md5(hls.url("fmp4.m3u8"))).id);
        assertTrue(!MediaDownloader2.isDownloaded(hls.url("f0.m4s")));
    }

    /**
     * An address with no server behind it must switch the flipper to child 2 and show the
     * network-failure reason.
     */
    @Test
    public void unreachableAddressShowsTheNetworkError() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        DownloadParseActivity parse = parse(main, "http://127.0.0.1:9/none.m3u8");
        ViewFlipper pages = parse.findViewById(R.id.view_flipper);
        Wait.until("error page", () -> pages.getDisplayedChild() == 2);
        assertEquals("网络请求失败，请检查地址或网络", ((TextView) parse.findViewById(R.id.text_result_reason)).getText().toString());
    }

    /**
     * A text/html answer is not a playlist. The error page's dialog OK must open the web parser
     * with the address URL-encoded.
     */
    @Test
    public void webPageAnswerOffersTheBrowser() throws Exception {
        hls.server.put("/page.html", "text/html; charset=utf-8", "<html><body>video</body></html>");
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        DownloadParseActivity parse = parse(main, hls.server.url("/page.html"));
        ViewFlipper pages = parse.findViewById(R.id.view_flipper);
        Wait.until("error page", () -> pages.getDisplayedChild() == 2);
        Screens.pressInDialog(R.id.button_ok);
        Intent browser = next(parse);
        assertEquals(VideoParserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(URLEncoder.encode(hls.server.url("/page.html"), "UTF-8"), browser.getStringExtra("param_web_url"));
    }

    /**
     * With key.bin removed, the server answers 404 for it. The key fetch fails with one toast,
     * pressing start is refused with another, and no .ts segment is ever requested.
     */
    @Test
    public void missingKeyRefusesToStartTheDownload() throws Exception {
        hls.server.remove("/hls/key.bin");
        DownloadDetailActivity detail = detail(hls.url("enc.m3u8"));
        Wait.until("key failure", () -> "获取当前下载任务的密钥失败，请检查重试".equals(ShadowToast.getTextOfLatestToast()));
        startDownload(detail, "nokey");
        Wait.until("refused", () -> "密钥获取失败，无法解密".equals(ShadowToast.getTextOfLatestToast()));
        // Leaves time for any stray segment request to arrive before the request log is checked.
        Wait.settle(500);
        for (String request : hls.server.requests()) {
            assertTrue(request, !request.contains(".ts"));
        }
    }

    /**
     * A 404 on e1.ts marks row 1 as failed and shows the retry button with a count of one. Serving
     * the segment again and pressing retry lets the task finish.
     */
    @Test
    public void failedSegmentIsRetriedOnRequest() throws Exception {
        hls.server.fail("/hls/e1.ts", 404);
        DownloadDetailActivity detail = detail(hls.url("enc.m3u8"));
        TextView key = detail.findViewById(R.id.download_segment_key_base64_text);
        Wait.until("key", () -> key.getText().length() > 0);
        startDownload(detail, "retry");
        TextView retry = detail.findViewById(R.id.btn_start_download_fail);
        Wait.until("failure", () -> retry.getVisibility() == View.VISIBLE);
        assertEquals("重下失败项(1)", retry.getText().toString());
        assertEquals("下载失败", ((TextView) row(detail, R.id.recyclerview_list, 1).findViewById(R.id.download_status_text)).getText().toString());

        // put replaces the entry, which clears the 404 status set by fail.
        hls.server.put("/hls/e1.ts", "application/octet-stream", hls.bytes("e1.ts"));
        retry.performClick();
        Wait.until("segments done", () -> statusOf(hls.url("enc.m3u8")) == 1);
    }
}
