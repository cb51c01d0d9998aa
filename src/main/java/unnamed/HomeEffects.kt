package unnamed

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint

/** A one-off outcome the home screen handles (HomeUiEventCollector): a result, an error or where to go next. */
typealias RephraseResult = UiEffect

/** The navigation outcomes of a tool request. */
abstract class ParaphraseConfigBase : UiEffect

/** The input view is laid out and can be observed. */
object ContentReady : ParaphraseConfigBase()

/** The home input was consumed as the try-example text. */
object TryExampleConsumed : ParaphraseConfigBase()

data class GrammarCheckNavigation(val resultId: Long, val result: String?, val input: String?) : ParaphraseConfigBase()

data class EmailNavigation(val resultId: Long, val content: String?, val receiver: String?) : ParaphraseConfigBase()

data class SynonymNavigation(val resultId: Long, val relationType: Endpoint) : ParaphraseConfigBase()

data class DictionaryNavigation(val resultId: Long) : ParaphraseConfigBase()

data class EmailReplyNavigation(val senderIntent: String?, val aiReply: String?, val originalEmail: String?) : ParaphraseConfigBase()
