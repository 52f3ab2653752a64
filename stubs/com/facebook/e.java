// Stand-in for the Facebook SDK's initializer (FacebookSdk): no-op.
package com.facebook;

import android.content.Context;

public class e {
    public static void a(String appId) {
    }

    public static void a(Context context) {
    }
}
