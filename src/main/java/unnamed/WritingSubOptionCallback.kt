/*
 * One callback object serves several handlers of a writing-option view holder, chosen by
 * caseIndex. The length and tone cases update their adapter's selection and report it through
 * selectionCallback. They then fire clickListener for the clicked item only if that item is not
 * already selected. The other cases forward a boolean, look up a chip state, or report a
 * specification string.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.writing.model.WritingSubOptionType
import ai.fenribex.grammargpt.feature.paraphrase.tonelock.ParaphraseToneLockGate

class WritingSubOptionCallback(val viewModel: WritingModificationOptionViewHolder, val caseIndex: Int) : Function1<Any?, Any?> {

    override operator fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            // Beyond the cast, p1 is unused here; only the clicked item's selection is ensured.
            0 -> { p1 as ToneOptionItem
                        viewModel.clickedItem?.let { item ->
                            if (!item.isItemSelected) {
                                viewModel.clickListener?.invoke(item)
                            }
                        }
                    }
            1 -> { p1 as ToneOptionItem
                        // With no clicked item, nothing is selected, reported or clicked.
                        val item = viewModel.clickedItem ?: return Unit
                        (viewModel.paraphraseAdapter.value as ToneOptionAdapter).selectTone(p1.option)
                        // This case reports its choice under LENGTH.
                        viewModel.selectionCallback?.invoke(WritingSubOptionType.LENGTH, p1.option)
                        // The check keeps the click from firing again for an item that is already
                        // selected.
                        if (!item.isItemSelected) {
                            viewModel.clickListener?.invoke(item)
                        }
                    }
            2 -> { p1 as ToneOptionItem
                        val item = viewModel.clickedItem ?: return Unit
                        (viewModel.toneAdapter.value as ToneOptionAdapter).selectTone(p1.option)
                        viewModel.selectionCallback?.invoke(WritingSubOptionType.TONE, p1.option)
                        if (!item.isItemSelected) {
                            viewModel.clickListener?.invoke(item)
                        }
                    }
            3 -> { p1 as Boolean
                        viewModel.dataProvider?.invoke(p1)
                    }
            // Only this case returns a value, and the cast throws if the provider returns anything
            // but a ChipState.
            4 -> { p1 as String; return (viewModel.toneChipStateProvider.invoke(p1) as ParaphraseToneLockGate.ChipState) }
            else -> { p1 as String
                        viewModel.selectionCallback?.invoke(WritingSubOptionType.SPECIFICATION, p1)
                    }
        }
        // Every case except the chip-state lookup returns Unit.
        return Unit
    }
}
