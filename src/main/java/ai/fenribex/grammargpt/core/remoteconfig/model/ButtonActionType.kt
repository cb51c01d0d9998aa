package ai.fenribex.grammargpt.core.remoteconfig.model

/** What the extend button's action opens (remote config extendButtonConfig.action). */
enum class ButtonActionType { DIRECT_STORE, REWARDS }
