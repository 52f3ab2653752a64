// Stand-in for the ads SDK's banner placement config.
package com.doodlemobile.helper;

public class BannerConfig extends DAdsConfig {
    public BannerConfig(AdsType type, String id, boolean flag, BannerSize size) {
        super(type, id);
    }
}
