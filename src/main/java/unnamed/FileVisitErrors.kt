package unnamed

import java.nio.file.FileVisitResult
import java.nio.file.Path

public open class FileVisitErrors : PathUtilsBase {
    public constructor() : super(0)

    /**
     * The argument is not used; both constructors pass 0 to the base class.
     */
    public constructor(ignored: Int) : super(0)

    public companion object {
        // The base path is always null here, so this always fails with a NullPointerException.
        @JvmStatic
        public fun handleVisitFailure(path: Path, exception: Exception): FileVisitResult {
            val base: Path? = null
            base!!
            try {
                throw NullPointerException()
            } catch (e: IllegalArgumentException) {
                throw IllegalArgumentException("${e.message}\nthis path: $path\nbase path: $base", e)
            }
        }
    }
}
