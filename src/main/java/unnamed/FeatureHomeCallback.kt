package unnamed

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.domain.model.email.EmailToneOption
import ai.fenribex.grammargpt.feature.home.FeatureHomeFragment
import android.os.Bundle
import android.text.Editable

/**
 * One class serves two roles. Mode 0 handles feature clicks and any other mode handles text edits.
 * The value must match the mode, or the cast throws ClassCastException. As a fragment result
 * listener, mode 2 takes the email tone picked on the prompt screen and mode 3 a picked email template.
 */
class FeatureHomeCallback(
    private val fragment: FeatureHomeFragment,
    private val mode: Int,
) : (Any) -> Unit, (String, Bundle) -> Unit {

    override fun invoke(requestKey: String, bundle: Bundle) {
        if (mode == 2) {
            bundle.getString("modify_email_tone_result")?.let { tone -> EmailToneOption.entries.firstOrNull { it.displayName == tone }?.let(fragment.viewModel::setEmailTone) }
        } else {
            bundle.getString("key_result_template_id")?.let { fragment.viewModel.selectTemplateById(it) }
        }
    }

    override fun invoke(value: Any) {
        val homeFragment = fragment
        when (mode) {
            0 -> {
                val clicked = value as ClickedFeatureItem
                // A blank or whitespace-only deep link ends handling here, so neither navigation
                // nor tracking happens.
                val deepLink = clicked.deepLink.trim().takeIf { it.isNotBlank() } ?: return
                (homeFragment.activity as? MainActivity)?.onDeepLinkConsumed(deepLink, "direct", false)
                // Falls back to GRAMMAR when the endpoint maps to no known page.
                val screenName = PageScreen.Companion.fromEndpoint(homeFragment.viewModel.endpoint)
                    ?: PageScreen.GRAMMAR
                val featureType = clicked.type
                Analytics.trackEvent(
                    AnalyticsEvent("new_feature_enter", mapOf("type" to featureType, "page_name" to screenName.value))
                )
            }

            else -> {
                val editable = value as Editable
                homeFragment.updateCharCount(editable)
            }
        }
    }
}
