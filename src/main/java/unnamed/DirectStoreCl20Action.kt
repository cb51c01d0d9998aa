/*
 * Acts as a no-argument callback that runs one activity action chosen by a fixed integer id:
 * closing, opening legal pages, reading word counts from the launching intent, or starting a
 * purchase.
 */
package unnamed

import ai.fenribex.grammargpt.feature.directstore.directstorecl20.DirectStoreCl20Activity

internal class DirectStoreCl20Action(
    private val activity: DirectStoreCl20Activity,
    private val actionId: Int
) : Function0<Any> {
    override fun invoke(): Any {
        when (actionId) {
            0 -> {
                activity.finish()
            }

            1 -> {
                activity.finish()
            }

            2 -> {
                activity.openPrivacyPolicy()
            }

            3 -> {
                activity.openTermsOfUse()
            }

            4 -> {
                // A missing intent or extra yields 0.
                return activity.intent?.getIntExtra("ds_cl20_total_words", 0) ?: 0
            }

            5 -> {
                return activity.intent?.getLongExtra("ds_cl20_checked_words", 0L) ?: 0L
            }

            6 -> {
                val size = activity.itemSize.value

                val remain = activity.checkedWords.value
                // Example: itemSize 120 minus checkedWords 150 gives -30, which is returned as 0L.
                val result = size - remain
                // Clamped at zero
                return if (result >= 0) result else 0L
            }

            else -> {
                // Any other id buys the selected SKU; an out-of-range position gives null and no
                // purchase starts.
                activity.getSkuList().getOrNull(activity.skuAdapter.getSelectedPosition())
                    ?.also { activity.billingManager.startPurchase(it) }
            }
        }
        return Unit
    }
}
