/*
 * Shows GrammarIssue rows in a RecyclerView, diffed by GrammarResultDiff.CALLBACK. Each bind fills
 * the error and explanation texts, shares one touch listener across all rows, and wires the
 * replace, copy, explain and apply buttons to listeners that carry the adapter, the issue and an
 * action code. Row width is set when the row is created. Both width and height are forced again on
 * bind and on attach, once itemHeight is positive. Both submitList overloads also record the list
 * in items.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemGrammarResultBinding

import android.content.Context
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ListAdapter

class GrammarResultAdapter(
    val context: Context,
    val replaceListener: ErrorItemClickListener,
    val copyListener: ErrorItemClickListener,
    val explainListener: ErrorItemClickListener,
    val listener: DispatchingLambda
) : ListAdapter<GrammarIssue, GrammarErrorViewHolder>(GrammarResultDiff.CALLBACK) {

    var items: List<GrammarIssue> = listOf()
    var itemHeight: Int = 0
    /**
     * -1 is ViewGroup.LayoutParams.MATCH_PARENT, so rows fill the parent until a width is
     * assigned.
     */
    var itemWidth: Int = -1

    val touchListener = TaskDispatcher2(0)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GrammarErrorViewHolder {
        val inflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_grammar_result, parent, false)
        val binding = ItemGrammarResultBinding.bind(inflate)
        binding.root.layoutParams = RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        return GrammarErrorViewHolder(this, binding)
    }

    override fun onViewAttachedToWindow(holder: GrammarErrorViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Re-applying the size here lets reused rows pick up the current itemWidth and itemHeight.
        applyItemSize(holder)
    }

    override fun onBindViewHolder(holder: GrammarErrorViewHolder, position: Int) {
        val item = getItem(position)

        holder.run {
            binding.tvErrorText.text = IssueTextFormatter.errorText(item)
            val explanation = item.explanation()
            binding.tvExplanation.text = explanation
            binding.tvErrorText.post(ViewTask(binding.tvErrorText, 21))
            binding.tvErrorText.setOnTouchListener(adapter.touchListener)

            binding.tvExplanation.post(ViewTask(binding.tvExplanation, 21))
            binding.tvExplanation.setOnTouchListener(adapter.touchListener)

            // Codes 0, 1 and 2 tell the three action buttons apart while they share one listener
            // class.
            binding.btnReplace.setOnClickListener(IssueActionClickListener(adapter, item, 0))
            binding.btnCopy.setOnClickListener(IssueActionClickListener(adapter, item, 1))
            binding.btnExplain.setOnClickListener(IssueActionClickListener(adapter, item, 2))
            val modifier = SpanModifier()
            val title = SpannableString(adapter.context.getString(R.string.replace))
            modifier.title = title
            modifier.enabled = true
            modifier.loading = false
            modifier.filled = true
            modifier.height = adapter.context.resources.getDimensionPixelSize(R.dimen.btn_height_40)
            val parse = SpanModifier(modifier)
            binding.btnApply.setSpanModifierData(parse)
            binding.btnApply.setOnClickListener(ApplyClickListener(adapter, item, this, 0))
            applyItemSize(this)
        }
    }

    fun applyItemSize(holder: GrammarErrorViewHolder) {
        // With the default height of 0 nothing changes, so rows keep their creation width and
        // WRAP_CONTENT height.
        if (itemHeight > 0) {
            val itemView = holder.itemView
            val layoutParams = itemView.layoutParams
            layoutParams.width = itemWidth
            layoutParams.height = itemHeight
            itemView.layoutParams = layoutParams
        }
    }

    override fun submitList(list: MutableList<GrammarIssue>?) {
        submitList(list, null)
    }

    override fun submitList(list: MutableList<GrammarIssue>?, runnable: Runnable?) {
        // A null list stores an empty list here, while the superclass still receives null.
        items = list ?: listOf()
        super.submitList(list, runnable)
    }
}
