package unnamed

import ai.fenribex.grammargpt.domain.model.email.EmailReplyType
import ai.fenribex.grammargpt.feature.email.reply.EmailReplyResultViewModel

/** One reply kind offered on the reply screen: its type, icon and label. */
data class ReplyOption(val type: EmailReplyType, val iconRes: Int, val labelRes: Int, val isSelected: Boolean)

/** The chosen reply kind and, for a custom reply, the instruction typed for it. */
data class ReplyDraft(val selected: ReplyOption = EmailReplyResultViewModel.replyOptions.first(), val customText: String? = null)

/** The reply screen's state: the current draft and which option is selected. */
data class ReplyState(val draft: ReplyDraft = ReplyDraft(), val selectedIndex: Int = 0)
