// Stand-in for the ads SDK's host callback interface.
package com.doodlemobile.helper;

import android.app.Activity;

public interface DoodleAdsListener {
    DAdsConfig[] getInterstitialConfigs();

    DAdsConfig[] getVideoAdsConfigs();

    BannerConfig[] getAdmobBannerConfigs();

    Activity getActivity();

    void onVideoAdsSkipped(AdsType type);

    void onVideoAdsClosed(AdsType type);

    void onVideoAdsReady(AdsType type);

    void onVideoShowStart(AdsType type);

    void onInterstitialAdLoaded();

    void onInterstitialAdClosed();
}
