/*
 * Gson model for one long-poll reply read by OnlineMonitor: a non-zero failed makes it fetch a new
 * server, ts is the next position, and updates holds the event arrays.
 */
package com.welsalio.vkguests.Model.ResponseModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LongPullResponse {

    @SerializedName("failed")
    public int failed = 0;

    @SerializedName("pts")
    public long pts = 0;

    @SerializedName("ts")
    public long ts = 0;

    @SerializedName("updates")
    public List<List<Object>> updates;

    public int getFailed() {
        return failed;
    }

    public long getPts() {
        return pts;
    }

    public long getTs() {
        return ts;
    }

    public List<List<Object>> getUpdates() {
        return updates;
    }
}
