// Stand-in for the Facebook SDK's app-events logger (AppEventsLogger): no-op.
package com.facebook.appevents;

import android.content.Context;

public class g {
    public static void a(Context context) {
    }
}
