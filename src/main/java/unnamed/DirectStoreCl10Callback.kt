/*
 * A zero-argument callback bound to a DirectStoreCl10Activity, where the kind chooses the action.
 * Kinds 0 to 4 open pages, start a purchase or close the screen. Kinds 5 to 8 return counts and
 * limits read from the intent and the lazy values. Any other kind finishes the activity.
 */
package unnamed

import ai.fenribex.grammargpt.core.directstore.model.DirectStorePage
import ai.fenribex.grammargpt.feature.directstore.directstorecl10.DirectStoreCl10Activity

class DirectStoreCl10Callback(val activity: DirectStoreCl10Activity, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> activity.openPrivacyPolicy()
        1 -> activity.openTermsOfUse()
        2 -> activity.openCancelGuide()
        3 -> {
            // getOrNull returns null when the selected index is out of range, and then nothing is
            // logged or bought and Unit is returned.
            val skuInfo = activity.skuDetails.getOrNull(activity.selectedIndexState.value)
            if (skuInfo != null) {
                activity.logScreenView()
                activity.selectedSku = skuInfo

                activity.onSkuInfoItemClick(
                    activity,
                    activity.billingManager,
                    skuInfo
                )
            }
            Unit
        }
        4 -> activity.finish()
        // A missing intent or extra yields 0.
        5 -> activity.intent?.getIntExtra("ds_cl10_total_chars", 0) ?: 0
        6 -> activity.intent?.getLongExtra("ds_cl10_checked_chars", 0L) ?: 0L
        // The result is clamped at zero, so a banner value of 3 and a card value of 5 give 0
        // instead of -2.
        7 -> (activity.bannerLazy.value.toLong() - activity.cardLazy.value.toLong()).coerceAtLeast(0L)
        8 -> {
            val pageName = activity.intent?.extras?.getString("KEY_PAGE_NAME")
            when {
                // A missing or unrecognized page name falls back to the grammar limit.
                pageName == DirectStorePage.GRAMMAR.pageName -> AppUtilities.getGrammarLimit(true)
                pageName == DirectStorePage.REPHRASE.pageName -> AppUtilities.getRephraseLimit(true)
                pageName == DirectStorePage.EMAIL.pageName -> AppUtilities.getEmailLimit(true)
                else -> AppUtilities.getGrammarLimit(true)
            }
        }
        else -> activity.finish()
    }
}
