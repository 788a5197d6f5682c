/* Stand-in for the ad service's banner size (an ad service is not rebuilt here). */
package com.google.android.gms.ads;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
