/*
 * Draws one item of the custom voice list, and kind chooses which item. Kind 0 shows either an
 * empty-state view or an action view, and any other kind shows a spacer of height 8 above a
 * load-more view. Each branch keeps its click action in the composer's remembered slot and
 * rebuilds it only when onClick changes or the slot is still empty, so recompositions reuse the
 * same action object.
 */
package unnamed

class ComposeItemContent(
    @JvmField val state: ChooseVoiceUiState,
    @JvmField val onClick: Function1<*, *>,
    @JvmField val kind: Int,
) : Function3<ItemScope, ComposeContext, Int, Unit> {
    
        override fun invoke(
            p1: ItemScope,
            p2: ComposeContext,
            p3: Int
        ) {
            when(kind) {
                0 -> {
                    val composer = p2 as ComposeContextImpl
                    // The second flag is false only when bit 4 of p3 is set and bit 0 is clear.
                    // For p3 = 16, masking with 0x11 gives 16, so the flag is false; p3 = 17 or p3
                    // = 0 gives true. When the check fails, the group is skipped.
                    if (composer.shouldExecute(p3 and 1, (p3 and 0x11) != 16)) {
                        val empty = state.customVoices.isEmpty()
                        val emptySlot = ComposerDefaults.empty
                        val loading = state.isLoading
                        // The empty view appears only when no custom voices exist and nothing is
                        // loading. An empty list during loading still takes the action branch.
                        if (empty && !loading) {
                            composer.startReplaceGroup(903273482)
                            val changed = composer.changed(onClick)
                            var action = composer.rememberedValue()
                            if (changed || action === emptySlot) {
                                action = VoiceClickAction(27, onClick)
                                composer.updateRememberedValue(action)
                            }
                            CustomVoiceViews.emptyContent(action as Function0<*>, null, p2, 0)
                            composer.endGroup(false)
                        } else {
                            composer.startReplaceGroup(903057257)
                            val changed = composer.changed(onClick)
                            var action = composer.rememberedValue()
                            if (changed || action === emptySlot) {
                                action = VoiceClickAction(26, onClick)
                                composer.updateRememberedValue(action)
                            }
                            // The action view is enabled only while nothing is loading.
                            CustomVoiceViews.actionContent(0, p2, null, action as Function0<*>, !loading)
                            composer.endGroup(false)
                        }
                    } else {
                        composer.skipToGroupEnd()
                    }
                }
                else -> {
                    val composer = p2 as ComposeContextImpl
                    if (composer.shouldExecute(p3 and 1, (p3 and 0x11) != 16)) {
                        SpacerComposables.spacer(p2, SizeModifiers.height(ModifierCompanion.instance, 8))
                        val loadingMore = state.isLoadingMore
                        val changed = composer.changed(onClick)
                        var action = composer.rememberedValue()
                        if (changed || action === ComposerDefaults.empty) {
                            action = VoiceClickAction(29, onClick)
                            composer.updateRememberedValue(action)
                        }
                        LoadMoreContent.render(0, p2, null, action as Function0<*>, loadingMore)
                    } else {
                        composer.skipToGroupEnd()
                    }
                }
            }
        }
    
    }
