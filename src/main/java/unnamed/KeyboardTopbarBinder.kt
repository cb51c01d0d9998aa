/*
 * Sets up the keyboard top bar for a feature screen. It hides the app icon, shows the feature-back
 * section with a resolved title and the keyboard icon, and hides every other section.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.LayoutKeyboardTopbarV2Binding
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTabFeature

class KeyboardTopbarBinder(
    val feature: KeyboardTabFeature?,
    val titleRes: Int?,
    val hideKeyboardIcon: Boolean
) : TopbarInitializer {

    /**
     * With only a feature given, the title comes from the feature and the keyboard icon stays
     * visible.
     */
    constructor(feature: KeyboardTabFeature?) : this(feature, null, false)

    override fun bind(topbar: LayoutKeyboardTopbarV2Binding) {
        topbar.ivAppIconV2.hide()
        val fb = topbar.topbarFeatureBack
        fb.root.show()

        // An explicit titleRes always wins. Otherwise the feature is mapped: TRANSLATE with a null
        // titleRes yields R.string.translate. A null feature, or one not listed, yields null.
        val resolvedTitle = titleRes ?: when (feature?.ordinal) {
            KeyboardTabFeature.PARAPHRASE.ordinal -> R.string.paraphrase
            KeyboardTabFeature.GRAMMAR_CHECK.ordinal -> R.string.fix_grammar
            KeyboardTabFeature.EMAIL.ordinal -> R.string.email
            KeyboardTabFeature.TRANSLATE.ordinal -> R.string.translate
            else -> null
        }

        fb.tvFeatureTitle.let { tvTitle ->
            tvTitle.show()
            // The title view is shown first, then hidden again when no title resolved.
            if (resolvedTitle != null) tvTitle.setText(resolvedTitle)
            else tvTitle.hide()
        }

        if (hideKeyboardIcon) {
            // INVISIBLE keeps the icon's layout space while not drawing it.
            fb.ivKeyboard.visibility = android.view.View.INVISIBLE
        } else {
            fb.ivKeyboard.show()
        }

        // The remaining topbar sections are hidden together.
        val displays = listOf(
            topbar.topbarPrediction.root,
            topbar.topbarMenu.root,
            topbar.topbarFeatureResult.root,
            topbar.topbarCompose.root,
            topbar.topbarOptions.root,
            topbar.topbarLimit.root
        )
        hideViews(displays)
    }
}
