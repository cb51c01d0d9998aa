package unnamed

import androidx.compose.ui.graphics.painter.Painter

/** Painter state holding the painter and the result of a successful load. */
data class SuccessState(
    override val painter: Painter,
    val result: SuccessImageResult,
) : PainterState() {

    /**
     * Prints as Success(...) rather than using the data class name.
     */
    override fun toString(): String {
        return "Success(painter=$painter, result=$result)"
    }
}
