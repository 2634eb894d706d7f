/*
 * Stand-in for Google Mobile Ads, which the registries here do not serve. With no ad network
 * behind it, a requested ad never loads: isLoaded stays false, show does nothing and the listener
 * is never called. It counts the requests it is asked for, so that tests can read them.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    /**
     * This field is not in the library; it is shared by all instances and never reset here.
     */
    public static int requestCount = 0;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
        requestCount++;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
