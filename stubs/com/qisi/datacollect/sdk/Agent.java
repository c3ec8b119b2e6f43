package com.qisi.datacollect.sdk;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the maker's data-collection SDK, which can't be had: it keeps what it is given
 * and writes each event, with its extras, to the Android log. No network.
 */
public class Agent {

    private static final String TAG = "Agent";
    private static boolean sDebug;
    private static boolean sInit;
    private static String sInstalledPkgRegExpr;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void setInstalledPkgRegExpr(String regExpr) {
        sInstalledPkgRegExpr = regExpr;
    }

    public static void init(Context context, String appKey, String appSecret, String channel, String gaid, boolean b) {
        sInit = true;
        Log.i(TAG, "init " + context.getPackageName() + " appKey=" + appKey + " secret=" + appSecret
                + " channel=" + channel + " gaid=" + gaid + " installed=" + sInstalledPkgRegExpr + " debug=" + sDebug);
    }

    public static boolean isInit() {
        return sInit;
    }

    public static void onEvent(String key, String label, String category, Bundle extra) {
        Log.i(TAG, key + "/" + label + "/" + category + "/" + extra);
    }
}
