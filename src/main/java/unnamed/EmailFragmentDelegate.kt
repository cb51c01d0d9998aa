package unnamed

import ai.fenribex.grammargpt.core.remoteconfig.model.FeatureVersion
import android.text.SpannableString
import android.view.View
import androidx.annotation.StringRes

/**
 * The home screen's email section, one implementation per email feature version
 * (feature/email/delegate EmailSectionDelegateV1/V2 and the V3 EmailInputPresenter). The screen
 * holds one, built for the version remote config picks. [setContent] takes the description,
 * [setReceiver] the receiver; [setCallback] hears both on each edit, [navigateTo] the section's
 * events ([GoBackConfirmation] when [onBack] accepts the inputs, [ShowErrorSnackbar] when not,
 * [AllTemplates] from the template selector's link).
 */
interface EmailFragmentDelegate {
    val version: FeatureVersion
    fun showResult(stubs: EmailViewStubs)
    fun setContent(text: String)
    fun setReceiver(text: String)
    fun setUpgradeText(spannableStr: SpannableString) {}
    fun clearInput()
    /** True turns the inputs off (while a request runs). */
    fun setEnabledState(isEnabled: Boolean)
    fun setLoading(isLoading: Boolean)
    /** The input limit, and whether it is applied. */
    fun setItemSelected(itemPosition: Int, isSelected: Boolean)
    fun setCallback(listener: (String, String) -> Unit)
    fun navigateTo(event: (Any) -> Unit)
    fun setVisible(isVisible: Boolean)
    fun bindTemplates(templates: List<EmailTemplateItem>, selectedTemplate: EmailTemplateItem?) {}
    fun setState(state: ConfigurationsState) {}
    fun hideKeyboard()
    /** True while the section fills the screen (the shared input and its scroll view give way). */
    fun isAnimating(): Boolean = false
    /** Checks the inputs and sends them on as [GoBackConfirmation]. */
    fun onBack()
    fun onPause()
    fun onRefresh() {}
    fun onDestroyView()
}

/** The email section's inputs, accepted for a request. */
data class GoBackConfirmation(val receiver: String, val content: String, val featureVersion: FeatureVersion)

/** The email section's inputs were refused: the message says why. */
data class ShowErrorSnackbar(@StringRes val messageRes: Int)

/** The email section was shown. */
object TrackImpression

/** The template selector's "All templates" link was tapped: the home opens the template library. */
object AllTemplates

/** A quick template was picked (null: the pick was undone): it goes into the email request. */
data class TemplateSelected(val template: EmailTemplateItem?)

/** The settings panel's header was tapped: the home opens or closes the panel. */
object ToggleExpanded

/** The email section's inputs are set up: the screen may apply its length limit. */
object PreventLongTextTrigger

/** The V3 section's input was cleared, emptied, tapped, scanned or given a sample, or may apply its limit: the home does not act on these. */
data class ClearInputEvent(val text: String?)
object ResetCharCountUI
object AdjustPlaceholder
object TrackScan
object StopScan
data class StartMaxLengthJob(val maxLength: Int?)

/** A short fade-in, then [onEnd]. */
fun View.delayAlphaAnimation(onEnd: () -> Unit) {
    alpha = 0f
    animate().alpha(1f).setDuration(300L).withEndAction(onEnd).start()
}
