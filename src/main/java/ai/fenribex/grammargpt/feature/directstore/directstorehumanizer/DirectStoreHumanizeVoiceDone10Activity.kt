/*
 * Configures the shared humanize direct store for the voice-done entry point, with a header that
 * shows the special offer but not the reward. The class is open, but its three overrides are
 * final, so subclasses keep this style, store key and header unchanged.
 */
package ai.fenribex.grammargpt.feature.directstore.directstorehumanizer

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import unnamed.DirectStoreHeaderConfig

open class DirectStoreHumanizeVoiceDone10Activity : BaseHumanizeDirectStoreActivity() {

    final override fun getDirectStoreStyle(): DirectStoreStyle =
        DirectStoreStyle.DS_HUMANIZE_VOICEDONE_1_0

    final override fun getStoreKey(): String = DirectStoreType.HUMANIZE_VOICEDONE.source

    final override fun getHeaderConfig(): DirectStoreHeaderConfig =
        DirectStoreHeaderConfig(
            titleRes = R.string.save_your_voice_humanize_your_text,
            subtitleRes = R.string.save_your_custom_voice_and_complete_your_rewrite,
            primaryActionRes = R.string.save_voice_and_humanize,
            showReward = false,
            showSpecialOffer = true,
            bgRes = R.drawable.img_humanizer_voice_bg_top
        )
}
