/*
 * An import action that carries an ImportState together with an attempt count.
 */
package unnamed

data class ApiSuccess(
    val state: ImportState,
    val attempt: Int
) : FileImportAction()
