package unnamed

/** The configuration the translate API is built with (registered as a Koin single). */
class TranslateConfig
