/*
 * Stand-in for the Flurry analytics SDK, which no registry serves. It keeps the app's calls
 * working: it writes them to the log and sends nothing anywhere.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    public static void logEvent(String event) {
        Log.d(TAG, "event " + event);
    }

    public static void onError(String errorId, String message, Throwable error) {
        Log.w(TAG, errorId + ": " + message, error);
    }

    public static class Builder {

        private boolean logEnabled;

        public Builder withLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        /**
         * apiKey is ignored here, unlike the real SDK.
         */
        public void build(Context context, String apiKey) {
            if (logEnabled)
                Log.i(TAG, "started for " + context.getPackageName());
        }
    }
}
