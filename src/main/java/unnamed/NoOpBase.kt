package unnamed

/** An event of the paraphrase result view (copy, sound, text change, touch...). */
abstract class NoOpBase
