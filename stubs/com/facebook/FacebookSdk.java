// Stand-in for the Facebook SDK's initializer (FacebookSdk): no-op.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void setApplicationId(String appId) {
    }

    public static void sdkInitialize(Context context) {
    }
}
