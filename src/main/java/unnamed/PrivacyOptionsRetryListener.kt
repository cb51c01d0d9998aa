package unnamed

import androidx.fragment.app.FragmentActivity
import co.solvaza.library.managers.AdsManager
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

public class PrivacyOptionsRetryListener(
    public val retriesLeft: Int,
    public val manager: AdsManager,
    public val activity: FragmentActivity
) : ConsentForm.OnConsentFormDismissedListener {
    // Shows the privacy options form again until no retries are left.
    public override fun onConsentFormDismissed(error: FormError?) {
        // Zero or fewer retries stops the chain.
        if (error != null && this.retriesLeft > 0) {
            // Each showing gets a listener with one retry fewer, so the form reappears at most
            // retriesLeft more times, and only after an error.
            UserMessagingPlatform.showPrivacyOptionsForm(this.activity, PrivacyOptionsRetryListener(this.retriesLeft - 1, this.manager, this.activity))
        }
    }
}
