/*
 * Holds a companion value computed once, when the class is first initialized, from a stack-trace
 * probe and two class-name lookups.
 */
package unnamed

import kotlin.coroutines.jvm.internal.BaseContinuationImpl

abstract class CoroutineDebugNames {

    companion object {

        @JvmField
        val baseValue: Int = run {
            val exception = Exception()

            val className = ChangeTargetBase::class.java.simpleName
            // Frame 0 is the frame that created the Exception, so its file name and line point
            // into this initializer.
            val element = exception.stackTrace[0]
            val coroutineLine = StackTraceElement("_COROUTINE.$className", "_", element.fileName, element.lineNumber)

            // runCatching returns the fixed qualified name if the class lookup throws.
            val baseContinuationName = runCatching {
                BaseContinuationImpl::class.java.canonicalName
            }.getOrElse {
                "kotlin.coroutines.jvm.internal.BaseContinuationImpl"
            }

            val stackTraceRecoveryName = runCatching {
                CoroutineDebugNames::class.java.canonicalName
            }.getOrElse {
                "kotlinx.coroutines.internal.StackTraceRecoveryKt"
            }

            // baseValue is always 0, whatever the steps above produce.
            0
        }
    }
}
