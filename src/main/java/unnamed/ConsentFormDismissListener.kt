/*
 * Handles a consent-form dismissal in two ways, chosen by callerFunction. For 0 and 1, it runs the
 * success callback when ads may be requested or no form error occurred, and the failure callback
 * otherwise. For any other value, it forwards the dismissal and the stored objects to a static
 * helper.
 */
package unnamed

import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError

class ConsentFormDismissListener(
    val consentInfo: Any?,
    val onSuccess: Any?,
    val onFailure: Any?,
    val callerFunction: Int
) : ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(e: FormError?) {
        when (callerFunction) {
            0, 1 -> {
                val isFinish = onSuccess as ConsentSuccessCallback
                val onSuccess = onFailure as ConsentFailureCallback

                // Success wins whenever ads can be requested, even if a FormError is present. For
                // example, an error together with canRequestAds true still calls the success
                // callback.
                if ((consentInfo as ConsentInformation).canRequestAds() || e == null) {
                    isFinish.invoke()
                } else {
                    onSuccess.invoke()
                }
            }

            else -> {
                val cmpService = consentInfo as com.applovin.impl.privacy.cmp.a
                com.applovin.impl.privacy.cmp.a.f(
                    onSuccess as com.applovin.impl.k0,
                    onFailure as com.applovin.impl.privacy.cmp.a.a_2,
                    cmpService,
                    e
                )
            }
        }
    }
}
