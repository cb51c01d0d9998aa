package unnamed

/** One reveal target with the fading overlay drawn over it and the layer type to restore after. */
data class OverlayEntry(val target: RevealTarget, val overlay: FadingEdgeDrawable, val originalLayerType: Int)
