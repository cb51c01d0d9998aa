/*
 * Groups a background with the open, close and change animations. toString prints the class's
 * simple name, then all four fields in braces.
 */
package unnamed

data class TransitionAnimations(
    val animationBackground: AnimationBackground,
    val openAnimation: TransitionAnimation,
    val closeAnimation: TransitionAnimation,
    val changeAnimation: TransitionAnimation,
) {
    override fun toString(): String =
        "${TransitionAnimations::class.java.simpleName}:{animationBackground=$animationBackground, " +
            "openAnimation=$openAnimation, closeAnimation=$closeAnimation, changeAnimation=$changeAnimation }"
}
