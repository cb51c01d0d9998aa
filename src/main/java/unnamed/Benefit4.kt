/*
 * Holds an integer icon with a title and description; toString labels it Benefit.
 */
package unnamed

internal data class Benefit4(
    val icon: Int,
    val title: String,
    val desc: String
) {
    override fun toString(): String = "Benefit(icon=$icon, title=$title, desc=$desc)"
}
