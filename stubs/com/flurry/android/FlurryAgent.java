// Stand-in for the Flurry analytics agent: logs sessions and events through android.util.Log.
package com.flurry.android;

import android.content.Context;
import android.util.Log;
import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "Flurry";

    public static void logEvent(String event, Map<String, String> params) {
        Log.i(TAG, "event " + event + " " + params);
    }

    public static void onStartSession(Context context, String apiKey) {
        Log.i(TAG, "session start");
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "session end");
    }

    public static void setVersionName(String version) {
        Log.i(TAG, "version " + version);
    }

    public static class Builder {
        private boolean logEnabled;

        public Builder withLogEnabled(boolean enabled) {
            logEnabled = enabled;
            return this;
        }

        /**
         * The API key is ignored and nothing starts; Flurry's build initializes the agent with
         * that key.
         */
        public void build(Context context, String apiKey) {
            Log.i(TAG, "init logEnabled=" + logEnabled);
        }
    }
}
