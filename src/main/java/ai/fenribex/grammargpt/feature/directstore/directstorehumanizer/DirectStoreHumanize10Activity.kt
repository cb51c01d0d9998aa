/*
 * Configures the shared humanize direct store for the humanize-limit entry point. It supplies the
 * style, the store key from the HUMANIZE_LIMIT source, and a header that hides both the reward and
 * the special offer over the locked-voice background.
 */
package ai.fenribex.grammargpt.feature.directstore.directstorehumanizer

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import unnamed.DirectStoreHeaderConfig

class DirectStoreHumanize10Activity : BaseHumanizeDirectStoreActivity() {

    override fun getDirectStoreStyle(): DirectStoreStyle =
        DirectStoreStyle.DS_HUMANIZE_1_0

    override fun getStoreKey(): String = DirectStoreType.HUMANIZE_LIMIT.source

    override fun getHeaderConfig(): DirectStoreHeaderConfig =
        DirectStoreHeaderConfig(
            titleRes = R.string.unlock_humanize_prefix,
            subtitleRes = R.string.write_naturally_sound_like_you,
            primaryActionRes = R.string.save_voice_and_humanize,
            showReward = false,
            showSpecialOffer = false,
            bgRes = R.drawable.img_humanize_locked_voice_bg_top
        )
}
