// Stand-in for Google's User Messaging Platform (UMP consent, not served): no consent server is reachable, so no form is ever shown.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private static ConsentInformation consentInformation;

    private UserMessagingPlatform() {}

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) consentInformation = new OfflineConsentInformation();
        return consentInformation;
    }

    /** The privacy options form cannot be fetched: the listener is told so on the main thread. */
    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(
                new FormError(FormError.ErrorCode.INTERNET_ERROR, "The consent server cannot be reached")));
    }

    /** The consent form cannot be fetched: the listener is told so on the main thread. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        showPrivacyOptionsForm(activity, listener);
    }

    /** Consent status stays unknown, so ads may not be requested; every update fails as offline. */
    private static final class OfflineConsentInformation implements ConsentInformation {
        @Override
        public boolean canRequestAds() {
            int status = getConsentStatus();
            return status == ConsentStatus.OBTAINED || status == ConsentStatus.NOT_REQUIRED;
        }

        @Override
        public int getConsentStatus() {
            return ConsentStatus.UNKNOWN;
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
            new Handler(Looper.getMainLooper()).post(() -> onFailure.onConsentInfoUpdateFailure(
                    new FormError(FormError.ErrorCode.INTERNET_ERROR, "The consent server cannot be reached")));
        }
    }
}
