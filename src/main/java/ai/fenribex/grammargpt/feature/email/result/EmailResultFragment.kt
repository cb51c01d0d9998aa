/*
 * Shows a generated email on a result screen. It passes the content, subject and generation
 * parameters from the fragment arguments to EmailResultViewModel, then draws each uiState into the
 * text views, pagination controls, a loading overlay and a native ad. The buttons call into
 * speech, clipboard copy, page switching and regeneration. Back navigation goes through
 * closeWithAds, which may show an interstitial first. Analytics events are sent when the fragment
 * is created and when it is destroyed.
 */
package ai.fenribex.grammargpt.feature.email.result

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.freeusage.FreeUsageFragment
import ai.fenribex.grammargpt.core.ads.model.EventInterstitialAds
import ai.fenribex.grammargpt.core.ads.model.NativeAdScreen
import ai.fenribex.grammargpt.core.common.ext.navigateBack
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.databinding.FragmentEmailResultBinding
import ai.fenribex.grammargpt.databinding.LayoutOverlayLoadingBinding
import ai.fenribex.grammargpt.feature.email.model.EmailGenerateArgs
import ai.fenribex.grammargpt.models.isEmailComposerInterAdEnabled

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.google.android.gms.ads.nativead.NativeAd

import java.util.LinkedHashMap

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

import unnamed.AnalyticsEvent
import unnamed.Analytics
import unnamed.EmailGenerate
import unnamed.PremiumManager
import unnamed.RemoteConfigs
import unnamed.hide
import unnamed.inflateSafely
import unnamed.show
import unnamed.UiEvent

