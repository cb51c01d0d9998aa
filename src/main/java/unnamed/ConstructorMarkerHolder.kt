/*
 * Has only a constructor taking a DefaultConstructorMarker, which it ignores, and keeps no state.
 */
package unnamed

import kotlin.jvm.internal.DefaultConstructorMarker

class ConstructorMarkerHolder {
    constructor(marker: DefaultConstructorMarker?)
}
