package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Mobile Ads' banner (see MobileAds): an empty view whose ad always loads.
 */
public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only logs; the real banner requests an ad.
     */
    public void loadAd(AdRequest adRequest) {
        Log.i("AdView", "Banner loaded for test devices " + adRequest.testDevices);
    }
}
