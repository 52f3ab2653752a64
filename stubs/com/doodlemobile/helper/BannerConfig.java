// Stand-in for the ads SDK's banner placement config.
package com.doodlemobile.helper;

public class BannerConfig extends DAdsConfig {
    public final boolean flag;
    public final BannerSize size;

    public BannerConfig(AdsType type, String id, boolean flag, BannerSize size) {
        super(type, id);
        this.flag = flag;
        this.size = size;
    }
}
