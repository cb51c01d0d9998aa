/*
 * Shows grammar-check results either as a horizontally scrolling row of error cards or as a "no
 * errors" panel with paraphrase options. setResult and selectError both lead to submitErrors,
 * which switches between the two panels, sizes the cards once the RecyclerView has a width,
 * submits the list and then scrolls to any pending position. selectedIndex and
 * pendingScrollPosition are shared by scroll tracking, selection and list submission, and -1 means
 * none in both. setupAdapter must run before results are bound, because bindErrors returns when
 * there is no adapter. Detaching clears the bindings, cached sizes and state and cancels the
 * coroutine scope.
 */
package ai.fenribex.grammargpt.views

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemGrammarResultBinding
import ai.fenribex.grammargpt.databinding.LayoutGrammarResultNoErrorsBinding
import ai.fenribex.grammargpt.databinding.LayoutGrammarResultsBinding
import ai.fenribex.grammargpt.ext.hide
import ai.fenribex.grammargpt.ext.setHighlightedText
import ai.fenribex.grammargpt.ext.setOnSafeClickListener
import ai.fenribex.grammargpt.ext.show
import ai.fenribex.grammargpt.models.GrammarError
import ai.fenribex.grammargpt.models.GrammarResult
import ai.fenribex.grammargpt.ui.homefeature.adapters.GrammarResultAdapter
import ai.fenribex.grammargpt.ui.rephrase.ParaphraseOptions

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

import unnamed.GrammarResultListener
import unnamed.ParaphraseSelectionListener
import unnamed.ZG
import unnamed.a41
import unnamed.inflateOrNull

class GrammarResultView : FrameLayout {
    private var rootBinding: LayoutGrammarResultsBinding? = null
    private var adapter: GrammarResultAdapter? = null
    private var listener: GrammarResultListener? = null
    private var result: GrammarResult? = null

    /**
     * Adapter position of the card last reported as focused; -1 means none, so the next centered
     * card is always reported.
     */
    private var selectedIndex = -1
    private var noErrorsVisible = false
    private var noErrorBinding: LayoutGrammarResultNoErrorsBinding? = null
    /**
     * Tallest measured card height, reused while the error count stays the same; -1 forces a new
     * measurement.
     */
    private var cachedItemHeight = -1
    /**
     * Error count from the last sizing pass; bindErrors uses it to detect a drop from several
     * cards to one.
     */
    private var lastErrorCount = -1
    /**
     * Offscreen item view that is reused for every height measurement and never added to the list.
     */
    private var measureBinding: ItemGrammarResultBinding? = null
    /**
     * Position to scroll to and report after the next list submission; -1 means nothing is
     * pending.
     */
    private var pendingScrollPosition = -1
    /**
     * Remembers that showKeyboard was called, so showResults can bring the keyboard card back
     * after the no-errors panel hid it.
     */
    private var keyboardVisible = false
    private val scope by lazy { CoroutineScope(ZG.c() + a41.b()) }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    init {
        initViews()
    }

