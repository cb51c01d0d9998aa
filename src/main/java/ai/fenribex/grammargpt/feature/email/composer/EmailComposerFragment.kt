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
import unnamed.EmailViewModel
import unnamed.PremiumState
import unnamed.ResourceUtils
import unnamed.TextSpanStyle
import java.util.LinkedHashMap

class EmailComposerFragment : FreeUsageFragment<FragmentEmailBinding>(FragmentEmailBinding::class.java) {

    val viewModel: EmailViewModel by viewModel()

    override fun initViews() { }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        // Missing keys read back as 0 or null, so a zero id, a zero count or an empty string
        // counts as not passed and leaves the view model unchanged.
        arguments?.let { bundle ->
            val historyId = bundle.getLong("KEY_BUNDLE_HISTORY_TO_EMAIL")
            if (historyId != 0L) {
                // Only the history id path sets historyRequested. The result id path loads without
                // it.
                viewModel.historyRequested = true
                viewModel.loadHistory(historyId)
            }
            val resultId = bundle.getLong("key_result_id")
            if (resultId != 0L) {
                // If both ids are passed, loadHistory runs twice, history id first.
                viewModel.loadHistory(resultId)
            }
            val content = bundle.getString("KEY_BUNDLE_EMAIL_CONTENT")
            if (!content.isNullOrEmpty()) {
                viewModel.emailContent = content
            }
            val receiver = bundle.getString("KEY_BUNDLE_EMAIL_RECEIVER")
            if (!receiver.isNullOrEmpty()) {
                viewModel.emailReceiver = receiver
            }
            val attemptCount = bundle.getInt("KEY_BUNDLE_EMAIL_ATTEMPT_COUNT")
            if (attemptCount != 0) viewModel.attemptCount = attemptCount
        }
        val params = LinkedHashMap<String, String>()
        // page_access is logged on every view creation, with premium state read at that moment.
        params["page_name"] = PageScreen.EMAIL_RESULT.value
        params["is_premium"] = PremiumState.getInstance().isPremium().toString()
        Analytics.logEvent(AnalyticsEvent("page_access", params))
        binding?.apply {
            if (context != null) {
                toolbar.apply {
                    setTitle(context.getString(R.string.email_composer))
                    setBackClickListener { navigateBack() }
                }
            }
            resultView.apply {
                setListener(
                    EmailResultActions(
                        this@EmailComposerFragment,
                        this
                    )
                )
            }
            btnAction.apply {
                bindParams(
                    TextSpanStyle(
                        TextSpanStyle().apply {
                            title = SpannableString(getString(R.string.regenerate))
                            italic = true
                            underlined = true
                        }
                    )
                )
                setOnClickListener {
                    viewModel.requestRegerateResult()
                }
            }
        }
    }

    override fun onAdsResume() {
    }

    override fun getInterstitialScreen(): EventInterstitialAds {
        return EventInterstitialAds.EMAIL_SCREEN
    }

    override fun onViewReady() {
        super.onViewReady()
        viewModel.let {
            // The flag is cleared after showing, so the interstitial appears once per view model
            // rather than on every onViewReady.
            if (it.showInterstitial) {
                showInterstitialAd(getInterstitialScreen())
                it.showInterstitial = false
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return. collectLatest abandons
            // handling of a state once a newer one arrives.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.resultState.collectLatest {
                    // A null state means nothing has loaded yet, so the title and result are left
                    // untouched.
                    it ?: return@collectLatest
                    context?.apply {
                        binding?.toolbar?.setTitle(
                            getString(if (it.endpoint == Endpoint.EMAIL_REPLY) R.string.email_reply else R.string.email_composer)
                        )
                        // An empty result updates only the title and keeps the previously shown
                        // text.
                        if (it.result.isNotEmpty()) {
                            onResultShow(it.result)
                        }
                    }
                }
            }
        }
        logEvent("when open screen")
    }

    private fun onResultShow(result: String) {
        // This uses the fragment's lifecycleScope, not the view's, and is pinned to Main because
        // it touches views.
        lifecycleScope.launch(Dispatchers.Main) {
            binding?.resultView?.let {
                it.onlyShowResult(result)
                it.setColorResult(ResourceUtils.getColor(it.context, R.color.color_daynight_black))
            }
        }
    }

}
