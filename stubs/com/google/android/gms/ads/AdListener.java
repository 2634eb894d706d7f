/*
 * Stand-in for Google Mobile Ads, which the registries here do not serve. There is no ad network
 * behind it, so no ad ever loads and no callback is ever made.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