    // Reports the card that settles closest to the center and snaps to it.
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // findCenterItem returns null while the centered card is unchanged, so the listener is
            // not called on every scrolled pixel.
            val (error, index) = findCenterItem(recyclerView) ?: return
            listener?.onErrorFocused(error, result?.errors ?: emptyList())
            getRecyclerView()?.smoothScrollToPosition(index)
        }
    }

    // Inflates the "no errors" stub on first access.
    private val noErrorsBinding: LayoutGrammarResultNoErrorsBinding?
        get() = (noErrorBinding ?: rootBinding?.viewStubNoErrors?.inflateOrNull()?.let {
            LayoutGrammarResultNoErrorsBinding.bind(it)
        }?.also {
            // The binding is kept from here on, so setupBottomContainer runs only on the first
            // inflation.
            noErrorBinding = it
            setupBottomContainer()
        })?.apply {
            // Runs on every read of the property, not only on the first one.
            bottomContainer.setSelectable(false)
        }

    fun setupBottomContainer() {
        noErrorBinding?.bottomContainer?.apply {
            setListener(object : ParaphraseSelectionListener {
                override fun onOptionSelected(options: ParaphraseOptions) {
                    this@GrammarResultView.listener?.onOptionSelected(options)
                }
            })
            // Requests the paraphrase options with forceRefresh set, once for each inflation of
            // the panel.
            submitParaphrases(forceRefresh = true)
        }
    }

    fun updateScrollListener() {
        // Removing first keeps the listener from being registered twice, since submitErrors calls
        // this on every non-empty submission.
        rootBinding?.rvResult?.removeOnScrollListener(scrollListener)
        rootBinding?.rvResult?.addOnScrollListener(scrollListener)
    }

    fun showKeyboard() {
        keyboardVisible = true
        rootBinding?.cardKeyboard?.show()
    }

    /**
     * keyboardVisible is left unchanged, so showResults can restore the keyboard card.
     */
    fun showNoErrors() {
        rootBinding?.rvResult?.hide()
        rootBinding?.cardFixAllIssues?.hide()
        rootBinding?.cardKeyboard?.hide()
        // Reading noErrorsBinding inflates the stub on the first call.
        noErrorsBinding?.root?.show()
        noErrorsVisible = true
    }

    fun showResults() {
        // Uses the backing field, so the stub is not inflated just to be hidden.
        noErrorBinding?.root?.hide()
        rootBinding?.rvResult?.show()
        rootBinding?.cardFixAllIssues?.show()
        if (keyboardVisible) {
            rootBinding?.cardKeyboard?.show()
        }
        noErrorsVisible = false
    }

    fun setResult(result: GrammarResult?) {
        val oldFllError = this.result?.errors?.firstOrNull()?.errorIndex
        val newFirErr = result?.errors?.firstOrNull()?.errorIndex
        val oldSize = this.result?.errors?.size ?: 0
        val newSize = result?.errors?.size ?: 0
        // Only the first error index and the count are compared: old indices [3, 10] and new [3,
        // 12] count as unchanged, so the selection is kept.
        val isErrorsChanged = oldFllError != newFirErr || oldSize != newSize

        // A different error set restarts the selection at the first card.
        if (isErrorsChanged && pendingScrollPosition < 0) {
            // Skipped when selectError has already set a pending position, so that explicit
            // selection is not overwritten.
            selectedIndex = -1
            pendingScrollPosition = 0
        }

        this.result = result
        // Clearing the cache makes new texts get measured even when the error count matches the
        // last pass.
        cachedItemHeight = -1
        submitErrors(result?.errors ?: emptyList())
    }

    fun submitErrors(errors: List<GrammarError>) {
        if (errors.isEmpty()) {
            // An empty or null list switches to the no-errors panel without touching the adapter.
            showNoErrors()
            return
        }

        // Keeps result in step with the list being shown; a null result stays null.
        result = result?.copy(errors = errors)
        showResults()

        rootBinding?.rvResult?.let { rv ->
            if (rv.measuredWidth > 0) {
                bindErrors(rv, this, errors)
            } else {
                rv.post { bindErrors(rv, this, errors) }
            }

            updateFixAllButton()
            updateScrollListener()
        }
    }

    fun updateFixAllButton() {
        val errorCount = result?.errors?.size ?: 0
        if (errorCount == 0) {
            rootBinding?.cardFixAllIssues?.hide()
            return
        }

        rootBinding?.cardFixAllIssues?.show()
        // For example, 150 errors show "100+" and 42 errors show "42".
        val countLabel = if (errorCount > 99) "100+" else errorCount.toString()
        val text = context.getString(R.string.fix_all_issues, countLabel)
        rootBinding?.tvFixAllIssues?.setHighlightedText(
            fullText = text, boldTarget = countLabel, colorResId = R.color.red
        )
    }

    public fun getAdapter(): GrammarResultAdapter? = adapter

    public fun getCurrentList(): List<GrammarError> = result?.errors ?: emptyList()

    public fun getRecyclerView(): RecyclerView? = rootBinding?.rvResult

    public fun getResult(): GrammarResult? = result

    /**
     * Click handlers are bound here, so they are set only once a listener exists.
     */
    public fun setListener(grammarResultViewListener: GrammarResultListener) {
        this.listener = grammarResultViewListener
        bindClickListeners()
    }

    fun initViews() {
        rootBinding =
            LayoutGrammarResultsBinding.inflate(LayoutInflater.from(context), this, true)
        // Lets child views draw outside this view's bounds and padding.
        clipChildren = false
        clipToPadding = false
    }

    fun bindClickListeners() {
        rootBinding?.cardFixAllIssues?.setOnSafeClickListener { fixAllClick() }
        rootBinding?.cardKeyboard?.setOnSafeClickListener { keyboardClick() }
    }

    private fun fixAllClick() {
        // Sends an empty string when there is no result or no corrected text.
        listener?.onFixAll(result?.correctedText ?: "")
    }

    private fun keyboardClick() {
        listener?.onKeyboard()
    }

    fun setupAdapter() {
        // The first three callbacks build text from one error for the listener. The fourth copies
        // the adapter's list back into result after a fix, so getCurrentList and the Fix All count
        // match what is shown.
        adapter = GrammarResultAdapter(
            context,
            { listener?.copyText("${it.wordCorrect}\n${it.explanation}") },
            { listener?.shareText("${it.formattedErrorText}\n\n${it.explanation}") },
            { listener?.reportText("${it.wordCorrect}\n${it.explanation}") },
            { error, index ->
                adapter?.errors?.let { updatedErrors -> result = result?.copy(errors = updatedErrors) }
                listener?.onErrorFixed(error, index)
                updateFixAllButton()
            },
        )

        rootBinding?.rvResult?.apply {
            adapter = this@GrammarResultView.adapter

            // With three cards, positions 0 and 1 get this space on their right and position 2
            // gets none.
            val itemSpacePx = resources.getDimensionPixelSize(R.dimen.space_8)
            // Space after every card except the last one.
            addItemDecoration(SpaceItemDecoration { position, outRect ->
                if (position < (this@GrammarResultView.adapter?.itemCount ?: 0) - 1) outRect.right = itemSpacePx
            })
        }
    }

    private fun bindErrors(
        recyclerView: RecyclerView, owner: GrammarResultView, errors: List<GrammarError>
    ) {
        if (recyclerView.measuredWidth <= 0) return

        // Read before calculateItemSize overwrites lastErrorCount.
        val hadMultipleItems = lastErrorCount > 1

        val (itemWidth, maxHeight) = calculateItemSize(recyclerView, errors)

        val adapter = owner.adapter ?: return
        adapter.setItemWidth(itemWidth)
        adapter.setMaxItemHeight(maxHeight)

        // Going from several cards to one switches to the full-row width, so holders already on
        // screen are resized.
        if (hadMultipleItems && errors.size == 1) {
            adapter.refreshVisibleHolderDimensions(recyclerView)
        }

        // Scrolling waits for the submit callback, so the pending position exists in the list.
        adapter.submitList(errors) {
            scrollToPendingItem(recyclerView, errors)
        }
    }

    private fun scrollToPendingItem(recyclerView: RecyclerView, errors: List<GrammarError>) {
        if (pendingScrollPosition >= 0) {
            recyclerView.scrollToPosition(pendingScrollPosition)
            errors.getOrNull(pendingScrollPosition)?.let { error ->
                selectedIndex = pendingScrollPosition
                listener?.onErrorFocused(error, errors)
            }
            // Clearing the position also makes the block posted by selectError do nothing, since
            // that block checks that its position is still pending.
            pendingScrollPosition = -1
        }
    }

    fun calculateItemSize(
        recyclerView: RecyclerView, errors: List<GrammarError>
    ): Pair<Int, Int> {
        val totalWidth = recyclerView.measuredWidth
        val paddingPx = resources.getDimensionPixelSize(R.dimen.space_16)
        val peekPx = resources.getDimensionPixelSize(R.dimen.space_8)

        // A single card fills the row; several cards leave room to peek at the next one.
        val itemWidth = if (errors.size <= 1) {
            totalWidth - paddingPx * 2
        } else {
            ((totalWidth - paddingPx - peekPx) / 1.05f).toInt()
        }

        // The height is measured again when the error count changes; setResult clears the cache so
        // a new result is measured again.
        if (cachedItemHeight <= 0 || errors.size != lastErrorCount) {
            cachedItemHeight = measureMaxItemHeight(recyclerView, errors, itemWidth)
            lastErrorCount = errors.size
        }

        return itemWidth to cachedItemHeight
    }

    // Measures every error with an offscreen item view and returns the tallest height.
    fun measureMaxItemHeight(
        parent: RecyclerView, errors: List<GrammarError>, itemWidth: Int
    ): Int {
        // Inflated against the parent for its layout params but not attached to it, so it never
        // appears on screen.
        val vb = measureBinding ?: ItemGrammarResultBinding.inflate(
            LayoutInflater.from(context), parent, false
        ).also { measureBinding = it }

        // maxOf needs a non-empty list; submitErrors returns before binding when the list is
        // empty.
        return errors.maxOf { error ->
            vb.root.layoutParams = RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.WRAP_CONTENT)
            vb.tvErrorText.text = error.formattedErrorText
            vb.tvExplanation.text = error.explanation
            // An exact width with an unspecified height yields the natural height of the wrapped
            // text.
            vb.root.measure(
                MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            vb.root.measuredHeight
        }
    }

    public fun selectError(error: GrammarError) {
        val errors = result?.errors ?: return
        // indexOf finds the first equal element; an error that is not in the list is ignored.
        val idx = errors.indexOf(error)
        if (idx < 0) return
        pendingScrollPosition = idx
        // This posted block and scrollToPendingItem both act on the pending position; whichever
        // runs first clears it, so the scroll and the focus report happen once.
        getRecyclerView()?.post {
            if (pendingScrollPosition == idx) {
                getRecyclerView()?.scrollToPosition(idx)
                selectedIndex = idx
                listener?.onErrorFocused(error, errors)
                pendingScrollPosition = -1
            }
        }
        // Resubmits the same list, so the pending scroll is also applied through bindErrors.
        submitErrors(errors)
    }

    // Returns the error whose card is nearest the horizontal center, if it changed.
    fun findCenterItem(recyclerView: RecyclerView): Pair<GrammarError, Int>? {
        val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return null
        if (lm.orientation != RecyclerView.HORIZONTAL) return null

        // Returns null while the view has no width yet.
        val centerX = recyclerView.width.takeIf { it > 0 }?.div(2) ?: return null

        // Compares each child's horizontal midpoint with centerX: with centerX 540 and cards
        // centered at 500 and 900, the first card wins with a distance of 40.
        val nearest = (0 until recyclerView.childCount).map { recyclerView.getChildAt(it) }
            .minByOrNull { abs((it.left + it.right) / 2 - centerX) } ?: return null

        val position = recyclerView.getChildAdapterPosition(nearest)
        // Returning null for the already selected position keeps onErrorFocused from firing again
        // for the same card.
        if (position == RecyclerView.NO_POSITION || position == selectedIndex) return null

        return result?.errors?.getOrNull(position)?.let {
            selectedIndex = position
            it to position
        }
    }

    fun setInteractionEnabled(isDisable: Boolean) {
        if (rootBinding != null) {
            // The keyboard card keeps its enabled state; only the list, Fix All and the no-errors
            // panel change.
            rootBinding!!.rvResult.isEnabled = !isDisable
            rootBinding!!.cardFixAllIssues.isEnabled = !isDisable
            noErrorBinding?.root?.isEnabled = !isDisable
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        selectedIndex = -1
        rootBinding?.rvResult?.removeOnScrollListener(scrollListener)
        // Clears the adapter reference held by the RecyclerView.
        rootBinding?.rvResult?.adapter = null
        result = null
        adapter = null
        measureBinding = null
        cachedItemHeight = -1
        lastErrorCount = -1
        // initViews runs only from init, so after this every call that goes through rootBinding
        // does nothing.
        rootBinding = null
        // scope is lazy, so this check creates the scope if it was never used.
        if (scope.isActive) scope.cancel()
    }
}
