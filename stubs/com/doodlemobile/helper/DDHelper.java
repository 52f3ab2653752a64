// Stand-in for the ads SDK's helper that opens the store page for rating.
package com.doodlemobile.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class DDHelper {
    public static void rating(Activity activity) {
        String uri = "market://details?id=" + activity.getPackageName();
        Log.d("DoodleAds", "rating " + uri);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }
}
