package com.elnonix.chess;

public interface Platform {
    void setStoredOption(int option);
    void setMusicEnabled(boolean enabled);
    void showInterstitialAd();
    void hideBannerAd();
    void showVideoAd();
    int getOrientation();
    boolean isSoundOn();
}
