/*
 * Parcels its players field by field rather than through a serialized form: the list writes its
 * array with writeTypedArray, and each WaitingItem writes its userId, then its nickname. Both
 * types get their CREATOR from separate creator classes.
 */
package com.sysato.service.types;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.WaitingItemCreator;
import unnamed.WaitingListCreator;

/**
 * Players waiting for a table.
 */
public class WaitingList implements Parcelable {
    public static final Parcelable.Creator CREATOR = new WaitingListCreator();

    public WaitingItem[] items;

    public WaitingList(Parcel in) {
        // Reads the array through WaitingItem.CREATOR, the reverse of writeTypedArray in
        // writeToParcel.
        items = (WaitingItem[]) in.createTypedArray(WaitingItem.CREATOR);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(items, flags);
    }

    public static class WaitingItem implements Parcelable {
        public static final Parcelable.Creator CREATOR = new WaitingItemCreator();

        public int userId;
        public String nickname;

        public WaitingItem(Parcel in) {
            // Read order must match writeToParcel: userId first, then nickname.
            userId = in.readInt();
            nickname = in.readString();
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(userId);
            dest.writeString(nickname);
        }
    }
}
