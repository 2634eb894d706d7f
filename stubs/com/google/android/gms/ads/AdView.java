/*
 * Stand-in for Google Mobile Ads, which the registries here do not serve: the banner view. It takes
 * the banner's height on screen, but with no ad network behind it, no ad ever loads into it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        setMinimumHeight((int) (adSize.getHeight() * getResources().getDisplayMetrics().density));
    }

    /**
     * The id is ignored here; the library's AdView keeps it for its ad requests.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }
}
