package com.welsalio.vkguests.Model;

/**
 * One visit of a user to the owner's page; visitTime is in epoch seconds, -1 while unknown.
 */
public class Guest {

    /**
     * This is not unique: the same user appears once per visit.
     */
    private int userId;
    private int visitTime;

    public Guest(int userId, int visitTime) {
        this.userId = userId;
        this.visitTime = visitTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(int visitTime) {
        this.visitTime = visitTime;
    }
}
