// Stand-in for the ads SDK's banner size enum.
package com.doodlemobile.helper;

public enum BannerSize { BANNER }
