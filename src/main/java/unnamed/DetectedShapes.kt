package unnamed

/** A small roughly square drawn shape, centred at [x], [y] from the crop box's left and top. */
data class DetectedSquare(val x: Float, val y: Float, val size: Float)

/** A thin horizontal drawn line from [start] to [end] at height [y]: an underline or a strike. */
data class DetectedLine(val start: Float, val end: Float, val y: Float)
