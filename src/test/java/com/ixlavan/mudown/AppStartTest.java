/*
 * Drives the app's start under Robolectric against a local backend, which each test gets fresh and
 * whose address it publishes through ApiClient.BASE_URL_PROPERTY before any screen is built. The
 * first test follows the launcher intent into the splash and answers the privacy dialog. It lets
 * the delayed hand-off run, then builds the main screen from the exact intent the splash started
 * and switches through its tabs, printing each one. Another test checks that a splash paused
 * without focus holds back that hand-off until it is resumed. The last checks that the main screen
 * starts WorkService and that a second creation of that service on the same day leaves both stored
 * report times untouched.
 */
package com.ixlavan.mudown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.ixlavan.mudown.activity.MainActivity;
import com.ixlavan.mudown.activity.SplashActivity;
import com.ixlavan.mudown.net.ApiClient;
import com.ixlavan.mudown.service.WorkService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import backend.BackendServer;

/**
 * The program's start, as the launcher does it: the splash asks for consent to the privacy guide,
 * then opens the main screen, whose three tabs each open. Prints every screen it reaches. The main
 * screen also starts the once-a-day reports.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Replaced in startBackend and stopped in stopBackend, so no test reuses another test's
     * server.
     */
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        // Set before any screen is built, so the screens created by the test already find this
        // server's address in the property.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl());
    }

    @After
    public void stopBackend() {
        // JUnit runs this even when the test fails, so each test's server is stopped before the
        // next one starts.
        backend.stop();
    }

    @Test
    public void launcherStartAgreesToPrivacyGuideAndOpensEachMainTab() {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher's own intent, so the splash sees the same action and categories as a real
        // start from the home screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Screens.print(splash);

        // The dialog is found by its fragment tag; if the splash did not show it, this is null and
        // the next line fails.
        DialogFragment guide = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("privacy_dialog");
        Screens.print("UserPrivacyGuideDialog", guide.requireDialog().getWindow().getDecorView());
        // The click only queues work on the main looper; idling two seconds of simulated time lets
        // any delayed start of the next screen run before it is checked.
        guide.requireDialog().findViewById(R.id.btn_agree).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // getNextStartedActivity removes the recorded intent, so it is read once here and reused
        // to build the main screen.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Built from the intent the splash sent, so any extras the splash added reach the main
        // screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Screens.print returns the text it printed, which must contain the download tab's label.
        assertTrue(Screens.print("MainActivity download tab", main.getWindow().getDecorView()).contains("添加m3u8下载"));
        // The tool apps' packages are fetched over TLS.
        for (int tool : new int[] {R.id.btn_web_chrome, R.id.btn_web_mxplayer}) {
            // Each tool button must start a screen whose data URL begins with https.
            main.findViewById(tool).performClick();
            assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("https://"));
        }
        main.findViewById(R.id.mainVideoToolsButton).performClick();
        // Idling after each tab switch lets the queued fragment work finish before the tab's text
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.print("MainActivity tools tab", main.getWindow().getDecorView()).contains("视频合并"));
        main.findViewById(R.id.mainMineButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.print("MainActivity mine tab", main.getWindow().getDecorView()).contains("解析记录"));
    }

    /** A user who leaves for a moment while the splash starts up finds the main screen on return. */
    @Test
    public void splashLeftDuringStartupOpensTheMainScreenOnReturn() throws Exception {
        // The application state comes from TestApp.agreedOnWifi instead of from answering the
        // privacy dialog, as the first test does.
        Application app = TestApp.agreedOnWifi();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // Losing focus and pausing right after setup imitates leaving; two idle seconds must pass
        // without any screen being started.
        splash.windowFocusChanged(false).pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        // Restoring focus after the resume must let the held-back hand-off start the main screen
        // within another two idle seconds.
        splash.resume().windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainScreenStartsTheDailyReportsThatRunOncePerDay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Setting up the main screen alone must start WorkService; the next check also needs the
        // service declared in the manifest, because resolveService returns null for an undeclared
        // service.
        assertEquals(WorkService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNotNull(app.getPackageManager().resolveService(new Intent(app, WorkService.class), 0));

        // Each file keeps the last report time under "time"; the default of 0 stands for no report
        // yet.
        SharedPreferences daily = app.getSharedPreferences("daily_things", Context.MODE_PRIVATE);
        SharedPreferences active = app.getSharedPreferences("daily_active", Context.MODE_PRIVATE);
        // One create/destroy cycle runs the service's creation work, which must write both times.
        Robolectric.buildService(WorkService.class).create().destroy();
        long dailyTime = daily.getLong("time", 0);
        long activeTime = active.getLong("time", 0);
        assertTrue(dailyTime > 0 && activeTime > 0);

        // A second creation the same day reports nothing and keeps both times.
        Thread.sleep(20);
        // The 20 ms sleep before this means a rewritten timestamp would differ from the first one,
        // so equal values show the second creation skipped both reports rather than writing them
        // again in the same millisecond.
        Robolectric.buildService(WorkService.class).create().destroy();
        assertEquals(dailyTime, daily.getLong("time", 0));
        assertEquals(activeTime, active.getLong("time", 0));
    }
}
