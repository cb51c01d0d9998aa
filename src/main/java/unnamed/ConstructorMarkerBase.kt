/*
 * Abstract base with no members, built from a nullable DefaultConstructorMarker.
 */
package unnamed

import kotlin.jvm.internal.DefaultConstructorMarker

abstract class ConstructorMarkerBase(marker: DefaultConstructorMarker?)
