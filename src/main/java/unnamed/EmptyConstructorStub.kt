/*
 * Declares a class whose sole constructor accepts a nullable marker and keeps nothing.
 */
package unnamed

import kotlin.jvm.internal.DefaultConstructorMarker

class EmptyConstructorStub(marker: DefaultConstructorMarker?)
