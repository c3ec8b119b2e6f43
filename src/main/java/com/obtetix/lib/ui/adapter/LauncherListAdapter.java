/*
 * Holds the Recommend items shown in an AutoMoreRecyclerView. addAll appends items and refreshes
 * the view, and the normal-item hooks create LauncherListViewHolder rows and bind each row's card.
 * A click on a card is passed to the registered OnItemClickListener with its item and position.
 */
package com.obtetix.lib.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.kika.widget.AutoMoreRecyclerView;
import com.obtetix.lib.ui.adapter.holder.LauncherListViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LauncherListAdapter extends AutoMoreRecyclerView.Adapter {

    private final Object mLock = new Object();
    private List<Recommend> mLauncherList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    public LauncherListAdapter(Context context, int spanCount) {
    }

    /**
     * A null collection is ignored. Items are appended; clear removes them.
     */
    public void addAll(Collection<Recommend> collection) {
        if (collection == null) {
            return;
        }
        // mLock serialises concurrent addAll calls; the bind and count methods read the list
        // without it.
        synchronized (mLock) {
            mLauncherList.addAll(collection);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        synchronized (mLock) {
            mLauncherList.clear();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return LauncherListViewHolder.holder(inflater, parent);
    }

    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The click handler below captures this item and position, so a listener receives the
        // values from the row's most recent bind.
        final Recommend recommend = mLauncherList.get(position);
        LauncherListViewHolder vh = (LauncherListViewHolder) holder;
        vh.setResource(recommend);
        vh.mLockerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one registered after binding still
                // receives clicks.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(v, recommend, position);
                }
            }
        });
    }

    @Override
    public int getNormalItemCount() {
        // mLauncherList is created with the adapter and never reassigned in this class, so the
        // count is the list size.
        return mLauncherList == null ? 0 : mLauncherList.size();
    }

    public interface OnItemClickListener {
        void onClick(View view, Recommend recommend, int position);
    }

}
