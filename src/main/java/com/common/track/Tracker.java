/*
 * Wraps the Agent data-collection SDK for analytics reporting. Each public reporting method
 * returns at once for a null Context and initialises the SDK on first use from the app's manifest
 * meta-data. It then stamps the Bundle with package name, a fixed version tag and the country.
 * From there it either queues a ReportEvent, queues a MoreTimeEvent, or sends straight through
 * Agent.onEvent. Every report is also written to the log under the tag "tracker".
 */
package com.common.track;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.common.track.event.MoreTimeEvent;
import com.common.track.event.ReportEvent;
import com.common.util.DeviceUtils;
import com.qisi.datacollect.sdk.Agent;

import java.util.Locale;

public class Tracker {

    public static void setDebug(boolean mode){
        Agent.setDebug(mode);
    }

    /**
     * Synchronized on the class, so calls from ensureInit on different threads run one after
     * another rather than together; a second caller that saw the SDK uninitialised still runs the
     * setup again.
     */
    public synchronized static void init(Context context, String appKey, String appSecret, String chnNo, String gaid) {
        // The caret anchors the match at the start of a package name and the trailing .* allows
        // any suffix, so only names beginning with this dotted prefix match.
        String rex = "^com\\.launcher\\.wallpaper\\.applocker\\.security\\.theme\\.lock\\.locker\\.screen.*";
        Agent.setInstalledPkgRegExpr(rex);
        Agent.init(context, appKey, appSecret, chnNo, gaid,false);
    }

    public static void onEvent(Context context, String key, String label) {
        if (context == null) {
            return;
        }
        ensureInit(context);
        Bundle extra = new Bundle();
        addCommonExtra(extra, context);
        // The label is kept as given, the category is fixed to "item", and the event goes to
        // ReportEvent's queue instead of straight to the SDK.
        ReportEvent.addEvent(new ReportEvent(key, label, "item", extra));
        Log.e("tracker", key + "/" + label + "/" + extra);
    }

    public static void onEvent(Context context, String key) {
        if (context == null) {
            return;
        }
        ensureInit(context);
        Bundle extra = new Bundle();
        addCommonExtra(extra, context);
        // With no label supplied, the literal "event" takes its place.
        ReportEvent.addEvent(new ReportEvent(key, "event", "item", extra));
        Log.e("tracker", key + "/" + extra);
    }

    public static void onEvent(Context context, String key, String label, Bundle extra) {
        if (context == null) {
            return;
        }
        ensureInit(context);
        // A caller's Bundle is filled in place, so after the call it also holds pkgName, version
        // and country.
        if (extra == null) {
            extra = new Bundle();
        }
        addCommonExtra(extra, context);
        ReportEvent.addEvent(new ReportEvent(key, label, "item", extra));
        Log.e("tracker", key + "/" + label + "/" + extra);
    }


    public static void onEventRealTime(Context context, String key, String label, String category, Bundle extra) {
        if (context == null) {
            return;
        }
        ensureInit(context);
        if (extra == null) {
            extra = new Bundle();
        }
        addCommonExtra(extra, context);
        // Of this class's methods, only the two onEventRealTime methods set realtime_event to "1",
        // and these two call Agent.onEvent directly instead of queueing.
        extra.putString("realtime_event","1");
        Agent.onEvent(key, label, category, extra);
        Log.e("tracker", key + "/" + label + "/" + extra);
    }


    public static void onEventRealTime(Context context, String key, String label, Bundle extra) {
        if (context == null) {
            return;
        }
        ensureInit(context);
        if (extra == null) {
            extra = new Bundle();
        }
        addCommonExtra(extra, context);
        extra.putString("realtime_event","1");
        Agent.onEvent(key, label, "item", extra);
        Log.e("tracker", key + "/" + label + "/" + extra);
    }

    public static void onCountEvent(Context context, String label, Bundle extra) {
        if (context == null) {
            return;
        }
        ensureInit(context);
        if (extra == null) {
            extra = new Bundle();
        }
        addCommonExtra(extra, context);
        // The label argument becomes the event key and "event" its label, matching
        // onEvent(context, key); the event goes to MoreTimeEvent's queue.
        MoreTimeEvent.addEvent(new MoreTimeEvent(label, "event", "item", extra));
        Log.e("tracker", label + "/event/" + extra);
    }

    private static void addCommonExtra(Bundle extra, Context context) {
        if (extra == null || context == null) {
            return;
        }
        // An exception is printed and swallowed, keeping whatever keys were already put; for
        // example a failure at the country line still leaves pkgName and version set.
        try {
            extra.putString("pkgName", context.getPackageName());
            extra.putString("version", "20180126");
            extra.putString("country", Locale.getDefault().getCountry());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void ensureInit(Context context) {
        if (Agent.isInit()) {
            return;
        }
        // A missing meta-data entry arrives here as null, and init is still called with it.
        init(context, getMetaData(context, "AGENT_APPKEY"), getMetaData(context, "AGENT_SECRET"), getMetaData(context, "AGENT_CHANNEL"), DeviceUtils.getGAID(context));
    }

    /**
     * Returns null when the package lookup throws NameNotFoundException or the key is missing.
     */
    private static String getMetaData(Context context, String metaDataKey) {
        String metaData = null;
        try {
            Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (bundle != null && bundle.get(metaDataKey) != null) {
                metaData = bundle.get(metaDataKey).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return metaData;
    }
}
