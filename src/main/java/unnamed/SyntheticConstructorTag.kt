package unnamed

import kotlin.jvm.internal.DefaultConstructorMarker

// Only offers a constructor taking a DefaultConstructorMarker
class SyntheticConstructorTag(marker: DefaultConstructorMarker?)
