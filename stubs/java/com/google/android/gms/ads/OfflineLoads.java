// Stand-in for Google Mobile Ads (play-services-ads is not served): how every load ends here: with a network error, on the main thread.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class OfflineLoads {
    private OfflineLoads() {}

    public static <T> void fail(AdLoadCallback<T> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(LoadAdError.offline()));
    }
}
