/*
 * Stand-in for the ad service's banner view (an ad service is not rebuilt here): an empty view that
 * keeps its size and unit id and shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** No ad service answers here, so nothing is loaded. */
    public void loadAd(AdRequest request) {
    }
}
