/*
 * Compares list items for a diffing adapter, and kind chooses both the item type and the rule that
 * applies. areItemsTheSame decides whether two entries stand for the same item, usually by an
 * identifying field. areContentsTheSame decides whether the shown data changed, usually by full
 * equality. Both methods switch on the same kind values, so a new item type needs a matching
 * branch in each. A list given to an instance must hold only the type that its kind casts to.
 */
package unnamed

import ai.fenribex.grammargpt.domain.model.email.EmailToneOption

class MultiTypeDiffCallback(val kind: Int) : v00() {

    /**
     * Shared instance with kind 0, which uses the GrammarError rules.
     */
    companion object {
        val DEFAULT = MultiTypeDiffCallback(0)
    }

    /**
     * Each branch casts both items with as, so a list whose element type does not match kind
     * throws ClassCastException. The casts also smart-cast the values for the field reads that
     * follow.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        when (kind) {
            0 -> {
                // Grammar errors match only when both the faulty word and its explanation agree.
                // Editing only the explanation therefore gives a removal plus an insertion, not an
                // update.
                oldItem as GrammarError
                newItem as GrammarError
                return oldItem.wordError == newItem.wordError &&
                        oldItem.explanation == newItem.explanation
            }
            2 -> {
                oldItem as EmailTemplateItem
                newItem as EmailTemplateItem
                return oldItem.templateId == newItem.templateId &&
                        oldItem.category == newItem.category
            }
            // Uses the same rule as kind 2 under a separate kind value.
            24 -> {
                oldItem as EmailTemplateItem
                newItem as EmailTemplateItem
                return oldItem.templateId == newItem.templateId &&
                        oldItem.category == newItem.category
            }
            19 -> {
                oldItem as WritingOptionItem
                newItem as WritingOptionItem
                return oldItem.writingOption == newItem.writingOption
            }
            20 -> {
                oldItem as ParaphraseModeItem
                newItem as ParaphraseModeItem
                return oldItem.mode == newItem.mode
            }
            // Kinds 27, 13, 9 and 6 all hold plain strings, and a string is its own identity. A
            // matched pair is therefore never reported as changed.
            27 -> return oldItem as String == newItem as String
            26 -> {
                oldItem as EmailToneOption
                newItem as EmailToneOption
                // Uses reference identity: two separate EmailToneOption instances with equal data
                // count as different items here, while areContentsTheSame compares them with
                // equals.
                return oldItem === newItem
            }
            17 -> {
                oldItem as ToneItem
                newItem as ToneItem
                // Matching is handed to the options' own isSameOptions check.
                return oldItem.options.isSameOptions(newItem.options)
            }
            4 -> {
                oldItem as CategoryHistoryContainerItem
                newItem as CategoryHistoryContainerItem
                // The whole history list is the identity here. Any change in it, such as one added
                // entry, gives a new item instead of a content update.
                return oldItem.categoryHistoryItems == newItem.categoryHistoryItems
            }
            3 -> {
                oldItem as CategoryItem
                newItem as CategoryItem
                return oldItem.categoryIndex == newItem.categoryIndex
            }
            15 -> {
                oldItem as HelpingItem
                newItem as HelpingItem
                return oldItem.titleRes == newItem.titleRes
            }
            16 -> {
                oldItem as RowItem
                newItem as RowItem
                return oldItem.key == newItem.key
            }
            10 -> {
                oldItem as AdapterItem
                newItem as AdapterItem
                // Only HistoryItem pairs can match, and they match by itemId. Any other
                // AdapterItem pairing, even two equal ones, is never the same item.
                if (oldItem is HistoryItem && newItem is HistoryItem) {
                    return oldItem.itemId == newItem.itemId
                }
                return false
            }
            1 -> {
                oldItem as BannerItem
                newItem as BannerItem
                // Any two banners count as the same item, and areContentsTheSame also returns true
                // for them. A banner swapped for a different one is therefore reported as
                // unchanged.
                return true
            }
            8 -> {
                oldItem as HomeDiscountBanner2
                newItem as HomeDiscountBanner2
                return oldItem.bannerType == newItem.bannerType
            }
            14 -> {
                oldItem as JobOption
                newItem as JobOption
                return oldItem.id == newItem.id
            }
            28 -> {
                oldItem as MyDocItem
                newItem as MyDocItem
                return oldItem.title == newItem.title
            }
            12 -> {
                oldItem as EmailLanguageOption
                newItem as EmailLanguageOption
                return oldItem.id == newItem.id
            }
            22 -> {
                oldItem as ParaphraseSpecificationItem
                newItem as ParaphraseSpecificationItem
                return oldItem.title == newItem.title
            }
            13 -> return oldItem as String == newItem as String
            5 -> {
                oldItem as KeyedItem
                newItem as KeyedItem
                return oldItem.key == newItem.key
            }
            25 -> {
                oldItem as AdapterItem
                newItem as AdapterItem
                // Synonyms match by the value inside data, and fallback results match by text.
                // Every other pairing falls back to equals. For example, two equal items of
                // another AdapterItem subtype match here, but areContentsTheSame returns false for
                // them, so they are always rebound.
                if (oldItem is SynonymItem && newItem is SynonymItem) {
                    return oldItem.data.value == newItem.data.value
                }
                if (oldItem is FallbackTextResult && newItem is FallbackTextResult) {
                    return oldItem.text == newItem.text
                }
                return oldItem == newItem
            }
            18 -> {
                oldItem as ParaphraseOptions
                newItem as ParaphraseOptions
                // Options match only when all three slots are equal, so changing one slot counts
                // as a new item.
                return oldItem.first == newItem.first &&
                        oldItem.second == newItem.second &&
                        oldItem.third == newItem.third
            }
            21 -> {
                oldItem as ToneOption
                newItem as ToneOption
                return oldItem.label == newItem.label
            }
            11 -> {
                oldItem as AdapterItem
                newItem as AdapterItem
                // Kinds 11 and 7 use the same rules: text results and fallback results match by
                // text, and other pairings match by equals.
                if (oldItem is TextResultItem && newItem is TextResultItem) {
                    return oldItem.text == newItem.text
                }
                if (oldItem is FallbackTextResult && newItem is FallbackTextResult) {
                    return oldItem.text == newItem.text
                }
                return oldItem == newItem
            }
            9 -> return oldItem as String == newItem as String
            23 -> {
                oldItem as SpecificationItem
                newItem as SpecificationItem
                return oldItem.title == newItem.title
            }
            7 -> {
                oldItem as AdapterItem
                newItem as AdapterItem
                if (oldItem is TextResultItem && newItem is TextResultItem) {
                    return oldItem.text == newItem.text
                }
                if (oldItem is FallbackTextResult && newItem is FallbackTextResult) {
                    return oldItem.text == newItem.text
                }
                return oldItem == newItem
            }
            6 -> return oldItem as String == newItem as String
            else -> {
                oldItem as WritingToneLengthItem
                newItem as WritingToneLengthItem
                return oldItem.option == newItem.option
            }
        }
    }

    /**
     * A true result means a matched pair's shown data is unchanged. Most kinds use the items'
     * equals here, which can check more fields than the identity fields used above.
     */
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        when (kind) {
            0 -> {
                oldItem as GrammarError
                newItem as GrammarError
                // Full equality: two GrammarErrors with the same word and explanation are the same
                // item, but if any other field checked by equals differs, their contents count as
                // changed.
                return oldItem == newItem
            }
            2 -> {
                oldItem as EmailTemplateItem
                newItem as EmailTemplateItem
                return oldItem == newItem
            }
            24 -> {
                oldItem as EmailTemplateItem
                newItem as EmailTemplateItem
                return oldItem == newItem
            }
            19 -> {
                oldItem as WritingOptionItem
                newItem as WritingOptionItem
                return oldItem == newItem
            }
            20 -> {
                oldItem as ParaphraseModeItem
                newItem as ParaphraseModeItem
                return oldItem == newItem
            }
            27 -> return oldItem as String == newItem as String
            26 -> {
                oldItem as EmailToneOption
                newItem as EmailToneOption
                return oldItem == newItem
            }
            17 -> {
                oldItem as ToneItem
                newItem as ToneItem
                return oldItem == newItem
            }
            4 -> {
                oldItem as CategoryHistoryContainerItem
                newItem as CategoryHistoryContainerItem
                return oldItem == newItem
            }
            3 -> {
                oldItem as CategoryItem
                newItem as CategoryItem
                return oldItem == newItem
            }
            15 -> {
                oldItem as HelpingItem
                newItem as HelpingItem
                return oldItem == newItem
            }
            16 -> {
                oldItem as RowItem
                newItem as RowItem
                return oldItem == newItem
            }
            10 -> {
                oldItem as AdapterItem
                newItem as AdapterItem
                if (oldItem is HistoryItem && newItem is HistoryItem) {
                    return oldItem == newItem
                }
                // Non-history pairs are never reported as unchanged, which agrees with
                // areItemsTheSame never pairing them.
                return false
            }
            1 -> {
                oldItem as BannerItem
                newItem as BannerItem
                // Banners always compare as unchanged, so updated banner data alone does not mark
                // the row as changed.
                return true
            }
            8 -> {
                oldItem as HomeDiscountBanner2
                newItem as HomeDiscountBanner2
                return oldItem == newItem
            }
            14 -> {
                oldItem as JobOption
                newItem as JobOption
                return oldItem == newItem
            }
            28 -> {
                oldItem as MyDocItem
                newItem as MyDocItem
                return oldItem == newItem
            }
            12 -> {
                oldItem as EmailLanguageOption
                newItem as EmailLanguageOption
                return oldItem == newItem
            }
            22 -> {
                oldItem as ParaphraseSpecificationItem
                newItem as ParaphraseSpecificationItem
                return oldItem == newItem
            }
            13 -> return oldItem as String == newItem as String
            5 -> {
                oldItem as KeyedItem
                newItem as KeyedItem
                return oldItem == newItem
            }
            25 -> {
                oldItem as AdapterItem
                newItem as AdapterItem
                if (oldItem is SynonymItem && newItem is SynonymItem) {
                    return oldItem == newItem
                }
                if (oldItem is FallbackTextResult && newItem is FallbackTextResult) {
                    return oldItem == newItem
                }
                // Unlike areItemsTheSame, pairs of other AdapterItem subtypes return false here
                // even when equal, so they always count as changed.
                return false
            }
            18 -> {
                oldItem as ParaphraseOptions
                newItem as ParaphraseOptions
                return oldItem == newItem
            }
            21 -> {
                oldItem as ToneOption
                newItem as ToneOption
                return oldItem == newItem
            }
            11 -> {
                oldItem as AdapterItem
                newItem as AdapterItem
                if (oldItem is TextResultItem && newItem is TextResultItem) {
                    return oldItem == newItem
                }
                if (oldItem is FallbackTextResult && newItem is FallbackTextResult) {
                    return oldItem == newItem
                }
                return false
            }
            9 -> return oldItem as String == newItem as String
            23 -> {
                oldItem as SpecificationItem
                newItem as SpecificationItem
                return oldItem == newItem
            }
            7 -> {
                oldItem as AdapterItem
                newItem as AdapterItem
                if (oldItem is TextResultItem && newItem is TextResultItem) {
                    return oldItem == newItem
                }
                if (oldItem is FallbackTextResult && newItem is FallbackTextResult) {
                    return oldItem == newItem
                }
                return false
            }
            6 -> return oldItem as String == newItem as String
            else -> {
                oldItem as WritingToneLengthItem
                newItem as WritingToneLengthItem
                // Applies the same full-equality rule to the fallback WritingToneLengthItem type.
                return oldItem == newItem
            }
        }
    }
}
