/*
 * Gson maps the reply's response object into the inner Response, which exposes the key, server and
 * ts values named in its annotations. If the JSON has no response, getResponse returns null, and a
 * missing ts reads as 0.
 */
package com.welsalio.vkguests.Model.ResponseModel;

import com.google.gson.annotations.SerializedName;

/**
 * Gson target for the messages.getLongPollServer reply.
 */
public class LongPollServerResponse {

    @SerializedName("response")
    private Response response;

    public Response getResponse() {
        return response;
    }

    public class Response {

        @SerializedName("key")
        private String key;
        @SerializedName("server")
        private String server;
        @SerializedName("ts")
        private long ts;

        public String getKey() {
            return key;
        }

        public String getServer() {
            return server;
        }

        public long getTs() {
            return ts;
        }
    }
}
