/*
 * Gson maps a JSON body into these classes: an outer wrapper whose "response" object holds a
 * status code plus lists of photos, likes and comments.
 */
package com.welsalio.vkguests.Model.ResponseModel;

import com.google.gson.annotations.SerializedName;
import com.welsalio.vkguests.Model.Comment;
import com.welsalio.vkguests.Model.Photo;

import java.util.List;

public class FullPhotoResponse {

    @SerializedName("response")
    private Response response;

    public Response getResponse(){
        return response;
    }

    /**
     * Every field keeps its Java default when its key is missing from the JSON, so the list
     * getters can return null.
     */
    public class Response {

        @SerializedName("status")
        private int status;
        @SerializedName("photos")
        private List<Photo> photos = null;
        /**
         * Each element is itself a list of integers, so a caller iterates two levels deep.
         */
        @SerializedName("likes")
        private List<List<Integer>> likes = null;
        /**
         * Each element is itself a list of Comment objects; null when the JSON has no "comments"
         * key.
         */
        @SerializedName("comments")
        private List<List<Comment>> comments = null;

        public List<Photo> getPhotos() {
            return photos;
        }

        public List<List<Integer>> getLikes() {
            return likes;
        }

        public List<List<Comment>> getComments() {
            return comments;
        }

        public int getStatus() {
            return status;
        }
    }
}
