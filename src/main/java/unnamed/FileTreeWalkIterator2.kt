/*
 * Walks a file tree depth first as an iterator, keeping one walk state per open directory on a
 * stack. The constructor seeds the stack with a directory state or a single-file entry, or ends at
 * once when the start is neither. Each step lets gotoNext pop exhausted states and push states for
 * subdirectories until it finds a file to return.
 */
package unnamed

import java.io.File
import java.util.ArrayDeque
import kotlin.collections.AbstractIterator
import kotlin.io.FileWalkDirection

class FileTreeWalkIterator2(
    val walk: FileWalk
) : AbstractIterator<File>() {

    val stack = ArrayDeque<RootDirectoryStore>()

    init {
        if (walk.start.isDirectory) {
            stack.push(createState(walk.start))
        } else if (walk.start.isFile) {
            stack.push(RootFileEntry(walk.start))
        } else {
            done()
        }
    }

    fun createState(file: File): DirectoryWalkState {
        return when (walk.direction) {
            FileWalkDirection.TOP_DOWN -> TopDownState(this, file)
            FileWalkDirection.BOTTOM_UP -> WalkDirectoryState(this, file)
        }
    }

    public override fun computeNext() {
        val nextFile = gotoNext()
        if (nextFile != null) {
            setNext(nextFile)
        } else {
            done()
        }
    }

    private tailrec fun gotoNext(): File? {
        // Take next file from the top of the stack
        val topRest = stack.peek() ?: return null
        val file = topRest.getRootDir()
        if (file == null) {
            // Directory is over, expect next directory state on the stack
            stack.pop()
            return gotoNext()
        } else if (file == topRest.root || !file.isDirectory || stack.size >= walk.maxDepth) {
            return file
        } else {
            stack.push(createState(file))
            return gotoNext()
        }
    }
}
