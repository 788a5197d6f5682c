/* Stand-in for the ad service's banner view under its short name (an ad service is not rebuilt here). */
package com.google.android.gms.ads;

import android.content.Context;

public class j extends AdView {
    public j(Context context) {
        super(context);
    }

    /** Loads an ad: none, as AdView.loadAd. */
    public void a(AdRequest request) {
        loadAd(request);
    }
}
