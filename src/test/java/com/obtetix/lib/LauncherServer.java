package com.obtetix.lib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Serves stubs/ by path on the port of R.string.launcher_server_url, until the test JVM ends.
 */
public class LauncherServer extends Dispatcher {

    /** When set, answered in place of the launcher list. */
    public static volatile MockResponse list;
    /** When set, the launcher list waits for it. */
    public static volatile CountDownLatch hold;

    public static void start() throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new LauncherServer());
        server.start(18080);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
        if (request.getPath().endsWith("/kika_launcher_list.json")) {
            if (hold != null) {
                hold.await();
            }
            if (list != null) {
                return list;
            }
        }
        try {
            return new MockResponse().setBody(new Buffer().write(Files.readAllBytes(Paths.get("stubs" + request.getPath()))));
        } catch (IOException e) {
            return new MockResponse().setResponseCode(404);
        }
    }

    /** Runs the main looper until the condition holds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
