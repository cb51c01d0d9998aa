/*
 * Runs the home screen where the user picks a writing feature, types, dictates or fills in email
 * details, and then sees grammar or paraphrase results. setupView wires listeners and the header,
 * and setupDataObserver subscribes to the view model. Endpoint changes toggle the email section
 * and the primary button. Each HomeAction passes through handleState and runWithUsageCheck, so
 * usage is checked before anything runs. Each result state goes to renderResult, which inflates
 * result views from stubs on first use and re-anchors the upgrade view through
 * updateUpgradeViewConstraints. Stub bindings, the result views and the isTouchExpanded flag are
 * shared state; bindings and views are cached in fields and cleared in onDestroyView.
 */
package ai.fenribex.grammargpt.feature.home.newhome

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.freeusage.FreeUsageFragment
import ai.fenribex.grammargpt.models.RegenerateAction
import ai.fenribex.grammargpt.core.common.ext.animateHints
import ai.fenribex.grammargpt.core.common.ext.bindWithFlow
import ai.fenribex.grammargpt.core.common.ext.bindWithSharedFlow
import ai.fenribex.grammargpt.core.common.ext.bindWithStateFlow
import ai.fenribex.grammargpt.core.common.ext.handleBackPress
import ai.fenribex.grammargpt.core.common.ext.runDelayed
import ai.fenribex.grammargpt.core.common.ext.safeNavigate
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.navigation.args.FeatureArgFrom
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.ui.view.MainHeaderViewType
import ai.fenribex.grammargpt.core.ui.writing.WritingTone
import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeV2Binding
import ai.fenribex.grammargpt.databinding.LayoutHomeActionPrimaryIconBinding
import ai.fenribex.grammargpt.databinding.LayoutHomeCountCharV2Binding
import ai.fenribex.grammargpt.databinding.LayoutHomeEmailV2SectionBinding
import ai.fenribex.grammargpt.databinding.LayoutHomeStopVoiceBinding
import ai.fenribex.grammargpt.databinding.LayoutOverlayLoadingBinding
import ai.fenribex.grammargpt.feature.grammar.view.GrammarResultView
import ai.fenribex.grammargpt.feature.home.FeatureHomeViewModel
import ai.fenribex.grammargpt.feature.keyboard.ext.isKeyboardEnabled
import ai.fenribex.grammargpt.feature.keyboard.ext.keyboardStateFlow
import ai.fenribex.grammargpt.feature.paraphrase.result.view.ParaphraseResultView
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.navArgs
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.AppConfig
import unnamed.BindingListener
import unnamed.ContinueAction
import unnamed.DialogFactory
import unnamed.DiscountBannerAdapter
import unnamed.EmailDetailWatcher
import unnamed.EmailTemplateListener
import unnamed.EndpointClickListener
import unnamed.EventParams
import unnamed.FeatureActionListener
import unnamed.FeatureHomeV2FragmentArgs
import unnamed.FeatureLimits
import unnamed.FeatureResult
import unnamed.FeatureTabListener
import unnamed.GrammarFeatureResult
import unnamed.GrammarMatch
import unnamed.HeaderClickListener
import unnamed.HomeAction
import unnamed.HomeCallback
import unnamed.HomeClickListener
import unnamed.HomeResultListener
import unnamed.HomeRunnable
import unnamed.HomeTask
import unnamed.HomeTextWatcher
import unnamed.HomeViewListener
import unnamed.InputViewRunnable
import unnamed.MainHeaderListener
import unnamed.ParaphraseFeatureResult
import unnamed.ParaphraseResultListener
import unnamed.PendingAction
import unnamed.PopupHelper
import unnamed.ProcessAction
import unnamed.ProcessWithOptionsAction
import unnamed.PromotionDialog
import unnamed.RefreshAction
import unnamed.ResultContract
import unnamed.RetryAction
import unnamed.ScrollRunnable
import unnamed.SourceHolder
import unnamed.StoreDismissCallback
import unnamed.StoreResultCallback
import unnamed.getCompatDrawable
import unnamed.hide
import unnamed.inflateSafely
import unnamed.invisible
import unnamed.playWithLifecycle
import unnamed.setMarquee
import unnamed.setMaxLength
import unnamed.show
import unnamed.showKeyboard

class FeatureHomeV2Fragment : FreeUsageFragment<FragmentFeatureHomeV2Binding>(FragmentFeatureHomeV2Binding::class.java) {

    companion object {

        /**
         * Matches case-insensitively against three tone values; for example a value equal to
         * FORMAL's value in any letter case gives "two", and any value matching none of the three
         * gives "more".
         */
        fun toneKey(value: String): String = when {
            value.equals(WritingTone.STANDARD.value, true) -> "one"
            value.equals(WritingTone.FORMAL.value, true) -> "two"
            value.equals(WritingTone.HUMANIZE.value, true) -> "three"
            else -> "more"
        }
    }

    /**
     * Holds the current endpoint, the per-endpoint inputs and the flows observed in
     * setupDataObserver, and keeps them across view recreation.
     */
    val viewModel: FeatureHomeViewModel by viewModel()

    /**
     * Registered as a field initializer because an activity result launcher has to be registered
     * before the fragment is created.
     */
    val activityResultLauncher =
        registerForActivityResult(ResultContract(6), PermissionResultCallback(this))

    /**
     * Read in onCreate; featureArgs may be null, which leads to the default endpoint.
     */
    val navArgsLazy: NavArgsLazy<FeatureHomeV2FragmentArgs> = navArgs()
    /**
     * The dialog is created only when showPromoDialog first reads it, and that method checks
     * isAdded so the same instance is never added twice.
     */
    val bottomSheetLazy: Lazy<PromotionDialog> = lazy(DialogFactory(8))
    /**
     * Assigned to featureListener in setupView once the binding exists.
     */
    val homeListener = HomeViewListener(this)

