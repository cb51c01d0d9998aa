/*
 * Abstract base keeping a root File; subclasses define getRootDir separately.
 */
package unnamed

import java.io.File

public abstract class RootDirectory(public val root: File) {
    public abstract fun getRootDir(): File
}
