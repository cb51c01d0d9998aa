// Stand-in for Google's User Messaging Platform (UMP consent, not served): a consent form (never served here).
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
