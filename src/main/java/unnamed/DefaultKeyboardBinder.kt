package unnamed

/** The keys with the prediction bar and no selection pills: where back from a tool returns. */
class DefaultKeyboardBinder : PredictionBarUpdater(false, 0)
