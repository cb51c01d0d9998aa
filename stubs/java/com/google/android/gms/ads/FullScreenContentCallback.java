// Stand-in for Google Mobile Ads (play-services-ads is not served): the events of a shown full-screen ad.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdClicked() {}

    public void onAdDismissedFullScreenContent() {}

    public void onAdFailedToShowFullScreenContent(AdError error) {}

    public void onAdImpression() {}

    public void onAdShowedFullScreenContent() {}
}
