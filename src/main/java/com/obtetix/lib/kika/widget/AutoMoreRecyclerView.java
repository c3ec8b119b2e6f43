/*
 * RecyclerView whose adapter base routes creation, binding and counting to its "normal" abstract
 * methods. The adapter adds no rows of its own, so positions and the item count pass through
 * unchanged.
 */
package com.obtetix.lib.kika.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class AutoMoreRecyclerView extends RecyclerView {

    /**
     * Only the XML constructor exists, so the view is created from layouts.
     */
    public AutoMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static abstract class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public abstract RecyclerView.ViewHolder onCreateNormalViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

        public abstract void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position);

        public abstract int getNormalItemCount();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The inflater comes from the parent's context, so the parent's theme applies to the
            // inflated rows.
            return onCreateNormalViewHolder(LayoutInflater.from(parent.getContext()), parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The position is passed unchanged, since no extra rows shift it.
            onBindNormalViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return getNormalItemCount();
        }
    }
}
