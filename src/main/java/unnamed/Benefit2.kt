/*
 * Holds an icon id, title and description; toString labels it Benefit.
 */
package unnamed

data class Benefit2(
    val icon: Int,
    val title: String,
    val desc: String,
) {
    override fun toString(): String = "Benefit(icon=$icon, title=$title, desc=$desc)"
}
