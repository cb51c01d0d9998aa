/*
 * Abstract RootDirectory subclass that only forwards rootDir to its parent.
 */
package unnamed

import java.io.File

abstract class RootDirectoryStore(rootDir: File) : RootDirectory(rootDir)
