/*
 * The host services the game calls: orientation, banner and ad display, rating, and video-ad
 * readiness.
 */
package com.elnonix.chess;

public interface Platform {
    void setOrientation(int option);
    void showBanner(boolean enabled);
    void showInterstitialAd();
    void rateApp();
    void showVideoAd();
    int getOrientationType();
    boolean isVideoAdReady();
}
