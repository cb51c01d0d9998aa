/*
 * Holds one benefit entry as an icon value, a title and a description.
 */
package unnamed

data class Benefit(val icon: Int, val title: String, val desc: String)
