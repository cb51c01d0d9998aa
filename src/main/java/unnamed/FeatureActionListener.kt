package unnamed

/** The home action bar's buttons (FeatureActionView); a screen overrides the buttons its bar shows. */
interface FeatureActionListener {
    fun onToneClick() {}
    fun onGrammarClick() {}
    fun onParaphraseClick() {}
    fun onEmailSettingsClick() {}
    fun onEmailComposeClick() {}
    fun onSynonymsClick() {}
    fun onAntonymClick() {}
    fun onEnlargeClick() {}
    fun onShortenClick() {}
    fun onSearchClick() {}
}
