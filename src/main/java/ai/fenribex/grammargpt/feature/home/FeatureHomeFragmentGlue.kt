package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.navigateById
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.models.RegenerateAction
import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.google.android.material.snackbar.Snackbar
import unnamed.AllTemplates
import unnamed.EmailPart
import unnamed.GoBackConfirmation
import unnamed.ShowErrorSnackbar
import unnamed.LanguageSelected
import unnamed.TemplateSelected
import unnamed.ToggleExpanded
import unnamed.ToneSelected

/** The second setup pass, after the first layout: the input shows the current endpoint's hint and limit. */
class DelayedSetupRunnable(private val fragment: FeatureHomeFragment) : Runnable {
    override fun run() {
        val binding = fragment.binding ?: return
        binding.featureInput.updateHint(fragment.viewModel.endpoint)
        fragment.updateInputState(fragment.isPremium())
        fragment.updateTryExampleVisibility()
    }
}

/** The request the action buttons start, for the endpoint now selected. */
class SubmitCallback(private val fragment: FeatureHomeFragment) : () -> Unit {
    override fun invoke() {
        // The email section checks its own inputs and sends them through its event handler.
        val emailDelegate = fragment.emailDelegate
        if (fragment.viewModel.endpoint == Endpoint.EMAIL && emailDelegate != null) return emailDelegate.onBack()
        val input = fragment.binding?.featureInput?.input ?: return
        if (input.isEmpty()) return
        fragment.viewModel.submit(input)
    }
}

/** A regeneration asked for from another screen with no free use left: the store opens for it. */
class RegenerateCallback(private val fragment: FeatureHomeFragment, private val action: RegenerateAction) : () -> Unit {
    override fun invoke() = fragment.showDirectStore(DirectStoreFrom.LIMIT)
}

/** A scan's result: its text goes into the input. */
class ActivityResultHandler(private val fragment: FeatureHomeFragment) : ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {
        val activityResult = result as? ActivityResult ?: return
        if (activityResult.resultCode != Activity.RESULT_OK) return
        val text = activityResult.data?.getStringExtra("DATA_TEXT_RECOGNITION_RESULT") ?: return
        fragment.binding?.featureInput?.layoutMainBinding?.edtInput?.setText(text)
    }
}

/** The "answer on its way" mark shown while a request runs (still, so it keeps no frame clock running). */
@Composable
fun ChatGPTLoading() {
    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        Text("\u2026")
    }
}

/** The email section's events: accepted inputs go out as an email request, a refusal shows its message, "All templates" opens the template library, the settings panel opens, closes and sets tone, length and language. */
class EmailSectionEventHandler(private val fragment: FeatureHomeFragment) : (Any) -> Unit {
    override fun invoke(event: Any) {
        when (event) {
            is GoBackConfirmation -> fragment.viewModel.dispatchRequest(
                EmailPart(event.receiver, event.content, fragment.viewModel.emailSettingState.value.emailTone.id)
            )
            is ShowErrorSnackbar -> fragment.view?.let { Snackbar.make(it, event.messageRes, Snackbar.LENGTH_SHORT).show() }
            is AllTemplates -> fragment.navigateById(R.id.home_fragment_to_all_email_templates)
            is TemplateSelected -> fragment.viewModel.setSelectedTemplate(event.template)
            is ToggleExpanded -> fragment.viewModel.toggleExpanded()
            is ToneSelected -> fragment.viewModel.setEmailTone(event.tone)
            is WritingLength -> fragment.viewModel.setWritingLength(event)
            is LanguageSelected -> fragment.viewModel.setSelectedLanguage(event.language)
        }
    }
}
