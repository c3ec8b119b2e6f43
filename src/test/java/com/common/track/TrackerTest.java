/*
 * Robolectric checks of Tracker's hand-off to Agent, read back from the "Agent" log tag in order.
 * The first test resets Agent's init flag by reflection and shows that initialisation is logged at
 * once, while ordinary events wait for the main looper and real-time ones do not. The second shows
 * that repeated counted events merge into one report.
 */
package com.common.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.qisi.datacollect.sdk.Agent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** What the stand-in Agent was handed, in order. */
    private static List<String> agent() {
        return ShadowLog.getLogsForTag("Agent").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void firstEventInitialisesAgentAndEventsReachItQueuedOrAtOnce() throws Exception {
        // This clears Agent's static init flag, so the next event initialises Agent again.
        Field init = Agent.class.getDeclaredField("sInit");
        init.setAccessible(true);
        init.setBoolean(null, false);

        Tracker.onEvent(app, "open", "list");
        Tracker.onEvent(app, "close");
        // Only the init entry is logged so far, because the two events still wait on the main
        // looper.
        assertEquals(1, agent().size());
        assertTrue(agent().get(0).startsWith("init com.obtetix.lib appKey=agent_app_key secret=agent_secret channel=agent_channel gaid="));

        // Running the looper hands both queued events to Agent in order, giving 3 entries.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, agent().size());
        assertTrue(agent().get(1), agent().get(1).matches("open/list/item/Bundle\\[.*pkgName=com.obtetix.lib.*"));
        // Without a label or category, the event shows "event" and "item" in those places.
        assertTrue(agent().get(2), agent().get(2).matches("close/event/item/.*version=20180126.*"));

        // Index 3 is read without idling the looper, so a real-time event reaches Agent at once.
        Tracker.onEventRealTime(app, "shown", "card", "launcher", null);
        assertTrue(agent().get(3), agent().get(3).matches("shown/card/launcher/.*realtime_event=1.*")
                && agent().get(3).contains("country=" + Locale.getDefault().getCountry()));

        init.setBoolean(null, false);
        // With the app's meta-data removed, re-initialisation logs appKey=null.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        Tracker.onEvent(app, "close");
        assertTrue(agent().get(4).contains("appKey=null"));
    }

    @Test
    public void countedEventsReachAgentOnceWithTheirCount() {
        // Each add replaces the map entry and raises the count: 1, 2, then 3. The first of the
        // three posted tasks drains the map, so Agent sees one scroll event with count=3.
        for (int i = 0; i < 3; i++) {
            Tracker.onCountEvent(app, "scroll", new Bundle());
        }
        shadowOf(Looper.getMainLooper()).idle();
        List<String> events = agent().stream().filter(event -> event.startsWith("scroll/")).collect(Collectors.toList());
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).matches("scroll/event/item/.*count=3.*"));
    }
}
