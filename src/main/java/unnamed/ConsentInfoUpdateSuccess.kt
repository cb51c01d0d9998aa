package unnamed

import android.app.Activity
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

/**
 * AdsManager's consent-update success: shows the consent form when one is required, then reports
 * success, or the form's error. The last argument only told the shared decompiled class apart.
 */
class ConsentInfoUpdateSuccess(
    val consentInformation: ConsentInformation,
    val onSuccess: () -> Unit,
    val activity: Activity,
    val onFailure: (FormError) -> Unit,
    @Suppress("unused") val kind: Int,
) : ConsentInformation.OnConsentInfoUpdateSuccessListener {
    override fun onConsentInfoUpdateSuccess() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
            if (formError != null) onFailure(formError) else onSuccess()
        }
    }
}
