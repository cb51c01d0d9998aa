// Stand-in for Google Mobile Ads (play-services-ads is not served): a load failure; offline, every load ends in one.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** No ad server answered, so there is no response to describe. */
    public ResponseInfo getResponseInfo() {
        return null;
    }

    /** The error every load gets: no ad server can be reached. */
    static LoadAdError offline() {
        return new LoadAdError(AdRequest.ERROR_CODE_NETWORK_ERROR, "Network Error", "com.google.android.gms.ads");
    }
}
