package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Fabric, which no registry here serves: it starts the given kits by logging them,
 * and no report leaves the device.
 */
public class Fabric {

    /**
     * Only logs; the real with initializes each kit.
     */
    public static void with(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.i("Fabric", "Started " + kit.getClass().getSimpleName());
        }
    }
}
