/*
 * Lists grammar errors as cards that show the formatted error text and explanation in scrollable
 * text views, with speak, expand, copy and Replace controls. Each constructor callback is
 * optional, and a null one makes its control do nothing. Card width and a fixed height are set
 * from outside through setItemWidth and setMaxItemHeight. They are applied on bind, on attach and
 * through refreshVisibleHolderDimensions, so a host can give all visible cards one height after
 * measuring. Every submitList call goes through the two-argument override, which stores the
 * submitted list in allErrors before handing it to ListAdapter.
 */
package ai.fenribex.grammargpt.ui.homefeature.adapters

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemGrammarResultBinding
import ai.fenribex.grammargpt.ext.setupScrollableText
import ai.fenribex.grammargpt.models.GrammarError
import ai.fenribex.grammargpt.views.GrammarButtonModel
import android.content.Context
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

class GrammarResultAdapter(
    private val context: Context,
    private val onVolume: ((GrammarError) -> Unit)? = null,
    private val onExpand: ((GrammarError) -> Unit)? = null,
    private val onClipboard: ((GrammarError) -> Unit)? = null,
    private val onReplace: ((GrammarError, position: Int) -> Unit)? = null,
) : ListAdapter<GrammarError, GrammarResultAdapter.GrammarResultViewHolder>(
    DiffCallback
) {
    /**
     * Set synchronously in submitList, so errors reflects the newest submission even before
     * ListAdapter has finished diffing into currentList. A null list becomes an empty list.
     */
    private var allErrors: List<GrammarError> = emptyList()
    val errors: List<GrammarError> get() = allErrors

    /**
     * A value of zero or below turns applyItemDimensions off, and cards keep their created width
     * and wrap_content height.
     */
    private var maxItemHeight: Int = 0
    /**
     * Read when a card is created and whenever dimensions are applied. A change reaches existing
     * cards only on rebind, on attach or through refreshVisibleHolderDimensions, and only while
     * maxItemHeight is positive.
     */
    private var itemWidth: Int = ViewGroup.LayoutParams.MATCH_PARENT
    private var heightSynced: Boolean = false

    fun setItemWidth(width: Int) {
        itemWidth = width
    }

    fun setMaxItemHeight(height: Int) {
        maxItemHeight = height
    }

    /**
     * Routes the one-argument form through the two-argument override, so allErrors is updated
     * whichever form a caller uses.
     */
    override fun submitList(list: List<GrammarError>?) {
        submitList(list, null)
    }

    /**
     * Dimensions are applied after bind, so a recycled view gets the current size even if it was
     * created under an older width.
     */
    override fun onBindViewHolder(holder: GrammarResultAdapter.GrammarResultViewHolder, position: Int) {
        holder.bind(getItem(position))
        applyItemDimensions(holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GrammarResultViewHolder {
        val binding =
            ItemGrammarResultBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Gives the card itemWidth from creation, before any maximum height is known.
        binding.root.layoutParams = RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.WRAP_CONTENT)
        return GrammarResultViewHolder(binding)
    }

    /**
     * Reapplies the size on attach, which covers views bound before the width or height was last
     * changed.
     */
    override fun onViewAttachedToWindow(holder: GrammarResultViewHolder) {
        super.onViewAttachedToWindow(holder)
        applyItemDimensions(holder)
    }

    override fun submitList(list: List<GrammarError>?, commitCallback: Runnable?) {
        heightSynced = false
        allErrors = list.orEmpty()
        super.submitList(list, commitCallback)
    }

    /**
     * An item's identity is the pair of wordError and explanation, so two errors that share both
     * count as the same item. Contents use GrammarError equality.
     */
    object DiffCallback : DiffUtil.ItemCallback<GrammarError>() {
        override fun areItemsTheSame(oldItem: GrammarError, newItem: GrammarError): Boolean {
            return oldItem.wordError == newItem.wordError &&
                oldItem.explanation == newItem.explanation
        }

        override fun areContentsTheSame(oldItem: GrammarError, newItem: GrammarError): Boolean {
            return oldItem == newItem
        }
    }

    inner class GrammarResultViewHolder(private val binding: ItemGrammarResultBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: GrammarError) {
            with(binding) {
                tvErrorText.text = item.formattedErrorText
                tvExplanation.text = item.explanation

                // Enable scrolling for text views
                tvErrorText.setupScrollableText()
                // One listener instance is shared by every text view in every card.
                tvErrorText.setOnTouchListener(onTextViewTouchListener)

                tvExplanation.setupScrollableText()
                tvExplanation.setOnTouchListener(onTextViewTouchListener)

                ivVolume.setOnClickListener { onVolume?.invoke(item) }
                ivExpand.setOnClickListener { onExpand?.invoke(item) }
                ivCopy.setOnClickListener { onClipboard?.invoke(item) }

                val buttonStyle = GrammarButtonModel.ButtonStyleBuilder()
                    .setText(SpannableString(context.getString(R.string.replace)))
                    .setFilled(true)
                    .setOutlined(false)
                    .setRounded(true)
                    .setHeight(context.resources.getDimensionPixelSize(R.dimen.btn_height_40))
                    .build()

                btnAction.bind(buttonStyle)
                btnAction.setOnClickListener {
                    // bindingAdapterPosition is read at click time and adjusted by
                    // calculatePositionRemove before it reaches onReplace.
                    onReplace?.invoke(item, calculatePositionRemove(bindingAdapterPosition))
                }
            }
        }
    }

    // Touch listener to handle scrolling in TextViews
    private val onTextViewTouchListener = View.OnTouchListener { view: View, event: MotionEvent ->
        if (view.canScrollVertically(1) || view.canScrollVertically(-1) || view.canScrollHorizontally(
                1
            ) || view.canScrollHorizontally(-1)
        ) {
            // Acts only when the text view can scroll in some direction. On press it asks the
            // parent not to intercept, so the drag scrolls the text. On release or cancel it lets
            // the parent intercept again.
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> view.parent.requestDisallowInterceptTouchEvent(true)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> view.parent.requestDisallowInterceptTouchEvent(
                    false
                )
            }
        }
        // Leaves the event unconsumed, so the text view's own scrolling and click handling still
        // run.
        false
    }

    private fun applyItemDimensions(holder: GrammarResultViewHolder) {
        if (maxItemHeight <= 0) return
        holder.itemView.updateLayoutParams<ViewGroup.LayoutParams> {
            width = itemWidth
            height = maxItemHeight
        }
    }

    /**
     * Returns one less for the last index or beyond, and the position unchanged otherwise. With 4
     * items, position 3 gives 2 and position 1 gives 1. With 1 item, position 0 gives -1.
     */
    private fun calculatePositionRemove(position: Int): Int {
        return if (position >= currentList.size - 1) position - 1 else position
    }

    /**
     * Visits only children currently laid out. Other holders pick up the size when they are next
     * bound or attached.
     */
    fun refreshVisibleHolderDimensions(recyclerView: RecyclerView) {
        for (index in 0 until recyclerView.childCount) {
            val holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(index))
            if (holder is GrammarResultViewHolder) {
                applyItemDimensions(holder)
            }
        }
    }
}
