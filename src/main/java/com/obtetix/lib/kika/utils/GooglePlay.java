package com.obtetix.lib.kika.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class GooglePlay {

    private static final String GOOGLE_PLAY = "com.android.vending";

    /**
     * Opens the url, with ref added as its "ref" parameter, in Google Play, or else in any app
     * that can (a browser). Returns false when none can.
     */
    public static boolean startGooglePlayOrByBrowserWithRef(Context context, String url, String ref) {
        Uri uri = Uri.parse(url);
        if (!TextUtils.isEmpty(ref)) {
            uri = uri.buildUpon().appendQueryParameter("ref", ref).build();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (String pkg : new String[]{GOOGLE_PLAY, null}) {
            try {
                context.startActivity(intent.setPackage(pkg));
                return true;
            } catch (ActivityNotFoundException e) {
                // try the next one
            }
        }
        return false;
    }
}
