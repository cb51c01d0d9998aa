/*
 * Shows the action controls for the current feature endpoint, either as one wide action button or
 * as a left/right pair beside a tone button. configureForEndpoint is the entry point. It picks
 * titles, colours, emphasis and click targets for each endpoint, then hands them to
 * showTitle/applyAction for the single button or to configureButtons for the pair. The pair lives
 * in ViewStubs that getLeftButton/getRightButton inflate on first access, and once both exist
 * applyConstraints chains them after the tone button. Every click handler reads listener at click
 * time, so setListener works before or after configuration.
 */
package ai.fenribex.grammargpt.feature.home.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.remoteconfig.model.FeatureVersion
import ai.fenribex.grammargpt.core.ui.span.CustomTypefaceSpan
import ai.fenribex.grammargpt.core.ui.view.GrammarButtonColor
import ai.fenribex.grammargpt.core.ui.view.GrammarButtonView
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import unnamed.FeatureActionListener
import unnamed.FontCache
import unnamed.TextSpanStyle
import unnamed.gone
import unnamed.hide
import ai.fenribex.grammargpt.ext.setOnSafeClickListener
import unnamed.setSpanSafely
import unnamed.visible

class FeatureActionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val toneButton: FrameLayout
    private val actionButton: GrammarButtonView
    /**
     * Stubs for the two-button pair. Each is inflated by its getter the first time the cached
     * button below is null.
     */
    private val leftStub: ViewStub?
    private val rightStub: ViewStub?
    private var leftButton: GrammarButtonView? = null
    private var rightButton: GrammarButtonView? = null
    /**
     * The root ConstraintLayout whose constraint set is edited when the pair is chained. While it
     * is null, applyConstraints does nothing.
     */
    private val rootLayout: ConstraintLayout?
    private var constraintsApplied = false

    /**
     * Inflation uses attachToRoot true, so the layout's children become part of this view and the
     * findViewById lookups below can resolve them.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_feature_action_view, this, true)

        toneButton = findViewById(R.id.btnTone)
        actionButton = findViewById(R.id.btnAction)
        leftStub = findViewById(R.id.stubActionLeft)
        rightStub = findViewById(R.id.stubActionRight)
        rootLayout = findViewById(R.id.rootView)
    }

    private var listener: FeatureActionListener? = null

    fun getListener(): FeatureActionListener? = listener

    fun setListener(listener: FeatureActionListener?) {
        this.listener = listener
    }

    /**
     * Inflates the left stub on the first call and caches the result; the stub's root must be a
     * GrammarButtonView, or the cast yields null. applyConstraints is attempted after each
     * inflation but only acts once both sides exist, so the chain is set by whichever getter
     * inflates second.
     */
    fun getLeftButton(): GrammarButtonView? {
        if (leftButton == null) {
            val inflated = leftStub?.inflate()
            leftButton = inflated as? GrammarButtonView
            applyConstraints()
        }
        return leftButton
    }

    /**
     * Mirror of getLeftButton for the right side, sharing the same one-time constraint step.
     */
    fun getRightButton(): GrammarButtonView? {
        if (rightButton == null) {
            val inflated = rightStub?.inflate()
            rightButton = inflated as? GrammarButtonView
            applyConstraints()
        }
        return rightButton
    }

    // First word in the regular typeface, second word in the bold one
    private fun buildLabel(word1: String, word2: String): SpannableString {
        val regularTypeface: Typeface = FontCache.getTypeface(context, false)
        val boldTypeface: Typeface = FontCache.getTypeface(context, true)
        // Each word is styled in its own builder before joining, so each span runs from 0 to that
        // word's length. For example, ("Find", "words") becomes "Find words", 10 characters long.
        val first = SpannableStringBuilder(word1)
        setSpanSafely(first, CustomTypefaceSpan(regularTypeface), 0, word1.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        val withSpace = first.append(" ")
        val second = SpannableStringBuilder(word2)
        setSpanSafely(second, CustomTypefaceSpan(boldTypeface), 0, word2.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        return SpannableString.valueOf(withSpace.append(second))
    }

    /**
     * Does nothing until both stub buttons and the root exist, and nothing again after the first
     * successful run, so repeated getter calls never rebuild the set. It clones the root's current
     * constraints, so constraints from the layout that are not touched here survive, and then lays
     * out the chain tone, left, right, parent end.
     */
    private fun applyConstraints() {
        val left = leftButton
        val right = rightButton
        val root = rootLayout

        if (constraintsApplied || left == null || right == null || root == null) return

        val set = ConstraintSet()
        set.clone(root)

        val leftId = left.id
        val rightId = right.id
        val toneBtnId = R.id.btnTone

        // Dynamic/expanded width for btnActionLeft
        set.constrainWidth(leftId, ConstraintSet.MATCH_CONSTRAINT)

        // Dynamic/expanded width for btnActionRight
        set.constrainWidth(rightId, ConstraintSet.MATCH_CONSTRAINT)

        // btnActionLeft.Start -> btnTone.End
        set.connect(leftId, ConstraintSet.START, toneBtnId, ConstraintSet.END)

        // btnActionLeft.End -> btnActionRight.Start
        set.connect(leftId, ConstraintSet.END, rightId, ConstraintSet.START)

        // btnActionRight.Start -> btnActionLeft.End
        set.connect(rightId, ConstraintSet.START, leftId, ConstraintSet.END)

        // btnActionRight.End -> rootView.End
        set.connect(rightId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)

        // Spread chain style
        set.setHorizontalChainStyle(leftId, ConstraintSet.CHAIN_SPREAD)

        // applyTo writes the edited set back to the root. constraintsApplied is set only after
        // this point, so an early return leaves a later call free to try again.
        set.applyTo(root)
        constraintsApplied = true
    }

    /**
     * Sets up the two-button mode. Emphasis is exclusive: a bold side disables the opposite button
     * and the tone button. For example, with only the left side bold, the right button and tone
     * drop to 0.3 alpha and become unclickable while the left stays active; with both sides bold,
     * all three are dimmed.
     */
    private fun configureButtons(
        isToneVisible: Boolean, strikeThrough: Boolean, isUnderlined: Boolean,
        leftTitle: SpannableString, rightTitle: SpannableString,
        isLeftBold: Boolean, isRightBold: Boolean,
        leftColor: GrammarButtonColor, rightColor: GrammarButtonColor,
    ) {
        // ---- Tone ----
        val tone = toneButton
        if (isLeftBold || isRightBold) {
            tone.alpha = 0.3f
            tone.isEnabled = false
            tone.isClickable = false
        }

        if (!isLeftBold && !isRightBold) {
            tone.alpha = 1f
            tone.isEnabled = true
            tone.isClickable = true
        }

        tone.visibility = View.VISIBLE

        // ---- Left button ----
        getLeftButton()?.let {
            it.visibility = View.VISIBLE

            // The getLeftButton call above inflates the stub on first use, which also triggers the
            // chain setup. Underline and strikethrough are shared by both sides; only title, bold
            // and colour differ per side.
            val textSpanStyle = TextSpanStyle()

            textSpanStyle.setTitle(leftTitle)
            textSpanStyle.bold = isLeftBold
            textSpanStyle.color = leftColor
            textSpanStyle.underlined = isUnderlined
            textSpanStyle.strikethrough = strikeThrough

            it.bindParams(TextSpanStyle(textSpanStyle))

            if (isRightBold) {
                it.alpha = 0.3f
                it.isEnabled = false
                it.isClickable = false
            } else {
                it.alpha = 1f
                it.isEnabled = true
                it.isClickable = true
            }
        }

        // ---- Right button ----
        getRightButton()?.let {
            it.visibility = View.VISIBLE

            val textSpanStyle = TextSpanStyle()

            textSpanStyle.setTitle(rightTitle)
            textSpanStyle.bold = isRightBold
            textSpanStyle.color = rightColor
            textSpanStyle.underlined = isUnderlined
            textSpanStyle.strikethrough = strikeThrough

            it.bindParams(TextSpanStyle(textSpanStyle))

            if (isLeftBold) {
                it.alpha = 0.3f
                it.isEnabled = false
                it.isClickable = false
            } else {
                it.alpha = 1f
                it.isEnabled = true
                it.isClickable = true
            }
        }

        // The single action button is hidden in two-button mode.
        actionButton.hide()

        // This last assignment decides the tone button's visibility and overrides the VISIBLE set
        // above; false maps to GONE through isVisible.
        tone.isVisible = isToneVisible
        // The tone handler is reassigned on every configure call, so an email-settings handler
        // from an earlier EMAIL configuration is replaced.
        tone.setOnSafeClickListener { listener?.onToneClick() }
    }

    /**
     * isUpgraded controls bold emphasis for the single-button endpoints, while isLeftUpgraded and
     * isRightUpgraded do so for the pair. title replaces the default label only for GRAMMAR,
     * PARAPHRASE and DICTIONARY. Endpoints that are not listed fall to the empty else branch and
     * leave the previous configuration unchanged.
     */
    fun configureForEndpoint(
        endpoint: Endpoint,
        endpointVersion: FeatureVersion = FeatureVersion.V1,
        isUpgraded: Boolean = false,
        isLeftUpgraded: Boolean = false,
        isRightUpgraded: Boolean = false,
        title: SpannableString? = null,
        isUnderlined: Boolean = true,
    ) {
        when (endpoint) {
            Endpoint.GRAMMAR -> {
                // The caller's title wins when given; otherwise this localized default label is
                // used.
                val defaultTitle = SpannableString(context.getString(R.string.check))

                showTitle(title ?: defaultTitle, isUpgraded, isUnderlined)
                actionButton.setOnSafeClickListener { listener?.onGrammarClick() }
            }

            Endpoint.PARAPHRASE -> {
                val paraphraseTitle = SpannableString(context.getString(R.string.paraphrase))

                showTitle(title ?: paraphraseTitle, isUpgraded, isUnderlined)
                actionButton.setOnSafeClickListener { listener?.onParaphraseClick() }

            }

            Endpoint.EMAIL -> {
                // The version picks the email variant. V3 shows the reply label with the arrow
                // drawable and START gravity, V2 shows the generate label centred, and any other
                // version shows the compose label centred. For example, V1 with isUpgraded true
                // gives a bold, centred compose label with the tone button shown.
                val isV2 = endpointVersion == FeatureVersion.V2
                val isV3 = endpointVersion == FeatureVersion.V3

                if (isV3) {
                    val title = SpannableString(context.getString(R.string.generate_reply))
                    applyAction(
                        title = title,
                        endIndex = R.drawable.ic_arrow_right_v2,
                        bold = isUpgraded,
                        underlined = isUnderlined,
                    )
                } else {
                    val title = SpannableString(context.getString(if (isV2) R.string.generate_mail else R.string.compose_email))

                    applyAction(
                        title = title,
                        bold = isUpgraded,
                        underlined = isUnderlined,
                        gravity = Gravity.CENTER,
                    )
                }

                if (isV2 || isV3) {
                    toneButton.gone()
                } else {
                    toneButton.visible()
                }

                // In email mode the tone button opens email settings instead of tone selection.
                toneButton.setOnSafeClickListener { listener?.onEmailSettingsClick() }

                actionButton.visible()
                // These use the fields, not the getters, so hiding the pair never inflates its
                // stubs.
                leftButton?.gone()
                rightButton?.gone()
                actionButton.setOnSafeClickListener { listener?.onEmailComposeClick() }
            }

            // Both endpoints show the same pair, with synonyms on the left in green and antonyms
            // on the right in blue, strikethrough on, underline off and no tone button.
            Endpoint.SYNONYM, Endpoint.ANTONYM -> {
                val leftTitleSpan = buildLabel(context.getString(R.string.find), context.getString(R.string.synonyms))
                val rightTitleSpan = buildLabel(context.getString(R.string.find), context.getString(R.string.antonyms))

                configureButtons(
                    isToneVisible = false,
                    strikeThrough = true,
                    isUnderlined = false,
                    leftTitle = leftTitleSpan,
                    rightTitle = rightTitleSpan,
                    isLeftBold = isLeftUpgraded,
                    isRightBold = isRightUpgraded,
                    leftColor = GrammarButtonColor.GREEN,
                    rightColor = GrammarButtonColor.BLUE,
                )
                // configureButtons has already inflated both stubs by this point, so these getters
                // return the cached buttons.
                getLeftButton()?.setOnSafeClickListener { listener?.onSynonymsClick() }
                getRightButton()?.setOnSafeClickListener { listener?.onAntonymClick() }
            }

            // The left button is expand and the right is shorten whichever of the two endpoints
            // was passed, and the tone button stays visible.
            Endpoint.SHORTEN, Endpoint.EXPAND -> {
                configureButtons(
                    isToneVisible = true,
                    strikeThrough = false,
                    isUnderlined = true,
                    leftTitle = SpannableString(context.getString(R.string.expand)),
                    rightTitle = SpannableString(context.getString(R.string.shorten)),
                    isLeftBold = isLeftUpgraded,
                    isRightBold = isRightUpgraded,
                    leftColor = GrammarButtonColor.GREEN,
                    rightColor = GrammarButtonColor.BLUE,
                )
                getLeftButton()?.setOnSafeClickListener { listener?.onEnlargeClick() }
                getRightButton()?.setOnSafeClickListener { listener?.onShortenClick() }
            }

            Endpoint.DICTIONARY -> {
                val defaultTitle = SpannableString(context.getString(R.string.search))

                showTitle(title ?: defaultTitle, isUpgraded, isUnderlined)
                actionButton.setOnSafeClickListener { listener?.onSearchClick() }
            }

            else -> {}
        }
    }

    fun applyAction(
        title: SpannableString,
        @DrawableRes endIndex: Int? = null,
        bold: Boolean,
        underlined: Boolean,
        gravity: Int = Gravity.START,
    ) {
        actionButton.bindParams(TextSpanStyle(TextSpanStyle().apply {
            setTitle(title)
            this.endIndex = endIndex
            this.gravity = gravity
            this.bold = bold
            this.underlined = underlined
        }))
    }

    /**
     * Switches to single-button mode: the styled title is centred on actionButton, and the tone
     * button and any inflated pair buttons are hidden.
     */
    private fun showTitle(title: SpannableString, bold: Boolean, underlined: Boolean) {
        applyAction(
            title = title,
            bold = bold,
            underlined = underlined,
            gravity = Gravity.CENTER,
        )

        toneButton.gone()
        actionButton.visible()
        leftButton?.gone()
        rightButton?.gone()
    }
}
