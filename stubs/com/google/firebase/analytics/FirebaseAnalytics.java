package com.google.firebase.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Firebase Analytics, which no registry here serves: no event leaves the device.
 */
public class FirebaseAnalytics {

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        Log.i("FirebaseAnalytics", "Analytics started for " + context.getPackageName());
        // New per call; the real one is shared.
        return new FirebaseAnalytics();
    }
}
