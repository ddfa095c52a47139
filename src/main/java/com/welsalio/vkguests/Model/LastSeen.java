/*
 * Gson fills platform and time from JSON keys of the same names; with no setters, an absent key
 * leaves the field at 0.
 */
package com.welsalio.vkguests.Model;

import com.google.gson.annotations.SerializedName;

public class LastSeen {
    public LastSeen() {
    }

    @SerializedName("platform")
    private int platform;

    @SerializedName("time")
    private int time;

    public int getTime() {
        return time;
    }

    public int getPlatform() {
        return platform;
    }
}
