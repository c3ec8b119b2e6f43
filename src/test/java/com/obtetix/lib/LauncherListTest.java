/*
 * Robolectric tests of the launcher list screen against the test server, which serves the aurora,
 * bolt and cedar launchers unless its list field overrides the answer. The tests cover several
 * cases. Installed launchers are left out. Tapping a card opens its detail. Each kind of failure
 * shows its own message, and tapping the message retries. Leaving during a load is harmless.
 */
package com.obtetix.lib;

import static com.obtetix.lib.LauncherServer.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obtetix.lib.data.DataManager;
import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.ui.LauncherDetailActivity;
import com.obtetix.lib.ui.fragment.LauncherListFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

@RunWith(RobolectricTestRunner.class)
public class LauncherListTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LauncherServer.start();
    }

    /** The app's prefetch ends first, so that each list screen fetches the list itself. */
    @Before
    public void waitForPrefetch() throws Exception {
        await(() -> !DataManager.getInstance().hasCallExecuting());
    }

    private static void install(String... packageNames) {
        for (String packageName : packageNames) {
            PackageInfo info = new PackageInfo();
            // The names are suffixes, so "bolt" installs com.example.launcher.bolt, the package of
            // the server's bolt entry.
            info.packageName = "com.example.launcher." + packageName;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    private static MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static RecyclerView awaitList(MainActivity activity, int count) throws Exception {
        RecyclerView list = activity.findViewById(R.id.list);
        // Loading is asynchronous, so the test waits until the list is visible with the expected
        // number of cards.
        await(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == count);
        return list;
    }

    private static TextView awaitMessage(MainActivity activity, Object message) throws Exception {
        TextView text = activity.findViewById(R.id.empty_text);
        await(() -> text.getVisibility() == View.VISIBLE);
        // The expected message is either literal text or a string resource id.
        assertEquals(message instanceof String ? message : activity.getString((int) message), text.getText().toString());
        return text;
    }

    @Test
    public void showsTheLaunchersNotInstalledOnTheGivenBackground() throws Exception {
        install("bolt");
        MainActivity activity = open();
        // Of aurora, bolt and cedar, installing bolt leaves two cards, so index 1 is Cedar.
        RecyclerView list = awaitList(activity, 2);
        assertEquals("Cedar Launcher", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());
        assertEquals(activity.getResources().getInteger(R.integer.recycler_view_grid_layout_manager_locker_span_count),
                ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // The colour given to the fragment becomes the recycler view's background.
        assertEquals(ContextCompat.getColor(activity, R.color.launcher_list_background),
                ((ColorDrawable) activity.findViewById(R.id.recycler_view).getBackground()).getColor());

        // A later DataManager fetch leaves the shown adapter at two items.
        DataManager.getInstance().fetchData();
        await(() -> !DataManager.getInstance().hasCallExecuting());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void tapOnACardOpensItsDetailAndTellsTheListeners() throws Exception {
        MainActivity activity = open();
        List<Recommend> clicked = new ArrayList<>();
        ((LauncherListFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content))
                .addOnItemClickListener((view, recommend, position) -> clicked.add(recommend));
        // With nothing installed the cards are aurora, bolt and cedar, so index 1 is bolt.
        awaitList(activity, 3).getChildAt(1).performClick();
        assertEquals("bolt", clicked.get(0).key);

        // The intent the tap started is replayed to build the detail screen.
        LauncherDetailActivity detail = Robolectric.buildActivity(LauncherDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Bolt Launcher", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        assertEquals("com.example.launcher.bolt", ((TextView) detail.findViewById(R.id.pkg_name)).getText().toString());
    }

    @Test
    public void errorsShowTheirMessagesAndATapRetries() throws Exception {
        // An empty recommendList shows the empty_data message.
        LauncherServer.list = new MockResponse().setBody("{\"data\":{\"recommendList\":[]}}");
        awaitMessage(open(), R.string.empty_data);
        // A 404 with a JSON message shows that message as it is.
        LauncherServer.list = new MockResponse().setResponseCode(404).setBody("{\"message\":\"No such list\"}");
        awaitMessage(open(), "No such list");
        // A bare 503 shows its reason phrase.
        LauncherServer.list = new MockResponse().setResponseCode(503);
        awaitMessage(open(), "Server Error");
        // A disconnect is an IOException, so the network-error message appears.
        LauncherServer.list = new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
        MainActivity activity = open();
        TextView message = awaitMessage(activity, R.string.connection_error_network);

        // Clearing the override and tapping the message fetches again on the same screen, and the
        // three cards return.
        LauncherServer.list = null;
        message.performClick();
        awaitList(activity, 3);

        // With all three installed nothing is left after filtering, which shows no_more_data
        // rather than empty_data.
        install("aurora", "bolt", "cedar");
        awaitMessage(open(), R.string.no_more_data);
    }

    @Test
    public void leavingTheScreenWhileItLoadsEndsItsCallQuietly() throws Exception {
        // The latch holds back the server's answer until it is counted down.
        LauncherServer.hold = new CountDownLatch(1);
        // Destroying the activity cancels the pending call through onDestroyView.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        LauncherServer.hold.countDown();
        // After the answer is released, running the main looper would throw if any callback
        // touched the destroyed screen; the cancelled call returns quietly instead.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
