// Stand-in for Google Mobile Ads (play-services-ads is not served): the SDK entry point; there is nothing to start offline.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {}

    public static void initialize(Context context) {}
}
