package unnamed

import ai.fenribex.grammargpt.databinding.ActivityDirectStore103Binding
import ai.fenribex.grammargpt.feature.directstore.directstore10.DirectStorePremium103Activity
import android.view.View
import co.solvaza.library.extension.ExtensionUtils

/**
 * Runnable posted on the direct store screen.
 * type == 0: reveals the card container once and pre-selects a SKU unless one is already selected.
 * type == else: sizes the bottom spacer to the card container, then posts a task on the lens view.
 */
class ScrollRunnable(
    private val activity: DirectStorePremium103Activity,
    private val type: Int
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                // Runs once; while showingSkus is null it returns without setting the flag, so a
                // later post can retry.
                if (activity.hasShownOffer) return
                val currentShowingSkus = activity.showingSkus ?: return
                activity.hasShownOffer = true

                if (activity.selectedSku == null) {
                     var autoTargetIndex = -1
                     val storeConfig = activity.getDirectStoreConfig()
                     // Preselection order: first SKU matching a preferred id, then the first
                     // weekly SKU, else none.
                     val orderedSkus = storeConfig?.firstPromotedItems ?: emptyList()
                     
                     // First showing SKU whose product id contains one of the preferred ids
                     autoTargetIndex = currentShowingSkus.indexOfFirst { info ->
                         orderedSkus.any { info.sku.productDetails.productId.contains(it) }
                     }
                     
                     if (autoTargetIndex == -1) {
                         autoTargetIndex = currentShowingSkus.indexOfFirst { it.isWeeklySku() }
                     }
                     
                     if (autoTargetIndex != -1) {
                          activity.skuAdapter.onItemClick?.invoke(autoTargetIndex, currentShowingSkus[autoTargetIndex])
                     }
                }

                val ab = activity.binding
                ab.cardContainer.visibility = View.VISIBLE
                // Posted to the container so the spacer is sized after the now-visible container
                // is laid out.
                ab.cardContainer.post(ScrollRunnable(activity, 1))
                // Asks the adapter to fade the list in once its item width is known.
                activity.skuAdapter.requestReveal()
            }
            else -> {
                val ab = activity.binding
                ab.viewBottomSpacer.let { spacer ->
                    val params = spacer.layoutParams
                    // Spacer height is the container height plus 4dp, e.g. 300px plus 4dp.
                    params.height = ab.cardContainer.height + ExtensionUtils.dpToPx(4)
                    spacer.layoutParams = params
                }
                ab.viewLensBlur.post { ab.viewLensBlur.rebuild() }
            }
        }
    }
}
