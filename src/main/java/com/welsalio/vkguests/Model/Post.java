/*
 * Wall post entity. Gson fills id, fromId, ownerId and date from the JSON names in the
 * annotations. The transient fields are skipped by Gson, so data is set only through the
 * constructor or setData. The constructor takes the four ints plus the byte array, which is all
 * the stored state a row would supply.
 */
package com.welsalio.vkguests.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One of the owner's wall posts. Comments and liked user ids are not columns: they travel in data.
 */
public class Post {

    @SerializedName("id")
    private int id;
    @SerializedName("from_id")
    private int fromId;
    @SerializedName("owner_id")
    private int ownerId;
    @SerializedName("date")
    private int date;
    /**
     * Only data is set by the constructor; comments and userLiked stay null until their setters
     * are called, so readers must check for null.
     */
    private transient byte[] data;
    private transient List<Comment> comments;
    private transient List<Integer> userLiked;

    public Post(int id, int fromId, int ownerId, int date, byte[] data) {
        this.id = id;
        this.fromId = fromId;
        this.ownerId = ownerId;
        this.date = date;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFromId() {
        return fromId;
    }

    public void setFromId(int fromId) {
        this.fromId = fromId;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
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
