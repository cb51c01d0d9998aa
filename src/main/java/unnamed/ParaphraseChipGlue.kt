package unnamed

import ai.fenribex.grammargpt.databinding.ItemChipBinding
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONArray
import kotlin.math.abs

/** What the paraphrase chip row reports: a chip tap, the "suggest more" button, list scrolls. */
interface ParaphraseViewListener {
    fun onItemSelected(item: ParaphraseOptions, position: Int)
    fun onSuggestingMoreClicked()
    fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int)
}

/**
 * The paraphrase tone chips. A tapped chip is the pending selection until the owner applies it
 * through [selectedItem]; "suggest more" is the row's plus icon, outside the list.
 */
class ParaphraseChipAdapter(
    private val onItemClick: (ParaphraseOptions, Int) -> Unit,
    val onMoreClick: () -> Unit,
) : ListAdapter<ParaphraseOptions, ParaphraseChipAdapter.ChipHolder>(
    object : DiffUtil.ItemCallback<ParaphraseOptions>() {
        override fun areItemsTheSame(old: ParaphraseOptions, new: ParaphraseOptions) = old.matchesSettings(new)
        override fun areContentsTheSame(old: ParaphraseOptions, new: ParaphraseOptions) = old == new
    }
) {
    var selectable = true
    var pendingSelection: ParaphraseOptions? = null
    var selectedItem: ParaphraseOptions? = null
        set(value) {
            field = value
            pendingSelection = null
        }

    fun selectedIndex(): Int = currentList.indexOfFirst { it.matchesSettings(selectedItem) }

    class ChipHolder(val binding: ItemChipBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ChipHolder(ItemChipBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ChipHolder, position: Int) {
        val item = getItem(position)
        holder.binding.tvChipLabel.text = item.toString()
        holder.binding.root.isSelected = selectable && item.matchesSettings(selectedItem)
        holder.binding.root.setOnClickListener {
            val at = holder.bindingAdapterPosition
            if (at == RecyclerView.NO_POSITION) return@setOnClickListener
            pendingSelection = getItem(at)
            onItemClick(getItem(at), at)
        }
    }
}

/** A linear layout manager whose scrolling can be switched off. */
class ScrollLockLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {
    var canScroll = true
    override fun canScrollHorizontally() = canScroll && super.canScrollHorizontally()
    override fun canScrollVertically() = canScroll && super.canScrollVertically()
}

/** Swallows drags on a locked list (taps still reach the chips). */
class ScrollLockTouchListener(context: Context) : RecyclerView.SimpleOnItemTouchListener() {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (e.actionMasked == MotionEvent.ACTION_DOWN) downX = e.x
        return e.actionMasked == MotionEvent.ACTION_MOVE && abs(e.x - downX) > touchSlop
    }
}

object ParaphraseOptionsMapper {
    /** Parses the remote "paraphraseVisibleTones" value, a JSON array of tone names; null when malformed. */
    fun toParaphraseTones(raw: String): List<String>? =
        runCatching { JSONArray(raw).let { array -> List(array.length()) { array.getString(it) } } }.getOrNull()

    fun toParaphraseOptions(tones: List<String>): List<ParaphraseOptions> = tones.map { ParaphraseOptions(tone = it) }
}
