/*
 * Exercises the media-sniffing browser and the screens around it against a local MediaServer. Each
 * test starts from TestApp.agreedOnWifi and a server serving one small HTML page, adding more
 * paths with put as needed. Screens.start and Screens.next launch screens and read the intents
 * they send, while Wait.settle and Wait.until let queued work finish before checks. The helpers
 * windows, shown and webView reach the browser's window fragments, the visible one and its page
 * engine, and browse and inWindowList drive the browser through its intent and its window-list
 * dialog. The tests cover search history and its database upgrade, windows up to the limit of
 * twelve, media interception and listing, the Mine tab, agreement pages, the event page's script
 * bridge, and ads counted from log lines.
 */
package com.ixlavan.mudown;

import static com.ixlavan.mudown.Screens.next;
import static com.ixlavan.mudown.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlavan.mudown.activity.DownloadParseActivity;
import com.ixlavan.mudown.activity.DownloadResourceParseActivity;
import com.ixlavan.mudown.activity.EventActivity;
import com.ixlavan.mudown.activity.HowToUseAppActivity;
import com.ixlavan.mudown.activity.MainActivity;
import com.ixlavan.mudown.activity.SettingBrowserActivity;
import com.ixlavan.mudown.activity.SettingDownloadActivity;
import com.ixlavan.mudown.activity.UserProtocolActivity;
import com.ixlavan.mudown.activity.VideoParserActivity;
import com.ixlavan.mudown.activity.VideoParserMultiWindowActivity;
import com.ixlavan.mudown.download.RequestHeaderCache;
import com.ixlavan.mudown.net.ApiClient;
import com.ixlavan.mudown.room.MuDatabaseManager;
import com.ixlavan.mudown.user.MemberInfo;
import com.ixlavan.mudown.utils.OnlineConfig;
import com.ixlavan.mudown.view.fragment.WebViewMultiFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;

