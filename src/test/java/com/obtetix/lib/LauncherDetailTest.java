/*
 * Robolectric tests of the launcher detail screen against the test server, which is started once
 * for the class. An Item extra makes the screen fetch the launcher by key, and a missing extra
 * finishes it. Download opens the URL in Google Play, adding a referrer for notifications, or else
 * shows a snackbar, and the click is reported either way.
 */
package com.obtetix.lib;

import static com.obtetix.lib.LauncherServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.obtetix.lib.kika.model.Item;
import com.obtetix.lib.kika.model.Launcher;
import com.obtetix.lib.ui.LauncherDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LauncherDetailTest {

    /**
     * The URL already has a query, so appended parameters join it with "&".
     */
    private static final String URL = "https://play.google.com/store/apps/details?id=com.example.launcher.aurora";
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        LauncherServer.start();
    }

    private static LauncherDetailActivity open(Intent intent) {
        // setup drives the activity through create, start and resume.
        return Robolectric.buildActivity(LauncherDetailActivity.class, intent).setup().get();
    }

    private LauncherDetailActivity clickDownload(String source) {
        Launcher launcher = new Launcher();
        launcher.url = URL;
        LauncherDetailActivity activity = open(LauncherDetailActivity.newIntent(app, launcher, source).putExtra("key_push_id", "42"));
        // With this set, starting an intent that no activity resolves throws
        // ActivityNotFoundException, so the fallback in GooglePlay meets real failures.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.download).performClick();
        return activity;
    }

    @Test
    public void itemOpensTheDetailFromItsKeyAndNoExtraFinishes() throws Exception {
        Item item = new Item();
        item.key = "aurora";
        LauncherDetailActivity activity = open(new Intent().putExtra("key_item", item));
        // The detail is fetched from the server by the key "aurora", so the name is awaited.
        await(() -> ((TextView) activity.findViewById(R.id.name)).getText().toString().equals("Aurora Launcher"));
        assertEquals("com.example.launcher.aurora", ((TextView) activity.findViewById(R.id.pkg_name)).getText().toString());

        // An intent without key_item finishes the screen at once.
        assertTrue(open(new Intent()).isFinishing());
    }

    @Test
    public void downloadOpensGooglePlayWithTheReferrerOfANotification() {
        // Registers a Google Play activity for https VIEW intents, so the first attempt to open
        // the URL succeeds.
        ComponentName play = new ComponentName("com.android.vending", "Store");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(play);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(play, filter);

        assertTrue(clickDownload("notify").isFinishing());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.vending", started.getPackage());
        // Source "notify" with push id 42 adds a URL-encoded referrer carrying utm_campaign=42 and
        // an empty utm_source, and then ref=Launchers.
        assertEquals(URL + "&referrer=utm_source%3D%26utm_campaign%3D42&ref=Launchers", started.getDataString());
        clickDownload(null);
        // Without a source, only ref is appended.
        assertEquals(URL + "&ref=Launchers", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void downloadWithNothingToOpenTheUrlShowsASnackbarAndIsReported() throws Exception {
        // No activity handles the URL here, so both attempts fail and the screen stays open.
        LauncherDetailActivity activity = clickDownload(null);
        assertFalse(activity.isFinishing());
        await(() -> activity.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals(activity.getString(R.string.error_start_activity_url),
                ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        // The download event is reported even though nothing could open the URL.
        await(() -> ShadowLog.getLogsForTag("Agent").stream().anyMatch(log -> log.msg.startsWith("detail_download/")));
    }
}
