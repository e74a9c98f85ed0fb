// Stand-in for the ad service's SDK: the real one is not served here. It does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * The code is ignored, whereas the real SDK uses it to identify the app.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
