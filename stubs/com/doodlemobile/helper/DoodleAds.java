// Stand-in for the ads SDK's static API: logs requests and offers one rewarded video at a time.
package com.doodlemobile.helper;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import java.util.Arrays;

public class DoodleAds {
    public enum VideoShowStrategy { FirstFirst }

    private static final String TAG = "DoodleAds";
    private static DoodleAdsListener listener;
    private static volatile boolean videoReady;

    public static void setVideoShowStrategy(VideoShowStrategy strategy) {
        Log.d(TAG, "setVideoShowStrategy " + strategy);
    }

    public static void onCreate(android.app.Activity activity, DoodleAdsListener l) {
        listener = l;
        Log.d(TAG, "onCreate interstitials " + Arrays.toString(l.getInterstitialConfigs())
                + " videos " + Arrays.toString(l.getVideoAdsConfigs())
                + " banners " + Arrays.toString(l.getAdmobBannerConfigs()));
        loadVideo();
    }

    private static void loadVideo() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                videoReady = true;
                if (listener != null) listener.onVideoAdsReady(AdsType.Admob);
            }
        });
    }

    public static void onResume() {
        Log.d(TAG, "onResume");
    }

    public static void onPause() {
        Log.d(TAG, "onPause");
    }

    public static void onDestroy() {
        Log.d(TAG, "onDestroy");
        listener = null;
        videoReady = false;
    }

    public static void showBanner(boolean show) {
        Log.d(TAG, "showBanner " + show);
    }

    public static void showInterstitial() {
        Log.d(TAG, "showInterstitial");
    }

    public static boolean isVideoAdsReady() {
        return videoReady;
    }

    public static void showVideoAds() {
        Log.d(TAG, "showVideoAds ready=" + videoReady);
        if (!videoReady || listener == null) return;
        videoReady = false;
        listener.onVideoShowStart(AdsType.Admob);
        listener.onVideoAdsClosed(AdsType.Admob);
    }
}
