package unnamed

/**
 * Remove file action
 */
data class RemoveFile(val id: String) : FileAction()
