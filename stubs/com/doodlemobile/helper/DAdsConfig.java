// Stand-in for the ads SDK's interstitial/video placement config.
package com.doodlemobile.helper;

public class DAdsConfig {
    public final AdsType type;
    public final String id;

    public DAdsConfig(AdsType type, String id) {
        this.type = type;
        this.id = id;
    }

    @Override
    public String toString() {
        return type + ":" + id;
    }
}
