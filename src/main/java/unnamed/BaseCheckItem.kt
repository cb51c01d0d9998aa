package unnamed

/** An effect the grammar check screen reacts to (a check to run, a paraphrase, speech...). */
abstract class BaseCheckItem
