package unnamed

import java.io.InputStream

/** Opens a fresh stream of a [StreamAttachment]'s bytes on each call. */
typealias StreamOpener = () -> InputStream
