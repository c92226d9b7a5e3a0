// Stand-in for Google Mobile Ads' AdListener: callers override onAdLoaded().
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }
}
