/*
 * Configures the shared humanize direct store for the voice-creation entry point. The style and
 * store key select the store, and the header shows the almost-ready voice copy with both the
 * reward and the special offer over the voice background.
 */
package ai.fenribex.grammargpt.feature.directstore.directstorehumanizer

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import unnamed.DirectStoreHeaderConfig

class DirectStoreCreateVoice10Activity : BaseHumanizeDirectStoreActivity() {

    override fun getDirectStoreStyle(): DirectStoreStyle =
        DirectStoreStyle.DS_CREATE_VOICE_1_0

    override fun getStoreKey(): String = DirectStoreType.HUMANIZE_VOICECREATE.source


    override fun getHeaderConfig(): DirectStoreHeaderConfig =
        DirectStoreHeaderConfig(
            titleRes = R.string.your_writing_voice_is_almost_ready,
            subtitleRes = R.string.complete_your_voice_profile_and_write_in_your_style,
            primaryActionRes = R.string.continue_action,
            showReward = true,
            showSpecialOffer = true,
            bgRes = R.drawable.img_humanizer_voice_bg_top
        )
}
