/*
 * Parcelable holder for a post's or photo's comment list and liked-user id list, used by
 * ParcelableUtil to turn both into bytes. writeToParcel writes the typed comment list and then the
 * integer list. The Parcel constructor reads them back in that same order through CREATOR.
 */
package com.welsalio.vkguests.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ParcelableWrapper implements Parcelable {

    private List<Comment> comments;
    private List<Integer> userLiked;

    public ParcelableWrapper(List<Comment> comments, List<Integer> userLiked) {
        this.comments = comments;
        this.userLiked = userLiked;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public void setUserLiked(List<Integer> userLiked) {
        this.userLiked = userLiked;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public List<Integer> getUserLiked() {
        return userLiked;
    }

    public ParcelableWrapper(Parcel in) {
        comments = new ArrayList<>();
        // Reads must mirror writeToParcel in order; Comment.CREATOR rebuilds each comment.
        // readList needs no class loader here because Integer values are stored by Parcel as plain
        // ints.
        in.readTypedList(comments, Comment.CREATOR);
        userLiked = new ArrayList<>();
        in.readList(userLiked, null);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(comments);
        dest.writeList(userLiked);
    }

    public static final Parcelable.Creator<ParcelableWrapper> CREATOR = new Parcelable.Creator<ParcelableWrapper>() {
        public ParcelableWrapper createFromParcel(Parcel in) {
            return new ParcelableWrapper(in);
        }

        public ParcelableWrapper[] newArray(int size) {
            return new ParcelableWrapper[size];
        }
    };
    
}
