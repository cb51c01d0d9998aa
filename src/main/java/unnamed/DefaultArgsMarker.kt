package unnamed

import kotlin.jvm.internal.DefaultConstructorMarker

// Only constructible through the default-arguments marker.
class DefaultArgsMarker(marker: DefaultConstructorMarker?)
