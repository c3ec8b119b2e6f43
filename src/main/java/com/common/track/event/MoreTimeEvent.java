package com.common.track.event;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A counted event: each key is handed on once per hand-off, with how many times it was added
 * under "count" in its extra.
 */
public class MoreTimeEvent extends ReportEvent {

    private static final Map<String, MoreTimeEvent> sEvents = new LinkedHashMap<>();

    public MoreTimeEvent(String key, String label, String category, Bundle extra) {
        super(key, label, category, extra);
    }

    public static void addEvent(MoreTimeEvent event) {
        synchronized (sEvents) {
            MoreTimeEvent last = sEvents.put(event.key, event);
            event.extra.putInt("count", last == null ? 1 : last.extra.getInt("count") + 1);
        }
        handOn(sEvents, sEvents.values());
    }
}
