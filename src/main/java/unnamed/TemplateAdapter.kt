/*
 * One ListAdapter serves three list kinds, fixed at construction by type: email templates (0),
 * keyboard tones (1) and paraphrase tones (2). onCreateViewHolder and onBindViewHolder both switch
 * on type, so each holder is inflated from the layout that the matching bind branch casts to. For
 * keyboard tones the selection lives in the items themselves. A click submits a copied list that
 * marks only items equal to the clicked one as selected, and ListAdapter's diff then rebinds the
 * changed rows. onItemClick is used only by the template and paraphrase kinds.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemEmailTemplateBinding
import ai.fenribex.grammargpt.databinding.ItemKeyboardToneBinding
import ai.fenribex.grammargpt.databinding.ItemParaphraseToneBinding
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ListAdapter

class TemplateAdapter : ListAdapter<Any, RecyclerView.ViewHolder> {
    /**
     * Set once per instance. getItemViewType is not overridden, so every row of a given adapter
     * takes the same create and bind branch.
     */
    val type: Int
    /**
     * The template branch reads this when a row is clicked. The paraphrase branch reads it when a
     * holder is created, so changing it later does not reach paraphrase holders that already
     * exist.
     */
    var onItemClick: ((Any?) -> Any?)? = null

    /**
     * Paraphrase tones use the caller's diff callback and start with no click hook, so onItemClick
     * must be set before holders are created.
     */
    constructor(diffCallback: ToneOptionDiffCallback) : super(diffCallback) {
        type = 2
    }

    constructor(onTemplateClick: TemplateClickCallback) : super(TemplateDiffUtilCallback(2)) {
        type = 0
        this.onItemClick = onTemplateClick
    }

    /**
     * Keyboard tones handle selection inside the adapter and need no external click hook.
     */
    constructor() : super(TemplateDiffUtilCallback(16)) {
        type = 1
    }

    fun getSelectedItem(): ToneItem? {
        // Every item must be a ToneItem or the cast throws. Returns the first selected item, or
        // null when none is selected or the list is empty.
        return currentList.find { (it as ToneItem).isSelected } as ToneItem?
    }

    fun selectItem(item: ToneItem) {
        // Builds new copies instead of mutating items, so the diff can see the change. Clicking B
        // in [A*, B, C] submits [A, B*, C].
        val newItems = currentList.map { toneItem ->
            (toneItem as ToneItem).copy(isSelected = toneItem == item)
        }
        submitList(newItems)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (type) {
            0 -> {
                val emailTemplateItem = getItem(position) as EmailTemplateItem
                val viewHolder = (holder as EmailTemplateViewHolder)
                with(viewHolder.binding) {
                    templateIcon.setImageResource(emailTemplateItem.getEmailTemplateIconRes())
                    title.text = root.context.getString(emailTemplateItem.getEmailTemplateTitleRes())
                    // Role ordinal 0 selects worker texts and 1 selects student texts, and any
                    // other ordinal throws. Shared keys such as thank_you map to a different text
                    // for each role.
                    val contentRes = when (emailTemplateItem.role.ordinal) {
                        0 -> when (emailTemplateItem.key) {
                            "status_update" -> R.string.status_update_worker_content
                            "job_application" -> R.string.job_application_worker_content
                            "action_request" -> R.string.action_request_worker_content
                            "networking_outreach" -> R.string.networking_outreach_worker_content
                            "day_off_request" -> R.string.day_off_request_worker_content
                            "follow_up" -> R.string.follow_up_worker_content
                            "thank_you" -> R.string.thank_you_worker_content
                            "request_feedback" -> R.string.ask_for_feedback_worker_content
                            "meeting_request" -> R.string.meeting_request_worker_content
                            else -> 0
                        }
                        1 -> when (emailTemplateItem.key) {
                            "grade_review_request" -> R.string.grade_review_request_student_content
                            "professor_outreach" -> R.string.professor_outreach_student_content
                            "application_follow_up" -> R.string.application_follow_up_student_content
                            "deadline_extension_request" -> R.string.deadline_extension_request_student_content
                            "academic_question" -> R.string.academic_question_student_content
                            "recommendation_request" -> R.string.recommendation_request_student_content
                            "thank_you" -> R.string.thank_you_email_student_content
                            "funding_inquiry" -> R.string.funding_inquiry_student_content
                            "assignment_submission" -> R.string.assignment_submission_student_content
                            "meeting_request" -> R.string.meeting_request_student_content
                            else -> 0
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                    content.text = root.context.getString(contentRes)
                    // The hook is read through the holder's adapter at click time, so it picks up
                    // whatever value is set by then.
                    container.setOnClickListener {
                        viewHolder.adapter.onItemClick?.invoke(emailTemplateItem)
                    }
                }
            }
            1 -> {
                // A null item returns early, before any styling or click listener is applied.
                val item = getItem(position) as ToneItem? ?: return
                (holder as? KeyboardToneViewHolder)?.let { toneHolder ->
                    val binding = toneHolder.binding
                    val isDarkMode = ThemeColors.isDarkMode(binding.root.context)
                    val root = binding.root
                    val isSelected = item.isSelected
                    val background = if (isSelected) {
                        ThemeColors.selectedBackground(root.context)
                    } else {
                        ThemeColors.unselectedBackground(root.context)
                    }
                    ViewStyling.applyBackground(background, root)
                    val textView: AppCompatTextView = binding.txtTone
                    // Selected rows always get white text. Unselected rows get white in dark mode
                    // and black otherwise, so isDarkMode only matters when the row is unselected.
                    val textColor = ResourceHelper.getColor(
                        textView.context,
                        if (isSelected) R.color.white else if (isDarkMode) R.color.white else R.color.black
                    )
                    // Fonts are loaded from assets once and cached for later binds
                    val cachedTypeface = if (isSelected) FontCache.boldTypeface else FontCache.regularTypeface
                    // If loading from assets fails, Typeface.DEFAULT is used and the cache stays
                    // empty, so the next bind tries the asset again.
                    val typeface = cachedTypeface ?: try {
                        Typeface.createFromAsset(
                            textView.context.assets,
                            if (isSelected) "fonts/NotoSansDisplay-Bold.ttf" else "fonts/NotoSansDisplay-Regular.ttf"
                        ).also {
                            if (isSelected) {
                                FontCache.boldTypeface = it
                            } else {
                                FontCache.regularTypeface = it
                            }
                        }
                    } catch (e: Exception) {
                        Typeface.DEFAULT
                    }
                    textView.text = TextStyler.withTypeface(typeface, item.name)
                    textView.setTextColor(textColor)
                }
                // Clicking reselects through selectItem, which replaces the whole list instead of
                // changing this row directly.
                holder.itemView.setOnClickListener {
                    selectItem(item)
                }
            }
            else -> {
                val viewHolder = holder as AbstractViewHolder<ToneOption>
                // A null item leaves the recycled holder showing whatever it was bound to before.
                val option = getItem(position) as ToneOption?
                if (option != null) {
                    viewHolder.bind(option)
                }
            }
        }
    }

    /**
     * viewType is ignored; only type decides which layout is inflated.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (type) {
            0 -> {
                // attachToRoot is false because RecyclerView attaches the item view itself.
                val emailTemplateBinding = ItemEmailTemplateBinding.bind(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_email_template,
                        parent,
                        false
                    )
                )
                // The holder keeps a reference to this adapter, so it can read onItemClick when a
                // row is clicked.
                return EmailTemplateViewHolder(this, emailTemplateBinding)
            }
            1 -> {
                val binding = ItemKeyboardToneBinding.bind(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_keyboard_tone,
                        parent,
                        false
                    )
                )
                return KeyboardToneViewHolder(binding)
            }
            else -> {
                val binding = ItemParaphraseToneBinding.bind(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_paraphrase_tone,
                        parent,
                        false
                    )
                )
                // The current hook is cast to ItemCallback here, so a non-null hook of another
                // function type throws at creation.
                return ParaphraseToneViewHolder(binding, onItemClick as ItemCallback?)
            }
        }
    }
}
