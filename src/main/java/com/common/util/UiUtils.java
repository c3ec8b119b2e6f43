/*
 * Loads a drawable resource through Glide as a Bitmap into a BitmapViewTarget for the given view.
 * It does nothing when the context or view is null or the id is 0, and prints any exception
 * instead of throwing.
 */
package com.common.util;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.common.widgets.target.BitmapViewTarget;

public class UiUtils {

    public static void setBackgroundByGlide(Context context, int default_resourceId, View v) {
        if (context != null && default_resourceId != 0 && v != null) {
            try {
                Glide.with(context).load(default_resourceId).asBitmap().into(new BitmapViewTarget(context, v));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
