package unnamed

import ai.fenribex.grammargpt.core.ui.base.BaseActivity
import co.solvaza.library.managers.AdsManager
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError

/**
 * AdsManager's consent-update failure: requests again with one retry fewer; with none left the
 * error goes to onFailure.
 */
class ConsentInfoUpdateFailure(
    val retriesLeft: Int,
    val manager: AdsManager,
    val activity: BaseActivity<*>,
    val onFailure: (FormError) -> Unit,
    val onSuccess: () -> Unit,
) : ConsentInformation.OnConsentInfoUpdateFailureListener {
    override fun onConsentInfoUpdateFailure(formError: FormError) {
        if (retriesLeft > 0) {
            manager.requestConsentInfo(activity, true, retriesLeft - 1, onFailure, onSuccess)
            return
        }
        onFailure(formError)
    }
}
