package unnamed

import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * Member-less class that only keeps a constructor taking the default-constructor marker.
 */
class EmptyDefaultsMarkerA(marker: DefaultConstructorMarker?)