    /**
     * Its bound holders are released and cleared in onDestroyView before the reference is dropped.
     */
    var discountBannerAdapter: DiscountBannerAdapter? = null
    var pendingAction: PendingAction? = null
    /**
     * True while the input view fills the remaining height; expandInputView and collapseInputView
     * use it so each layout change runs once per state switch. onPause resets it without restoring
     * the layout.
     */
    var isTouchExpanded = false
    /**
     * Created in setupView when a context exists; its popup is dismissed in onDestroyView.
     */
    var multiRoleHolder: PopupHelper? = null

    /**
     * Each stub binding stays null until its getter inflates the stub. Hide paths read the field
     * directly, so hiding never inflates a stub, and onDestroyView nulls every one so the next
     * view inflates fresh ones.
     */
    var emailSectionBinding: LayoutHomeEmailV2SectionBinding? = null
    var stopVoiceBinding: LayoutHomeStopVoiceBinding? = null
    var countCharBinding: LayoutHomeCountCharV2Binding? = null
    var overlayLoadingBinding: LayoutOverlayLoadingBinding? = null
    var actionPrimaryIconBinding: LayoutHomeActionPrimaryIconBinding? = null

    /**
     * Inflated from their stubs the first time a grammar or paraphrase result is rendered.
     */
    var grammarResultView: GrammarResultView? = null
    var paraphraseResultView: ParaphraseResultView? = null
    /**
     * Cancelled in onEndpointChanged when still active, so dictation does not continue into
     * another feature.
     */
    var speechJob: Job? = null

    /**
     * A purchase hides the upgrade banners first; the input limits are then recomputed for the
     * given purchase flag in every case.
     */
    override fun onAdsVisibilityChanged(isPurchased: Boolean) {
        if (isPurchased) {
            handleVisibleAds()
        }
        updateInputMode(isPurchased)
    }

    override fun onUsageUpdated() {
        updateFreeUsageMessage()
    }

    /**
     * Re-anchors the upgrade view on the main dispatcher, using the action view's current
     * visibility and whether dictation is running.
     */
    fun updateFreeUsageMessage() {
        lifecycleScope.launch(Dispatchers.Main) {
            updateUpgradeViewConstraints(binding?.featureActionView?.visibility == View.VISIBLE, isVoiceActive())
        }
    }

    /**
     * Resets limits to the non-subscribed values and shows the header banner; isSelected is set
     * afterwards in a coroutine because a marquee TextView only scrolls while selected.
     */
    override fun onAdsResume() {
        updateInputMode(false)
        binding?.let { b ->
            b.mainHeader.binding.tvBannerUpgrade.show()
        }
        lifecycleScope.launch(Dispatchers.Main) {
            binding?.mainHeader?.binding?.tvBannerUpgrade?.isSelected = true
        }
        updateUpgradeViewVisibility()
        updateFreeUsageMessage()
    }

    /**
     * Showing goes through the getter, which inflates the section on first use; hiding reads the
     * field, so a never-shown section stays uninflated.
     */
    fun setEmailSectionVisible(isVisible: Boolean) {
        if (isVisible) {
            getEmailSectionBinding()?.root?.show()
        } else {
            emailSectionBinding?.root?.hide()
        }
    }

    fun updateUpgradeViewVisibility() {
        lifecycleScope.launch {
            // The coroutine may run after the view is gone, so a null binding ends it.
            val upgradeView = binding?.upgradeView ?: return@launch
            if (isPremium()) upgradeView.hide() else upgradeView.show()
        }
    }

    fun onEndpointChanged(endpoint: Endpoint) {
        // Saved before selectEndpoint because saveCurrentInput reads viewModel.currentEndpoint, so
        // the old feature's text is stored under the old feature.
        saveCurrentInput()
        // The reset, cancel and highlight clearing only run when selectEndpoint returns true.
        if (viewModel.selectEndpoint(endpoint, false)) {
            viewModel.resetResult()
            clearPreviousResult()
            if (speechJob?.isActive == true) {
                speechJob?.cancel(null)
            }
            binding?.featureInput?.clearHighlight()
            if (isKeyboardVisible) {
                // Posts a HomeTask 300 ms later, only when the keyboard is already visible.
                runDelayed(300L, HomeTask(3, endpoint, this))
            }
        }
    }

    fun onInputSubmitted(text: String) {
        // The limit check comes before the empty check, so a limited free user gets the store even
        // when submitting an empty text.
        if (!isPremium() && AppConfig.isFeatureLimited()) {
            openDirectStore(DirectStoreFrom.FEATURE_LIMIT)
            return
        }
        if (text.isEmpty()) {
            return
        }
        // applyInput runs before processInput, so processing sees the submitted text.
        applyInput(text)
        processInput()
    }

    fun openExpandOutput(output: String) {
        // The expand-output screen gets the current input under "INPUT" and the given output under
        // "OUTPUT".
        val bundle = Bundle().apply {
            putString("INPUT", binding?.featureInput?.getContent())
            putString("OUTPUT", output)
        }
        safeNavigate(R.id.home_fragment_to_expand_output_fragment, bundle)
    }

