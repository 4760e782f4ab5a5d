package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Google Mobile Ads, which no registry here serves. No ad network is reached: the
 * stand-in ads always fill and log what they do.
 */
public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
        Log.i("MobileAds", "Initialized for app " + applicationCode);
    }
}
