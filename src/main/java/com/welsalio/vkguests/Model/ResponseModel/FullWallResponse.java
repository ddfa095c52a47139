/*
 * Gson maps a JSON body into these classes: an outer wrapper whose "response" object holds a
 * status code plus lists of wall posts, likes and comments.
 */
package com.welsalio.vkguests.Model.ResponseModel;

import com.google.gson.annotations.SerializedName;
import com.welsalio.vkguests.Model.Comment;
import com.welsalio.vkguests.Model.Post;

import java.util.List;

public class FullWallResponse {

    @SerializedName("response")
    private FullWallResponse.Response response;

    public FullWallResponse.Response getResponse(){
        return response;
    }

    /**
     * Every field keeps its Java default when its key is missing from the JSON, so the list
     * getters can return null.
     */
    public class Response {

        @SerializedName("status")
        private int status;
        /**
         * The JSON key is the singular "post", but it holds a whole list of Post objects.
         */
        @SerializedName("post")
        private List<Post> post = null;
        /**
         * Each element is itself a list of integers, so a caller iterates two levels deep.
         */
        @SerializedName("likes")
        private List<List<Integer>> likes = null;
        @SerializedName("comments")
        private List<List<Comment>> comments = null;

        public List<Post> getPost() {
            return post;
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
