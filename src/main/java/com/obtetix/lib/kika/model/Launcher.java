/*
 * Item with three extra strings, parcelled after the four inherited ones.
 */
package com.obtetix.lib.kika.model;

import android.os.Parcel;

public class Launcher extends Item {

    public String description;
    public String icon;
    public String url;

    public Launcher() {
    }

    /**
     * super runs first, so the Item strings are consumed before these three, mirroring
     * writeToParcel.
     */
    protected Launcher(Parcel in) {
        super(in);
        description = in.readString();
        icon = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(description);
        dest.writeString(icon);
        dest.writeString(url);
    }

    /**
     * A separate CREATOR makes unparcelling yield a Launcher with all seven fields instead of a
     * bare Item.
     */
    public static final Creator<Launcher> CREATOR = new Creator<Launcher>() {
        @Override
        public Launcher createFromParcel(Parcel in) {
            return new Launcher(in);
        }

        @Override
        public Launcher[] newArray(int size) {
            return new Launcher[size];
        }
    };
}
