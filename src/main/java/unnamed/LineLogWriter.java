/*
 * A Writer that collects characters in a buffer and breaks them into lines at newline characters.
 * The buffer is emptied at each newline and on flush and close.
 */
package unnamed;

import java.io.Writer;

public final class LineLogWriter extends Writer implements AutoCloseable {
    public final StringBuilder buffer = new StringBuilder(128);

    public final void emitLine() {
        // An empty buffer is left alone, so consecutive newlines do nothing extra.
        if (buffer.length() > 0) {
            buffer.toString();
            buffer.delete(0, buffer.length());
        }
    }

    @Override
    public final void write(char[] cbuf, int off, int len) {
        for (int i = 0; i < len; i++) {
            char c = cbuf[off + i];
            // The newline itself is never buffered. Text after the last newline stays in the
            // buffer until flush or close.
            if (c == '\n') {
                emitLine();
            } else {
                buffer.append(c);
            }
        }
    }

    @Override
    public final void flush() {
        emitLine();
    }

    @Override
    public final void close() {
        emitLine();
    }
}
