package ai.fenribex.grammargpt.feature.email.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.LayoutEmailTemplateSelectorViewBinding
import ai.fenribex.grammargpt.feature.email.adapter.QuickEmailTemplateAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import unnamed.EmailTemplateItem
import unnamed.EmailTemplateListener

/**
 * Template list with an "All templates" link. At most one template is selected at a time, held in
 * the adapter.
 */
class EmailTemplateSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var binding: LayoutEmailTemplateSelectorViewBinding? = null
    var adapter: QuickEmailTemplateAdapter? = null
        private set
    private var listener: EmailTemplateListener? = null

    init {
        binding = LayoutEmailTemplateSelectorViewBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.layout_email_template_selector_view, this, false)
        ).also { addView(it.root) }

        // A non-null item selects it and scrolls to it. A null item clears the selection without
        // scrolling. Both paths report the pick to the listener.
        // A tap on the selected card reports null, a tap on any other card reports that card.
        adapter = QuickEmailTemplateAdapter { template, isSelected ->
            val item = if (isSelected) null else template
            if (item != null) {
                setSelectedTemplate(item)
            } else {
                // Clear the current selection and refresh its row
                val adapter = this.adapter
                if (adapter != null) {
                    val selected = adapter.selectedTemplate as EmailTemplateItem?
                    if (selected != null) {
                        // Cleared before the refresh so the rebound row draws as unselected.
                        adapter.selectedTemplate = null
                        val currentList = adapter.currentList
                        // A row matches only when templateId and category are both equal. If the
                        // item is not in the current list, the result is -1 and no row is
                        // refreshed.
                        val index = currentList.indexOfFirst {
                            (it as EmailTemplateItem).templateId == selected.templateId &&
                                    it.category == selected.category
                        }
                        if (index >= 0) adapter.notifyItemChanged(index)
                    }
                }
            }
            listener?.onTemplateChecked(item)
        }

        binding?.apply {
            rvTemplateList.adapter = adapter
            tvAllTemplates.setOnClickListener {
                listener?.onAllTemplatesClicked()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Detach drops the references but the list keeps its adapter, so they are taken back here
        // and later templates and selections reach the list. The listener stays cleared until
        // setListener is called again.
        if (binding == null) {
            binding = LayoutEmailTemplateSelectorViewBinding.bind(getChildAt(0))
            adapter = binding?.rvTemplateList?.adapter as QuickEmailTemplateAdapter?
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding = null
        adapter = null
        listener = null
    }

    private fun setSelectedTemplate(item: EmailTemplateItem?) {
        adapter?.let {
            // The new selection is stored before either refresh so that both rebinds see it.
            // Reselecting the same item refreshes its row twice.
            val previous = it.selectedTemplate as EmailTemplateItem?
            it.selectedTemplate = item

            if (previous != null) {
                val index = it.currentList.indexOfFirst {
                    (it as EmailTemplateItem).templateId == previous.templateId && it.category == previous.category
                }
                if (index >= 0) {
                    it.notifyItemChanged(index)
                }
            }

            if (item != null) {
                val index = it.currentList.indexOfFirst {
                    (it as EmailTemplateItem).templateId == item.templateId && it.category == item.category
                }
                if (index >= 0) {
                    it.notifyItemChanged(index)
                }
            }
        }

        item?.let { template ->
            val index = adapter?.currentList
                ?.indexOfFirst {
                    (it as EmailTemplateItem).templateId == template.templateId && it.category == template.category
                } ?: -1
            // Scrolls only when the selected template is in the current list.
            if (index >= 0) {
                binding?.rvTemplateList?.smoothScrollToPosition(index)
            }
        }
    }

    /**
     * Returns an empty list while detached, when the adapter is null.
     */
    @Suppress("UNCHECKED_CAST")
    fun getCurrentList(): List<EmailTemplateItem> =
        adapter?.currentList as List<EmailTemplateItem>? ?: emptyList()

    /** Selects [item] (the home email section restores its selected template with it). */
    fun selectItem(item: EmailTemplateItem) = setSelectedTemplate(item)

    fun getListener(): EmailTemplateListener? = listener

    fun setListener(listener: EmailTemplateListener) {
        this.listener = listener
    }
}
