/*
 * Frame that switches between a list, a progress view and a message view by showing exactly one
 * child by id. The adapter observer switches back to the list whenever the data is fully changed.
 */
package com.obtetix.lib.kika.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obtetix.lib.R;

/**
 * A list with a progress view and a message view; the list comes back when its data changes.
 */
public class UltimateRecyclerView extends FrameLayout {

    private final RecyclerView mRecyclerView;
    private final TextView mEmptyText;

    public UltimateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // show() looks only at this frame's direct children, so the ids it is given must belong to
        // them.
        inflate(context, R.layout.ultimate_recycler_view, this);
        mRecyclerView = findViewById(R.id.list);
        mEmptyText = findViewById(R.id.empty_text);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
        // Only onChanged is handled, so notifyDataSetChanged brings the list back, while the finer
        // notifyItem* calls do not.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                show(R.id.list);
            }
        });
    }

    public void showProgress() {
        show(R.id.progress);
    }

    public void showEmptyText(String message, OnClickListener onClickListener) {
        mEmptyText.setText(message);
        // A null listener clears any earlier retry action on the message.
        mEmptyText.setOnClickListener(onClickListener);
        show(R.id.empty_text);
    }

    private void show(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A child without an id is hidden as well.
            child.setVisibility(child.getId() == id ? VISIBLE : GONE);
        }
    }
}
