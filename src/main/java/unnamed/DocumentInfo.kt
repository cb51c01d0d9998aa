package unnamed

/** What the viewer page reports once a document is shown: its pages, characters and render time. */
data class DocumentInfo(val pageCount: Int, val chars: Int, val renderMs: Long)
