/*
 * Converts stored history records into HistoryItem rows for the history list, and supplies labels
 * and styled text for them. buildHistoryItems branches on each record's endpoint to choose which
 * fields become the input and result previews. It drops records it cannot preview and stamps every
 * item with the selectable and selected flags given by the caller. getEndpointLabel maps endpoints
 * to string resources, and formatDate turns the record id into an MM/dd/yyyy string.
 */
package ai.fenribex.grammargpt.feature.history.helper

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.ui.span.CustomTypefaceSpan
import ai.fenribex.grammargpt.data.parser.ApiResponseParser
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.BannerDataBase
import unnamed.GrammarRepositoryHolder
import unnamed.HistoryRecord
import unnamed.HistoryItem
import unnamed.ParseDictionaryHistoryUseCase
import unnamed.ParseSynonymHistoryUseCase

class HistoryItemBuilder(
    private val context: Context,
    private val parseSynonymHistoryUseCase: ParseSynonymHistoryUseCase,
    private val parseDictionaryHistoryUseCase: ParseDictionaryHistoryUseCase,
    private val parseGrammarHistoryUseCase: GrammarRepositoryHolder
) {
    /**
     * Items keep the order of entities, but the output can be shorter: grammar, synonym, antonym
     * and dictionary records with a null or empty result are skipped, as are records of other
     * endpoints. selectAll pre-marks each item as selected, so a page loaded during select-all
     * mode arrives already checked.
     */
    suspend fun buildHistoryItems(
        entities: List<HistoryRecord>,
        selectableMode: Boolean,
        selectAll: Boolean
    ): List<BannerDataBase> {
        val list = mutableListOf<BannerDataBase>()

        entities.forEach { entity ->
            val endpoint = entity.endpoint
            val resultOutput = entity.resultOutput

            // Endpoints without a branch fall to the empty else and produce no item.
            when (entity.endpoint) {
                // Text-rewriting results are shown as stored, with the paragraph input as the
                // preview input.
                Endpoint.PARAPHRASE, Endpoint.EXPAND, Endpoint.SHORTEN -> {
                    // The id doubles as the timestamp: it is passed to formatDate as epoch
                    // milliseconds, as in every branch below.
                    list.add(
                        HistoryItem(
                            itemId = entity.id,
                            endpoint = endpoint,
                            endpointName = getEndpointLabel(endpoint, shortName = false),
                            time = formatDate(entity.id),
                            contentInput = entity.paragraphInput,
                            contentResult = entity.resultOutput,
                            isSelectable = selectableMode,
                            isSelected = selectAll
                        )
                    )
                }

                // Shows the receiver input when it has text, otherwise the content input; the
                // result is trimmed and its newlines become spaces, so "Hi\nthanks\n" becomes "Hi
                // thanks".
                Endpoint.EMAIL, Endpoint.EMAIL_REPLY -> {
                    list.add(
                        HistoryItem(
                            itemId = entity.id,
                            endpoint = endpoint,
                            endpointName = getEndpointLabel(endpoint, false),
                            time = formatDate(entity.id),
                            contentInput = if (entity.receiverInput.isNullOrEmpty()) entity.contentInput else entity.receiverInput,
                            contentResult = resultOutput?.trim()?.replace("\n", " "),
                            isSelectable = selectableMode,
                            isSelected = selectAll
                        )
                    )
                }

                Endpoint.GRAMMAR -> {
                    // return@forEach skips only this record, acting as continue.
                    if (resultOutput.isNullOrEmpty()) return@forEach

                    // Falls back to the raw output when parsing yields no explanation or no
                    // corrected sentence.
                    val grammarExplaination = ApiResponseParser.parseGrammarExplanation(resultOutput)
                    list.add(
                        HistoryItem(
                            itemId = entity.id,
                            endpoint = endpoint,
                            endpointName = getEndpointLabel(endpoint, false),
                            time = formatDate(entity.id),
                            contentInput = entity.paragraphInput,
                            contentResult = grammarExplaination?.correctedSentence
                                ?: resultOutput,
                            isSelectable = selectableMode,
                            isSelected = selectAll
                        )
                    )
                }

                Endpoint.SYNONYM, Endpoint.ANTONYM -> {
                    if (resultOutput.isNullOrEmpty()) return@forEach

                    // Only the first parsed word is previewed, with an ellipsis, as in "swift
                    // ..."; an empty parse leaves the result null but still adds the item.
                    val firstWord =
                        ApiResponseParser.parseSynonyms(resultOutput).getOrNull(0)?.word
                    list.add(
                        HistoryItem(
                            itemId = entity.id,
                            endpoint = endpoint,
                            endpointName = getEndpointLabel(endpoint, shortName = false),
                            time = formatDate(entity.id),
                            contentInput = entity.paragraphInput,
                            contentResult = firstWord?.let { "$it ..." },
                            isSelectable = selectableMode,
                            isSelected = selectAll
                        )
                    )
                }

                Endpoint.DICTIONARY -> {
                    if (resultOutput.isNullOrEmpty()) return@forEach

                    // Walks to the first meaning of the first word type; a missing level at any
                    // point makes the preview null instead of failing.
                    val firstValue =
                        ApiResponseParser.parseDictionary(resultOutput)?.wordTypes?.getOrNull(0)?.meanings?.getOrNull(
                            0
                        )?.meaning
                    list.add(
                        HistoryItem(
                            itemId = entity.id,
                            endpoint = endpoint,
                            endpointName = getEndpointLabel(endpoint, shortName = false),
                            time = formatDate(entity.id),
                            contentInput = entity.paragraphInput,
                            contentResult = firstValue?.let { "$it ..." },
                            isSelectable = selectableMode,
                            isSelected = selectAll
                        )
                    )
                }

                else -> {}
            }
        }

        return list
    }

    /**
     * shortName merges related endpoints under one label: expand and shorten share expand_shorten,
     * and synonym and antonym share word_relations. buildHistoryItems always passes false, so full
     * names appear in the list, and other endpoints get an empty string.
     */
    fun getEndpointLabel(endpoint: Endpoint, shortName: Boolean = false): String {
        return when (endpoint) {
            Endpoint.GRAMMAR -> context.getString(R.string.grammar_check)
            Endpoint.PARAPHRASE -> context.getString(R.string.paraphrase)
            Endpoint.EMAIL -> context.getString(R.string.email_composer)
            Endpoint.EMAIL_REPLY -> context.getString(R.string.email_reply)
            Endpoint.EXPAND -> context.getString(if (shortName) R.string.expand_shorten else R.string.expand)
            Endpoint.SHORTEN -> context.getString(if (shortName) R.string.expand_shorten else R.string.shorten)
            Endpoint.SYNONYM -> context.getString(if (!shortName) R.string.synonym else R.string.word_relations)
            Endpoint.ANTONYM -> context.getString(if (!shortName) R.string.antonym else R.string.word_relations)
            Endpoint.DICTIONARY -> context.getString(R.string.dictionary)
            else -> ""
        }
    }

    /**
     * Both fonts are loaded from assets on every call, and one span covers the whole text; if
     * loading or span creation throws, the text is returned unstyled.
     */
    fun buildStyledText(
        text: String,
        bold: Boolean
    ): SpannableString {
        return try {
            val normalTypeface =
                Typeface.createFromAsset(context.assets, "fonts/NotoSansDisplay-Regular.ttf")
            val boldTypeface =
                Typeface.createFromAsset(context.assets, "fonts/NotoSansDisplay-Bold.ttf")

            val customNormalSpan = CustomTypefaceSpan(normalTypeface)
            val customBoldSpan = CustomTypefaceSpan(boldTypeface)

            SpannableString(text).apply {
                setSpan(
                    if (bold) customBoldSpan else customNormalSpan,
                    0,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } catch (e: Exception) {
            SpannableString(text)
        }
    }

    companion object {
        /**
         * A new formatter on each call keeps SimpleDateFormat, which is not thread-safe, from
         * being shared across threads; the output uses the device time zone, so the same id can
         * show different dates in different zones.
         */
        fun formatDate(timestamp: Long): String {
            val sdf = SimpleDateFormat("MM/dd/yyyy", Locale.US)
            val date = Date(timestamp)
            return sdf.format(date)
        }
    }
}
