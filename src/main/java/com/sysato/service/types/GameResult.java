/*
 * Server answer holding one GameInfo per game. A GameInfo gathers a game's details, its NesRom
 * download data, screenshots and category, and crosses Parcels by writing itself whole with
 * writeSerializable, so every object it holds must be Serializable.
 */
package com.sysato.service.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A page of the game list.
 */
public class GameResult extends GameType {
    public GameInfo[] games;

    /**
     * One game. It travels in Bundles as a Parcelable and is kept in the game cache file, so it
     * parcels itself through its serialized form.
     */
    public static class GameInfo implements Parcelable, Serializable {
        public int id;
        public String name;
        public int type;
        public String logoUrl;
        public String description;
        public float score;
        public int scoreCount;
        public NesRom rom;
        public String[] screenshots;
        public GameCategories.Category category;
        public int downloadStatus;

        public static final Parcelable.Creator<GameInfo> CREATOR = new Parcelable.Creator<GameInfo>() {
            public GameInfo createFromParcel(Parcel in) {
                // Reads back what writeToParcel wrote; the cast throws if the parcel holds another
                // type there.
                return (GameInfo) in.readSerializable();
            }

            public GameInfo[] newArray(int size) {
                return new GameInfo[size];
            }
        };

        public int describeContents() {
            // 0: the parcelled form holds no file descriptors.
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(this);
        }

        /**
         * Serializable too, because it is written inside GameInfo's serialized form.
         */
        public static class NesRom implements Serializable {
            public String name;
            public String url;
            public String archive0;
            public String archive1;
            public String archive2;
            public String md5;
        }
    }
}
