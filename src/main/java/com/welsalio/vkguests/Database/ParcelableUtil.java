/*
 * Converts the comment and liked-user lists of Post and Photo entities to and from a byte array
 * kept in their data field, so the lists fit in one BLOB column. Saving wraps the two lists in a
 * ParcelableWrapper, writes it into a Parcel and copies out the Parcel's raw bytes. Loading feeds
 * those bytes into a fresh Parcel and rebuilds the wrapper through its CREATOR. The public list
 * methods change each entity in place and return nothing.
 */
package com.welsalio.vkguests.Database;

import android.os.Parcel;
import android.os.Parcelable;

import com.welsalio.vkguests.Model.ParcelableWrapper;
import com.welsalio.vkguests.Model.Photo;
import com.welsalio.vkguests.Model.Post;

import java.util.List;

public class ParcelableUtil {

    /**
     * Parcel.marshall returns a new array, so the bytes stay valid after the Parcel is recycled.
     */
    private static byte[] marshall(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    private static Parcel unmarshall(byte[] data) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(data, 0, data.length);
        // Parcel.unmarshall leaves the read position at the end of the data, so it is rewound to 0
        // before anything is read.
        parcel.setDataPosition(0);
        return parcel;
    }

    private static <T> T unmarshall(byte[] bytes, Parcelable.Creator<T> creator) {
        Parcel parcel = unmarshall(bytes);
        // The Parcel is recycled right after createFromParcel, so the creator must copy every
        // value it needs out of it.
        T result = creator.createFromParcel(parcel);
        parcel.recycle();
        return result;
    }

    public static void parcePost(List<Post> posts) {
        for (Post post: posts) {
            parcePost(post);
        }
    }

    private static void parcePost(Post post) {
        ParcelableWrapper wrapper = new ParcelableWrapper(post.getComments(), post.getUserLiked());
        post.setData(marshall(wrapper));
    }

    public static void unParcePost(List<Post> posts) {
        for (Post post: posts) {
            unParcePost(post);
        }
    }

    private static void unParcePost(Post post) {
        // Null or empty data leaves the entity's comments and userLiked untouched.
        if (post.getData() != null && post.getData().length > 0) {
            ParcelableWrapper wrapper = unmarshall(post.getData(), ParcelableWrapper.CREATOR);
            post.setComments(wrapper.getComments());
            post.setUserLiked(wrapper.getUserLiked());
        }
    }

    public static void parcePhoto(List<Photo> photos) {
        for (Photo photo: photos) {
            parcePhoto(photo);
        }
    }

    private static void parcePhoto(Photo photo) {
        ParcelableWrapper wrapper = new ParcelableWrapper(photo.getComments(), photo.getUserLiked());
        photo.setData(marshall(wrapper));
    }

    public static void unParcePhoto(List<Photo> photos) {
        for (Photo photo: photos) {
            unParcePhoto(photo);
        }
    }

    private static void unParcePhoto(Photo photo) {
        if (photo.getData() != null && photo.getData().length > 0) {
            ParcelableWrapper wrapper = unmarshall(photo.getData(), ParcelableWrapper.CREATOR);
            photo.setComments(wrapper.getComments());
            photo.setUserLiked(wrapper.getUserLiked());
        }
    }

}