import backend.BackendServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The browser that sniffs media, the Mine tab and the remaining pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class BrowserTest {
    /**
     * Created in setUp and stopped in tearDown; each test adds its own paths with put.
     */
    private MediaServer server;

    @Before
    public void setUp() throws Exception {
        TestApp.agreedOnWifi();
        server = new MediaServer();
        server.put("/page.html", "text/html", "<html><head><title>Clips</title></head><body>clips</body></html>");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** The browser windows, in the order they were opened, and the one shown. */
    static List<WebViewMultiFragment> windows(VideoParserMultiWindowActivity browser) {
        // Filtering by type leaves out every other fragment the browser holds, such as its
        // dialogs.
        List<WebViewMultiFragment> windows = new ArrayList<>();
        for (Fragment fragment : browser.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WebViewMultiFragment) {
                windows.add((WebViewMultiFragment) fragment);
            }
        }
        return windows;
    }

    static WebViewMultiFragment shown(VideoParserMultiWindowActivity browser) {
        // Returns the first window that is not hidden, or null when there are no windows or all of
        // them are hidden.
        for (WebViewMultiFragment window : windows(browser)) {
            if (!window.isHidden()) {
                return window;
            }
        }
        return null;
    }

    static WebView webView(WebViewMultiFragment window) {
        // getView is null before the fragment's view is created or after it is destroyed, so this
        // only works on a window that is on screen.
        return window.getView().findViewById(R.id.web_content);
    }

    @Test
    public void searchOpensTheBrowserAndKeepsHistoryThatReopensAndClears() throws Exception {
        // The query carries an encoded plus and ampersand, so the equality checks below fail if
        // the address is decoded or re-encoded on its way to the page engine.
        String address = server.url("/page.html?q=a+b%26c");
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.btn_search_layout).performClick();
        VideoParserActivity search = start(VideoParserActivity.class, next(main));
        ((EditText) search.findViewById(R.id.edit_web_url)).setText(address);
        search.findViewById(R.id.btn_search).performClick();
        VideoParserMultiWindowActivity browser = start(VideoParserMultiWindowActivity.class, next(search));
        // Lets the new window load before its last loaded URL is read.
        Wait.settle(100);
        assertEquals(address, shadowOf(webView(shown(browser))).getLastLoadedUrl());

        VideoParserActivity again = start(VideoParserActivity.class, new Intent(main, VideoParserActivity.class));
        RecyclerView history = again.findViewById(R.id.search_history_recyclerview);
        // Polls because the second search screen may fill its history list only after later work
        // has run.
        Wait.until("history", () -> Screens.rowWith(history, R.id.video_url, address) != null);
        // Tapping the row for the address must start the browser again with that same address.
        Screens.rowWith(history, R.id.video_url, address).performClick();
        Intent reopened = next(again);
        assertEquals(VideoParserMultiWindowActivity.class.getName(), reopened.getComponent().getClassName());
        VideoParserMultiWindowActivity other = start(VideoParserMultiWindowActivity.class, reopened);
        Wait.settle(100);
        assertEquals(address, shadowOf(webView(shown(other))).getLastLoadedUrl());

        // Clearing asks for confirmation; pressing ok must empty the history list.
        again.findViewById(R.id.btn_web_search_history_clear).performClick();
        Screens.pressInDialog(R.id.button_ok);
        Wait.until("cleared", () -> history.getAdapter().getItemCount() == 0);
    }

    /** A database kept by the first version, which had no search history, is upgraded in place. */
    @Test
    public void searchHistoryIsKeptAfterAnUpdateFromTheFirstDatabaseVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The first access creates the database at the current version; closing it frees the file
        // for the raw edits below.
        MuDatabaseManager.getInstance(app).getWebSearchHistoryDao().getAll();
        MuDatabaseManager.getInstance(app).getDatabase().close();
        SQLiteDatabase old = SQLiteDatabase.openDatabase(app.getDatabasePath("mu_down.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Dropping the table and setting version 1 leaves a file shaped like the first version, so
        // the next use through MuDatabaseManager finds an old database.
        old.execSQL("DROP TABLE web_search_history");
        old.setVersion(1);
        old.close();
        // Called again after the raw edits, before any screen touches the database.
        TestApp.agreedOnWifi();

        VideoParserActivity search = start(VideoParserActivity.class, new Intent(app, VideoParserActivity.class));
        ((EditText) search.findViewById(R.id.edit_web_url)).setText(server.url("/page.html"));
        search.findViewById(R.id.btn_search).performClick();
        // Exactly one row shows that the table is there again and that this search was stored.
        assertEquals(1, MuDatabaseManager.getInstance(app).getWebSearchHistoryDao().getAll().size());
    }

    private static VideoParserMultiWindowActivity browse(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoParserMultiWindowActivity.class);
        // The address travels Uri-encoded under "param_web_url".
        intent.putExtra("param_web_url", android.net.Uri.encode(url));
        VideoParserMultiWindowActivity browser = start(VideoParserMultiWindowActivity.class, intent);
        Wait.settle(100);
        return browser;
    }

    /** Opens the window list and presses a view of the entry for this window, or the create button. */
    private static void inWindowList(VideoParserMultiWindowActivity browser, String tag, int id) {
        // The window list is a dialog opened from the shown window's multi-window button.
        shown(browser).getView().findViewById(R.id.btn_web_multi).performClick();
        Wait.settle(50);
        DialogFragment list = (DialogFragment) browser.getSupportFragmentManager().findFragmentByTag("create_multi_window_dialog");
        View root = list.getDialog().findViewById(R.id.window_layout);
        // A null tag means the view with this id is pressed directly in the dialog, as with the
        // create button.
        if (tag == null) {
            list.getDialog().findViewById(id).performClick();
        } else {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View item = ((android.view.ViewGroup) root).getChildAt(i);
                // Each entry's content_layout carries its window's fragment tag, which is how the
                // entry for one window is matched; the test passes first.getTag() here.
                if (tag.equals(item.findViewById(R.id.content_layout).getTag())) {
                    item.findViewById(id).performClick();
                }
            }
        }
        Wait.settle(50);
    }

    @Test
    public void browserLoadsAddressesAndOpensSwitchesAndClosesUpToTwelveWindows() throws Exception {
        String page = server.url("/page.html");
        String second = server.url("/second.html");
        VideoParserMultiWindowActivity browser = browse(page);
        // A dialog shown when the browser opens is answered with its ok button before the window
        // is read.
        Screens.pressInDialog(R.id.button_ok);
        WebViewMultiFragment first = shown(browser);
        assertEquals(page, shadowOf(webView(first)).getLastLoadedUrl());

        first.getView().findViewById(R.id.btn_web_url).performClick();
        Wait.settle(50);
        DialogFragment address = (DialogFragment) browser.getSupportFragmentManager().findFragmentByTag("web_input_url_dialog");
        EditText typed = address.getDialog().findViewById(R.id.edit_web_url);
        typed.setText(second);
        // Submitting with the Go action must load the typed address into the same window.
        typed.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_GO);
        assertEquals(second, shadowOf(webView(first)).getLastLoadedUrl());
        // The page engine keeps the history of what it loaded.
        shadowOf(webView(first)).pushEntryToHistory(page);
        shadowOf(webView(first)).pushEntryToHistory(second);
        // With two history entries pushed, the back button must call goBack exactly once.
        first.getView().findViewById(R.id.btn_web_back).performClick();
        assertEquals(1, shadowOf(webView(first)).getGoBackInvocations());

        // The home menu copies the page into a new window and opens the settings.
        first.getView().findViewById(R.id.btn_web_home).performClick();
        // Copying the page must add a second window, shown in front, loaded with the first
        // address.
        Screens.pressInDialog(R.id.btn_copy_page);
        Wait.until("copied", () -> windows(browser).size() == 2);
        assertEquals(page, shadowOf(webView(shown(browser))).getLastLoadedUrl());
        shown(browser).getView().findViewById(R.id.btn_web_home).performClick();
        Screens.pressInDialog(R.id.btn_open_setting);
        // The settings screen is checked by its class name as a string.
        assertEquals("com.ixlavan.mudown.activity.SettingActivity", next(browser).getComponent().getClassName());

        inWindowList(browser, first.getTag(), R.id.content_layout);
        // Pressing an entry's content must show that window; pressing its close button then
        // removes it, leaving one window and a counter of 1.
        assertTrue(shown(browser) == first);
        inWindowList(browser, first.getTag(), R.id.btn_close);
        assertEquals(1, windows(browser).size());
        assertFalse(windows(browser).contains(first));
        assertEquals("1", ((TextView) shown(browser).getView().findViewById(R.id.text_web_multi_count)).getText().toString());

        // Eleven creations take one window to twelve; a thirteenth is refused with the checked
        // toast and the count stays at 12.
        for (int i = 2; i <= 12; i++) {
            inWindowList(browser, null, R.id.btn_create_new_window);
        }
        assertEquals(12, windows(browser).size());
        inWindowList(browser, null, R.id.btn_create_new_window);
        assertEquals("窗口已达上限", ShadowToast.getTextOfLatestToast());
        assertEquals(12, windows(browser).size());

        // The close button on a window asks whether to close every window, and ok must finish the
        // browser.
        shown(browser).getView().findViewById(R.id.btn_close).performClick();
        Wait.settle(50);
        assertEquals("确定关闭全部窗口吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_content)).getText().toString());
        Screens.pressInDialog(R.id.button_ok);
        assertTrue(browser.isFinishing());
    }

    /** A request as the page engine hands it to the WebViewClient. */
    private static WebResourceRequest request(String url, String referer) {
        Map<String, String> headers = new HashMap<>();
        // Only Referer is set, naming the page that made the request; the media test reads it back
        // from RequestHeaderCache.
        headers.put("Referer", referer);
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            // The request is for a sub-resource, neither a redirect nor caused by a gesture.
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return headers; }
        };
    }

    @Test
    public void pageRequestsForMediaAreProbedListedAndOpenTheirParseScreens() throws Exception {
        server.put("/v/index.m3u8", "application/vnd.apple.mpegurl",
                "#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXTINF:2.0,\na.ts\n#EXTINF:2.0,\nb.ts\n#EXTINF:2.0,\nc.ts\n#EXT-X-ENDLIST\n");
        server.put("/v/clip.mp4", "video/mp4", new byte[48 * 1024]);
        String page = server.url("/page.html");

        // The browser settings and "sniff mp4", set on their screens, apply to the new window.
        SettingBrowserActivity browserSettings = start(SettingBrowserActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingBrowserActivity.class));
        for (int box : new int[] {R.id.setting_media_browser_style_checkbox_id, R.id.setting_browser_no_image_mode_checkbox_id, R.id.setting_web_window_open_checkbox_id}) {
            browserSettings.findViewById(box).performClick();
        }
        SettingDownloadActivity downloadSettings = start(SettingDownloadActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingDownloadActivity.class));
        downloadSettings.findViewById(R.id.setting_media_sniffer_mp4_checkbox_id).performClick();

        VideoParserMultiWindowActivity browser = browse(page);
        WebView web = webView(shown(browser));
        // The desktop-style user agent and the refusal of automatic script windows come from the
        // boxes ticked on the settings screen above.
        assertTrue(web.getSettings().getUserAgentString().contains("X11; Linux"));
        assertFalse(web.getSettings().getJavaScriptCanOpenWindowsAutomatically());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Called by hand because no real page runs, so the requests below count as made from this
        // page.
        client.onPageStarted(web, page, null);
        WebResourceResponse image = client.shouldInterceptRequest(web, request(server.url("/logo.png"), page));
        // With no-image mode ticked, the image request is answered with a response whose data is
        // null, so no image bytes reach the page.
        assertNotNull(image);
        assertNull(image.getData());
        for (String media : new String[] {"/v/index.m3u8", "/v/clip.mp4", "/v/missing.mp4"}) {
            // Returning null leaves each media request to the page engine; the listing below
            // checks what the app found on its own.
            assertNull(client.shouldInterceptRequest(web, request(server.url(media), page)));
        }

        RecyclerView found = shown(browser).getView().findViewById(R.id.video_list_recyclerview);
        // Two rows are expected: the missing clip was never put on the server and must not be
        // listed.
        Wait.until("both listed", () -> found.getAdapter().getItemCount() == 2);
        Wait.settle(100);
        View hls = Screens.rowWith(found, R.id.video_name, "index.m3u8");
        // The mp4 row is named download.mp4, not after its path.
        View mp4 = Screens.rowWith(found, R.id.video_name, "download.mp4");
        // The playlist has three 2-second segments, so the duration reads 00:06; the mp4 body is
        // 48 × 1024 bytes, shown as 48.00 KB.
        assertEquals("时长:00:06", ((TextView) hls.findViewById(R.id.video_duration)).getText().toString());
        assertEquals("48.00 KB", ((TextView) mp4.findViewById(R.id.video_size)).getText().toString());

        hls.findViewById(R.id.btn_video_download).performClick();
        Intent parse = next(browser);
        assertEquals(DownloadParseActivity.class.getName(), parse.getComponent().getClassName());
        // The parse screen receives the URL form-encoded with URLEncoder under "param_parse_url",
        // and the page's address is kept as the Referer for that URL.
        assertEquals(URLEncoder.encode(server.url("/v/index.m3u8"), "UTF-8"), parse.getStringExtra("param_parse_url"));
        assertEquals(page, RequestHeaderCache.getHeaderParams(server.url("/v/index.m3u8")).getReferer());
        // The mp4 row opens DownloadResourceParseActivity instead, with the same encoding.
        mp4.findViewById(R.id.btn_video_download).performClick();
        Intent resource = next(browser);
        assertEquals(DownloadResourceParseActivity.class.getName(), resource.getComponent().getClassName());
        assertEquals(URLEncoder.encode(server.url("/v/clip.mp4"), "UTF-8"), resource.getStringExtra("param_parse_url"));
    }

    @Test
    public void mineTabLinksOpenTheirScreensAndSharesReachTheirApps() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.mainMineButton).performClick();
        Wait.settle(100);
        // Before any login the name field shows the text checked here, and both the member button
        // and the avatar lead to PhoneAuthCodeLoginActivity.
        assertEquals("点击登录", ((TextView) main.findViewById(R.id.home_mine_user_name)).getText().toString());
        int[] links = {R.id.btn_download_list, R.id.btn_download_parse, R.id.btn_setting, R.id.btn_app_skill, R.id.btn_member, R.id.home_mine_user_head_portrait};
        String[] screens = {"DownloadListActivity", "DownloadParseHistoryActivity", "SettingActivity", "HowToUseAppActivity",
                "PhoneAuthCodeLoginActivity", "PhoneAuthCodeLoginActivity"};
        // links and screens are parallel arrays; each click must start the screen at the same
        // index.
        for (int i = 0; i < links.length; i++) {
            main.findViewById(links[i]).performClick();
            assertEquals("com.ixlavan.mudown.activity." + screens[i], next(main).getComponent().getClassName());
        }

        // Neither QQ nor WeChat is installed: QQ's SDK reports an error, WeChat's is refused.
        int[] targets = {R.id.relative_qq, R.id.relative_qzone, R.id.relative_weixin, R.id.relative_weixin_circle};
        String[] told = {"分享失败", "分享失败", "请先安装微信", "请先安装微信"};
        for (int i = 0; i < targets.length; i++) {
            // Clearing toasts first means only a toast from this share target can end the wait.
            ShadowToast.reset();
            main.findViewById(R.id.btn_share_to_friends).performClick();
            Screens.pressInDialog(targets[i]);
            // Copied because the lambda needs an effectively final value.
            int target = i;
            Wait.until("told", () -> told[target].equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void agreementPagesHelpAndTheEventPageBridge() throws Exception {
        int[] types = {UserProtocolActivity.TYPE_DEFAULT, UserProtocolActivity.TYPE_PRIVACY, UserProtocolActivity.TYPE_MEMBER, UserProtocolActivity.TYPE_SDK};
        String[] pages = {"user_protocol.html", "user_privacy_mu.html", "member_protocol_mu.html", "user_sdk_sw.html"};
        // types and pages are parallel; each type must load a page whose URL ends with the
        // matching file name.
        for (int i = 0; i < types.length; i++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProtocolActivity.class);
            intent.putExtra(UserProtocolActivity.EXTRA_URL_TYPE, types[i]);
            UserProtocolActivity protocol = start(UserProtocolActivity.class, intent);
            WebView web = protocol.findViewById(R.id.web_content);
            assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/" + pages[i]));
        }

        HowToUseAppActivity help = start(HowToUseAppActivity.class, new Intent(RuntimeEnvironment.getApplication(), HowToUseAppActivity.class));
        assertTrue(Screens.visibleText(help.getWindow().getDecorView()).toString().contains("MU按钮"));

        // The page's script calls the "ixlavan" bridge.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventActivity.class);
        intent.putExtra(EventActivity.EXTRA_URL, server.url("/page.html"));
        EventActivity event = start(EventActivity.class, intent);
        WebView web = event.findViewById(R.id.web_content);
        assertEquals(server.url("/page.html"), shadowOf(web).getLastLoadedUrl());
        // The bridge is registered under the name "ixlavan" and is called by reflection, as a page
        // script would call it.
        Object bridge = shadowOf(web).getJavascriptInterface("ixlavan");
        java.lang.reflect.Method open = bridge.getClass().getMethod("openUrlBrowser", String.class);
        // setAccessible lets the call through even when the bridge's class is not public.
        open.setAccessible(true);
        open.invoke(bridge, "https://example.org/offer");
        Wait.settle(50);
        Intent opened = next(event);
        // Opening a URL through the bridge must start an ACTION_VIEW for exactly that address.
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/offer", opened.getDataString());
        java.lang.reflect.Method close = bridge.getClass().getMethod("close");
        close.setAccessible(true);
        // Calling close through the bridge must finish the screen.
        close.invoke(bridge);
        Wait.settle(50);
        assertTrue(event.isFinishing());
    }

    /** Leaves a screen for this long; it comes back recreated from the state it saved. */
    private static void awayAndBack(long millis) throws Exception {
        Bundle saved = new Bundle();
        // Taking the screen through pause and stop before saving makes the bundle carry the stop
        // time.
        Robolectric.buildActivity(HowToUseAppActivity.class).setup().pause().stop().saveInstanceState(saved);
        JSONObject afk = new JSONObject(saved.getString("user_afk_key"));
        // The state under "user_afk_key" is JSON; moving onStopTime back by millis makes the
        // absence seem that long without waiting, so 130_000 stands for 130 seconds away.
        afk.put("onStopTime", afk.getLong("onStopTime") - millis);
        saved.putString("user_afk_key", afk.toString());
        // A new instance built from the edited bundle judges the absence as it is restored.
        Robolectric.buildActivity(HowToUseAppActivity.class).setup(saved);
        Wait.settle(50);
    }

    private static int adRequests() {
        // Each ad request writes one line under this log tag, so counting lines counts requests.
        return ShadowLog.getLogsForTag("GDT stand-in").size();
    }

    @Test
    public void adsAreRequestedFromTheStandInForNonMembersOnly() throws Exception {
        // This test needs its own backend because the online config it waits for comes from there;
        // finally stops it even when a check fails.
        BackendServer backend = BackendServer.start();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl());
        try {
            start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            // Ads are counted only once the online config has switched them on.
            Wait.until("online config", () -> OnlineConfig.isOpenAd(RuntimeEnvironment.getApplication()));

            int before = adRequests();
            start(DownloadResourceParseActivity.class, new Intent(RuntimeEnvironment.getApplication(), DownloadResourceParseActivity.class));
            Wait.settle(50);
            // Opening the resource parse screen must make exactly one ad request.
            assertEquals("the native ad slot", before + 1, adRequests());

            // Back after more than two minutes away (the screen recreated from its saved state, as
            // after the process was killed in the background): the return interstitial.
            before = adRequests();
            awayAndBack(130_000);
            assertEquals("the return interstitial", before + 1, adRequests());
            before = adRequests();
            // Fifty seconds is under two minutes, so no request is expected.
            awayAndBack(50_000);
            assertEquals("not after a short absence", before, adRequests());

            // From here the user counts as a member, so neither opening the screen nor 300 seconds
            // away may request an ad.
            MemberInfo.setMemberPrivilegeType(2);
            before = adRequests();
            start(DownloadResourceParseActivity.class, new Intent(RuntimeEnvironment.getApplication(), DownloadResourceParseActivity.class));
            awayAndBack(300_000);
            assertEquals("none for members", before, adRequests());
        } finally {
            backend.stop();
        }
    }
}
