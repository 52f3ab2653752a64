// Stand-in for the ads SDK's ad network enum.
package com.doodlemobile.helper;

public enum AdsType { Facebook, Admob }
