/*
 * Connects an input view in the synonym list to the screen's optional callbacks. bind pushes item
 * settings into the view: character limit, focus and prefilled content. init installs a single
 * listener whose overrides turn view events into those lambdas. The listener derives MessageState
 * from the current input length, INIT when empty and TYPING otherwise.
 */
package ai.fenribex.grammargpt.ui.synonym.viewholders

import ai.fenribex.grammargpt.bases.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemSynonymInputBinding
import ai.fenribex.grammargpt.ui.MessageState
import ai.fenribex.grammargpt.ui.synonym.SynonymInputItem
import ai.fenribex.grammargpt.views.InputViewListener

class SynonymInputViewHolder(
    private val binding: ItemSynonymInputBinding,

    private val onFocus: ((Boolean, MessageState) -> Unit)? = null,
    private val onTextChange: ((MessageState, String) -> Unit)? = null,
    private val onClearText: ((Boolean) -> Unit)? = null,

    private val onVoice: (() -> Unit)? = null,
    private val onScan: (() -> Unit)? = null
) :
    BaseUIItemViewHolder<SynonymInputItem>(binding.root) {
    override fun bind(item: SynonymInputItem) {
        binding.inputView.setLimitedCharacters(item.limitedCharacters)
        binding.inputView.s()
        // requestFocus and B run only when shouldFocus is true; false leaves focus as it is.
        if (item.shouldFocus) {
            binding.inputView.requestFocus()
            binding.inputView.B()
        }
        // Null or empty content skips setContent, so text already in the view is kept on rebind.
        if (!item.content.isNullOrEmpty()) {
            binding.inputView.setContent(item.content)
        }
    }

    init {
        // Each override calls the interface's default implementation first, then forwards to its
        // lambda.
        binding.inputView.setListener(object : InputViewListener {
            override fun a() {
                super.a()
                onScan?.invoke()
            }

            override fun b(hasFocus: Boolean) {
                super.b(hasFocus)
                // With empty input, gaining focus reports (true, INIT); with "cat" typed it
                // reports (true, TYPING).
                onFocus?.invoke(
                    hasFocus,
                    if (binding.inputView.inputLength == 0) MessageState.INIT else MessageState.TYPING
                )
            }

            override fun c(enable: Boolean) {
                super.c(enable)
                // The enable flag is not passed on; state and text are read from the view when the
                // event fires.
                onTextChange?.invoke(
                    if (binding.inputView.inputLength == 0) MessageState.INIT else MessageState.TYPING,
                    binding.inputView.input
                )
            }

            override fun d() {
                super.d()
                onVoice?.invoke()
            }

            override fun e() {
                super.e()
                // n runs on the view before onClearText receives true.
                binding.inputView.n()
                onClearText?.invoke(true)
            }

            override fun f() {
                super.f()
            }

        })
    }
}
