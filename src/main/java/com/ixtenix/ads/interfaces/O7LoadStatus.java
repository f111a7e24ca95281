/*
 * Reason passed to a failed ad load, which FullpageAdapter records in its outcome text.
 */
package com.ixtenix.ads.interfaces;

public enum O7LoadStatus {
    OTHER
}
