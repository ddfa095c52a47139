/*
 * Photo entity whose id Gson fills from the API and whose byte array the constructor takes. Gson
 * skips transient fields, so data, comments and userLiked never come from JSON, and comments and
 * userLiked stay null until their setters are called.
 */
package com.welsalio.vkguests.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One of the owner's photos. Comments and liked user ids are not columns: they travel in data.
 */
public class Photo {

    @SerializedName("id")
    private int id;
    private transient byte[] data;
    private transient List<Comment> comments;
    private transient List<Integer> userLiked;

    public Photo(int id, byte[] data) {
        this.id = id;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public List<Integer> getUserLiked() {
        return userLiked;
    }

    public void setUserLiked(List<Integer> userLiked) {
        this.userLiked = userLiked;
    }
}