    /**
     * Highlights one grammar match in light green and passes the ranges of the other matches
     * along. Example: a current match with offset 4 and text "teh" gives start 4 and end 7; it is
     * drawn only if text is at least 7 long and text.substring(4, 7) equals "teh" ignoring case.
     */
    fun highlightMatches(
        currentMatch: GrammarMatch,
        allMatches: List<GrammarMatch>,
        text: String
    ) {
        // Ranges of the other matches, so they keep their own highlight
        val otherRanges = ArrayList<Pair<Int, Int>>()
        // Matches with a negative offset are skipped; each other match becomes a (start, start +
        // length) pair.
        allMatches.forEach {
            val start = it.offset.toInt()
            if (start >= 0) {
                val end = it.text.length + start
                if (it != currentMatch) {
                    otherRanges.add(Pair(start, end))
                }
            }
        }
        val start = currentMatch.offset.toInt()
        // A negative start gives end -1, which fails the check below.
        val end = if (start >= 0) currentMatch.text.length + start else -1

        // This guard, with the text comparison below, skips highlighting when the offsets no
        // longer fit the current text, for example after the user edited it.
        if (start >= 0 && end <= text.length && end > start) {
            val currentText = text.substring(start, end)
            if (currentText.equals(currentMatch.text, true)) {
                binding?.let { b ->
                    val selectedColor =
                        ContextCompat.getColor(requireContext(), R.color.light_green)
                    b.featureInput.highlightRange(
                        start,
                        end,
                        selectedColor,
                        otherRanges,
                        binding?.scrollView
                    )
                }
            }
        }
    }

