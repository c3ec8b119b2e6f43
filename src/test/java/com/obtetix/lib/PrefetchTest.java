/*
 * Checks that a list opened while the held launcher list request is pending stays hidden, then
 * shows three children once the server releases that request.
 */
package com.obtetix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.obtetix.lib.data.DataManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class PrefetchTest {

    /** Runs before the app starts, so that its prefetch waits for the test. */
    @BeforeClass
    public static void holdTheList() throws Exception {
        // Set before the server starts, so the very first list request already blocks on it.
        LauncherServer.hold = new CountDownLatch(1);
        LauncherServer.start();
    }

    @Test
    public void listOpenedWhileThePrefetchRunsShowsItWhenItArrives() throws Exception {
        assertTrue(DataManager.getInstance().hasCallExecuting());
        View list = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.list);
        assertEquals(View.GONE, list.getVisibility());

        // Releases the blocked server thread; with list unset, it serves the stub file.
        LauncherServer.hold.countDown();
        // Idling the main looper lets the response reach the view; the wait fails after ten
        // seconds.
        LauncherServer.await(() -> list.getVisibility() == View.VISIBLE && ((ViewGroup) list).getChildCount() == 3);
    }
}
