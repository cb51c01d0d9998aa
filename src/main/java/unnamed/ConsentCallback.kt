package unnamed

import android.app.Activity
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

/**
 * AdsMaxManager's consent-update success: shows the consent form when one is required, then reports
 * success, or failure when the form failed.
 */
class ConsentCallback(
    val consentInformation: ConsentInformation,
    val onSuccess: () -> Unit,
    val activity: Activity,
    val onFailure: () -> Unit,
    @Suppress("unused") val kind: Int,
) : ConsentInformation.OnConsentInfoUpdateSuccessListener {
    override fun onConsentInfoUpdateSuccess() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
            if (formError != null) onFailure() else onSuccess()
        }
    }
}
