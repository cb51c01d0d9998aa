/*
 * Immutable value carrying an icon Int, a title and a description.
 */
package unnamed

data class Benefit3(val icon: Int, val title: String, val desc: String) {
    override fun toString(): String = "Benefit(icon=$icon, title=$title, desc=$desc)"
}
