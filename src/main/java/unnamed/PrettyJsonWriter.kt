/*
 * JSON writer that adds line breaks and nested indentation, and keeps the nesting depth in
 * indentLevel.
 */
package unnamed

class PrettyJsonWriter(writer: TargetChangeHolder, val json: JsonInstance) : TaggedDelegate(writer) {
    var indentLevel = 0

    override fun onStart() {
        writeChar(' ')
    }

    override fun onResume() {
        indentLevel--
    }

    override fun indent() {
        forcePoint = true
        indentLevel++
    }

    override fun newline() {
        forcePoint = false
        writeRawString("\n")
        // Each level repeats the configured indent string, so level 2 with a two-space indent
        // gives four spaces.
        repeat(indentLevel) {
            writeRawString(json.configuration.indent)
        }
    }

    override fun nextElement() {
        if (forcePoint) {
            forcePoint = false
        } else {
            newline()
        }
    }
}
