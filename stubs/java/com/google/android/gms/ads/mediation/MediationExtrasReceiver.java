// Stand-in for Google Mobile Ads (play-services-ads is not served): a mediation adapter that takes network extras.
package com.google.android.gms.ads.mediation;

public interface MediationExtrasReceiver {
}
