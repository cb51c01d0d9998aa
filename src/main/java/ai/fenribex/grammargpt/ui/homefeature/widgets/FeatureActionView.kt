/*
 * A FrameLayout that shows the actions for a chosen feature in one of two modes: a single wide
 * action button, or two side-by-side buttons placed after a tone button. configureEndpoint picks
 * the mode, titles and colours for each Endpoint and routes every click to the optional
 * FeatureActionListener. The paired buttons start as ViewStubs and are inflated on first use; once
 * both exist, applyConstraints rebuilds their horizontal chain a single time. While one paired
 * button is loading, the other paired button and the tone button are dimmed and disabled.
 * bindLifecycle passes the owner only to the paired buttons that exist at the time it is called.
 */
package ai.fenribex.grammargpt.ui.homefeature.widgets

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.ext.enable
import ai.fenribex.grammargpt.ext.hide
import ai.fenribex.grammargpt.ext.setOnClick
import ai.fenribex.grammargpt.ext.show
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.models.FeatureVersion
import ai.fenribex.grammargpt.utils.CustomTypefaceSpan
import ai.fenribex.grammargpt.views.GrammarButtonColor
import ai.fenribex.grammargpt.views.GrammarButtonModel
import ai.fenribex.grammargpt.views.GrammarButtonView
import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.LifecycleOwner
import unnamed.FeatureActionListener
import unnamed.FontProvider
import unnamed.SpanTextUtils

class FeatureActionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Nullable; every click handler calls it with a safe call, so clicks do nothing while it is
     * unset.
     */
    var listener: FeatureActionListener? = null

    /**
     * A ViewStub can be inflated only once, so the null checks on actionLeft and actionRight in
     * the getters are what stop a second inflate.
     */
    private var actionLeftStub: ViewStub? = null
    private var actionRightStub: ViewStub? = null
    /**
     * Null until getActionLeft or getActionRight inflates the matching stub; code that may run
     * before then reaches these with safe calls.
     */
    private var actionLeft: GrammarButtonView? = null
    private var actionRight: GrammarButtonView? = null

    private lateinit var btnTone: FrameLayout
    private lateinit var btnAction: GrammarButtonView

    private var rootLayout: ConstraintLayout? = null
    /**
     * Set once the chain is built, so later inflations or calls never rebuild it.
     */
    private var constraintsApplied = false

    init {
        // attachToRoot is true, so the layout's views become children of this FrameLayout, which
        // the lookups below rely on.
        LayoutInflater.from(context).inflate(R.layout.layout_feature_action_view, this, true)

        btnTone = findViewById(R.id.btnTone)
        btnAction = findViewById(R.id.btnAction)
        actionLeftStub = findViewById(R.id.stubActionLeft)
        actionRightStub = findViewById(R.id.stubActionRight)
        rootLayout = findViewById(R.id.rootView)
    }

    /**
     * Switches to the paired mode. bindDualButtons always makes the tone button visible, and the
     * visibility line after it then overrides that, so isShowTone decides the final state.
     */
    fun bindActions(
        isShowTone: Boolean,
        isSmallText: Boolean,
        isAllBold: Boolean,
        titleLeft: SpannableString,
        titleRight: SpannableString,
        isActionLeftLoading: Boolean,
        isActionRightLoading: Boolean,
        leftColor: (GrammarButtonColor),
        rightColor: (GrammarButtonColor),
        leftPromoted: Boolean = false,
        rightPromoted: Boolean = false
    ) {
        bindDualButtons(
            isSmallText = isSmallText,
            isAllBold = isAllBold,
            titleLeft = titleLeft,
            titleRight = titleRight,
            isActionLeftLoading = isActionLeftLoading,
            isActionRightLoading = isActionRightLoading,
            leftColor = leftColor,
            rightColor = rightColor,
            leftPromoted = leftPromoted,
            rightPromoted = rightPromoted
        )
        btnAction.enable()
        btnAction.hide()
        btnTone.visibility = if (isShowTone) View.VISIBLE else View.GONE
        // The tone click handler is registered again on every call.
        btnTone.setOnClick { listener?.onToneClicked() }
    }

    /**
     * Switches to the single-button mode. The paired buttons are hidden only if they were
     * inflated; otherwise they stay as stubs.
     */
    fun showTextAction(text: SpannableString, isLoading: Boolean, isBold: Boolean) {
        bindActionButton(text, isLoading = isLoading, isBold = isBold)
        btnTone.hide()
        btnAction.show()
        actionLeft?.hide()
        actionRight?.hide()
    }

    /**
     * Defaults give a centred title with no icons, not loading and not bold. Only the EMAIL V3
     * branch overrides the gravity and the icon.
     */
    private fun bindActionButton(
        text: SpannableString,
        @DrawableRes iconLeft: Int? = null,
        @DrawableRes iconRight: Int? = null,
        titleGravity: Int = Gravity.CENTER,
        isLoading: Boolean = false,
        isBold: Boolean = false
    ) {
        btnAction.bind(
            GrammarButtonModel.ButtonStyleBuilder().setTitle(text).setIconLeft(iconLeft)
                .setIconRight(iconRight).setTitleGravity(titleGravity).setLoading(isLoading)
                .setBold(isBold).build()
        )
    }

    private fun bindDualButtons(
        isSmallText: Boolean,
        isAllBold: Boolean,
        titleLeft: SpannableString,
        titleRight: SpannableString,
        isActionLeftLoading: Boolean,
        isActionRightLoading: Boolean,
        leftColor: (GrammarButtonColor),
        rightColor: (GrammarButtonColor),
        leftPromoted: Boolean,
        rightPromoted: Boolean,
    ) {
        // Handle loading states for tone button
        if (isActionLeftLoading || isActionRightLoading) {
            btnTone.alpha = 0.3f
            btnTone.isEnabled = false
            btnTone.isClickable = false
        }
        // This test is the exact opposite of the one above, so each call runs exactly one of the
        // two blocks and the tone button's state is never left over from an earlier call.
        if (!isActionLeftLoading && !isActionRightLoading) {
            btnTone.alpha = 1f
            btnTone.isEnabled = true
            btnTone.isClickable = true
        }

        btnTone.visibility = View.VISIBLE
        getActionLeft()?.apply {
            visibility = View.VISIBLE
            bind(
                GrammarButtonModel.ButtonStyleBuilder().setTitle(titleLeft)
                    .setLoading(isActionLeftLoading).setColor(leftColor).setBold(isAllBold)
                    .setSmallText(isSmallText).setPromoted(leftPromoted).build()
            )
            // Each button is dimmed by the other button's loading flag, while its own flag only
            // shows the loading state through the model. For example, left loading and right idle
            // gives a left button that shows loading but stays enabled, a dimmed right button and
            // a dimmed tone button. If both are loading, all three are dimmed.
            if (isActionRightLoading) {
                alpha = 0.3f
                isEnabled = false
                isClickable = false
            } else {
                alpha = 1.0f
                isEnabled = true
                isClickable = true
            }
        }
        getActionRight()?.apply {
            visibility = View.VISIBLE
            bind(
                GrammarButtonModel.ButtonStyleBuilder().setTitle(titleRight)
                    .setLoading(isActionRightLoading).setColor(rightColor).setBold(isAllBold)
                    .setSmallText(isSmallText).setPromoted(rightPromoted).build()
            )
            if (isActionLeftLoading) {
                alpha = 0.3f
                isEnabled = false
                isClickable = false
            } else {
                alpha = 1.0f
                isEnabled = true
                isClickable = true
            }
        }
    }

    /**
     * Returns null if the stub is missing or the inflated view is not a GrammarButtonView.
     * applyConstraints returns early until both buttons exist, so when bindDualButtons asks for
     * left then right, the chain is built during the right button's inflation.
     */
    private fun getActionLeft(): GrammarButtonView? {
        if (actionLeft == null) {
            actionLeft = actionLeftStub?.inflate() as? GrammarButtonView
            applyConstraints()
        }
        return actionLeft
    }

    private fun getActionRight(): GrammarButtonView? {
        if (actionRight == null) {
            actionRight = actionRightStub?.inflate() as? GrammarButtonView
            applyConstraints()
        }
        return actionRight
    }

    /**
     * Gives a label with a regular prefix and a bold word. For example, a prevTitle of "Find" (4
     * chars) is spanned over 0 to 4, the added space has no span, and the title's span moves along
     * with it when appended, starting at index 5.
     */
    private fun buildTitleSpannable(prevTitle: String, title: String): SpannableString {
        val typefaceRegular = FontProvider.getTypeface(context, false)
        val typefaceBold = FontProvider.getTypeface(context, true)

        // Previous title in the regular typeface, followed by a space
        val line1 = SpannableStringBuilder(prevTitle).apply {
            SpanTextUtils.applySpan(
                this,
                CustomTypefaceSpan("", typefaceRegular),
                0,
                prevTitle.length,
                34
            )
        }.append(" ")

        val line2 = SpannableStringBuilder(title).apply {
            SpanTextUtils.applySpan(
                this,
                CustomTypefaceSpan("", typefaceBold),
                0,
                title.length,
                34
            )
        }

        // append changes line1 in place and returns it, so combined is the same builder holding
        // both parts.
        val combined = line1.append(line2)
        return SpannableString.valueOf(combined)
    }

    /**
     * Paired buttons inflated after this call do not receive the owner unless it is called again.
     */
    fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        btnAction.bindLifecycle(lifecycleOwner)
        actionLeft?.bindLifecycle(lifecycleOwner)
        actionRight?.bindLifecycle(lifecycleOwner)
    }

    private fun applyConstraints() {
        // Early return if not ready or already applied
        if (constraintsApplied) return
        // These guards return without setting constraintsApplied, so a later call after both
        // buttons exist can still build the chain.
        val root = rootLayout ?: return
        val left = actionLeft ?: return
        val right = actionRight ?: return

        // Create constraints
        val constraintSet = ConstraintSet()
        // clone copies the constraints that all children of the root already have, so only the
        // connections set below are changed.
        constraintSet.clone(root)

        val leftId = left.id
        val rightId = right.id
        // Set up constraints
        constraintSet.apply {
            // Width constraints
            constrainWidth(leftId, ConstraintSet.MATCH_CONSTRAINT_SPREAD)
            // With zero-width spread sizing and no weights set, the two buttons share the space
            // left after the tone button equally.
            constrainWidth(rightId, ConstraintSet.MATCH_CONSTRAINT_SPREAD)
            // Horizontal chain
            connect(
                leftId, ConstraintSet.START, R.id.btnTone, ConstraintSet.END
            )
            // The links run both ways between left and right, which is what forms a chain instead
            // of two separate anchors: tone end, then left, then right, then parent end.
            connect(
                leftId, ConstraintSet.END, rightId, ConstraintSet.START
            )
            connect(
                rightId, ConstraintSet.START, leftId, ConstraintSet.END
            )
            // The chain style is read from its head, so it is set on the left button.
            connect(
                rightId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END
            )

            // Set chain style
            setHorizontalChainStyle(leftId, ConstraintSet.CHAIN_SPREAD)

            applyTo(root)
        }
        // Mark as applied to prevent future calls
        constraintsApplied = true
    }

    /**
     * Each branch fully chooses a mode, except the last fallback, which leaves the view as it is
     * for any endpoint not listed.
     */
    fun configureEndpoint(
        endpoint: Endpoint,
        endpointVersion: FeatureVersion = FeatureVersion.V1,
        isActionLoading: Boolean = false,
        isActionLeftLoading: Boolean = false,
        isActionRightLoading: Boolean = false,
        customSpannableString: SpannableString? = null,
        isBold: Boolean = true,
    ) {
        when (endpoint) {
            Endpoint.GRAMMAR -> {
                val title = context.getString(R.string.check)
                // customSpannableString may be null and is passed straight to combine along with
                // the localized title.
                val textToDisplay = SpanTextUtils.combine(customSpannableString, title)
                showTextAction(textToDisplay, isActionLoading, isBold)
                btnAction.setOnClick { listener?.onGrammarClicked() }
            }
            Endpoint.DICTIONARY -> {
                val title = context.getString(R.string.search)
                val textToDisplay = SpanTextUtils.combine(customSpannableString, title)
                showTextAction(textToDisplay, isActionLoading, isBold)
                btnAction.setOnClick { listener?.onDictionaryClicked() }
            }
            Endpoint.EMAIL -> {
                // A version other than V2 or V3 takes the V1 path: the compose title and a visible
                // tone button.
                val isV2 = endpointVersion == FeatureVersion.V2
                val isV3 = endpointVersion == FeatureVersion.V3

                if (isV3) {
                    bindActionButton(
                        titleGravity = Gravity.START,
                        iconRight = R.drawable.ic_arrow_right_v2,
                        text = SpannableString(context.getString(R.string.generate_reply)),
                        isLoading = isActionLoading,
                        isBold = isBold
                    )
                } else {
                    // The EMAIL branch binds and shows btnAction directly instead of going through
                    // showTextAction, so it does not hide any paired buttons that are already
                    // inflated.
                    bindActionButton(
                        text = SpannableString(
                            context.getString(
                                if (isV2) R.string.generate_mail
                                else R.string.compose_email
                            )
                        ), isLoading = isActionLoading, isBold = isBold
                    )
                }

                // Tone button is shown only for the first email version
                btnTone.run {
                    if (isV2 || isV3) hide() else show()
                    // The tone click handler is registered even when the button is hidden.
                    setOnClick { listener?.onEmailToneClicked() }
                }

                btnAction.run {
                    show()
                    setOnClick { listener?.onEmailActionClicked() }
                }
            }
            Endpoint.REPHRASE -> {
                val title = context.getString(R.string.paraphrase)
                val textToDisplay = SpanTextUtils.combine(customSpannableString, title)

                showTextAction(textToDisplay, isActionLoading, isBold)
                btnAction.setOnClick { listener?.onParaphraseClicked() }
            }
            // Both endpoints build the same pair, Expand in green and Shorten in blue, so which of
            // the two was passed changes nothing here.
            Endpoint.EXPAND, Endpoint.SHORTEN -> {
                bindActions(
                    isShowTone = true,
                    isSmallText = false,
                    isAllBold = true,
                    titleLeft = SpannableString(context.getString(R.string.expand)),
                    titleRight = SpannableString(context.getString(R.string.shorten)),
                    isActionLeftLoading = isActionLeftLoading,
                    isActionRightLoading = isActionRightLoading,
                    leftColor = GrammarButtonColor.GREEN,
                    rightColor = GrammarButtonColor.BLUE,
                )
                // bindActions has already inflated both buttons, so these getters return the
                // cached views, or null if inflation failed.
                getActionLeft()?.setOnClick { listener?.onExpandClicked() }
                getActionRight()?.setOnClick { listener?.onShortenClicked() }
            }
            // isAllBold is false here because the bold part comes from the spans built by
            // buildTitleSpannable, and the tone button is hidden for this pair.
            Endpoint.SYNONYM, Endpoint.ANTONYM -> {
                val prevTitle = context.getString(R.string.find)
                val synonyms = context.getString(R.string.synonyms)
                val antonyms = context.getString(R.string.antonyms)
                bindActions(
                    isShowTone = false,
                    isSmallText = true,
                    isAllBold = false,
                    titleLeft = buildTitleSpannable(
                        prevTitle = prevTitle,
                        title = synonyms
                    ),
                    titleRight = buildTitleSpannable(
                        prevTitle = prevTitle,
                        title = antonyms
                    ),
                    isActionLeftLoading = isActionLeftLoading,
                    isActionRightLoading = isActionRightLoading,
                    leftColor = GrammarButtonColor.GREEN,
                    rightColor = GrammarButtonColor.BLUE,
                )
                getActionLeft()?.setOnClick { listener?.onSynonymClicked() }
                getActionRight()?.setOnClick { listener?.onAntonymClicked() }
            }
            else -> Unit
        }
    }

}
