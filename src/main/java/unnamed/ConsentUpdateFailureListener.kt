/*
 * Retries a consent request after the consent-information update fails, lowering the retry count
 * by one each time and calling the failure callback once no retries are left.
 */
package unnamed

import android.net.Uri
import ai.fenribex.grammargpt.core.ui.base.BaseActivity
import co.solvaza.library.managers.AdsMaxManager
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError

class ConsentUpdateFailureListener(
    val retriesLeft: Int,
    val manager: AdsMaxManager,
    val activity: BaseActivity<*>,
    val privacyPolicy: Uri,
    val onFailure: () -> Unit,
    val onSuccess: () -> Unit,
) : ConsentInformation.OnConsentInfoUpdateFailureListener {
    override fun onConsentInfoUpdateFailure(formError: FormError) {
        // Each retry passes the same callbacks and a count one lower. Starting from 2, that allows
        // two more requests before onFailure runs. The FormError is never inspected.
        if (retriesLeft > 0) {
            manager.requestConsent(
                activity = activity,
                allowNextTime = true,
                privacyPolicy = privacyPolicy,
                retriesLeft = retriesLeft - 1,
                onFailure = onFailure,
                onSuccess = onSuccess,
            )

        } else onFailure()
    }
}
