/*
 * Shows grammar errors in a RecyclerView as cards, each with the formatted error text, its
 * explanation and buttons that pass the error to optional caller callbacks. Callers set a shared
 * width and height through the setters; these are applied to each card when it is bound and when
 * it is attached, and refreshVisibleHolderDimensions pushes them to cards already on screen.
 * submitList records the latest list for errors before handing it to ListAdapter for diffing. A
 * shared touch listener lets the card's text views scroll inside the list.
 */
package ai.fenribex.grammargpt.feature.grammar.adapter

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.enableScrollingWhenLaidOut
import ai.fenribex.grammargpt.databinding.ItemGrammarResultBinding

import android.content.Context
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import unnamed.GrammarError
import unnamed.GrammarErrorFormatter
import unnamed.TextSpanStyle

class GrammarResultAdapter(
    private val context: Context,
    private val onVolume: ((GrammarError) -> Unit)? = null,
    private val onExpand: ((GrammarError) -> Unit)? = null,
    private val onClipboard: ((GrammarError) -> Unit)? = null,
    private val onReplace: ((GrammarError, Int) -> Unit)? = null
) : ListAdapter<GrammarError, GrammarResultAdapter.GrammarResultViewHolder>(DiffCallback) {

    private var heightSynced: Boolean = false
    /**
     * Set as soon as submitList is called, so errors can be ahead of currentList until the
     * background diff commits.
     */
    private var allErrors: List<GrammarError> = emptyList()

    val errors: List<GrammarError>
        get() = allErrors

    /**
     * Zero or less means unset; while unset, applyItemDimensions changes nothing, including the
     * width.
     */
    private var maxItemHeight: Int = 0

    private var itemWidth: Int = RecyclerView.LayoutParams.MATCH_PARENT

    // Lets a scrollable text view keep the gesture instead of the parent list
    private val onTextViewTouchListener = View.OnTouchListener { v, event ->
        if (v.canScrollVertically(1) || v.canScrollVertically(-1) ||
            v.canScrollHorizontally(1) || v.canScrollHorizontally(-1)
        ) {
            // Claims the gesture only when the view can scroll in some direction; otherwise the
            // list scrolls as usual.
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    v.parent.requestDisallowInterceptTouchEvent(true)
                }

                // Releasing on up or cancel lets the parent list intercept the next gesture again.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }

        // Returning false leaves the event to the view's own handling, so its scrolling still
        // works.
        false
    }

    /**
     * Affects only cards created or bound later; call refreshVisibleHolderDimensions to update
     * visible ones.
     */
    fun setItemWidth(width: Int) {
        itemWidth = width
    }

    fun setMaxItemHeight(height: Int) {
        maxItemHeight = height
    }

    private fun applyItemDimensions(holder: GrammarResultViewHolder) {
        if (maxItemHeight <= 0) return

        val layoutParams = holder.itemView.layoutParams
        layoutParams.width = itemWidth
        layoutParams.height = maxItemHeight
        // Assigning the params back is what makes the view request a new layout.
        holder.itemView.layoutParams = layoutParams
    }

    /** Re-applies maxItemHeight + itemWidth to ItemViews currently in the tree. */
    fun refreshVisibleHolderDimensions(recyclerView: RecyclerView) {
        (0 until recyclerView.childCount).forEach { index ->
            val child = recyclerView.getChildAt(index)
            (recyclerView.getChildViewHolder(child) as? GrammarResultViewHolder)
                ?.let(::applyItemDimensions)
        }
    }

    override fun submitList(list: List<GrammarError>?) {
        submitList(list, null)
    }

    /**
     * The one-argument overload routes here, so the list is recorded on every submit path.
     */
    override fun submitList(list: List<GrammarError>?, commitCallback: Runnable?) {
        heightSynced = false
        allErrors = list ?: emptyList()
        super.submitList(list, commitCallback)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GrammarResultViewHolder {
        val binding = ItemGrammarResultBinding.bind(
            LayoutInflater.from(parent.context).inflate(R.layout.item_grammar_result, parent, false)
        )
        // Height starts as WRAP_CONTENT and is replaced by maxItemHeight once that is positive.
        binding.root.layoutParams = RecyclerView.LayoutParams(
            itemWidth,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        return GrammarResultViewHolder(binding)
    }

    /**
     * Recycled cards may have been sized before the setters ran, so the current values are applied
     * again here.
     */
    override fun onViewAttachedToWindow(holder: GrammarResultViewHolder) {
        super.onViewAttachedToWindow(holder)
        applyItemDimensions(holder)
    }

    override fun onBindViewHolder(holder: GrammarResultViewHolder, position: Int) {
        holder.bind(getItem(position))
        applyItemDimensions(holder)
    }

    inner class GrammarResultViewHolder(
        private val binding: ItemGrammarResultBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(error: GrammarError) {
            binding.tvErrorText.text = GrammarErrorFormatter.format(error)
            binding.tvExplanation.text = error.explanation
            binding.tvErrorText.enableScrollingWhenLaidOut()
            binding.tvErrorText.setOnTouchListener(onTextViewTouchListener)
            binding.tvExplanation.enableScrollingWhenLaidOut()
            binding.tvExplanation.setOnTouchListener(onTextViewTouchListener)

            binding.ivVolume.setOnClickListener { onVolume?.invoke(error) }
            binding.ivExpand.setOnClickListener { onExpand?.invoke(error) }
            binding.ivCopy.setOnClickListener { onClipboard?.invoke(error) }
            val conf = TextSpanStyle().apply {
                setTitle(SpannableString(context.getString(R.string.replace)))
            }
            binding.btnAction.bindParams(conf)
            binding.btnAction.setOnClickListener {
                // The position is read at click time rather than captured at bind, since items may
                // have moved since binding.
                onReplace?.invoke(error, calculatePositionRemove(bindingAdapterPosition))
            }
        }
    }

    private fun calculatePositionRemove(currentPosition: Int): Int {
        // Steps back one from the last item: with 5 items, position 4 gives 3 and position 2 gives
        // 2; with one item, position 0 gives -1.
        return if (currentPosition >= currentList.size - 1) currentPosition - 1 else currentPosition
    }

    object DiffCallback : DiffUtil.ItemCallback<GrammarError>() {
        /**
         * The same errorIndex with a new explanation counts as a different item, so it is removed
         * and reinserted rather than updated.
         */
        override fun areItemsTheSame(oldItem: GrammarError, newItem: GrammarError): Boolean =
            oldItem.errorIndex == newItem.errorIndex && oldItem.explanation == newItem.explanation

        /**
         * Relies on GrammarError's equals to decide whether a card needs rebinding.
         */
        override fun areContentsTheSame(oldItem: GrammarError, newItem: GrammarError): Boolean =
            oldItem == newItem
    }
}
