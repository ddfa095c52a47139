package com.welsalio.vkguests.Model.ResponseModel;

import com.google.gson.annotations.SerializedName;
import com.welsalio.vkguests.Model.User;

import java.util.List;

/**
 * Gson target for the users.get reply: {"response": [users]}.
 */
public class UserResponse {

    /**
     * This reply is a bare array with no wrapper object. It is null on an error reply.
     */
    @SerializedName("response")
    private List<User> users;

    public List<User> getUsers() {
        return users;
    }
}
