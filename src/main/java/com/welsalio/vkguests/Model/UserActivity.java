/*
 * Mutable holder that pairs a User with an OnlineState; both references are stored as given, null
 * included, and each setter replaces one of them independently.
 */
package com.welsalio.vkguests.Model;

public class UserActivity {
    private User user;
    private OnlineState onlineState;

    public UserActivity(User user, OnlineState onlineState) {
        this.user = user;
        this.onlineState = onlineState;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public OnlineState getOnlineState() {
        return onlineState;
    }

    public void setOnlineState(OnlineState onlineState) {
        this.onlineState = onlineState;
    }


}
