package unnamed

import android.graphics.PointF
import android.graphics.RectF
import com.canhub.cropper.CropWindowMoveHandler.Type
import kotlin.math.max
import kotlin.math.min

/**
 * Tracks one drag of a crop handle. The constructor records where the grab point sits relative to
 * the handle. Each update method moves a single edge of the given rect, applying view-edge
 * resistance, snapping, size limits and the aspect ratio.
 */
class CropHandleTouch(
    val handleType: Type,
    cropWindowHandler: eP,
    touchX: Float,
    touchY: Float
) {

    /**
     * These limits are read once when the drag starts and are not refreshed by later calls.
     */
    val minWidth = cropWindowHandler.e()
    val minHeight = cropWindowHandler.d()
    val maxWidth = cropWindowHandler.c()
    val maxHeight = cropWindowHandler.b()

    /**
     * Holds the x and y offset between the exact touch location and the exact handle location that is being
     * dragged.
     */
    val touchOffset: PointF = PointF(0f, 0f)

    init {
        // The offset is the handle position minus the touch position; for example, a left edge at
        // 100 touched at 110 gives x = -10. Edge handles zero the axis they do not move, and any
        // other type keeps both axes at zero.
        val rect = cropWindowHandler.g()
        when (handleType) {
            Type.TOP_LEFT -> {
                touchOffset.x = rect.left - touchX
                touchOffset.y = rect.top - touchY
            }

            Type.TOP_RIGHT -> {
                touchOffset.x = rect.right - touchX
                touchOffset.y = rect.top - touchY
            }

            Type.BOTTOM_LEFT -> {
                touchOffset.x = rect.left - touchX
                touchOffset.y = rect.bottom - touchY
            }

            Type.BOTTOM_RIGHT -> {
                touchOffset.x = rect.right - touchX
                touchOffset.y = rect.bottom - touchY
            }

            Type.LEFT -> {
                touchOffset.x = rect.left - touchX
                touchOffset.y = 0f
            }

            Type.TOP -> {
                touchOffset.x = 0f
                touchOffset.y = rect.top - touchY
            }

            Type.RIGHT -> {
                touchOffset.x = rect.right - touchX
                touchOffset.y = 0f
            }

            Type.BOTTOM -> {
                touchOffset.x = 0f
                touchOffset.y = rect.bottom - touchY
            }

            Type.CENTER -> {
                // Grabbing the centre records the distance to the rect centre, so the whole rect
                // moves without jumping to the finger.
                touchOffset.x = rect.centerX() - touchX
                touchOffset.y = rect.centerY() - touchY
            }

            else -> {}
        }
    }

    /**
     * Updates the bottom edge of the crop window by a given change in y.
     *
     * @param nY the new y value the bottom edge should represent
     * @param admissibleBounds the bounds the edge is restricted to
     * @param viewHeight height of this view
     * @param snapMargin a margin (in pixels) indicating an acceptable distance for snapping to a
     * bound
     * @param aspectRatio aspectRatio of cropping rectangle
     * @param leftEdgeStuck determines if crop rect's left edge is stuck to the boundaries of the image
     * @param rightEdgeStuck determines if crop rect's right edge is stuck to the boundaries of the image
     */
    fun updateBottom(
        rect: RectF,
        nY: Float,
        admissibleBounds: RectF,
        viewHeight: Int,
        snapMargin: Float,
        aspectRatio: Float,
        leftEdgeStuck: Boolean,
        rightEdgeStuck: Boolean
    ) {
        var correctedY = nY

        // Past the view edge the overshoot is scaled by 1/1.05; for example, view height 1000 and
        // nY 1105 give 1100. The offset then shrinks by about 91, so the stored offset changes for
        // every later move of this drag.
        if (correctedY
            > viewHeight
        ) {
            // Resist dragging past the edge of the view
            correctedY = (correctedY - viewHeight) / 1.05f + viewHeight
            touchOffset.y -= (correctedY - viewHeight) / 1.1f
        }

        // Only the offset is changed here. The edge itself is pulled back by the snap below, since
        // any value past the bound gives a negative distance, which is below a non-negative
        // margin.
        if (correctedY > admissibleBounds.bottom) {
            touchOffset.y -= (correctedY - admissibleBounds.bottom) / 2
        }

        // Snap to the bottom bound when within the snap margin
        if (admissibleBounds.bottom - correctedY < snapMargin) {
            correctedY = admissibleBounds.bottom
        }
        // Min is applied before max, so when maxHeight is smaller than minHeight the max limit
        // wins.
        if (correctedY - rect.top < minHeight) {
            correctedY = rect.top + minHeight
        }
        if (correctedY - rect.top > maxHeight) {
            correctedY = rect.top + maxHeight
        }
        // Repeated because the size limits can move the edge back into the snap margin; this snap
        // overrides those limits.
        if (admissibleBounds.bottom - correctedY < snapMargin) {
            correctedY = admissibleBounds.bottom
        }


        // A ratio of zero or below leaves the ratio free and skips the steps below. The width is
        // derived from the height; for example, height 200 at ratio 1.5 gives width 300.
        if (aspectRatio > 0.0f) {
            var cropHeight = correctedY - rect.top
            var cropWidth = cropHeight * aspectRatio

            if (cropWidth < minWidth) {
                // Each correction is capped at the bound, so the bound wins over minWidth; for
                // example, minWidth 60 at ratio 1.5 needs height 40.
                correctedY = min(admissibleBounds.bottom, rect.top + minWidth / aspectRatio)
                cropHeight = correctedY - rect.top
                cropWidth = cropHeight * aspectRatio
            }

            if (cropWidth > maxWidth) {
                correctedY = min(admissibleBounds.bottom, rect.top + maxWidth / aspectRatio)
                cropHeight = correctedY - rect.top
                cropWidth = cropHeight * aspectRatio
            }

            // With both side edges stuck the width cannot exceed the bound width, so height is
            // capped at width / ratio; for example, 900 at 1.5 gives 600.
            if (leftEdgeStuck && rightEdgeStuck) {
                correctedY = min(correctedY, min(admissibleBounds.bottom, rect.top + admissibleBounds.width() / aspectRatio))
            } else {
                // With the left edge stuck the width is taken as growing leftward from rect.right,
                // so height is capped where that left edge would meet the bound.
                if (leftEdgeStuck && rect.right - cropWidth < admissibleBounds.left) {
                    correctedY = min(
                        admissibleBounds.bottom,
                        rect.top + (rect.right - admissibleBounds.left) / aspectRatio
                    )
                    cropHeight = correctedY - rect.top
                    cropWidth = cropHeight * aspectRatio
                }

                // Wrapped in min so this check can only lower the value chosen above.
                if (rightEdgeStuck && rect.left + cropWidth > admissibleBounds.right) {
                    correctedY = min(
                        correctedY,
                        min(
                            admissibleBounds.bottom,
                            rect.top + (admissibleBounds.right - rect.left) / aspectRatio
                        )
                    )
                }
            }
        }

        // Only the bottom edge is written; the other edges are left as they were.
        rect.bottom = correctedY
    }

    /**
     * Updates the left edge of the crop window by a given change in x.
     *
     * @param newX the new X value the edge should represent
     * @param admissibleBounds the bounds the edge is restricted to
     * @param snapMargin a margin (in pixels) indicating an acceptable distance for snapping to a bound
     * @param aspectRatio aspectRatio of cropping rectangle
     * @param topEdgeStuck determines if crop rect's top edge is stuck to the boundaries of the image
     * @param bottomEdgeStuck determines if crop rect's bottom edge is stuck to the boundaries of the image
     */
    fun updateLeft(
        rect: RectF,
        newX: Float,
        admissibleBounds: RectF,
        snapMargin: Float,
        aspectRatio: Float,
        topEdgeStuck: Boolean,
        bottomEdgeStuck: Boolean
    ) {
        var newX = newX
        // Mirror of updateBottom for the left edge, using 0 as the view edge. Since newX is
        // negative here, -21 becomes -20 and the offset grows by about 18.
        if (newX < 0f) {
            // Resist dragging past the edge of the view
            newX /= 1.05f
            touchOffset.x -= newX / 1.1f
        }

        // Half the overshoot is added to the offset, as the difference is negative here.
        if (newX < admissibleBounds.left) {
            touchOffset.x -= (newX - admissibleBounds.left) / 2f
        }

        // Snap to the left bound when within the snap margin
        if (newX - admissibleBounds.left < snapMargin) {
            newX = admissibleBounds.left
        }
        if (rect.right - newX < minWidth) {
            newX = rect.right - minWidth
        }
        if (rect.right - newX > maxWidth) {
            newX = rect.right - maxWidth
        }
        if (newX - admissibleBounds.left < snapMargin) {
            newX = admissibleBounds.left
        }


        // Same ratio steps as updateBottom, but the edge moves toward smaller x, so corrections
        // use max with the left bound instead of min.
        if (aspectRatio > 0.0F) {
            var cropWidth = rect.right - newX
            var cropHeight = cropWidth / aspectRatio
            if (cropHeight < minHeight) {
                newX = max(admissibleBounds.left, rect.right - minHeight * aspectRatio)
                cropWidth = rect.right - newX
                cropHeight = cropWidth / aspectRatio
            }

            if (cropHeight > maxHeight) {
                newX = max(admissibleBounds.left, rect.right - maxHeight * aspectRatio)
                cropWidth = rect.right - newX
                cropHeight = cropWidth / aspectRatio
            }

            if (topEdgeStuck && bottomEdgeStuck) {
                newX =
                    max(
                        newX,
                        max(
                            admissibleBounds.left,
                            rect.right - admissibleBounds.height() * aspectRatio
                        )
                    )
            } else {
                if (topEdgeStuck && rect.bottom - cropHeight < admissibleBounds.top) {
                    newX = max(
                        admissibleBounds.left,
                        rect.right - (rect.bottom - admissibleBounds.top) * aspectRatio
                    )
                    cropWidth = rect.right - newX
                    cropHeight = cropWidth / aspectRatio
                }

                if (bottomEdgeStuck && rect.top + cropHeight > admissibleBounds.bottom) {
                    newX =
                        max(
                            newX,
                            max(
                                admissibleBounds.left,
                                rect.right - (admissibleBounds.bottom - rect.top) * aspectRatio
                            )
                        )
                }
            }
        }

        // Only the left edge is written.
        rect.left = newX
    }

    /**
     * Updates the right edge of the crop window by a given change in x.
     *
     * @param rect Rect to update
     * @param newX the new X value the edge should represent
     * @param admissibleBounds the bounds the edge is restricted to
     * @param viewWidth width of this view
     * @param snapMargin a margin (in pixels) indicating an acceptable distance for snapping to a bound
     * @param aspectRatio aspectRatio of cropping rectangle
     * @param topEdgeStuck determines if crop rect's top edge is stuck to the boundaries of the image
     * @param bottomEdgeStuck determines if crop rect's bottom edge is stuck to the boundaries of the image
     */
    fun updateRight(
        rect: RectF,
        newX: Float,
        admissibleBounds: RectF,
        viewWidth: Int,
        snapMargin: Float,
        aspectRatio: Float,
        topEdgeStuck: Boolean,
        bottomEdgeStuck: Boolean
    ) {
        var correctedX = newX
        // Mirror of updateBottom along x, with viewWidth as the view edge.
        if (correctedX > viewWidth) {
            // Resist dragging past the edge of the view
            correctedX =
                (correctedX - viewWidth) / 1.05f + viewWidth
            touchOffset.x -=
                (correctedX - viewWidth) / 1.1f
        }

        if (correctedX > admissibleBounds.right) {
            touchOffset.x -= (correctedX - admissibleBounds.right) / 2f
        }

        // Snap to the right bound when within the snap margin
        if (admissibleBounds.right - correctedX < snapMargin) {
            correctedX = admissibleBounds.right
        }
        if (correctedX - rect.left < minWidth) {
            correctedX = rect.left + minWidth
        }
        if (correctedX - rect.left > maxWidth) {
            correctedX = rect.left + maxWidth
        }
        if (admissibleBounds.right - correctedX < snapMargin) {
            correctedX = admissibleBounds.right
        }


        // Height is derived from width; for example, width 300 at ratio 1.5 gives height 200. It
        // is then kept within the limits and the bounds below.
        if (aspectRatio > 0.0f) {
            // Calculate the crop height from the X
            var cropWidth = correctedX - rect.left
            var calculatedHeight = cropWidth / aspectRatio

            // Make sure that the calculated crop height remains within bounds
            if (calculatedHeight < minHeight) {
                correctedX = min(admissibleBounds.right, rect.left + minHeight * aspectRatio)
                cropWidth = correctedX - rect.left
                calculatedHeight = cropWidth / aspectRatio
            }

            if (calculatedHeight > maxHeight) {
                correctedX = min(admissibleBounds.right, rect.left + maxHeight * aspectRatio)
                cropWidth = correctedX - rect.left
                calculatedHeight = cropWidth / aspectRatio
            }

            var oppositeEdgeTargetCropRectBottom: Float // temp variable for calculations

            if (topEdgeStuck && bottomEdgeStuck) {
                // Ensure the cropRect is within boundaries if both top and bottom edge are stuck
                correctedX =
                    min(
                        correctedX,
                        min(
                            admissibleBounds.right,
                            rect.left + admissibleBounds.height() * aspectRatio
                        )
                    )
            } else {
                // Ensure the cropRect is within aspect ratio restricted boundaries
                if (topEdgeStuck) {
                    // With the top edge stuck the height is taken as growing upward from
                    // rect.bottom.
                    oppositeEdgeTargetCropRectBottom = rect.bottom - calculatedHeight
                    if (oppositeEdgeTargetCropRectBottom < admissibleBounds.top) {
                        correctedX = min(
                            admissibleBounds.right,
                            rect.left + (rect.bottom - admissibleBounds.top) * aspectRatio
                        )
                        cropWidth = correctedX - rect.left
                        calculatedHeight = cropWidth / aspectRatio
                    }
                }

                if (bottomEdgeStuck) {
                    // With the bottom edge stuck it grows downward from rect.top; min keeps this
                    // from raising the value chosen above.
                    oppositeEdgeTargetCropRectBottom = rect.top + calculatedHeight
                    if (oppositeEdgeTargetCropRectBottom > admissibleBounds.bottom) {
                        correctedX =
                            min(
                                correctedX,
                                min(
                                    admissibleBounds.right,
                                    rect.left + (admissibleBounds.bottom - rect.top) * aspectRatio
                                )
                            )
                    }
                }
            }
        }

        // Only the right edge is written.
        rect.right = correctedX
    }

    /**
     * Updates the top edge of the crop window by a given change in Y.
     *
     * @param rect Rect to update
     * @param nY the new Y value the edge should represent
     * @param admissibleBounds the bounds the edge is restricted to
     * @param snapMargin a margin (in pixels) indicating an acceptable distance for snapping to a bound
     * @param aspectRatio aspectRatio of cropping rectangle
     * @param leftEdgeStuck determines if crop rect's left edge is stuck to the boundaries of the image
     * @param rightEdgeStuck determines if crop rect's right edge is stuck to the boundaries of the image
     */
    fun updateTop(
        rect: RectF,
        nY: Float,
        admissibleBounds: RectF,
        snapMargin: Float,
        aspectRatio: Float,
        leftEdgeStuck: Boolean,
        rightEdgeStuck: Boolean
    ) {
        var nY = nY
        // Mirror of updateLeft along y, using 0 as the view edge.
        if (nY < 0f) {
            // Resist dragging past the edge of the view
            nY /= 1.05f
            touchOffset.y -= nY / 1.1f
        }

        if (nY < admissibleBounds.top) {
            touchOffset.y -= (nY - admissibleBounds.top) / 2f
        }

        // Snap to the top bound when within the snap margin
        if (nY - admissibleBounds.top < snapMargin) {
            nY = admissibleBounds.top
        }
        if (rect.bottom - nY < minHeight) {
            nY = rect.bottom - minHeight
        }
        if (rect.bottom - nY > maxHeight) {
            nY = rect.bottom - maxHeight
        }
        if (nY - admissibleBounds.top < snapMargin) {
            nY = admissibleBounds.top
        }


        // Width is derived from height. Corrections use max with the top bound because the edge
        // moves toward smaller y.
        if (aspectRatio > 0.0f) {
            var cropHeight = rect.bottom - nY
            var calculatedWidth = cropHeight * aspectRatio
            if (calculatedWidth < minWidth) {
                nY = max(admissibleBounds.top, rect.bottom - minWidth / aspectRatio)
                cropHeight = rect.bottom - nY
                calculatedWidth = cropHeight * aspectRatio
            }

            if (calculatedWidth > maxWidth) {
                nY = max(admissibleBounds.top, rect.bottom - maxWidth / aspectRatio)
                cropHeight = rect.bottom - nY
                calculatedWidth = cropHeight * aspectRatio
            }

            var oppositeEdgeTargetCropRectRight: Float = 0f // temp variable for calculations

            if (leftEdgeStuck && rightEdgeStuck) {
                // Ensure the cropRect is within boundaries if both left and right edge are stuck
                nY = max(
                    nY,
                    max(admissibleBounds.top, rect.bottom - admissibleBounds.width() / aspectRatio)
                )
            } else {
                if (leftEdgeStuck) {
                    oppositeEdgeTargetCropRectRight = rect.right - calculatedWidth
                    if (oppositeEdgeTargetCropRectRight < admissibleBounds.left) {
                        nY = max(
                            admissibleBounds.top,
                            rect.bottom - (rect.right - admissibleBounds.left) / aspectRatio
                        )
                        cropHeight = rect.bottom - nY
                        calculatedWidth = cropHeight * aspectRatio
                    }
                }

                if (rightEdgeStuck) {
                    oppositeEdgeTargetCropRectRight = rect.left + calculatedWidth
                    if (oppositeEdgeTargetCropRectRight > admissibleBounds.right) {
                        nY = max(
                            nY,
                            max(
                                admissibleBounds.top,
                                rect.bottom - (admissibleBounds.right - rect.left) / aspectRatio
                            )
                        )
                    }
                }
            }
        }

        // Only the top edge is written.
        rect.top = nY
    }

    companion object {

        /**
         * Clamps the current crop window to the new aspect ratio, keeping the height
         *
         * @param aspectRatio The new aspectRatio to apply
         */
        @JvmStatic
        fun clampToAspectWidth(
            rect: RectF,
            bounds: RectF,
            aspectRatio: Float
        ) {
            // Insets both sides by half the excess so the centre stays put; for example, width
            // 400, height 200 and ratio 1.5 give target 300 and an inset of 50 per side. A
            // negative inset widens the rect.
            rect.inset((rect.width() - (rect.height() * aspectRatio)) / 2, 0f)
            // Shifts the rect back inside the bounds without resizing. If the rect is wider than
            // the bounds, the right-edge check runs last and wins.
            if (rect.left < bounds.left) {
                rect.offset(bounds.left - rect.left, 0f)
            }
            if (rect.right > bounds.right) {
                rect.offset(bounds.right - rect.right, 0f)
            }
        }

        /**
         * Clamps the current crop window to the new aspect ratio, keeping the width
         *
         * @param aspectRatio The new aspectRatio to apply
         */
        @JvmStatic
        fun clampToAspectHeight(
            rect: RectF,
            bounds: RectF,
            aspectRatio: Float
        ) {
            // Same as clampToAspectWidth on the vertical axis; for example, width 300, height 400
            // and ratio 1.5 give height 200 and an inset of 100 per side.
            rect.inset(0f, (rect.height() - (rect.width() / aspectRatio)) / 2)
            // If the rect is taller than the bounds, the bottom check runs last and wins.
            if (rect.top < bounds.top) {
                rect.offset(0f, bounds.top - rect.top)
            }
            if (rect.bottom > bounds.bottom) {
                rect.offset(0f, bounds.bottom - rect.bottom)
            }
        }
    }
}
