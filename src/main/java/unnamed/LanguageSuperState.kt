package unnamed

/** A setting picked in an email settings panel (ToneSelected, LanguageSelected): the home applies it to its options. */
abstract class LanguageSuperState
