/*
 * Shows a generated email result. Launch arguments are copied into EmailViewModel, a page-access
 * analytics event is sent, and the toolbar, result view and regenerate button are wired up. Once
 * the view is ready, the fragment collects the view model's historyState while started. Each state
 * retitles the toolbar by its endpoint and renders any non-empty result text.
 */
package ai.fenribex.grammargpt.feature.email.composer

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.freeusage.FreeUsageFragment
import ai.fenribex.grammargpt.core.ads.model.EventInterstitialAds
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.databinding.FragmentEmailBinding
import android.os.Bundle
import android.text.SpannableString
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.EmailResultActions
import ai.fenribex.grammargpt.core.common.ext.navigateBack
import androidx.core.content.ContextCompat
import unnamed.TextSpanStyle
import java.util.LinkedHashMap

class EmailComposerFragment : FreeUsageFragment<FragmentEmailBinding>(FragmentEmailBinding::class.java) {

    /**
     * Resolved lazily through Koin's viewModel delegate, so the same instance survives
     * configuration changes for this fragment.
     */
    val emailViewModel: EmailViewModel by viewModel()

    override fun initViews() { }

    override fun setupView(savedInstanceState: Bundle?) {
        // A missing key reads back as 0 or null, so a zero id, a zero count or an empty string is
        // treated as absent and leaves the view model's current value alone.
        arguments?.let { bundle ->
            val historyId = bundle.getLong("KEY_BUNDLE_HISTORY_TO_EMAIL")
            // Only the history id sets isFromHistory; the result id below loads without it, and if
            // both are present loadHistory runs twice with the result id last.
            if (historyId != 0L) {
                emailViewModel.isFromHistory = true
                emailViewModel.loadHistory(historyId)
            }
            val resultId = bundle.getLong("key_result_id")
            if (resultId != 0L) {
                emailViewModel.loadHistory(resultId)
            }
            val content = bundle.getString("KEY_BUNDLE_EMAIL_CONTENT")
            if (!content.isNullOrEmpty()) {
                emailViewModel.contentEmail = content
            }
            val receiver = bundle.getString("KEY_BUNDLE_EMAIL_RECEIVER")
            if (!receiver.isNullOrEmpty()) {
                emailViewModel.receiverEmail = receiver
            }
            val attemptCount = bundle.getInt("KEY_BUNDLE_EMAIL_ATTEMPT_COUNT")
            if (attemptCount != 0) emailViewModel.attemptCount = attemptCount
        }
        // LinkedHashMap keeps the insertion order, so page_name is sent before is_premium.
        val params = LinkedHashMap<String, String>()
        params["page_name"] = PageScreen.EMAIL_RESULT.value
        params["is_premium"] = isPremium().toString()
        Analytics.trackEvent(AnalyticsEvent("page_access", params))
        binding?.apply {
            // The title is set only while attached, which is why context!! below cannot be null at
            // that point.
            if (context != null) {
                toolbar.apply {
                    setTitle(context!!.getString(R.string.email_composer))
                    setBackClickListener { navigateBack() }
                }
            }
            resultView.apply {
                // The listener receives both the fragment and the result view itself, so result
                // actions can reach either.
                setListener(
                    EmailResultActions(
                        this@EmailComposerFragment,
                        this
                    )
                )
            }
            btnAction.apply {
                // The button label is the regenerate string styled italic and underlined.
                bindParams(
                    TextSpanStyle(
                        TextSpanStyle().apply {
                            setTitle(SpannableString(getString(R.string.regenerate)))
                            italic = true
                            underlined = true
                        }
                    )
                )
                setOnClickListener {
                    // Regeneration is requested from the view model; the new result arrives
                    // through historyState rather than from this callback.
                    emailViewModel.requestRegerateResult()
                }
            }
        }
    }

    override fun getInterstitialAds(): EventInterstitialAds {
        // Selects which interstitial ad event this screen reports to the free-usage base class.
        return EventInterstitialAds.EMAIL_SCREEN
    }

    override fun onViewReady() {
        super.onViewReady()
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts each time the view reaches STARTED and is cancelled when it stops,
            // and collectLatest drops an unfinished handler when a newer state arrives.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                emailViewModel.historyState.collectLatest {
                    // A null state means nothing is loaded yet, so the screen is left unchanged.
                    it ?: return@collectLatest
                    context?.apply {
                        binding?.toolbar?.setTitle(
                            getString(if (it.originalEndpoint == Endpoint.EMAIL_REPLY) R.string.email_reply else R.string.email_composer)
                        )
                        if (it.result.isNotEmpty()) {
                            onResultShow(it.result)
                        }
                    }
                }
            }
        }
    }

    private fun onResultShow(result: String) {
        // This runs in the fragment's own lifecycleScope, so binding is null-checked because the
        // view may already be destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            binding?.resultView?.let {
                it.onlyShowResult(result)
                it.setColorResult(ContextCompat.getColor(it.context, R.color.color_daynight_black))
            }
        }
    }

}
