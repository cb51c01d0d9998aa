/*
 * Steps through one directory's entries for a file tree iterator, returning each child first and
 * the directory itself last.
 */
package unnamed

import java.io.File

import kotlin.io.AccessDeniedException

class WalkDirectoryState(val walker: FileTreeWalkIterator2, rootDir: File) :
    RootDirectoryStore(rootDir) {
    var rootVisited = false
    var children: Array<File>? = null
    var childIndex = 0
    var failed = false

    /**
     * Each call yields one item. For a directory holding a and b, the calls return a, b, the root,
     * then null after onLeave runs. If onEnter rejects the root, null comes back at once. If
     * listing fails, onFail gets an AccessDeniedException and only the root is returned before
     * onLeave.
     */
    override fun getRootDir(): File? {
        if (!failed && children == null) {
            val enter = walker.walk.onEnter
            if (enter != null && !enter(root)) return null
            children = root.listFiles()
            if (children == null) {
                walker.walk.onFail?.invoke(root, AccessDeniedException(root, reason = "Cannot list files in a directory"))
                failed = true
            }
        }
        return if (children != null && childIndex < children!!.size) {
            children!![childIndex++]
        } else if (!rootVisited) {
            rootVisited = true
            root
        } else {
            val leave = walker.walk.onLeave
            leave?.invoke(root)
            null
        }
    }
}
