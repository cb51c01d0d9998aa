package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.feature.setting.SettingFragment

/**
 * The settings screen's lazy row list (id 0) and its after-theme-change step (ids 1 and 2: the host
 * activity is recreated so every screen redraws in the stored mode).
 */
class SettingFragmentCallback(val fragment: SettingFragment, val id: Int) : () -> Any {
    override fun invoke(): Any = when (id) {
        0 -> listOf(
            SettingItem(R.drawable.ic_crown, R.string.get_premium, SettingAction(fragment, 5)),
            SettingItem(-1, R.string.setting_support_chat, SettingAction(fragment, 9)),
            SettingItem(-1, R.string.setting_feedback, SettingAction(fragment, 8)),
            SettingItem(R.drawable.ic_badge_star, R.string.setting_rate, SettingAction(fragment, 10)),
            SettingItem(-1, R.string.setting_share, SettingAction(fragment, 0)),
            SettingItem(-1, R.string.setting_more_apps, SettingAction(fragment, 1)),
            SettingItem(-1, R.string.setting_privacy_options, SettingAction(fragment, 7)),
            SettingItem(-1, R.string.setting_policy, SettingAction(fragment, 6)),
        )
        else -> fragment.activity?.recreate() ?: Unit
    }
}
