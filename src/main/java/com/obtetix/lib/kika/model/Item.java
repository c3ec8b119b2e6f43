/*
 * Parcelable list item passed between screens as an intent extra. The four strings are written and
 * read in the same fixed order, and subclasses append their own fields after them.
 */
package com.obtetix.lib.kika.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Item implements Parcelable {

    public String key;
    public String name;
    public String preview;
    public String pkgName;

    public Item() {
    }

    /**
     * Reads must follow the order of writeToParcel exactly, or the fields come back shifted.
     */
    protected Item(Parcel in) {
        key = in.readString();
        name = in.readString();
        preview = in.readString();
        pkgName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(name);
        dest.writeString(preview);
        dest.writeString(pkgName);
    }

    @Override
    public int describeContents() {
        // No file descriptors are parcelled.
        return 0;
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