    /**
     * With the tab bar hidden, the primary button, its icon stub and the feature action view are
     * pinned to the parent's bottom edge instead.
     */
    override fun hideNavAndBanner() {
        super.hideNavAndBanner()
        binding?.bottomTabView?.hide()
        binding?.apply {
            val cons = ConstraintSet()
            cons.clone(clContent)
            cons.connect(btnActionPrimary.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
            cons.connect(stubActionPrimaryIcon.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
            cons.connect(featureActionView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
            cons.applyTo(clContent)
        }
    }

    /**
     * Reverses hideNavAndBanner by pinning the same three views to the top of the bottom tab view.
     */
    override fun showNavAndBanner() {
        super.showNavAndBanner()
        binding?.bottomTabView?.show()
        binding?.apply {
            val cons = ConstraintSet()
            cons.clone(clContent)
            cons.connect(btnActionPrimary.id, ConstraintSet.BOTTOM, bottomTabView.id, ConstraintSet.TOP, 0)
            cons.connect(stubActionPrimaryIcon.id, ConstraintSet.BOTTOM, bottomTabView.id, ConstraintSet.TOP, 0)
            cons.connect(featureActionView.id, ConstraintSet.BOTTOM, bottomTabView.id, ConstraintSet.TOP, 0)
            cons.applyTo(clContent)
        }
    }

    override fun setupView(savedInstanceState: Bundle?) {
        // Two fragment result keys are routed to HomeResultListener with indexes 0 and 1.
        setFragmentResultListener("modify_email_tone_request", HomeResultListener(this, 0))
        setFragmentResultListener("key_request_email_template", HomeResultListener(this, 1))
        val homeViewModel = viewModel
        if (homeViewModel.shouldRestore) {
            homeViewModel.shouldRestore = false
        }
        // Re-selects the current endpoint with the second argument true, so the endpoint flow
        // emits again for the new view.
        homeViewModel.selectEndpoint(homeViewModel.currentEndpoint, true)
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            // Only non-premium users on the email endpoint get the promotion dialog here; it runs
            // on Main.immediate once the launch starts.
            if (!isPremium() && viewModel.currentEndpoint == Endpoint.EMAIL) {
                showPromoDialog()
            }
        }
        val b = binding
        if (b != null) {
            featureListener = homeListener
            context?.let { ctx ->
                multiRoleHolder = PopupHelper(ctx)
            }
            b.featureTabView.setTabViewListener(FeatureTabListener(this))
            b.bottomTabView.setTabViewListener(BottomTabListener(this))

            val mainHeader = b.mainHeader
            val type = MainHeaderViewType.HOME
            val headerBinding = mainHeader.binding
            // type is fixed to HOME above, so only the HOME branch runs: the header shows the
            // scrolling upgrade banner instead of a title.
            when (type) {
                MainHeaderViewType.HOME -> {
                    val tvBannerUpgrade = mainHeader.binding.tvBannerUpgrade
                    tvBannerUpgrade.show()
                    tvBannerUpgrade.setMarquee(true)
                    mainHeader.binding.tvTitle.hide()
                }
                MainHeaderViewType.KEYBOARD -> {
                    mainHeader.setTitle(mainHeader.context.getString(R.string.keyboard))
                }
                MainHeaderViewType.SETTING -> {
                    mainHeader.setTitle(mainHeader.context.getString(R.string.setting))
                }
                MainHeaderViewType.HISTORY -> {
                    mainHeader.setTitle(mainHeader.context.getString(R.string.history))
                    val tvAction = headerBinding.tvAction
                    tvAction.text = tvAction.context.getString(R.string.select)
                    tvAction.show()
                    tvAction.background =
                        tvAction.context.getCompatDrawable(R.drawable.bg_button_green_radius_16)
                    tvAction.setOnClickListener(HeaderClickListener(mainHeader, 3))
                }
            }
            mainHeader.setMainHeaderViewListener(MainHeaderListener(this))

            // Posted to the view's queue so it runs after the first layout pass; the HomeRunnable
            // follows 30 ms later.
            view?.post(InitialLayoutRunnable(this))
            view?.postDelayed(HomeRunnable(this, 0), 30L)
            layoutListener = BindingListener(17, this, b)
            val upgradeView = b.upgradeView
            lifecycleScope.launch(Dispatchers.Main) {
                upgradeView.isSelected = true
            }
        }
        // Templates load on the IO dispatcher; getEmailSectionBinding loads them again only if the
        // list is still empty.
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.loadEmailTemplates()
        }
    }

    fun postScrollUpdate() {
        binding?.let { b ->
            b.scrollView.postDelayed(ScrollRunnable(b, 13), 200L)
        }
    }

    /**
     * Inflates the character-count stub once and wires its remove button. It returns null when
     * there is no binding or inflation fails, and a later call tries again.
     */
    fun getCountCharBinding(): LayoutHomeCountCharV2Binding? {
        if (countCharBinding == null) {
            binding?.let { b ->
                val view = b.stubCountChar.inflateSafely()
                if (view != null) {
                    countCharBinding = LayoutHomeCountCharV2Binding.bind(view).apply {
                        btRemoveContent.setOnClickListener(HomeClickListener(this@FeatureHomeV2Fragment, 2))
                    }
                }
            }
        }
        return countCharBinding
    }

    /**
     * Inflates the email section once. It fills name and detail from the view model and shows the
     * marquee hint only when the saved detail is empty. It attaches the tone and template
     * listeners.
     */
    fun getEmailSectionBinding(): LayoutHomeEmailV2SectionBinding? {
        if (emailSectionBinding == null) {
            binding?.let { b ->
                val view = b.stubEmailSection.inflateSafely()
                if (view != null) {
                    val emailBinding = LayoutHomeEmailV2SectionBinding.bind(view)
                    emailSectionBinding = emailBinding
                    // Covers the case where the IO load in setupView has not produced templates
                    // yet.
                    if (viewModel.emailTemplateState.value.templates.isEmpty()) {
                        viewModel.loadEmailTemplates()
                    }
                    val isPremium = isPremium()
                    val emailLimit = FeatureLimits.emailLimit(isPremium)
                    emailSectionBinding?.let { sb ->
                        sb.etName.setText(viewModel.emailName)
                        sb.etName.addTextChangedListener(HomeTextWatcher(this, 3))
                        val editText = sb.etDetail.apply {
                            setText(viewModel.emailDetail)
                            // Premium users get a length cap from FeatureLimits, while free users
                            // get all input filters removed from the detail field.
                            if (isPremium) {
                                setMaxLength(emailLimit)
                            } else {
                                filters = arrayOf()
                            }
                        }
                        // An IntRef lets EmailDetailWatcher keep and update the last length across
                        // text-change callbacks, starting at the current detail length.
                        val stableCount = Ref.IntRef()
                        stableCount.element = editText.text?.length ?: 0

                        if (viewModel.emailDetail.isNullOrEmpty().not()) {
                            sb.tvEmailDescriptionMarquee.invisible()
                        } else {
                            sb.tvEmailDescriptionMarquee.show()
                        }
                        sb.tvEmailDescriptionMarquee.animateHints(
                            lifecycleScope,
                            listOf(
                                getString(R.string.hint_email_describe_1),
                                getString(R.string.hint_email_describe_2)
                            )
                        )
                        editText.addTextChangedListener(EmailDetailWatcher(this, sb, editText, isPremium, emailLimit, stableCount))
                    }
                    emailBinding.emailToneView.setListener(HomeViewListener(this))
                    emailBinding.emailTemplateView.setListener(EmailTemplateListener(this))
                }
            }
        }
        return emailSectionBinding
    }

    /**
     * Inflates the stop-voice stub once, wires its click to HomeClickListener index 0 and starts
     * the voice animation tied to the view lifecycle.
     */
    fun getStopVoiceBinding(): LayoutHomeStopVoiceBinding? {
        if (stopVoiceBinding == null) {
            binding?.let { b ->
                val view = b.stubStopVoice.inflateSafely()
                if (view != null) {
                    stopVoiceBinding = LayoutHomeStopVoiceBinding.bind(view).apply {
                        layoutStopVoice.setOnClickListener(HomeClickListener(this@FeatureHomeV2Fragment, 0))
                        animVoice.playWithLifecycle(viewLifecycleOwner, true)
                    }
                }
            }
        }
        return stopVoiceBinding
    }

    override fun setupDataObserver() {
        super.setupDataObserver()
        // Without a binding no observer is registered at all.
        val b = binding ?: return
        bindWithFlow(requireContext().keyboardStateFlow()) {
            // A keyboard state change requests input focus except while recording, so dictation is
            // not interrupted.
            if (!b.featureInput.isRecording) {
                requestInputFocus()
            }
        }
        viewModel.homeEvent.observe(viewLifecycleOwner, HomeEventHandler(this))
        bindWithSharedFlow(viewModel.actionFlow) { action ->
            handleState(action)
        }
        // The email section is visible only for EMAIL, and the action button is rebuilt for every
        // emitted endpoint.
        bindWithStateFlow(viewModel.endpointState) { endpoint ->
            setEmailSectionVisible(endpoint == Endpoint.EMAIL)
            updateActionButton(endpoint)
        }
        bindWithStateFlow(viewModel.emailTemplateState) {
            postScrollUpdate()
        }
        // A null result renders the input state; a non-null one renders it as a success.
        bindWithStateFlow(viewModel.resultState) { result ->
            renderResult(result != null, result)
        }
    }

    /**
     * Applies navigation arguments before any view exists: endpoint, source and analytics.
     * Rephrase auto-run is started, and the promotion dialog is skipped when the keyboard is
     * enabled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val featureArgs = navArgsLazy.value.featureArgs
        if (featureArgs != null) {
            viewModel.applyArgs(featureArgs)
            val endpoint = Endpoint.fromKey(featureArgs.feature)
            featureSource = SourceHolder(featureArgs.source, 2)
            val action = RegenerateAction.getRegenerateAction(featureArgs.regenerateAction)
            if (action != null) {
                val isPremium = isPremium()
                val usageCount = getUsageCount()
                val callback = RegenerateCallback(this, action)
                // The regenerate callback is invoked here only for free users whose usage count is
                // zero or below.
                if (!isPremium && usageCount <= 0) {
                    callback.invoke()
                }
            }
            // Opens from the modification screen are not logged as a selection.
            if (featureArgs.from != FeatureArgFrom.MODIFICATION.value) {
                Analytics.logEvent(AnalyticsEvent("tap_select", EventParams.ofEndpoint(endpoint, "page_name")))
            }
            // Only REPHRASE auto-runs, and it submits whatever writingInput the arguments left in
            // the view model.
            if (featureArgs.autoRun && endpoint == Endpoint.REPHRASE) {
                lifecycleScope.launch {
                    viewModel.writingInput?.let { onInputSubmitted(it) }
                }
            }
        } else {
            viewModel.setupDefaultEndpoint(false)
        }
        val ctx = context
        if (ctx != null && ctx.isKeyboardEnabled()) {
            return
        }
        // showPromoDialog does nothing unless the fragment is resumed at the moment the Main block
        // runs.
        lifecycleScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                showPromoDialog()
            }
        }
    }

    override fun onDestroyView() {
        // Dictation is stopped and input saved before super.onDestroyView, while the bindings
        // these calls read are still set.
        stopVoiceInput("ON_DESTROY_VIEW")
        saveCurrentInput()
        discountBannerAdapter?.let { adapter ->
            val holders = adapter.boundHolders
            // Every bound holder is released before the list is cleared and the adapter dropped.
            holders.forEach { DiscountBannerAdapter.releaseHolder(it) }
            holders.clear()
        }
        discountBannerAdapter = null
        (multiRoleHolder?.popupWindow as? PopupWindow)?.dismiss()
        multiRoleHolder = null
        pendingAction = null
        emailSectionBinding = null
        stopVoiceBinding = null
        countCharBinding = null
        overlayLoadingBinding = null
        actionPrimaryIconBinding = null
        grammarResultView = null
        paraphraseResultView = null
        super.onDestroyView()
    }

    override fun onPause() {
        // Input is saved and focus cleared on every pause, so the view model holds the latest text
        // when the fragment is hidden.
        saveCurrentInput()
        binding?.apply {
            featureInput.clearInputFocus()
            isTouchExpanded = false
        }
        grammarResultView?.post(HomeRunnable(this, 1))
        super.onPause()
    }

    override fun onBackPressed() {
        handleBackPress(HomeCallback(this, 3))
    }

    fun requestInputFocus() {
        binding?.apply {
            // Returns without action when the keyboard is already up or dictation is running;
            // EMAIL focuses the name field, and other endpoints focus the main input.
            if (isKeyboardVisible) return
            if (featureInput.isRecording) return
            if (viewModel.currentEndpoint == Endpoint.EMAIL) {
                emailSectionBinding?.etName?.requestFocus()
                emailSectionBinding?.etName?.showKeyboard()
            } else {
                featureInput.focusInput()
                featureInput.openKeyboard()
            }
        }
    }

    /**
     * Copies what is on screen into the view model field for the current endpoint and persists it.
     * For EMAIL the two fields are joined with a comma, so name "Sam" and detail "Hi" save
     * "Sam,Hi"; other endpoints save nothing.
     */
    fun saveCurrentInput() {
        val endpoint = viewModel.currentEndpoint
        when (endpoint) {
            Endpoint.REPHRASE, Endpoint.GRAMMAR -> {
                viewModel.writingInput = binding?.featureInput?.getContent()
                // Writing input is also copied to lastWritingInput, which only these two endpoints
                // update.
                viewModel.lastWritingInput = viewModel.writingInput
                viewModel.saveInput(endpoint, viewModel.writingInput)
            }
            Endpoint.SYNONYM, Endpoint.ANTONYM -> {
                viewModel.synonymInput = binding?.featureInput?.getContent()
                viewModel.saveInput(endpoint, viewModel.synonymInput)
            }
            Endpoint.DICTIONARY -> {
                viewModel.dictionaryInput = binding?.featureInput?.getContent()
                viewModel.saveInput(endpoint, viewModel.dictionaryInput)
            }
            Endpoint.EMAIL -> {
                viewModel.emailName = emailSectionBinding?.etName?.text?.toString() ?: ""
                viewModel.emailDetail = emailSectionBinding?.etDetail?.text?.toString() ?: ""
                viewModel.saveInput(endpoint, viewModel.emailName + "," + viewModel.emailDetail)
            }
            else -> return
        }
    }

    fun updateInputMode(isSubscribed: Boolean?) {
        // A null subscription flag is treated as not subscribed.
        val isSub = isSubscribed ?: false
        val inputLimit = when (viewModel.currentEndpoint) {
            Endpoint.REPHRASE -> FeatureLimits.rephraseLimit(isSub)
            Endpoint.GRAMMAR -> FeatureLimits.grammarLimit(isSub)
            Endpoint.SYNONYM, Endpoint.ANTONYM -> FeatureLimits.synonymLimit(isSub)
            Endpoint.DICTIONARY -> FeatureLimits.dictionaryLimit(isSub)
            Endpoint.EMAIL -> FeatureLimits.emailLimit(isSub)
            // EXPAND, SHORTEN and any unlisted endpoint use the grammar limit.
            Endpoint.EXPAND -> FeatureLimits.grammarLimit(isSub)
            Endpoint.SHORTEN -> FeatureLimits.grammarLimit(isSub)
            else -> FeatureLimits.grammarLimit(isSub)
        }
        binding?.let { b ->
            val featureInput = b.featureInput
            featureInput.setLimit(inputLimit, false)
            // The counter is redrawn right after the limit changes so its "count/limit" text shows
            // the new limit.
            updateCharCount(featureInput.getContentEditable())
            // The email detail cap follows isPremium(), not the isSubscribed parameter.
            val isPremium = isPremium()
            val emailLimit = FeatureLimits.emailLimit(isPremium)
            emailSectionBinding?.let { sb ->
                if (isPremium) {
                    sb.etDetail.setMaxLength(emailLimit)
                    // Returning here skips the filter reset below; it is also the end of the
                    // function.
                    return
                }
                sb.etDetail.filters = arrayOf()
            }
        }
    }

    /**
     * Shows "length/limit", for example 12 characters against a limit of 500 gives "12/500". The
     * remove button appears only for non-empty text outside EMAIL.
     */
    fun updateCharCount(editable: Editable?) {
        val count = editable?.length ?: 0
        val text = editable?.length ?: 0
        binding?.let { b ->
            val leftCharacter = String.format("%d/%d", text, b.featureInput.getLimitedCharacter())
            getCountCharBinding()?.tvCountChar?.text = leftCharacter
            if (count > 0 && viewModel.currentEndpoint != Endpoint.EMAIL) {
                getCountCharBinding()?.layoutRemoveContent?.show()
            } else {
                // Hiding uses the field so an uninflated counter is not inflated just to hide it.
                countCharBinding?.layoutRemoveContent?.hide()
            }
        }
    }

    fun showPromoDialog() {
        // Showing only when resumed and before state is saved keeps the fragment transaction from
        // running after onSaveInstanceState.
        val isValid = isResumed && !childFragmentManager.isStateSaved
        if (isValid && bottomSheetLazy.value.isAdded.not()) {
            bottomSheetLazy.value.show(
                childFragmentManager,
                PromotionDialog::class.java.simpleName
            )
        }
    }

    /**
     * Runs block unless the action counts as a use while a free user has no usage left. Example:
     * usage 0, not premium, shouldCountUsage true: with the feature store enabled the AI-detector
     * store opens and block is dropped. Otherwise the direct store opens with block wrapped in
     * StoreDismissCallback.
     */
    fun runWithUsageCheck(shouldCountUsage: Boolean, block: () -> Unit) {
        if (shouldCountUsage && getUsageCount() <= 0 && isPremium().not()) {
            val useFeatureStore = AppConfig.storeConfig()?.featureStoreEnabled == true
            if (useFeatureStore) {
                showDirectStoreForAiDetector(viewModel.currentEndpoint.featureValue)
                return
            }
            showDirectStore(DirectStoreFrom.LIMIT, viewModel.currentEndpoint, StoreDismissCallback(2, block))
            return
        }
        // A running dictation is stopped before the action so recording does not continue into
        // processing.
        if (isVoiceActive()) stopVoiceInput("ON_INTERRUPT_BY_ACTION")
        block()
    }

    fun openDirectStore(from: DirectStoreFrom) {
        showDirectStore(from, viewModel.currentEndpoint, StoreResultCallback(this, 0))
    }

    /**
     * Hides both upgrade banners and empties the discount banner list.
     */
    fun handleVisibleAds() {
        binding?.let { b ->
            b.upgradeView.hide()
            b.mainHeader.binding.tvBannerUpgrade.hide()
        }
        discountBannerAdapter?.submitList(emptyList())
    }

    fun isVoiceActive() = binding?.featureInput?.isRecording == true

    /**
     * Starts dictation once checkVoicePermission returns true. It logs the event, and the current
     * text becomes the prefix recognized speech is added to. The input is then collapsed and the
     * stop-voice bar shown; the returned flag is the permission check's result.
     */
    fun startVoiceInput(): Boolean {
        binding?.featureInput?.clearInputFocus()
        val started = checkVoicePermission(viewModel.currentEndpoint, HomeCallback(this, 5))
        if (started) {
            binding?.featureInput?.let { inputView ->
                val endpoint = viewModel.currentEndpoint
                val usageContext = UsageContext.IN_APP
                val params = LinkedHashMap<String, String>()
                if (endpoint != null) {
                    params["type"] = endpoint.featureValue
                }
                params["usage_context"] = usageContext.value
                Analytics.logEvent(AnalyticsEvent("voice_check", params))
                viewModel.speechResult = null
                var rawText = inputView.getContent()
                // Recognized speech is appended after a separating space
                if (rawText.isNotEmpty() && !rawText.last().isWhitespace()) {
                    rawText = "$rawText "
                }
                viewModel.speechPrefix = rawText
                inputView.setVoiceMode(true)
                if (inputView.isRecording.not()) {
                    inputView.setRecording(true)
                }
                collapseInputView()
                lifecycleScope.launch(Dispatchers.Main) {
                    showStopVoice(true)
                }
            }
        }
        return started
    }

    /**
     * stopSpeech runs only while recording, but voice mode is always turned off and the stop bar
     * hidden, so this also resets a half-started session.
     */
    fun stopVoiceInput(reason: String) {
        binding?.apply {
            if (featureInput.isRecording) {
                stopSpeech(reason)
            }
            featureInput.post(InputViewRunnable(featureInput, 2))
            featureInput.setVoiceMode(false)
            lifecycleScope.launch(Dispatchers.Main) {
                showStopVoice(false)
            }
        }
    }

    fun showStopVoice(isStopVoice: Boolean) {
        if (isStopVoice) {
            getStopVoiceBinding()?.layoutStopVoice?.show()
        } else {
            stopVoiceBinding?.layoutStopVoice?.hide()
        }
        // Re-anchors the upgrade view on the stop bar while it shows, or back on its normal
        // anchor.
        updateUpgradeViewConstraints(binding?.featureActionView?.visibility == View.VISIBLE, isStopVoice)
    }

    /**
     * Height 0 with weight 1 makes the input fill the LinearLayout's free space; the touch view is
     * hidden while expanded.
     */
    fun expandInputView() {
        if (isTouchExpanded) return
        isTouchExpanded = true
        binding?.let { b ->
            val inputView = b.featureInput
            val params = inputView.layoutParams as? LinearLayout.LayoutParams
            params?.height = 0
            params?.weight = 1f
            inputView.layoutParams = params
            inputView.requestLayout()
            b.touchView.hide()
        }
    }

    /**
     * Restores wrap-content height with no weight and shows the touch view again, reversing
     * expandInputView.
     */
    fun collapseInputView() {
        if (!isTouchExpanded) return
        isTouchExpanded = false
        binding?.let { b ->
            val inputView = b.featureInput
            val params = inputView.layoutParams as? LinearLayout.LayoutParams
            params?.height = LinearLayout.LayoutParams.WRAP_CONTENT
            params?.weight = 0f
            inputView.layoutParams = params
            inputView.requestLayout()
            b.touchView.show()
        }
    }

    fun openWritingModification(endpoint: Endpoint) {
        // Saved first so the view model fields read below match the screen.
        saveCurrentInput()
        val bundle = Bundle().apply {
            val inputText: String? = when (endpoint) {
                Endpoint.REPHRASE, Endpoint.GRAMMAR -> viewModel.writingInput
                Endpoint.SYNONYM, Endpoint.ANTONYM -> viewModel.synonymInput
                Endpoint.DICTIONARY -> viewModel.dictionaryInput
                else -> viewModel.emailName
            }
            putString("key_home_input", inputText)
            putString("key_home_selected_feature", endpoint.key)
            putBoolean("key_cross_paraphrase", false)
        }
        // The flag is set before navigating, so it is already set when the destination opens.
        viewModel.isOpeningModification = true
        safeNavigate(R.id.home_fragment_to_writing_modification, bundle)
    }

    fun handleState(state: HomeAction) {
        // Every action clears the previous result first, even one that is then blocked by the
        // usage check.
        clearPreviousResult()
        when (state) {
            is ProcessAction, is ProcessWithOptionsAction -> {
                // A cached regenerate result does not count as a new usage
                var isCacheAvailable = false
                // Only a regenerate has a cache key, built as "feature|input|tone" with a null
                // tone as empty; for example feature f, input "abc" and no tone give "f|abc|". A
                // cache hit skips the usage count.
                if (state is ProcessWithOptionsAction && state.isRegenerate) {
                    val tone = state.tone ?: ""
                    val cacheKey = "${state.feature}|${state.input}|$tone"
                    if (FeatureHomeViewModel.resultCache[cacheKey] != null) {
                        isCacheAvailable = true
                    }
                }
                runWithUsageCheck(!isCacheAvailable, HomeTask(2, this, state))
            }
            is RetryAction -> runWithUsageCheck(true, HomeCallback(this, 2))
            is RefreshAction -> runWithUsageCheck(true, HomeCallback(this, 7))
            is ContinueAction -> runWithUsageCheck(true, HomeCallback(this, 4))
        }
    }

    /**
     * On success this restores writingInput into the input and shows the grammar or paraphrase
     * view. It hides the primary buttons and expands the input with the upgrade view anchored on
     * the result. Otherwise it restores the endpoint's saved text, hides both result views,
     * collapses the input and rebuilds the button.
     */
    fun renderResult(isSuccess: Boolean, result: FeatureResult?) {
        var activeView: FrameLayout? = null
        if (isSuccess) {
            viewModel.writingInput?.let {
                if (binding?.featureInput?.getContent() != it) {
                    binding?.featureInput?.setContent(it)
                }
            }

            val isGrammar = result is GrammarFeatureResult
            when (result) {
                is GrammarFeatureResult -> {
                    paraphraseResultView?.hide()
                    binding?.featureInput?.setShowActionIcons(result.grammarResult.matches.isEmpty())
                    val isNoError = result.grammarResult.matches.isEmpty()

                    // First grammar result: inflate the view and wire its listener, and set up the
                    // no-errors suggestion list as non-selectable with no items.
                    if (grammarResultView == null) {
                        val gV = binding?.stubGrammarResult?.inflateSafely() as? GrammarResultView
                        grammarResultView = gV
                        if (gV != null) {
                            gV.initialize()
                            gV.setListener(GrammarResultListener(this@FeatureHomeV2Fragment, gV))
                        }
                        binding?.layoutGrammarNoErrors?.let { qB ->
                            val suggestionView = qB.suggestionView
                            suggestionView.setSelectable(false)
                            suggestionView.setListener(HomeViewListener(this@FeatureHomeV2Fragment))
                            suggestionView.setItems(emptyList(), true)
                        }
                    }

                    grammarResultView?.let { gV ->
                        val grammarResult = result.grammarResult
                        gV.setResult(grammarResult)
                        if (isNoError) {
                            binding?.featureInput?.clearHighlight()
                        } else {
                            // matches is non-empty here because isNoError is false, so first() has
                            // an element to return.
                            val selectMatch = result.selectedMatch ?: grammarResult.matches.first()
                            grammarResultView?.selectMatch(selectMatch)
                        }
                        if (isNoError) gV.hide() else gV.show()
                        activeView = gV
                    }
                    // The no-errors layout is the opposite of the result view: shown only when
                    // there are no matches.
                    binding?.layoutGrammarNoErrors?.root?.let { if (isNoError) it.show() else it.hide() }
                }
                is ParaphraseFeatureResult -> {
                    grammarResultView?.hide()
                    binding?.layoutGrammarNoErrors?.root?.hide()
                    binding?.featureInput?.setShowActionIcons(false)
                    // First paraphrase result inflates its view and wires its listener; later
                    // results reuse it.
                    if (paraphraseResultView == null) {
                        val pV = binding?.stubParaphraseResult?.inflateSafely() as? ParaphraseResultView
                        paraphraseResultView = pV
                        pV?.setListener(ParaphraseResultListener(this@FeatureHomeV2Fragment, pV))
                    }
                    paraphraseResultView?.let { pr ->
                        val paraData = result.paraphraseResult
                        val items = paraData.items
                        pr.binding?.paraphraseHorizontalView?.apply {
                            setItems(items, false)
                            setSelectable(true)
                        }
                        pr.setSelectedParaphrase(paraData.selected)
                        pr.setParaphraseText(paraData.text)
                        pr.show()
                        activeView = pr
                    }
                }
                else -> {}
            }

            // Grammar results keep the input editable only when there are no matches; paraphrase
            // results make it read-only.
            if (isGrammar) {
                binding?.featureInput?.setEditable((result as GrammarFeatureResult).grammarResult.matches.isEmpty())
            } else {
                binding?.featureInput?.setEditable(false)
            }

            binding?.llActionPrimaryContainer?.hide()
            binding?.featureActionView?.hide()

            // activeView stays null when the result is of neither type or inflation failed, and
            // then the input keeps its layout.
            activeView?.let {
                expandInputView()
                updateUpgradeViewConstraints(false, resultLayout = it)
            }
            return
        }
        binding?.featureInput?.apply {
            setShowActionIcons(false)
            setVoiceMode(false)
            setEditable(true)
            val content = when (viewModel.currentEndpoint) {
                Endpoint.REPHRASE, Endpoint.GRAMMAR -> viewModel.writingInput
                Endpoint.SYNONYM, Endpoint.ANTONYM -> viewModel.synonymInput
                Endpoint.DICTIONARY -> viewModel.dictionaryInput
                else -> viewModel.writingInput
            }
            // A null saved input leaves the current content, and the cursor still moves to the
            // end.
            if (content != null) setContent(SpannableStringBuilder(content))
            moveCursorToEnd()
        }
        grammarResultView?.hide()
        paraphraseResultView?.hide()
        collapseInputView()
        // Only synonym and antonym show featureActionView, so only they anchor the upgrade view on
        // it.
        updateUpgradeViewConstraints(viewModel.currentEndpoint == Endpoint.SYNONYM || viewModel.currentEndpoint == Endpoint.ANTONYM)
        updateActionButton(viewModel.currentEndpoint)
    }

    /**
     * Synonym and antonym use the feature action view and hide the primary button. Other endpoints
     * return early while a result view is visible, leaving the result layout untouched. Otherwise
     * they show the primary button labelled for the endpoint.
     */
    fun updateActionButton(endpoint: Endpoint) {
        binding?.let { b ->
            val btn = b.btnActionPrimary
            val actionView = b.featureActionView
            when (endpoint) {
                Endpoint.SYNONYM, Endpoint.ANTONYM -> {
                    actionView.show()
                    btn.hide()
                    updateUpgradeViewConstraints(true, isVoiceActive())
                    actionView.bind(endpoint)
                    // The listener is set only once, so repeated endpoint emissions keep the same
                    // listener.
                    if (actionView.getListener() == null) {
                        actionView.setListener(FeatureActionListener(this, 0))
                    }
                    actionPrimaryIconBinding?.root?.hide()
                }
                else -> {
                    if (grammarResultView?.visibility == View.VISIBLE) return
                    if (paraphraseResultView?.visibility == View.VISIBLE) return
                    actionView.hide()
                    btn.show()
                    binding?.llActionPrimaryContainer?.show()
                    // Clearing the listener keeps a hidden action view from reacting to clicks.
                    actionView.setListener(null)

                    updateUpgradeViewConstraints(false, isVoiceActive())

                    btn.text = getString(
                        when (endpoint) {
                            Endpoint.REPHRASE -> R.string.paraphrase
                            Endpoint.GRAMMAR -> R.string.check_grammar
                            Endpoint.DICTIONARY -> R.string.search
                            Endpoint.EMAIL -> R.string.generate_mail
                            else -> R.string.check_grammar
                        }
                    )
                    // Reassigned on every call, so the click always carries the endpoint passed
                    // here.
                    btn.setOnClickListener(EndpointClickListener(13, this, endpoint))
                    if (binding == null) return
                    when (endpoint) {
                        Endpoint.REPHRASE -> {
                            // Only REPHRASE inflates and shows the pencil icon next to the button;
                            // other endpoints hide it if it exists.
                            if (actionPrimaryIconBinding == null) {
                                binding?.stubActionPrimaryIcon?.inflateSafely()?.let { view ->
                                    actionPrimaryIconBinding =
                                        LayoutHomeActionPrimaryIconBinding.bind(view).apply {
                                            root.setOnClickListener(HomeClickListener(this@FeatureHomeV2Fragment, 1))
                                        }
                                }
                            }
                            actionPrimaryIconBinding?.apply {
                                root.show()
                                ivIcon.setImageResource(R.drawable.ic_pencil_line)
                            }
                        }
                        else -> actionPrimaryIconBinding?.root?.hide()
                    }
                }
            }
        }
    }

    /**
     * Places the upgrade view directly above whichever view is lowest and stretches it between the
     * parent edges. Anchor order: stop bar, then feature action view, then result layout, then the
     * primary container. For example voice on and feature action on gives the stop bar.
     */
    fun updateUpgradeViewConstraints(
        isFeatureActionAnchor: Boolean,
        isVoiceStop: Boolean = false,
        resultLayout: FrameLayout? = null
    ) {
        binding?.let { b ->
            val set = ConstraintSet()
            set.clone(b.clContent)
            val container = b.llActionPrimaryContainer
            // The upgrade view sits right above the view that is currently at the bottom
            val anchorId: Int? = when {
                // getStopVoiceBinding inflates the stop bar when needed; a null id falls back to
                // the container.
                isVoiceStop -> getStopVoiceBinding()?.layoutStopVoice?.id
                isFeatureActionAnchor -> b.featureActionView.id
                resultLayout != null -> resultLayout.id
                else -> container.id
            }
            val targetId = anchorId ?: container.id
            val upgradeView = b.upgradeView
            set.connect(upgradeView.id, ConstraintSet.BOTTOM, targetId, ConstraintSet.TOP)
            set.connect(upgradeView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            set.connect(upgradeView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            // Width 0 with start and end connected makes the view span the space between the
            // parent edges.
            set.constrainWidth(upgradeView.id, 0)
            // The scroll view ends at the upgrade view while it is visible, and at the anchor
            // otherwise, so content never slides under either.
            set.connect(
                b.scrollView.id,
                ConstraintSet.BOTTOM,
                if (upgradeView.visibility == View.VISIBLE) upgradeView.id else targetId,
                ConstraintSet.TOP
            )
            set.applyTo(b.clContent)
        }
    }
}
