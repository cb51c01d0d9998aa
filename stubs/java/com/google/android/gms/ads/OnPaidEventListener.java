// Stand-in for Google Mobile Ads (play-services-ads is not served): told the revenue of a paid ad event.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}
