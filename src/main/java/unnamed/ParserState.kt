package unnamed

/** The character formatting of one RTF group; each '{' starts a copy of its parent's state. */
class ParserState(
    var bold: Boolean,
    var italic: Boolean,
    var underline: Boolean,
    var strike: Boolean,
    var inList: Boolean,
    var fontSize: Int,
    var ignored: Boolean,
    var codePage: Int,
)
