/*
 * Server answer describing one table, also passed between components as a Parcelable by writing
 * itself whole with writeSerializable. Player and Chat are Serializable for that reason, since
 * they go inside the same stream.
 */
package com.sysato.service.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A two-player table: its players, the time it last changed and its voice chats, oldest first.
 * It travels in Bundles, parcelled through its serialized form.
 */
public class TableInfo extends GameType implements Parcelable {
    public int id;
    public int userId;
    public Player[] players;
    public long updatedAt;
    public boolean chatEnabled;
    public Chat[] chats;

    public static final Parcelable.Creator<TableInfo> CREATOR = new Parcelable.Creator<TableInfo>() {
        public TableInfo createFromParcel(Parcel in) {
            // Reads back the object writeToParcel wrote; the cast throws if another type was
            // written.
            return (TableInfo) in.readSerializable();
        }

        public TableInfo[] newArray(int size) {
            return new TableInfo[size];
        }
    };

    public boolean isChatEnabled() {
        return chatEnabled;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static class Player implements Serializable {
        public int userId;
    }

    public static class Chat implements Serializable {
        public long time;
        /**
         * Each chat is a time and the address of its sound.
         */
        public String soundUrl;
    }
}
