/*
 * Collects events from any thread and reports them to Agent on the main thread. Each addEvent
 * posts one drain task, and whichever task runs first reports everything queued so far; for
 * example, three adds before the looper turns give one report of 3 events and two empty runs.
 */
package com.common.track.event;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.qisi.datacollect.sdk.Agent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * An event that is queued and handed on to Agent, in order, on the main thread.
 */
public class ReportEvent {

    /**
     * Bound to the main looper, so every Agent.onEvent call happens on the main thread, in posting
     * order.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final List<ReportEvent> sQueue = new ArrayList<>();

    final String key;
    final String label;
    final String category;
    final Bundle extra;

    public ReportEvent(String key, String label, String category, Bundle extra) {
        this.key = key;
        this.label = label;
        this.category = category;
        this.extra = extra;
    }

    public static void addEvent(ReportEvent event) {
        synchronized (sQueue) {
            sQueue.add(event);
        }
        handOn(sQueue, sQueue);
    }

    /**
     * Hands on, and empties, the queue guarded by lock.
     */
    static void handOn(final Object lock, final Collection<? extends ReportEvent> queue) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                List<ReportEvent> events;
                // The copy and clear happen under the producer's lock, so events added meanwhile
                // wait only for the copy, and Agent is called outside the lock.
                synchronized (lock) {
                    events = new ArrayList<>(queue);
                    queue.clear();
                }
                for (ReportEvent event : events) {
                    Agent.onEvent(event.key, event.label, event.category, event.extra);
                }
            }
        });
    }
}
