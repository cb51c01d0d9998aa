/*
 * Shows paraphrase tone options as a horizontal chip list and forwards chip selection, "suggest
 * more" taps and scroll events to a ParaphraseViewListener. Items come from setData, optionally
 * led by tones cached from remote config, and the adapter holds the selection. Several paths
 * scroll to the selected index, and each holds back while the adapter has a pending selection. The
 * tone lookups find a chip by name, measure it and retry on later posts for a bounded number of
 * attempts, so callers can wait for layout. Detaching drops every reference, and attaching rebinds
 * them from the child that is still inflated.
 */
package ai.fenribex.grammargpt.feature.paraphrase.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.LayoutParaphraseHorizontalViewV2Binding
import ai.fenribex.grammargpt.feature.paraphrase.tonelock.ParaphraseToneLockGate.ChipState
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import unnamed.ParaphraseChipAdapter
import unnamed.ParaphraseOptions
import unnamed.ParaphraseOptionsMapper
import unnamed.ParaphraseViewListener
import unnamed.RemoteConfigs
import unnamed.ScrollLockLayoutManager
import unnamed.ScrollLockTouchListener

class ParaphraseHorizontalViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var binding: LayoutParaphraseHorizontalViewV2Binding? = null
    private var listener: ParaphraseViewListener? = null
    private var adapter: ParaphraseChipAdapter? = null
    private var layoutManager: ScrollLockLayoutManager? = null
    private var scrollLockListener: ScrollLockTouchListener? = null
    private var chipStateProvider: (String) -> ChipState = { ChipState.NONE }

    /**
     * Clipping is off so that children may draw beyond this view's bounds.
     */
    init {
        clipChildren = false
        clipToPadding = false
        // Inflated without attaching and then added, so the layout root is child 0, which
        // onAttachedToWindow rebinds from.
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.layout_paraphrase_horizontal_view_v2, this, false)
        addView(rootView)
        binding = LayoutParaphraseHorizontalViewV2Binding.bind(rootView)

        binding?.apply {
            // The callbacks read listener only when they fire, so a listener set later is used,
            // and clicks after detach go nowhere.
            adapter = ParaphraseChipAdapter({ item, position ->
                listener?.onItemSelected(item, position)
            }, {
                listener?.onSuggestingMoreClicked()
            })

            layoutManager = ScrollLockLayoutManager(context, RecyclerView.HORIZONTAL, false).apply {
                canScroll = true
            }

            paraphraseList.apply {
                this.layoutManager = this@ParaphraseHorizontalViewV2.layoutManager
                adapter = this@ParaphraseHorizontalViewV2.adapter
                clipChildren = true
                clipToPadding = false
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        listener?.onScrolled(recyclerView, dx, dy)
                    }
                })

                // Runs once, on the list's first layout; it unregisters itself and then scrolls to
                // the selection once the list has a size.
                viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (paraphraseList.viewTreeObserver.isAlive){
                            paraphraseList.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                        scrollToSelectedPosition()
                    }
                })
            }

            // Only inserts and removals trigger the scroll; changes and moves do not.
            adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { scrollToSelectedPosition() }
                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { scrollToSelectedPosition() }
            })

            plusIcon.setOnClickListener {
                listener?.onSuggestingMoreClicked()
            }
        }
    }

    fun scrollToSelectedPosition() {
        binding?.paraphraseList?.apply {
            // Posted so that it runs after any pending layout. It does nothing when nothing is
            // selected or when the adapter still holds a pending selection.
            post {
                if (getSelectedPosition() != RecyclerView.NO_POSITION &&
                    this@ParaphraseHorizontalViewV2.adapter?.pendingSelection == null
                ) {
                    scrollToPosition(getSelectedPosition())
                }
            }
        }
    }

    /**
     * When no tones are cached, an empty list is mapped instead, giving no hint items.
     */
    private fun getParaphrases(): List<ParaphraseOptions> {
        val paraphraseTones = RemoteConfigs.loadCached(
            RemoteConfigs.paraphraseVisibleTones,
            ParaphraseOptionsMapper::toParaphraseTones
        ) ?: emptyList()
        return ParaphraseOptionsMapper.toParaphraseOptions(paraphraseTones)
    }

    fun setData(items: List<ParaphraseOptions>, showParaphraseHints: Boolean) {
        val displayItems = if (showParaphraseHints) {
            // Hints come first, so every caller item's index shifts by the number of hints.
            getParaphrases() + items
        } else {
            items
        }
        // The callback runs after the diff has been applied, so the selected index refers to the
        // new list.
        adapter?.submitList(displayItems) {
            val position = getSelectedPosition()
            if (position != RecyclerView.NO_POSITION) {
                if (adapter?.pendingSelection != null) return@submitList
                binding?.paraphraseList?.scrollToPosition(position)
            }
        }
    }

    fun setListener(listener: ParaphraseViewListener) {
        this.listener = listener
    }

    fun setChipStateProvider(provider: (String) -> ChipState) {
        chipStateProvider = provider
        adapter?.notifyDataSetChanged()
    }

    /**
     * Returns the first match, ignoring case, or -1 when the tone is absent or the view is
     * detached.
     */
    fun indexOfTone(tone: String): Int {
        val list = adapter?.currentList ?: return -1
        return list.indexOfFirst { it.tone.equals(tone, ignoreCase = true) }
    }

    /**
     * Returns null when the chip is not laid out, for example when scrolled off screen. Otherwise
     * it converts the chip's rect into this view's coordinates.
     */
    fun getToneBounds(tone: String): Rect? {
        val index = indexOfTone(tone)
        val view = if (index >= 0) layoutManager?.findViewByPosition(index) else null
        if (view == null) return null

        return Rect(0, 0, view.width, view.height).also { rect ->
            offsetDescendantRectToMyCoords(view, rect)
        }
    }

    /**
     * Checks once now and then once per post; with attemptsLeft 2 it makes up to 3 checks. When it
     * gives up or the view is detached, onReady is never called.
     */
    fun whenToneVisible(tone: String, attemptsLeft: Int, onReady: () -> Unit) {
        val rv = binding?.paraphraseList ?: return
        if (getToneBounds(tone) != null) {
            onReady()
            return
        }
        if (attemptsLeft <= 0) return
        rv.post { whenToneVisible(tone, attemptsLeft - 1, onReady) }
    }

    /**
     * onSettled is called when the view is detached, when retries run out, when the chip is
     * already centred, or when the smooth scroll reaches idle.
     */
    fun scrollToTone(tone: String, attemptsLeft: Int, onSettled: () -> Unit) {
        val rv = binding?.paraphraseList ?: run {
            onSettled()
            return
        }

        val index = indexOfTone(tone)
        if (index < 0) {
            if (attemptsLeft > 0) {
                rv.post { scrollToTone(tone, attemptsLeft - 1, onSettled) }
            } else {
                onSettled()
            }
            return
        }

        val target = layoutManager?.findViewByPosition(index)
        // The chip exists but has no view yet, so it is first jumped on screen and measured again
        // on the next post.
        if (target == null) {
            rv.scrollToPosition(index)
            if (attemptsLeft > 0) {
                rv.post { scrollToTone(tone, attemptsLeft - 1, onSettled) }
            } else {
                onSettled()
            }
            return
        }

        // For example, a chip spanning 500 to 700 has centre 600; in a list 400 wide the target is
        // 200, so dx is 400 and the content scrolls toward later chips.
        val currentCenter = (target.left + target.right) / 2
        val targetCenter = rv.width / 2
        val dx = currentCenter - targetCenter
        val finish = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerView.removeOnScrollListener(this)
                    onSettled()
                }
            }
        }

        // The listener is registered before dx is checked, then removed on the zero case so
        // onSettled runs only once there.
        rv.addOnScrollListener(finish)
        if (dx == 0) {
            rv.removeOnScrollListener(finish)
            onSettled()
        } else {
            rv.smoothScrollBy(dx, 0)
        }
    }

    fun setGradientFadeBackground(drawableRes: Int) {
        binding?.fadeRightGradient?.setBackgroundResource(drawableRes)
    }

    /**
     * Locking needs both parts: the layout manager refuses to scroll and an item touch listener is
     * added, at most once however often this is called.
     */
    fun setHorizontalScrollLocked(locked: Boolean) {
        val rv = binding?.paraphraseList ?: return
        layoutManager?.canScroll = !locked
        if (!locked) {
            scrollLockListener?.let { rv.removeOnItemTouchListener(it) }
            scrollLockListener = null
            return
        }

        if (scrollLockListener == null) {
            scrollLockListener = ScrollLockTouchListener(context).also(rv::addOnItemTouchListener)
        }
    }

    /**
     * Disabling selection also clears the selected item before the adapter redraws.
     */
    fun setSelectable(isSelectable: Boolean) {
        adapter?.apply {
            if (isSelectable) {
                this.selectable = true
                notifyDataSetChanged()
            } else {
                selectedItem = null
                this.selectable = false
                notifyDataSetChanged()
                this.selectable = false
                notifyDataSetChanged()
            }
        }
    }

    fun setSelectedItem(item: ParaphraseOptions?) {
        adapter?.apply {
            // The item is stored only while the adapter is selectable, but the scroll below still
            // follows whatever selection the adapter holds.
            if (selectable) {
                selectedItem = item
                notifyDataSetChanged()
            }
        }
        if (getSelectedPosition() != RecyclerView.NO_POSITION) {
            // A pending selection on the adapter ends the method here without scrolling.
            adapter?.pendingSelection?.also { return }
            binding?.paraphraseList?.scrollToPosition(getSelectedPosition())
        }
    }

    fun getSelectedPosition(): Int {
        // Returns NO_POSITION when detached, because the adapter reference is null then.
        return adapter?.selectedIndex() ?: RecyclerView.NO_POSITION
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Detach drops the references but the list keeps its adapter and layout manager, so they
        // are taken back here and later lists and selections reach the list. The listener stays
        // cleared until setListener is called again.
        if (binding == null) {
            binding = LayoutParaphraseHorizontalViewV2Binding.bind(getChildAt(0))
            adapter = binding?.paraphraseList?.adapter as ParaphraseChipAdapter?
            layoutManager = binding?.paraphraseList?.layoutManager as ScrollLockLayoutManager?
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unlocking must come first: it returns early without a binding, so after binding is
        // cleared the touch listener would stay on the list.
        setHorizontalScrollLocked(false)
        binding = null
        listener = null
        adapter = null
        layoutManager = null
    }
}
