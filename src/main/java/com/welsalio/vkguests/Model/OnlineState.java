/*
 * Holds one observed online state of a user: who, when and whether online, all as ints.
 * OnlineStateDao uses the all-argument constructor to build objects from cursor rows and the
 * setters to refill existing ones.
 */
package com.welsalio.vkguests.Model;

/**
 * A user's online (1) or offline (0) state seen at date, in epoch seconds.
 */
public class OnlineState {

    private int userId;
    private int date;
    private int online;

    public OnlineState(int userId, int date, int online) {
        this.userId = userId;
        this.date = date;
        this.online = online;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }
}
