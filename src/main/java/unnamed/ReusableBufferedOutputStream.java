/*
 * A buffered output stream that, once closed, can be pointed at a new underlying stream through
 * reinitialize, reusing its buffer.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

public final class ReusableBufferedOutputStream extends BufferedOutputStream implements AutoCloseable {
  public boolean closed;

  public ReusableBufferedOutputStream(OutputStream out) {
    super(out);
  }

  public ReusableBufferedOutputStream(OutputStream out, int size) {
    super(out, size);
  }

  /**
   * Resets the buffered count so bytes left over from the previous stream are not written to the
   * new one.
   */
  public final void reinitialize(OutputStream out) {
    GeneralUtils2.checkState(closed);
    this.out = out;
    this.count = 0;
    this.closed = false;
  }

  @Override
  public final void close() {
    closed = true;

    Throwable error = null;
    try {
      this.flush();
    } catch (Throwable e) {
      error = e;
    }

    // The underlying stream is closed even if flushing failed, and the first failure is rethrown
    // unchecked.
    try {
      this.out.close();
    } catch (Throwable e) {
      if (error == null) {
        error = e;
      }
    }

    if (error != null) {
      int sdkInt = Util2.SDK_INT;
      throw sneakyThrow(error);
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
