/*
 * Builds a standard banner ad view in code, points it at the unit id from resources and starts
 * loading it before returning it.
 */
package com.fenroto.abbreviationsdic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * The banner at the foot of the main and detail screens, with the id adFragment in their layouts.
 */
public class AdFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AdView adView = new AdView(getActivity());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adView.loadAd(new AdRequest.Builder().build());
        // The container argument is ignored, and the banner itself becomes the fragment's whole
        // view.
        return adView;
    }
}
