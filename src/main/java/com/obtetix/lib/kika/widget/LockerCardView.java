/*
 * Card that shows a Recommend's name and image; its layout must contain views with ids name and
 * image.
 */
package com.obtetix.lib.kika.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obtetix.lib.R;
import com.obtetix.lib.kika.model.Recommend;

public class LockerCardView extends LinearLayout {

    public LockerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResource(Recommend recommend) {
        ((TextView) findViewById(R.id.name)).setText(recommend.name);
        // Glide loads asynchronously and clears any earlier load into the same ImageView when the
        // card is rebound.
        Glide.with(getContext()).load(recommend.image).into((ImageView) findViewById(R.id.image));
    }
}
