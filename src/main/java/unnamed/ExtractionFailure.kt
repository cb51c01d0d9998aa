/*
 * A ProcessingResult outcome that carries the Throwable which ended the attempt.
 */
package unnamed

class ExtractionFailure(val finalException: Throwable) : ProcessingResult()
