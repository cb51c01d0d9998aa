/*
 * Turns each kind of request into a HistoryAction once its result output is known. Each subclass
 * fixes its Endpoint through the sealed parent and fills only the columns it uses, passing null
 * for the rest. Every row puts the current time in milliseconds first and endpoint.key last.
 * Grammar is the only case that stores JSON: it wraps the output and the explanation in a
 * GrammarExplanation.
 */
package ai.fenribex.grammargpt.models

import ai.fenribex.grammargpt.domain.model.GrammarExplanation
import com.google.gson.Gson

sealed class HistoryInputModel(val endpoint: Endpoint) {
    data class Paraphrase(
        val text: String,
        val tone: String?,
        val length: String? = null,
        val specify: String? = null
    ) : HistoryInputModel(Endpoint.REPHRASE) {
        override fun toHistoryAction(resultOutput: String): HistoryAction {
            // length and specify are not stored, so only text, tone and the output reach the row.
            val item = HistoryAction(
                System.currentTimeMillis(),
                text, tone,
                null, null, resultOutput, endpoint.key
            )
            return item
        }
    }

    data class Grammar(val text: String, val explanation: String) : HistoryInputModel(Endpoint.GRAMMAR) {
        override fun toHistoryAction(resultOutput: String): HistoryAction {
            // If building or serializing throws, the row is rebuilt with the raw resultOutput
            // instead of JSON, so code that reads this column must accept both forms.
            return try {
                HistoryAction(
                    System.currentTimeMillis(),
                    text.trim(), null,
                    null, null,
                    Gson().toJson(
                        GrammarExplanation(
                            resultOutput, explanation, explanation.length == 0
                        )
                    ), endpoint.key
                )
            } catch (_: Exception) {
                // Fall back to the raw output when serialization fails
                HistoryAction(
                    System.currentTimeMillis(),
                    text.trim(), null,
                    null, null,
                    resultOutput, endpoint.key
                )
            }
        }
    }

    /**
     * Email has no text column, so receiver and content fill the two slots that the other kinds
     * leave null.
     */
    data class Email(val receiver: String?, val content: String?, val tone: String?) :
        HistoryInputModel(Endpoint.EMAIL) {
        override fun toHistoryAction(resultOutput: String): HistoryAction {
            val item = HistoryAction(
                System.currentTimeMillis(),
                null, tone,
                receiver, content, resultOutput, endpoint.key
            )
            return item
        }
    }

    data class EmailReply(val content: String?, val tone: String?) :
        HistoryInputModel(Endpoint.EMAIL_REPLY) {
        override fun toHistoryAction(resultOutput: String): HistoryAction {
            val item = HistoryAction(
                System.currentTimeMillis(),
                null, tone,
                null, content, resultOutput, endpoint.key
            )
            return item
        }
    }

    /**
     * The caller picks the endpoint, so this form covers any request that needs only text and
     * output.
     */
    data class Other(val text: String, val targetEndpoint: Endpoint) :
        HistoryInputModel(targetEndpoint) {
        override fun toHistoryAction(resultOutput: String): HistoryAction {
            val item = HistoryAction(
                System.currentTimeMillis(),
                text, null, null, null, resultOutput, endpoint.key
            )
            return item
        }
    }

    abstract fun toHistoryAction(resultOutput: String): HistoryAction

}
