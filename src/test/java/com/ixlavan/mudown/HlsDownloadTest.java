package com.ixlavan.mudown;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlavan.mudown.activity.DownloadDetailActivity;
import com.ixlavan.mudown.activity.DownloadParseActivity;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.List;

import app.download.db.DownloadDao;
import backend.BackendServer;

/** HLS downloads, from the address on the Download tab to the exported file. */
@RunWith(RobolectricTestRunner.class)
public class HlsDownloadTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HlsFixture hls;
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        TestApp.agreedOnWifi();
        backend = BackendServer.start();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl());
        hls = new HlsFixture(tmp.newFolder("hls"));
        FakeMediaStore.install(tmp.newFolder("Download"));
    }

    @After
    public void tearDown() throws Exception {
        hls.server.stop();
        backend.stop();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    private static DownloadParseActivity parse(Activity from, String url) {
        DownloadParseActivity parse = start(DownloadParseActivity.class, new Intent(from, DownloadParseActivity.class));
        ((EditText) parse.findViewById(R.id.edit_download_url)).setText(url);
        parse.findViewById(R.id.btn_download).performClick();
        return parse;
    }

    private static View row(Activity activity, int recycler, int position) {
        RecyclerView list = activity.findViewById(recycler);
        Wait.until("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the detail screen of a playlist as the parse screen does, and waits for its rows. */
    private DownloadDetailActivity detail(String playlist) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadDetailActivity.class);
        intent.putExtra("param_m3u8_master_info", new M3U8MasterInfo());
        intent.putExtra("param_playlist_url", playlist);
        DownloadDetailActivity detail = start(DownloadDetailActivity.class, intent);
        RecyclerView rows = detail.findViewById(R.id.recyclerview_list);
        Wait.until("segment rows", () -> rows.getAdapter().getItemCount() == 3);
        return detail;
    }

    private static void startDownload(DownloadDetailActivity detail, String name) {
        ((EditText) detail.findViewById(R.id.edit_download_name)).setText(name);
        detail.findViewById(R.id.btn_start_download).performClick();
    }

    private static int statusOf(String playlist) {
        return DownloadDao.queryDownload(RuntimeEnvironment.getApplication(), md5(playlist)).status;
    }

    private static String md5(String url) {
        return com.ixlavan.mudown.utils.DeviceInfo.md5(url.getBytes());
    }

    @Test
    public void masterPlaylistListsVariantsKeepsHdForMembersAndOpensTheChosenOne() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.btn_add_download).performClick();
        assertEquals(DownloadParseActivity.class.getName(), next(main).getComponent().getClassName());

        DownloadParseActivity parse = parse(main, hls.url("master.m3u8"));
        ViewFlipper pages = parse.findViewById(R.id.view_flipper);
        Wait.until("variant list", () -> pages.getDisplayedChild() == 1);
        assertEquals("分辨率:640 x 360", ((TextView) row(parse, R.id.recyclerview_result_list, 0).findViewById(R.id.name_text)).getText().toString());

        row(parse, R.id.recyclerview_result_list, 1).findViewById(R.id.btn_downloaded_text).performClick();
        assertEquals(MemberVipActivity.class.getName(), next(parse).getComponent().getClassName());

        row(parse, R.id.recyclerview_result_list, 0).findViewById(R.id.btn_downloaded_text).performClick();
        Wait.until("detail screen", () -> shadowOf(parse).peekNextStartedActivity() != null);
        Intent detail = next(parse);
        assertEquals(DownloadDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(hls.url("fmp4.m3u8"), detail.getStringExtra("param_playlist_url"));

        List<DownloadParseHistory> history = MuDatabaseManager.getInstance(parse).getParseHistoryDao().getAllHistory();
        assertEquals(URLEncoder.encode(hls.url("master.m3u8"), "UTF-8"), history.get(0).getParseUrl());
    }

    @Test
    public void encryptedPlaylistDownloadsDecryptsAndExportsItsSegmentsInOrder() throws Exception {
        DownloadDetailActivity detail = detail(hls.url("enc.m3u8"));
        TextView key = detail.findViewById(R.id.download_segment_key_base64_text);
        Wait.until("key", () -> key.getText().length() > 0);

        startDownload(detail, "clip");
        Wait.until("segments done", () -> statusOf(hls.url("enc.m3u8")) == 1);
        assertEquals("3", ((TextView) detail.findViewById(R.id.downloaded_current_count_text)).getText().toString());

        GuidePreferences.setMergeMp4Direct(detail, true);
        detail.findViewById(R.id.btn_start_merge).performClick();
        Wait.until("export", () -> FakeMediaStore.file("clip.mp4") != null && FakeMediaStore.file("clip.mp4").length() > 0);
        assertArrayEquals(hls.decryptedSegments(), Files.readAllBytes(FakeMediaStore.file("clip.mp4").toPath()));
    }

    @Test
    public void playlistWithMapMergesThroughFfmpegIntoAPlayableMp4() throws Exception {
        DownloadDetailActivity detail = detail(hls.url("fmp4.m3u8"));
        startDownload(detail, "map clip");
        Wait.until("segments done", () -> statusOf(hls.url("fmp4.m3u8")) == 1);
        assertTrue(hls.server.requests().contains("GET /hls/init.mp4"));

        detail.findViewById(R.id.btn_start_merge).performClick();
        Wait.until("export", () -> FakeMediaStore.file("map_clip.mp4") != null && FakeMediaStore.file("map_clip.mp4").length() > 0);
        File exported = FakeMediaStore.file("map_clip.mp4");
        assertTrue(Ffmpeg.probe(exported).contains("Video: h264"));
        assertEquals(3.0, Ffmpeg.duration(exported), 0.3);
    }
}
