/*
 * Draws one lazy-list row of the voice choices, with kind 0 for CustomVoice items and any other
 * kind for PresetMeta items. Each path folds the scope and position change flags into a dirty
 * mask, then either skips or draws an ItemVoice row whose selected state comes from state.lastUsed
 * and whose click action is remembered from onSelect and the item. Custom rows can show an upgrade
 * button, and preset rows can show an AI suggestion highlight.
 */
package unnamed

import ai.fenribex.grammargpt.domain.model.humanizer.HumanizerPreset

class VoiceListItemRenderer(
    val items: List<Any?>,
    val state: ChooseVoiceUiState,
    val onSelect: Function1<*, *>,
    val kind: Int
) : Function4<Any?, Any?, Any?, Any?, Unit> {
    override fun invoke(
        itemScope: Any?,
        index: Any?,
        composerArg: Any?,
        changedArg: Any?
    ) {
        when (kind) {
            0 -> {
                val scope = itemScope as ItemScope
                val position = (index as Number).toInt()
                val composer = composerArg as UiComposer
                val changedMask = (changedArg as Number).toInt()
                // With neither 2 nor 4 set in changedMask, the composer is asked whether scope
                // changed and dirty gets 4 or 2; bits 16 and 32 are filled the same way for
                // position.
                var dirty = if ((changedMask and 6) == 0) {
                    (if ((composer as UiComposerImpl).changed(scope)) 4 else 2) or changedMask
                } else {
                    changedMask
                }
                if ((changedMask and 0x30) == 0) {
                    dirty = dirty or if ((composer as UiComposerImpl).changedInt(position)) 32 else 16
                }
                var isSelected = true
                // shouldRun is false only when dirty has 2, 16 and 128 set and 1 clear; e.g.
                // changedMask 0 with nothing changed gives dirty 18, and 18 and 0x93 is 18, so
                // shouldRun is true.
                val shouldRun = (dirty and 0x93) != 146
                val forceFlag = dirty and 1
                val impl = composer as UiComposerImpl
                if (impl.shouldExecute(forceFlag, shouldRun)) {
                    // Kind 0 expects CustomVoice items; another element type throws
                    // ClassCastException.
                    val item = items[position] as CustomVoice
                    impl.startReplaceGroup(1671066482)
                    Spacer(composer, BaseModifier.height(8f))
                    val title = item.name
                    val voiceId = item.id
                    val lastUsed = state.lastUsed
                    if (lastUsed !is CustomVoiceSelection || lastUsed.voiceId != voiceId) {
                        isSelected = false
                    }
                    val onSelect = this.onSelect
                    // or does not short-circuit, so both change checks run on every pass.
                    val invalid = impl.changed(onSelect) or impl.changedInstance(item)
                    var remembered = impl.rememberedValue()
                    // The click action is rebuilt only when onSelect or the item changed or
                    // nothing is remembered yet, and is reused otherwise.
                    if (invalid || remembered === SlotSentinel.EMPTY) {
                        remembered = SelectVoiceAction(5, onSelect, item)
                        impl.updateRememberedValue(remembered)
                    }
                    val onClick = remembered as Function0<*>
                    // e.g. isPremium false with one custom voice shows the upgrade button; premium
                    // users never get it here.
                    val showUpgradeButton = !state.isPremium && state.customVoices.size >= 1
                    ItemVoice(
                        title,
                        item.subSummary,
                        isSelected,
                        false,
                        onClick,
                        null,
                        showUpgradeButton,
                        composer,
                        3072,
                        32
                    )
                    impl.endGroup(false)
                } else {
                    // When not executing, the composer skips to the group end instead of drawing
                    // the row.
                    impl.skipToGroupEnd()
                }
            }

            else -> {
                val scope = itemScope as ItemScope
                val position = (index as Number).toInt()
                val composer = composerArg as UiComposer
                val changedMask = (changedArg as Number).toInt()
                var dirty = if ((changedMask and 6) == 0) {
                    (if ((composer as UiComposerImpl).changed(scope)) 4 else 2) or changedMask
                } else {
                    changedMask
                }
                if ((changedMask and 0x30) == 0) {
                    dirty = dirty or if ((composer as UiComposerImpl).changedInt(position)) 32 else 16
                }
                var isSelected = true
                val shouldRun = (dirty and 0x93) != 146
                val forceFlag = dirty and 1
                val impl = composer as UiComposerImpl
                if (impl.shouldExecute(forceFlag, shouldRun)) {
                    // Other kinds expect PresetMeta items at this position.
                    val item = items[position] as PresetMeta
                    impl.startReplaceGroup(-1216779432)
                    // first() throws if ComposeScreens.presets is empty; this match uses equality
                    // while the selection check below uses identity.
                    val isTopVoice = ComposeScreens.presets.first() == item
                    // e.g. showHighlight true on the first preset marks the row AI suggested and
                    // adds the divider block below.
                    val isAiSuggested = state.showHighlight && isTopVoice
                    val title = stringResource(composer, item.titleRes)
                    val subtitle = stringResource(composer, item.subtitleRes)
                    val preset: HumanizerPreset = item.preset
                    val lastUsed = state.lastUsed
                    if (lastUsed !is PresetVoiceSelection || lastUsed.preset !== preset) {
                        isSelected = false
                    }
                    val onSelect = this.onSelect
                    // Unlike kind 0, the item is checked with changed rather than changedInstance.
                    val invalid = impl.changed(onSelect) or impl.changed(item)
                    var remembered = impl.rememberedValue()
                    if (invalid || remembered === SlotSentinel.EMPTY) {
                        remembered = SelectVoiceAction(6, onSelect, item)
                        impl.updateRememberedValue(remembered)
                    }
                    ItemVoice(
                        title,
                        subtitle,
                        isSelected,
                        isAiSuggested,
                        remembered as Function0<*>,
                        null,
                        false,
                        composer,
                        0,
                        96
                    )
                    // Suggested rows get 16f gaps around a bold divider and other rows one 8f
                    // spacer; each variant has its own group key.
                    if (isAiSuggested) {
                        impl.startReplaceGroup(-1216291028)
                        val gap = 16f
                        Spacer(composer, BaseModifier.height(gap))
                        AppDividerBold(null, composer, 0)
                        Spacer(composer, BaseModifier.height(gap))
                        impl.endGroup(false)
                    } else {
                        impl.startReplaceGroup(-1216107694)
                        Spacer(composer, BaseModifier.height(8f))
                        impl.endGroup(false)
                    }
                    // Closes the group opened before the row, after the inner spacer group is
                    // closed.
                    impl.endGroup(false)
                } else {
                    impl.skipToGroupEnd()
                }
            }
        }
    }
}
