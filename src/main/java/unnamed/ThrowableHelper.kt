/*
 * Adds and reads suppressed exceptions through methods held by SuppressedMethodLookup. When a
 * method is absent, adding does nothing and reading returns an empty list.
 */
package unnamed

open class ThrowableHelper() {
    /**
     * variant is ignored.
     */
    constructor(variant: Int) : this()

    open fun addSuppressedException(cause: Throwable, exception: Throwable) {
      SuppressedMethodLookup.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun getSuppressedExceptions(exception: Throwable): List<Throwable> {
      SuppressedMethodLookup.getSuppressedMethod?.invoke(exception)?.let { return (it as Array<Throwable>).asList() }
      return emptyList()
    }
  }
