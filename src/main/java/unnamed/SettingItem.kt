/*
 * Settings entry: icon and text Int values plus a Runnable event.
 */
package unnamed

data class SettingItem(
    val icon: Int,
    val text: Int,
    val event: Runnable
)
