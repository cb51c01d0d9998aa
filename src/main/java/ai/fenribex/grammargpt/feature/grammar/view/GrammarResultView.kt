/*
 * Shows a grammar check result as a list of error cards, together with a "fix all" card and an
 * optional keyboard card. setupRecycler must run first to create the adapter. setResult then
 * stores the result and hands its errors to showErrors, which sets card visibility and waits until
 * the list has a width. Once it does, submitWithMeasuredWidth sizes every card to the tallest
 * measured one and submits the list. selectedIndex is shared between selectError, the scroll
 * listener and the post-submit scroll, so a selection survives resubmits. Detaching clears the
 * binding, adapter and caches.
 */
package ai.fenribex.grammargpt.feature.grammar.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemGrammarResultBinding
import ai.fenribex.grammargpt.databinding.LayoutGrammarResultsBinding

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import java.util.NoSuchElementException

import ai.fenribex.grammargpt.feature.grammar.adapter.GrammarResultAdapter
import android.graphics.Rect
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import unnamed.GrammarError
import unnamed.GrammarErrorFormatter
import unnamed.GrammarResult
import unnamed.GrammarResultViewListener
import unnamed.ViewUtils

class GrammarResultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) :
    FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Created lazily; in this class it is touched only when the view detaches.
     */
    private val scope by lazy {
        CoroutineScope(SupervisorJob() + Dispatchers.Main)
    }

    var adapter: GrammarResultAdapter? = null
        private set
    private var listener: GrammarResultViewListener? = null
    private var result: GrammarResult? = null
    /**
     * Off-screen item layout that is reused to measure card heights, so it is inflated only once
     * per attachment.
     */
    private var itemBinding: ItemGrammarResultBinding? = null
    var showKeyboardCard = false
    private var lastDetachedIndex = -1
    /**
     * A value of -1 means no height is cached. Each new result resets it, and
     * submitWithMeasuredWidth fills it.
     */
    private var cachedItemHeight = -1
    private var cachedItemCount = -1
    /**
     * Index of the error card treated as current. A value of -1 means none has been chosen yet.
     */
    private var selectedIndex = -1

    companion object {
        private const val DEFAULT_POSITION = 0
    }

    var binding: LayoutGrammarResultsBinding? = null
        private set

    init {
        val v = LayoutInflater.from(context).inflate(R.layout.layout_grammar_results, this, false)
        addView(v)
        binding = LayoutGrammarResultsBinding.bind(v)
        setClipChildren(false)
        setClipToPadding(false)
    }

    /** When the list comes to rest, the card in view becomes the selected error. */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState != RecyclerView.SCROLL_STATE_IDLE) return
            // findFirstCompletelyVisibleItemPosition returns -1 when no card is fully visible.
            // getOrNull(-1) then yields null, so nothing is reported.
            val position = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() ?: return
            val error = result?.errors?.getOrNull(position) ?: return
            // Comparing with selectedIndex stops a settle on the already selected card from
            // notifying the listener again.
            if (position != selectedIndex) {
                selectedIndex = position
                listener?.onResultItemClick(error)
            }
        }
    }

    fun selectError(item: GrammarError) {
        val errors = result?.errors ?: return
        // indexOf matches by equality, so if two errors are equal the first one wins. If the item
        // is unknown, the method does nothing.
        val index = errors.indexOf(item)
        if (index >= 0) {
            selectedIndex = index
            // The resize and scroll are posted, so they run after the showErrors call below has
            // already resubmitted the list.
            binding?.rvResult?.post {
                binding?.rvResult?.apply {
                    layoutParams = layoutParams.apply { height = RecyclerView.LayoutParams.WRAP_CONTENT }
                    scrollToPosition(index)
                }
            }
            showErrors(errors)
        }
    }

    fun setupRecycler() {
        val adapter = GrammarResultAdapter(
            context,
            onVolume = { error ->
                listener?.onSoundClick(error.explanation)
            },
            onExpand = { _ ->
                listener?.onExpandClick(result?.correctedText.orEmpty())
            },
            onClipboard = { _ ->
                listener?.onShareClick(result?.correctedText.orEmpty())
            },
            onReplace = { error, index ->
                listener?.onReplaceClick(error, index)
            }
        )
        this.adapter = adapter
        // Without this call, adapter stays null, and submitWithMeasuredWidth later skips setting
        // sizes and submitting the list.
        binding?.rvResult?.apply {
            setAdapter(adapter)
            val space = resources.getDimensionPixelSize(R.dimen.space_8)
            // A gap after every card but the last.
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    val position = parent.getChildAdapterPosition(view)
                    // outRect.right is set only for positions before the last. For example, with 3
                    // items, positions 0 and 1 get the gap and position 2 does not.
                    if (position != RecyclerView.NO_POSITION && position < (parent.adapter?.itemCount ?: 0) - 1) outRect.right = space
                }
            })
        }
    }

    fun setResult(newRes: GrammarResult?) {
        val oldRes = result
        val oldFirst = oldRes?.errors?.firstOrNull()?.errorIndex
        val newFirst = newRes?.errors?.firstOrNull()?.errorIndex
        val oldSize = oldRes?.errors?.size ?: 0
        val newSize = newRes?.errors?.size ?: 0
        // Only the first error's errorIndex and the count are compared. For example, going from
        // errors at [3, 10] to [3, 12] counts as unchanged, so the current selection is kept.
        val errorsChanged = oldFirst != newFirst || oldSize != newSize

        // Reset selectedIndex whenever the errors change.
        if (errorsChanged) {
            lastDetachedIndex = -1
            selectedIndex = 0
        }

        result = newRes
        cachedItemHeight = -1
        // A null result or a null or empty error list becomes an empty list, which makes
        // showErrors hide all three cards.
        val errors = if (newRes?.errors.isNullOrEmpty()
        ) {
            emptyList()
        } else {
            newRes!!.errors!!
        }
        showErrors(errors)
    }

    fun getResult(): GrammarResult? = result

    fun showErrors(errors: List<GrammarError>) {
        if (errors.isEmpty()) {
            binding?.rvResult?.let { ViewUtils.gone(it) }
            binding?.cardFixAllIssues?.let { ViewUtils.gone(it) }
            binding?.cardKeyboard?.let { ViewUtils.gone(it) }
        } else {
            // copy only runs when a result is already stored. With none, result stays null and the
            // fix-all count reads 0.
            result = result?.copy(
                errors = errors
            )


            binding?.rvResult?.let {
                ViewUtils.visible(it)
            }
            binding?.cardFixAllIssues?.let {
                ViewUtils.visible(it)
            }
            if (showKeyboardCard) {
                binding?.cardKeyboard?.let {
                    ViewUtils.visible(it)
                }
            }

            binding?.rvResult?.apply {
                // Before the first layout, the width is 0, so sizing is deferred with post until
                // the view has been measured.
                if (measuredWidth <= 0) {
                    post {
                        submitWithMeasuredWidth(this, errors)
                    }
                } else {
                    submitWithMeasuredWidth(this, errors)
                }
            }

            updateFixAllText()

            // Removing the listener before adding it keeps repeated showErrors calls from
            // registering it more than once.
            binding?.rvResult?.removeOnScrollListener(scrollListener)
            binding?.rvResult?.addOnScrollListener(scrollListener)
        }
    }

    private fun submitWithMeasuredWidth(rv: RecyclerView, errors: List<GrammarError>) {
        val rvWidth = rv.measuredWidth
        if (rvWidth <= 0) return

        // The previous count is read before the height cache below overwrites it, so the
        // shrink-to-one check compares old against new.
        val oldCount = cachedItemCount
        val spacing = resources.getDimensionPixelSize(R.dimen.space_16)

        val gap = resources.getDimensionPixelSize(R.dimen.space_8)
        // Suppose space_16 is 48 px, space_8 is 24 px and the width is 1080. One card is then 1080
        // - 96 = 984 px wide. Several cards are (1080 - 48 - 24) / 1.05 = 960 px each, which
        // leaves part of the next card visible.
        val itemWidth = if (errors.size <= 1) {
            rvWidth - spacing * 2
        } else {
            val peekingFactor = 1.05f
            ((rvWidth - spacing - gap) / peekingFactor).toInt()
        }

        // The cached height is keyed only on the error count; setResult clears it so a new result
        // is measured again.
        val height = if (cachedItemHeight > 0 && errors.size == cachedItemCount) {
            cachedItemHeight
        } else {
            val binding = itemBinding ?: ItemGrammarResultBinding.bind(
                LayoutInflater.from(context).inflate(R.layout.item_grammar_result, rv, false)
            ).also { itemBinding = it }

            // Callers pass a non-empty list, so only a misuse reaches this line on a cache miss.
            if (errors.isEmpty()) throw NoSuchElementException()
            var maxH = 0
            // Every error is measured at the exact card width with unlimited height, and the
            // largest result is kept. Giving all cards that height stops the row from jumping as
            // it scrolls.
            for (error in errors) {
                val lp = RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                binding.root.layoutParams = lp

                val sens = GrammarErrorFormatter.format(error)
                binding.tvErrorText.text = sens
                val correction = error.explanation
                binding.tvExplanation.text = correction

                binding.root.measure(
                    View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )

                maxH = maxOf(maxH, binding.root.measuredHeight)
            }
            cachedItemHeight = maxH
            cachedItemCount = errors.size
            maxH
        }

        adapter?.apply {
            itemWidth.let {
                setItemWidth(itemWidth)
                setMaxItemHeight(height)
                // When the count drops from several items to one, resize
                // the view holders that are already on screen.
                if (oldCount > 1 && errors.size == 1) {
                    refreshVisibleHolderDimensions(rv)
                }
            }
            // The callback runs after the list is applied. It reads selectedIndex at that moment,
            // so a selection made by selectError meanwhile is honoured.
            submitList(errors) {
                val index = this@GrammarResultView.selectedIndex
                if (index in errors.indices) {
                    rv.scrollToPosition(index)
                }
            }
        }
    }

    fun updateFixAllText() {
        // The count comes from the stored result, so this must run after result has been updated
        // with the shown errors.
        val count = result?.errors?.size ?: 0
        if (count == 0) {
            binding?.cardFixAllIssues?.let { ViewUtils.gone(it) }
        } else {
            binding?.cardFixAllIssues?.let {
                ViewUtils.visible(it)
            }

            // For example, 42 errors show "42" and 150 errors show "100+".
            val countString = if (count > 99) {
                "100+"
            } else {
                "$count"
            }
            val text = context.getString(R.string.fix_all_issues, countString)

            binding?.tvFixAllIssues?.apply {
                val s = text
                val colorRes = R.color.red
                val spannableString = SpannableString(s)

                // Only the first occurrence of the count in the formatted string is coloured. If
                // the count does not appear, the text is set without a span.
                val startIndex = s.indexOf(countString)
                if (startIndex >= 0) {
                    val endIndex = startIndex + countString.length
                    val color = ContextCompat.getColor(context, colorRes)
                    spannableString.setSpan(
                        ForegroundColorSpan(color),
                        startIndex,
                        endIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                this.text = spannableString
            }
        }
    }

    /**
     * Returns the errors of the stored result, or an empty list when there is no result.
     */
    fun getCurrentList() = result?.errors ?: emptyList()

    fun getRecyclerView(): RecyclerView? = binding?.rvResult

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lastDetachedIndex = -1
        binding?.apply {
            rvResult.removeOnScrollListener(scrollListener)
            // Detaching the adapter lets the list drop its view holders.
            rvResult.adapter = null
        }
        result = null
        adapter = null
        itemBinding = null
        cachedItemHeight = -1
        cachedItemCount = -1
        // Once binding is null, every later call that goes through binding does nothing until the
        // view is rebuilt.
        binding = null
        if (scope.isActive) {
            scope.cancel()
        }
    }

    fun setListener(grammarResultViewListener: GrammarResultViewListener) {
        this.listener = grammarResultViewListener
        // The click handlers are wired only while binding exists, so calling this after detach
        // sets the listener but attaches no clicks.
        binding?.apply {
            ViewUtils.setOnClick(cardFixAllIssues) {
                // The corrected text is read when the card is tapped, not when the listener is
                // set. An empty string is sent if there is none.
                listener?.onFixAllClick(result?.correctedText.orEmpty())
            }

            // "Got it" on the keyboard card puts the card away.
            ViewUtils.setOnClick(cardKeyboard) {
                // Clearing the flag keeps later showErrors calls from showing the card again.
                showKeyboardCard = false
                ViewUtils.gone(cardKeyboard)
            }
        }
    }
}
