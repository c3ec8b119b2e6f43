/*
 * Lets Glide deliver a decoded bitmap to any View, not just an ImageView.
 */
package com.common.widgets.target;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Makes the loaded bitmap the view's background.
 */
public class BitmapViewTarget extends SimpleTarget<Bitmap> {

    private final Context mContext;
    private final View mView;

    public BitmapViewTarget(Context context, View view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        // The context's resources give the drawable the display density. Each delivery replaces
        // the view's previous background.
        mView.setBackground(new BitmapDrawable(mContext.getResources(), resource));
    }
}
