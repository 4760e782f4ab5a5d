package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad listener (see MobileAds): told what an ad does.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
