/*
 * Hosts the game as an Android activity and gives the DoodleAds helper its ad setup. The helper
 * reads the interstitial, video and banner placement lists from the three config methods and reads
 * the activity from getActivity. onCreate registers this object with the helper, and each later
 * lifecycle step is forwarded to the helper after the superclass step. Ad events come back through
 * the listener callbacks below, which only log or do nothing.
 */
package com.elnonix.chess;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.BannerConfig;
import com.doodlemobile.helper.BannerSize;
import com.doodlemobile.helper.DAdsConfig;
import com.doodlemobile.helper.DoodleAds;
import com.doodlemobile.helper.DoodleAdsListener;
import com.badlogic.gdx.backends.android.AndroidApplication;

/**
*
* <p>Show ads</p>
*/
public class AdsActivity extends AndroidApplication implements DoodleAdsListener {

    @Override
    public DAdsConfig[] getInterstitialConfigs() {
           // Entries alternate between the two ad network types, six placements in all, in the
           // order they are listed.
           return new DAdsConfig[]{
                new DAdsConfig(AdsType.Facebook,"FACEBOOK_PLACEMENT_ID_1"),
                new DAdsConfig(AdsType.Admob,"ADMOB_AD_UNIT_ID_1"),
                new DAdsConfig(AdsType.Facebook,"FACEBOOK_PLACEMENT_ID_2"),
                new DAdsConfig(AdsType.Admob,"ADMOB_AD_UNIT_ID_1"),
                new DAdsConfig(AdsType.Facebook,"FACEBOOK_PLACEMENT_ID_3"),
                new DAdsConfig(AdsType.Admob,"ADMOB_AD_UNIT_ID_2")
        };
    }

    @Override
    public DAdsConfig[] getVideoAdsConfigs() {
        return new DAdsConfig[]{
                new DAdsConfig(AdsType.Facebook, "FACEBOOK_PLACEMENT_ID_4"),
                new DAdsConfig(AdsType.Admob, "ADMOB_AD_UNIT_ID_2")
        };
    }

    @Override
    public BannerConfig[] getAdmobBannerConfigs() {
        return new BannerConfig[]{
            new BannerConfig(AdsType.Admob, "ADMOB_AD_UNIT_ID_1",true, BannerSize.BANNER)
        };
    }
        

    /**
     * Get Activity
     *
     * @return Activity
     */
    @Override
    public Activity getActivity(){

    	// Returns the activity itself, the same object that onCreate hands to the helper.
    	return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The video strategy is set before DoodleAds.onCreate so that it is already in place when
        // the helper starts.
        DoodleAds.setVideoShowStrategy(DoodleAds.VideoShowStrategy.FirstFirst);
        // This object goes in both argument slots, because it is the activity and also implements
        // DoodleAdsListener.
        DoodleAds.onCreate(this,this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Any exception from the helper is caught and dropped, so the lifecycle step still
        // completes after the superclass step.
        try {
            DoodleAds.onResume();
        } catch (Exception e) {
        }
        
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            DoodleAds.onPause();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            DoodleAds.onDestroy();
        } catch (Exception e) {
        }
    }

    @Override
    public void onVideoAdsSkipped(final AdsType type) {
        Log.d("DoodleAds", " onVideoAdsSkiped:" + type);
    }

    @Override
    public void onVideoAdsClosed(final AdsType type) {
        Log.d("DoodleAds", " onVideoAdsClosed:" + type);
    }
    
    @Override
    public void onVideoAdsReady(final AdsType type) {
        Log.d("DoodleAds", " onVideoAdsReady:" + type);
    }

    @Override
    public void onVideoShowStart(final AdsType type) {
    }

	@Override
	public void onInterstitialAdLoaded() {
	}

	@Override
	public void onInterstitialAdClosed() {
	}

    
}
