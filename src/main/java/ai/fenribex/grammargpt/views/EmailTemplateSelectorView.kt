package ai.fenribex.grammargpt.views

import ai.fenribex.grammargpt.databinding.LayoutEmailTemplateSelectorViewBinding
import ai.fenribex.grammargpt.models.EmailTemplate
import ai.fenribex.grammargpt.ui.homefeature.adapters.QuickEmailTemplateAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import unnamed.EmailTemplateSelectorListener

/**
 * Shows email templates in a list. Template select and deselect taps and the "all templates" link
 * are passed on to the listener.
 */
class EmailTemplateSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var binding: LayoutEmailTemplateSelectorViewBinding? = null
    private var adapter: QuickEmailTemplateAdapter? = null
    private var listener: EmailTemplateSelectorListener? = null

    init {
        inflateBinding()
        setupAdapter()
        setupClickListeners()
    }

    private fun inflateBinding() {
        binding = LayoutEmailTemplateSelectorViewBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    }

    fun submitTemplates(templates: List<EmailTemplate>, selectedTemplate: EmailTemplate?) {
        adapter?.submitList(templates) {
            binding?.rvTemplateList?.post {
                // Apply the selection once the list has been committed.
                selectedTemplate?.let { setSelectedTemplate(it) } ?: clearSelection()
            }
        }
    }

    private fun setSelectedTemplate(template: EmailTemplate) {
        adapter?.setSelectedTemplate(template)
        // A match needs both id and category, so the same id in two categories counts as two
        // templates. With no match, or no adapter, no scroll happens.
        val position = adapter?.currentList?.indexOfFirst {
            it.id == template.id && it.category == template.category
        } ?: -1
        if (position >= 0) {
            scrollToPosition(position)
        }
    }

    fun clearSelection() {
        adapter?.clearSelectedTemplate()
    }

    fun getCurrentList(): List<EmailTemplate> = adapter?.currentList ?: emptyList()

    fun getListener(): EmailTemplateSelectorListener? = listener

    fun setListener(listener: EmailTemplateSelectorListener) {
        this.listener = listener
    }

    private fun setupAdapter() {
        // The listener is read at tap time, so a listener set after construction still receives
        // these callbacks.
        adapter = QuickEmailTemplateAdapter { template, isSelected ->
            if (isSelected) {
                listener?.onTemplateSelected(template)
            } else {
                listener?.onTemplateDeselected(template)
            }
        }
        binding?.rvTemplateList?.adapter = adapter
    }

    private fun setupClickListeners() {
        binding?.tvAllTemplates?.setOnClickListener {
            listener?.onAllTemplatesClick()
        }
    }

    fun scrollToPosition(position: Int) {
        binding?.rvTemplateList?.smoothScrollToPosition(position)
    }

    /**
     * Detach drops the binding and adapter but keeps the inflated views and the list's adapter,
     * so they are taken back here and later lists, selections and scrolls reach the list.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (binding == null) {
            binding = LayoutEmailTemplateSelectorViewBinding.bind(getChildAt(0))
            adapter = binding?.rvTemplateList?.adapter as QuickEmailTemplateAdapter?
        }
    }

    /**
     * The references are cleared here; onAttachedToWindow takes the binding and adapter back if
     * the view is attached again. The listener stays cleared until setListener is called again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding = null
        adapter = null
        listener = null
    }
}
