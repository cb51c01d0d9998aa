/*
 * Error load state holding its throwable; toString reads as Error(throwable=...).
 */
package unnamed

data class ErrorState2(val throwable: Throwable) : LoadState() {
    override fun toString(): String = "Error(throwable=$throwable)"
}
