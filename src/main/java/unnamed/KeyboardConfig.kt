package unnamed

/**
 * Keyboard size chosen in the settings: the key height in pixels that layouts use instead of
 * the key_height dimension. scale tells cached keyboards of different sizes apart.
 */
data class KeyboardConfig(val keyHeight: Float, val scale: Float = 1f) {
    val height: Float get() = keyHeight
}
