/*
 * Row holder for the launcher list. holder() inflates item_locker_promotion without attaching it,
 * because RecyclerView attaches rows itself, and setResource forwards a Recommend to the card
 * found under R.id.item.
 */
package com.obtetix.lib.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtetix.lib.R;
import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.kika.widget.LockerCardView;

public class LauncherListViewHolder extends RecyclerView.ViewHolder {

    public static final int LAYOUT = R.layout.item_locker_promotion;

    public LockerCardView mLockerCard;

    public static LauncherListViewHolder holder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(LAYOUT, parent, false);
        return new LauncherListViewHolder(view);
    }

    public LauncherListViewHolder(View itemView) {
        super(itemView);
        // R.id.item in item_locker_promotion must be a LockerCardView, otherwise this line throws
        // ClassCastException.
        mLockerCard = itemView.findViewById(R.id.item);
    }

    public void setResource(Recommend recommend) {
        mLockerCard.setResource(recommend);
    }

}
