/*
 * Holds comment data that Gson reads from JSON through the annotated fields and that Android
 * components pass to each other as a Parcelable. The parcel carries three ints in the order id,
 * fromId, date, and the private Parcel constructor must read them in exactly the order
 * writeToParcel writes them, or the fields come back swapped.
 */
package com.welsalio.vkguests.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A comment under a post or photo; stored inside the owner's data blob.
 */
public class Comment implements Parcelable {

    @SerializedName("id")
    private int id;
    @SerializedName("from_id")
    private int fromId;
    @SerializedName("date")
    private int date;

    private Comment(Parcel in) {
        id = in.readInt();
        fromId = in.readInt();
        date = in.readInt();
    }

    public int getId() {
        return id;
    }

    public int getFromId() {
        return fromId;
    }

    public int getDate() {
        return date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(fromId);
        dest.writeInt(date);
    }

    /**
     * CREATOR is the static field the Parcelable contract looks up to rebuild Comment objects and
     * arrays of them.
     */
    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
