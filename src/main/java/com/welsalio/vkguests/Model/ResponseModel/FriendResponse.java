package com.welsalio.vkguests.Model.ResponseModel;

import com.google.gson.annotations.SerializedName;
import com.welsalio.vkguests.Model.User;

import java.util.List;

/**
 * Gson target for the friends.get reply: {"response": {"count": n, "items": [users]}}.
 */
public class FriendResponse {

    /**
     * This is null when VK answers with an error object instead of a response.
     */
    @SerializedName("response")
    private Response response;

    public Response getResponse() {
        return response;
    }

    public class Response {

        /**
         * count is not mapped. users is null if items is absent.
         */
        @SerializedName("items")
        private List<User> users;

        public List<User> getUsers() {
            return users;
        }
    }
}