@Suppress("NAME_SHADOWING")
class EmailResultFragment :
    FreeUsageFragment<FragmentEmailResultBinding>(FragmentEmailResultBinding::class.java) {
    /**
     * Bound the first time a loading state arrives, by inflating the view stub. Until then it is
     * null, so hiding the overlay does nothing.
     */
    private var loadingOverlayBinding: LayoutOverlayLoadingBinding? = null
    /**
     * Once this is non-null, the state collector stops requesting ads. It is destroyed and cleared
     * in onDestroyView.
     */
    private var nativeAd: NativeAd? = null

    private val resultViewModel: EmailResultViewModel by viewModel()

    fun getViewModel(): EmailResultViewModel = resultViewModel

    override fun initViews() {

    }

    override fun setupView(savedInstanceState: Bundle?) {
        // Without arguments, setEmailData is never called and the view model keeps whatever state
        // it already had.
        arguments?.let { bundle ->
            val arg_content = bundle.getString("arg_content").orEmpty()
            // Missing keys become empty strings. An empty subject later hides tvSubject.
            val arg_subject = bundle.getString("arg_subject").orEmpty()
            // API 33 and later use the typed getParcelable; older versions fall back to the
            // deprecated untyped overload, which this annotation covers.
            @Suppress("DEPRECATION")
            val argsModel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("arg_email_params", EmailGenerateArgs::class.java)
            } else {
                bundle.getParcelable<EmailGenerateArgs>("arg_email_params")
            }

            // If the parcelable is absent, null is passed as the generation parameters.
            resultViewModel.setEmailData(arg_content, arg_subject, argsModel?.let {
                EmailGenerate(
                    describe = it.describe,
                    emailTypeId = it.emailTypeId,
                    tone = it.tone,
                    length = it.length,
                    to = it.to,
                    role = it.role,
                    isAuto = it.isAuto,
                    language = it.language,
                    emoji = it.emoji
                )
            })
        }


        binding?.run {
            ivBack.setOnClickListener { closeWithAds() }
            ivVolume.setOnClickListener { textToSpeech() }
            ivCopy.setOnClickListener { copy() }

            // The same listener type handles both arrows; the integer (0 for back, 1 for forward)
            // tells them apart.
            ivPageBack.setOnClickListener(EmailResultPageClickListener(this@EmailResultFragment, 0))
            ivPageForward.setOnClickListener(EmailResultPageClickListener(this@EmailResultFragment, 1))

            ivReload.setOnClickListener { EmailResultReloadAction(this@EmailResultFragment).invoke() }
        }

        // The flag is cleared whether or not remote config allows the ad. This means the entry
        // interstitial is tried at most once per view model, even if setupView runs again for a
        // recreated view.
        if(resultViewModel.shouldShowInterAd) {
            val inter = RemoteConfigs.emailInterAd
            if (inter.isEmailComposerInterAdEnabled()) {
                showInterstitialAd(EventInterstitialAds.EMAIL_SCREEN)
            }
            resultViewModel.shouldShowInterAd = false
        }

        // Collection pauses below STARTED and resumes when the view starts again. collectLatest
        // drops the rendering of a state that a newer one has replaced.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                resultViewModel.uiState.collectLatest { state ->
                    binding?.tvContent?.text = state.content
                    binding?.tvSubject?.text = getString(R.string.subject_s, state.subject)
                    binding?.tvSubject?.visibility =
                        if (state.subject.isNotEmpty()) View.VISIBLE else View.GONE
                    val currentPage = state.currentPage

                    binding?.apply {
                        // The pagination row appears only when there is more than one page.
                        if (state.totalPages > 1) {
                            llPagination.show()
                            tvPageInfo.apply {
                                // On page 2 of 3 the text is "2 of 3". All of it is bold, and only
                                // its first character, "2", gets the colour. On page 10 the first
                                // two characters are coloured.
                                val appendString = "$currentPage of ${state.totalPages}"
                                val spanText = SpannableStringBuilder(appendString)
                                    .apply {
                                        val spanStyle = StyleSpan(Typeface.BOLD)
                                        setSpan(spanStyle, 0, appendString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                        val number = currentPage.toString()
                                        setSpan(
                                            ForegroundColorSpan(
                                                ContextCompat.getColor(requireContext(), R.color.color_daynight_black)
                                            ),
                                            0, number.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                        )
                                    }
                                text = spanText
                            }
                            ivPageBack.apply {
                                // Back is disabled and dimmed to half alpha on page 1. Forward is
                                // disabled and dimmed on the last page.
                                isEnabled = currentPage > 1
                                alpha = if (currentPage > 1) 1f else 0.5f
                            }
                            ivPageForward.apply {
                                isEnabled = currentPage < state.totalPages
                                alpha = if (currentPage < state.totalPages) 1f else 0.5f
                            }
                        } else {
                            llPagination.hide()
                        }
                    }
                    val isLoading = state.isLoading
                    setCancelRequestShown(isLoading)
                    binding?.run {
                        if (isLoading) {
                            // The stub is inflated once. If inflateSafely returns null, the
                            // binding stays null and the next loading state tries again.
                            if (loadingOverlayBinding == null) {
                                viewStubLoading.inflateSafely()?.let {
                                    loadingOverlayBinding = LayoutOverlayLoadingBinding.bind(it)
                                }
                            }
                            loadingOverlayBinding?.rootFrame?.show()
                        } else {
                            loadingOverlayBinding?.rootFrame?.hide()
                        }

                        // All five controls follow isLoading, so nothing can be tapped while a
                        // request is in flight.
                        ivBack.isEnabled = !isLoading
                        ivVolume.isEnabled = !isLoading
                        ivCopy.isEnabled = !isLoading
                        ivReload.isEnabled = !isLoading
                        llPagination.isEnabled = !isLoading
                    }
                    // An ad is requested only for a finished state with content and no ad held. If
                    // the callback delivers null, nativeAd stays null and a later emission tries
                    // again.
                    if (!isLoading && state.content.isNotEmpty() && nativeAd == null) {
                        binding?.apply {
                            // The ad view is captured here so the callback fills this exact view.
                            val adView = nativeAdsView
                            loadNativeAd(
                                NativeAdScreen.EMAIL_RESULT,
                                "EMAIL_RESULT"
                            ) {
                                nativeAd = it
                                it?.let { ad -> adView.setNativeAd(ad) }
                            }
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                resultViewModel.event.collect { event ->
                    when (event) {
                        // A failed regeneration (the old ShowError) leaves the page as it was.
                        is UiEvent.Error -> {

                        }
                    }
                }
            }
        }

    }

    override fun onAdsResume() {

    }

    /**
     * Sends page_access with the screen name and the premium flag as the string "true" or "false".
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val screen = PageScreen.EMAIL_RESULT
        val params = LinkedHashMap<String, String>()
        params["page_name"] = screen.value
        params["is_premium"] = PremiumManager.getInstance().isPremium().toString()
        Analytics.trackEvent(AnalyticsEvent("page_access", params))
    }

    /**
     * Reports how many pages the last uiState held. For example, 3 pages gives item_number "3",
     * always with type "regen".
     */
    override fun onDestroy() {
        super.onDestroy()
        val appendNumber = resultViewModel.uiState.value.totalPages.toString()
        val params = LinkedHashMap<String, String>()
        params["type"] = "regen"
        params["item_number"] = appendNumber
        Analytics.trackEvent(AnalyticsEvent("result_tap_email", params))
    }

    /**
     * The ad is destroyed and cleared before the view goes away, so a recreated view loads a fresh
     * one.
     */
    override fun onDestroyView() {
        nativeAd?.destroy()
        nativeAd = null
        super.onDestroyView()
    }

    override fun getInterstitialAds(): EventInterstitialAds {
        return EventInterstitialAds.EMAIL_SCREEN
    }

    /**
     * Speech is paused first. The interstitial is requested only when remote config enables it,
     * and navigateBack runs either way.
     */
    override fun closeWithAds() {
        pauseVoice()
        val inter = RemoteConfigs.emailInterAd
        if (inter.isEmailComposerInterAdEnabled()) {
            showBackInterstitialAd(EventInterstitialAds.EMAIL_SCREEN)
        }
        navigateBack()
    }

    private fun textToSpeech() {
        // When the binding is gone, speakText receives null.
        speakText(binding?.tvContent?.text?.toString())
    }

    private fun copy() {
        // Returns early if the view or the clipboard service is unavailable. The toast appears
        // only after the clip has been set.
        val text = binding?.tvContent?.text?.toString() ?: return
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText("email_result", text))
        Toast.makeText(requireContext(), R.string.copied, Toast.LENGTH_SHORT).show()
    }
}
