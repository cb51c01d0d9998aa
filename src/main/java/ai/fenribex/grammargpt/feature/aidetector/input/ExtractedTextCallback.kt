/*
 * Gets the text returned by the viewer's extraction script and sends it to the store's sink,
 * together with the attachment key and the document's page count.
 */
package ai.fenribex.grammargpt.feature.aidetector.input

import unnamed.DocumentInfo

internal class ExtractedTextCallback(
    private val store: DocumentViewerStore,
    private val key: String,
    private val info: DocumentInfo,
) : (String) -> Unit {
    override fun invoke(text: String) {
        store.sink(
            ExtractedFileRecord(
                key,
                text,
                info.pageCount,
            )
        )
    }
}
