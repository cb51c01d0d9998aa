/*
 * Callback serving two uses on the main activity, picked by caseIndex: 0 turns a list of SKU
 * details into a price placeholder, and any other value handles a sidebar item tap.
 */
package unnamed

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.core.ui.compose.sidebar.SidebarItem
import co.solvaza.library.utils.PriceUtils

class MainActivityHandler(
    val activity: MainActivity,
    val caseIndex: Int,
) : (Any?) -> Unit {
    override fun invoke(obj: Any?) {
        when (caseIndex) {
            0 -> {
                // A null or empty list, or a first item with null details, leaves the placeholder
                // null.
                val price = ((obj as List<SkuDetail>?) ?: emptyList()).firstOrNull()?.details
                // Replace the amount with "0" so only the currency format remains
                activity.pricePlaceholder.value = if (price != null) {
                    // Every run of digits, dots and commas collapses to a single 0, so 1.234,56 €
                    // becomes 0 €.
                    Regex("[\\d.,]+").replace(PriceUtils.formatPrice(price), "0")
                } else {
                    null
                }
            }
            else -> {
                // obj must be a SidebarItem here, or the cast throws; the analytics event is
                // tracked before the sidebar action runs.
                val item = obj as SidebarItem
                val confirmClick = ConfirmClickListener(20, activity, item)
                val type = when (item) {
                    SidebarItem.WRITING -> "writing"
                    SidebarItem.AI_DETECTOR -> "ai_detector"
                    SidebarItem.HUMANIZER -> "humanizer"
                    SidebarItem.AI_KEYBOARD -> "keyboard"
                    SidebarItem.HISTORY -> "history"
                    SidebarItem.SETTINGS -> "setting"
                }
                trackEvent(AnalyticsEvent("menu_open_click", mapOf("type" to type)))
                activity.onSidebarAction(confirmClick)
            }
        }
    }
}
