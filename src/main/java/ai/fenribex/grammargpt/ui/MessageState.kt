package ai.fenribex.grammargpt.ui

/** The older name of [ai.fenribex.grammargpt.core.common.model.MessageState]. */
typealias MessageState = ai.fenribex.grammargpt.core.common.model.MessageState
