/*
 * Casts a DrawingCanvas to AndroidCanvas to reach its platform Canvas.
 */
package unnamed

import android.graphics.Canvas

internal val sharedCanvas = Canvas()

internal fun DrawingCanvas.asAndroidCanvas(): android.graphics.Canvas {
    return (this as AndroidCanvas).internalCanvas
}
