/*
 * Mutable pair of a userId and quantVisit with plain accessors; nothing is validated, so any int,
 * zero or negative, is accepted.
 */
package com.welsalio.vkguests.Model;

public class GuestRating {

    private int userId;
    private int quantVisit;

    public GuestRating(int userId, int quantVisit) {
        this.userId = userId;
        this.quantVisit = quantVisit;
    }

    public int getQuantVisit() {
        return quantVisit;
    }

    public void setQuantVisit(int quantVisit) {
        this.quantVisit = quantVisit;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
