/*
 * The kinds of ad an adapter serves; BaseAdapter puts the kind into each adapter's name.
 */
package com.ixtenix.ads.interfaces;

public enum O7AdType {
    BANNER,
    INTERSTITIAL,
    REWARDED
}
