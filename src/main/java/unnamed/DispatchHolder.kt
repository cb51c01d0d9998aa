/*
 * DispatchHolder is one class that plays several unrelated roles, chosen by the integer tag and by
 * whichever constructor built it. The two untyped slots, primary and secondary, are cast
 * differently in each role. One role is an observer that maps each result before forwarding it,
 * another releases a surface, and another keeps a lock-guarded map of work tokens. Others set up
 * and feed closed-caption tracks, parse WebVTT-style text with STYLE blocks, or send billing log
 * envelopes through a transport. The rest drive a synonym input view and a keyboard voice
 * controller. Each method assumes the slots hold the types its own role put there, so calling a
 * method that belongs to another role fails on a cast.
 */
package unnamed

import ai.fenribex.grammargpt.core.common.model.MessageState
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.core.ui.view.InputView
import ai.fenribex.grammargpt.databinding.FragmentSynonymBinding
import ai.fenribex.grammargpt.feature.keyboard.KeyboardVoiceController
import ai.fenribex.grammargpt.feature.synonym.SynonymFragment

import android.content.Context
import android.graphics.SurfaceTexture
import android.text.TextUtils
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.media3.common.Format
import androidx.media3.common.ParserException

import co.solvaza.library.extension.showKeyboard

import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzht
import com.google.android.gms.internal.play_billing.zzhv
import com.google.android.gms.internal.play_billing.zzhz
import com.google.android.gms.internal.play_billing.zzio
import com.google.android.gms.internal.play_billing.zziq
import com.google.android.gms.internal.play_billing.zziy
import com.google.android.gms.internal.play_billing.zzjg
import com.google.android.gms.internal.play_billing.zzjm
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

import java.nio.charset.StandardCharsets
import java.util.Collections

import kotlin.jvm.internal.Ref

// Shared holder whose two slots are interpreted according to [tag].
@Suppress("UNCHECKED_CAST")
class DispatchHolder : ResultObserver<Any?>, InputActionListener, SubtitleTextParser,
    SurfaceResultCallback<Any?>, SpeechResultListener, OnCompleteListener<Any?>, InputStateListener {

    /**
     * onSuccess branches on this value: 3 selects the mapping path and any other value selects the
     * surface path. The constructors set 11 for the billing logger and 7 for caption tracks, and
     * the single-Int constructor takes the given kind.
     */
    @JvmField
    val tag: Int

    /**
     * The role decides what this slot holds: the downstream observer, a SurfaceTexture, a lock
     * monitor, a ByteReader, the caption format list, the billing config, the synonym fragment, or
     * a Ref.ObjectRef.
     */
    @JvmField
    var primary: Any?

    @JvmField
    var secondary: Any?

    constructor(tag: Int, secondary: Any?, primary: Any?) {
        // In this overload the secondary slot comes before the primary slot, which is the reverse
        // of the four-argument overload below.
        this.tag = tag
        this.secondary = secondary
        this.primary = primary
    }

    /**
     * The marker flag is never read. It only gives this overload a different signature from the
     * three-argument one, which takes its slots in the opposite order.
     */
    constructor(primary: Any?, marker: Boolean, secondary: Any?, tag: Int) {
        this.tag = tag
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Builds the billing logger. The given config goes into primary and becomes the base of every
     * envelope, and the transport holder goes into secondary.
     */
    constructor(context: Context, billingConfig: zziq) {
        tag = 11
        val processor = BillingTransport(17)
        // If transport setup throws, the processor is marked disabled instead of the exception
        // escaping. The holder is still built, with that disabled processor in secondary.
        try {
            TransportHost.initialize(context)
            processor.transport = TransportHost.instance().newFactory(Destinations.DEFAULT)
                .getTransport("PLAY_BILLING_LIBRARY", PayloadEncoding("proto"), PayloadTransformer(23))
        } catch (t: Throwable) {
            processor.disabled = true
        }
        this.secondary = processor
        this.primary = billingConfig
    }

    /**
     * Creates one sink slot for each caption format, with the same index as in the list. The
     * entries stay null until createTracks fills them.
     */
    constructor(streamList: List<*>) {
        tag = 7
        primary = streamList
        secondary = arrayOfNulls<TrackSink>(streamList.size)
    }

    constructor(kind: Int) {
        tag = kind
        when (kind) {
            4 -> {
                // This plain object serves only as the monitor for the synchronized blocks in
                // contains, remove, removeAll and tokenFor, which guard the map in secondary.
                primary = Any()
                secondary = LinkedHashMap<WorkKey, WorkToken>()
            }

            // The reader and the CSS parser are kept between parse calls and reused. parse resets
            // the reader over each new input.
            9 -> {
                primary = ByteReader()
                secondary = CssParser()
            }

            else -> {
                // Both sets start from the same empty list but use different orders. containsKey
                // searches the BY_KEY set, and removeReferencesForId walks the BY_ID set.
                val list = Collections.emptyList<KeyReference>()
                primary = PersistentSortedSet(list, KeyReference.BY_KEY)
                secondary = PersistentSortedSet(list, KeyReference.BY_ID)
            }
        }
    }

    override fun onSuccess(result: Any?) {
        when (tag) {
            3 -> {
                // If the mapper throws, throwIfFatal first gets a chance to rethrow the error. The
                // error is then routed to onError, and the early return makes sure the downstream
                // onSuccess is not called as well.
                val newItem = try {
                    val mapper = (secondary as MappedSingle<*, *>).mapper as MapFunction<Any?, Any?>
                    mapper.apply(result)
                } catch (e: Throwable) {
                    ErrorUtils.throwIfFatal(e)
                    onError(e)
                    return
                }
                (primary as ResultObserver<Any?>).onSuccess(newItem)
            }

            else -> {
                // The check fails when the result code is 3. Any other code passes, and the
                // texture is then released and the preview's pending release is cleared.
                val surfaceResult = result as SurfaceResult
                StateChecks.checkState(
                    "Unexpected result from SurfaceRequest. Surface was provided twice.",
                    surfaceResult.code != 3
                )
                TagLog.debug("TextureViewImpl")
                (primary as SurfaceTexture).release()
                val preview = (secondary as SurfaceRequestListener).preview
                if (preview.pendingRelease != null) {
                    preview.pendingRelease = null
                }
            }
        }
    }

    /**
     * Every failure becomes an IllegalStateException that carries the original throwable as its
     * cause.
     */
    override fun onFailure(t: Throwable) {
        throw IllegalStateException("SurfaceReleaseFuture did not complete nicely.", t)
    }

    /**
     * Passes the subscription straight to the observer held in primary, which the tag 3 path
     * forwards to.
     */
    override fun onSubscribe(handle: SubscriptionHandle) {
        (primary as ResultObserver<Any?>).onSubscribe(handle)
    }

    /**
     * Errors raised by the mapper in onSuccess arrive here too and go to the same downstream
     * observer.
     */
    override fun onError(e: Throwable) {
        (primary as ResultObserver<Any?>).onError(e)
    }

    override fun keyLogs(key: String?, voiceScore: Boolean) {
        // A null or empty key returns before the controller or the reference is touched.
        if (key == null || key.isEmpty()) return
        val params = secondary as KeyboardVoiceController
        val mainProvider = primary as Ref.ObjectRef<Any?>
        KeyboardVoiceController.commitSpeechText(params, mainProvider, key)

        if (voiceScore) {
            KeyboardVoiceController.commitSpeechText(params, mainProvider, key)
            mainProvider.element = null
        }
    }

    fun consume(timeUs: Long, dispatch: ByteReader) {
        // The header needs 9 bytes: two 4-byte ints and one unsigned byte (4 + 4 + 1). Those 9
        // bytes are read whether or not they match, so the reader always moves past them once at
        // least 9 bytes remain.
        if (dispatch.bytesLeft() < 9) return
        val bufferHead = dispatch.readInt()
        val bufferFoot = dispatch.readInt()
        val typeCode = dispatch.readUnsignedByte()
        // User data start code followed by the "GA94" identifier and the closed caption type code
        if (bufferHead == 434 && bufferFoot == 1195456820 && typeCode == 3) {
            // The sink array comes from secondary and is filled by createTracks, so those tracks
            // exist only if createTracks has already run.
            CaptionUtil.consume(timeUs, dispatch, secondary as Array<TrackSink?>)
        }
    }

    /**
     * Parses one buffer in steps: it validates the header, skips the header lines, then reads
     * blocks one at a time. NOTE blocks are skipped, STYLE blocks add CSS styles, and cue blocks
     * add cues. At end of input, all cues collected so far are emitted as one subtitle.
     */
    override fun parse(data: ByteArray, offset: Int, length: Int, options: ParseOptions, output: ResultConsumer) {
        val headBuffer = this.primary as ByteReader
        // The limit is set to offset + length before the position is set to offset, so the reader
        // sees only that window. For example, offset 10 and length 100 expose positions 10 to 109.
        headBuffer.reset(data, offset + length)
        headBuffer.setPosition(offset)
        val definedStyles = ArrayList<CssStyle>()
        try {
            // A header that fails validation reaches callers as an IllegalArgumentException that
            // wraps the ParserException.
            HeaderValidator.validate(headBuffer)
        } catch (e: ParserException) {
            throw IllegalArgumentException(e)
        }

        // Skips the remaining header lines up to the first empty line. A null line at end of input
        // also counts as empty, so the loop ends there too.
        var test5String = headBuffer.readLine(StandardCharsets.UTF_8)
        while (!TextUtils.isEmpty(test5String)) {
            test5String = headBuffer.readLine(StandardCharsets.UTF_8)
        }

        val test4Block = ArrayList<CueInfo>()
        while (true) {
            // 0: end of input, 1: note, 2: style block, 3: cue
            var blockStart = 0
            var blockType = -1
            while (blockType == -1) {
                blockStart = headBuffer.position
                test5String = headBuffer.readLine(StandardCharsets.UTF_8)
                blockType = when {
                    test5String == null -> 0
                    "STYLE" == test5String -> 2
                    test5String.startsWith("NOTE") -> 1
                    else -> 3
                }
            }
            // Rewinds so that each block handler reads the block's first line again: the NOTE loop
            // consumes the NOTE line, the style branch reads past STYLE, and the cue branch reads
            // the id or timing line.
            headBuffer.setPosition(blockStart)

            when (blockType) {
                0 -> {
                    // End of input is the only way out of the loop. Cues are emitted in the order
                    // they were read, with the styles already applied by parseCue.
                    SubtitleOutputs.emit(CueSubtitle(test4Block), options, output)
                    return
                }

                1 -> {
                    // A note block is skipped through the first empty line or through end of
                    // input.
                    do {
                        test5String = headBuffer.readLine(StandardCharsets.UTF_8)
                    } while (!TextUtils.isEmpty(test5String))
                }

                2 -> {
                    // Every style block must come before the first cue, or parsing throws.
                    if (test4Block.isNotEmpty()) throw IllegalArgumentException("A style block was found after the first cue.")
                    headBuffer.readLine(StandardCharsets.UTF_8)
                    val block = secondary as CssParser
                    val test5Block = block.tokenBuilder
                    test5Block.setLength(0)

                    // streamPos marks where the CSS body starts. The loop below then finds its end
                    // at the first empty line.
                    val streamPos = headBuffer.position
                    do {
                        test5String = headBuffer.readLine(StandardCharsets.UTF_8)
                    } while (!TextUtils.isEmpty(test5String))

                    val cssStore = block.input
                    // The CSS reader works on the same byte array, but its limit is the current
                    // position. This keeps CSS parsing inside this STYLE block.
                    cssStore.reset(headBuffer.data, headBuffer.position)
                    cssStore.setPosition(streamPos)
                    val cssStyleList = ArrayList<CssStyle>()
                    while (true) {
                        CssParser.skipWhitespace(cssStore)
                        var cssRawString: String? = null
                        // Two selector forms are accepted. A bare "::cue {" gives an empty
                        // selector. "::cue(c.red) {" gives "c.red", the text between the
                        // parentheses, trimmed.
                        if (cssStore.bytesLeft() >= 5 && "::cue" == cssStore.readString(5, StandardCharsets.UTF_8)) {
                            val temp = cssStore.position
                            val test2Header = CssParser.nextToken(cssStore, test5Block)
                            if (test2Header != null) {
                                if ("{" == test2Header) {
                                    cssStore.setPosition(temp)
                                    cssRawString = ""
                                } else {
                                    if ("(" == test2Header) {
                                        val tagExpEnd = cssStore.limit
                                        var tagEnded = false
                                        var index = cssStore.position
                                        // Scans for the first ')' byte, so index ends one past it.
                                        // If no ')' is found, tagEndIndex falls on limit minus 1.
                                        while (index < tagExpEnd && !tagEnded) {
                                            tagEnded = cssStore.data[index++].toInt().toChar() == ')'
                                        }

                                        val tagEndIndex = index - 1

                                        cssRawString = cssStore.readString(
                                            tagEndIndex - cssStore.position, StandardCharsets.UTF_8
                                        ).trim { it <= ' ' }
                                    }
                                    // The selector is dropped unless the next token is ")".
                                    if (")" != CssParser.nextToken(cssStore, test5Block)) {
                                        cssRawString = null
                                    }
                                }
                            }
                        }

                        // Style parsing ends at the first rule whose selector cannot be read or is
                        // not followed by "{". Rules before that point are kept.
                        if (cssRawString == null || "{" != CssParser.nextToken(cssStore, test5Block)) {
                            break
                        }

                        val cssBlock = CssStyle()
                        // Every target starts out empty. For the int properties, -1 marks a
                        // property the block did not set, because the values parsed below are
                        // always 1 or greater.
                        cssBlock.targetId = ""
                        cssBlock.targetTag = ""
                        cssBlock.targetClasses = Collections.emptySet()
                        cssBlock.targetVoice = ""
                        cssBlock.fontFamily = null
                        cssBlock.hasFontColor = false
                        cssBlock.hasBackgroundColor = false
                        cssBlock.lineThrough = -1
                        cssBlock.underline = -1
                        cssBlock.bold = -1
                        cssBlock.italic = -1
                        cssBlock.fontSizeUnit = -1
                        cssBlock.rubyPosition = -1
                        cssBlock.combineUpright = false

                        // An empty selector leaves all targets empty.
                        if ("" != cssRawString) {
                            var cssSelector: String = cssRawString
                            val tagStart = cssSelector.indexOf('[')
                            // The bracket suffix is matched against BRACKET_PATTERN, and its group
                            // 1 becomes targetVoice. The suffix is cut off whether or not it
                            // matched.
                            if (tagStart != -1) {
                                val matcher = CssParser.BRACKET_PATTERN.matcher(cssSelector.substring(tagStart))
                                if (matcher.matches()) {
                                    cssBlock.targetVoice = matcher.group(1)!!
                                }
                                cssSelector = cssSelector.substring(0, tagStart)
                            }

                            // Splits on dots. For example, "span#x.a.b" gives targetTag "span",
                            // targetId "x" and targetClasses {a, b}.
                            val selectorParts = cssSelector.split(Regex("\\.")).toTypedArray()

                            val selectionList = selectorParts[0]
                            val leverIdx = selectionList.indexOf('#')
                            if (leverIdx != -1) {
                                cssBlock.targetTag = selectionList.substring(0, leverIdx)
                                cssBlock.targetId = selectionList.substring(leverIdx + 1)
                            } else {
                                cssBlock.targetTag = selectionList
                            }

                            if (selectorParts.size > 1) {
                                val end = selectorParts.size
                                Asserts.checkCondition(end <= selectorParts.size)
                                val match = selectorParts.copyOfRange(1, end)
                                cssBlock.targetClasses = HashSet(match.asList())
                            }
                        }

                        // Reads declarations until a "}" or the end of the data. skippingException
                        // keeps the token that ended the block.
                        var skippingException: String? = null
                        var blockEnded = false
                        while (!blockEnded) {
                            val tmpBlockPrevCursorPos = cssStore.position
                            skippingException = CssParser.nextToken(cssStore, test5Block)
                            blockEnded = skippingException == null || "}" == skippingException
                            if (blockEnded) continue

                            // The token was not a terminator, so the reader steps back to read the
                            // property name from the start.
                            cssStore.setPosition(tmpBlockPrevCursorPos)
                            CssParser.skipWhitespace(cssStore)
                            val propertyName = CssParser.readIdentifier(cssStore, test5Block)
                            // A declaration with no name or no colon is skipped, and the next pass
                            // resumes from the current position.
                            if ("" == propertyName || ":" != CssParser.nextToken(cssStore, test5Block)) continue

                            CssParser.skipWhitespace(cssStore)

                            // Collect the value tokens up to the closing ';' or '}'
                            val valStack = StringBuilder()
                            var currentProValue: String? = null
                            while (true) {
                                val valuePos = cssStore.position
                                val oneChar = CssParser.nextToken(cssStore, test5Block)
                                // A null token means the data ended in the middle of a value, and
                                // that value is discarded.
                                if (oneChar == null) {
                                    currentProValue = null
                                    break
                                }
                                if ("}" == oneChar || ";" == oneChar) {
                                    cssStore.setPosition(valuePos)
                                    currentProValue = valStack.toString()
                                    break
                                }
                                valStack.append(oneChar)
                            }

                            // Declarations with an empty value are ignored.
                            if (currentProValue == null || "" == currentProValue) continue

                            val test4CursorPos2 = cssStore.position
                            val tmpEnd2 = CssParser.nextToken(cssStore, test5Block)
                            // A ";" is consumed. A "}" is pushed back so that the outer loop sees
                            // it and closes the block.
                            if (";" != tmpEnd2) {
                                if ("}" != tmpEnd2) continue
                                cssStore.setPosition(test4CursorPos2)
                            }

                            // Property names other than the ones listed here are ignored. Values
                            // set by a later declaration overwrite earlier ones.
                            if ("color" == propertyName) {
                                cssBlock.fontColor = CssColors.parse(currentProValue, true)
                                cssBlock.hasFontColor = true
                            } else if ("background-color" == propertyName) {
                                cssBlock.backgroundColor = CssColors.parse(currentProValue, true)
                                cssBlock.hasBackgroundColor = true
                            } else if ("ruby-position" == propertyName) {
                                if ("over" == currentProValue) {
                                    cssBlock.rubyPosition = 1
                                } else if ("under" == currentProValue) {
                                    cssBlock.rubyPosition = 2
                                }
                            } else if ("text-combine-upright" == propertyName) {
                                // "all", or any value that starts with "digits", sets this to
                                // true. Any other value sets it to false, even if an earlier
                                // declaration set it to true.
                                cssBlock.combineUpright =
                                    "all" == currentProValue || currentProValue.startsWith("digits")
                            } else if ("text-decoration" == propertyName) {
                                if ("underline" == currentProValue) {
                                    cssBlock.underline = 1
                                }
                            } else if ("font-family" == propertyName) {
                                // The font family is stored lowercased.
                                cssBlock.fontFamily = TextCase.toLowerCase(currentProValue)
                            } else if ("font-weight" == propertyName) {
                                if ("bold" == currentProValue) {
                                    cssBlock.bold = 1
                                }
                            } else if ("font-style" == propertyName) {
                                if ("italic" == currentProValue) {
                                    cssBlock.italic = 1
                                }
                            } else if ("font-size" == propertyName) {
                                val tmpPropertyValue = TextCase.toLowerCase(currentProValue)
                                val tmpPropertyValueMatcher =
                                    CssParser.FONT_SIZE_PATTERN.matcher(tmpPropertyValue)
                                if (!tmpPropertyValueMatcher.matches()) {
                                    DebugLog.warn("Invalid font-size: '" + currentProValue + "'.")
                                } else {
                                    // Group 2 selects the unit (% gives 3, em gives 2, px gives
                                    // 1), and group 1 is parsed as the float size. Any other group
                                    // 2 throws.
                                    cssBlock.fontSizeUnit = when (tmpPropertyValueMatcher.group(2)!!) {
                                        "%" -> 3
                                        "em" -> 2
                                        "px" -> 1
                                        else -> throw IllegalStateException()
                                    }
                                    cssBlock.fontSize =
                                        java.lang.Float.parseFloat(tmpPropertyValueMatcher.group(1)!!)
                                }
                            }
                        }

                        // A rule is kept only if "}" closed it. A rule cut off by the end of the
                        // data is dropped.
                        if ("}" == skippingException) {
                            cssStyleList.add(cssBlock)
                        }
                    }
                    // Styles from all earlier STYLE blocks pile up here and are passed to every
                    // later cue.
                    definedStyles.addAll(cssStyleList)
                }

                3 -> {
                    val charset = StandardCharsets.UTF_8
                    // This first line is either a timing line or a cue identifier.
                    val test2Cur = headBuffer.readLine(charset)

                    var cue: CueInfo? = null
                    if (test2Cur != null) {
                        val cuePattern = CueTextParser.CUE_HEADER_PATTERN
                        val matcher = cuePattern.matcher(test2Cur)
                        if (matcher.matches()) {
                            cue = CueTextParser.parseCue(null, matcher, headBuffer, definedStyles)
                        } else {
                            // The first line may be a cue identifier followed by the timing line
                            val nextLine = headBuffer.readLine(charset)
                            if (nextLine != null) {
                                val nextMatcher = cuePattern.matcher(nextLine)
                                if (nextMatcher.matches()) {
                                    cue = CueTextParser.parseCue(
                                        test2Cur.trim { it <= ' ' }, nextMatcher, headBuffer, definedStyles
                                    )
                                }
                            }
                        }
                    }
                    // A cue whose lines do not match is skipped. The lines read for it are still
                    // consumed, so the next block starts after them.
                    if (cue != null) {
                        test4Block.add(cue)
                    }
                }
            }
        }
    }

    /**
     * Creates one track for each caption format, with a fresh id each time. It stores each new
     * track in the sink array at the index of its format, which gives consume somewhere to write.
     */
    fun createTracks(streamSplit: TrackFactory, test3StartTimeUs: TrackIds) {
        val secondArray = this.secondary as Array<TrackSink?>

        for (index in secondArray.indices) {
            test3StartTimeUs.generateNewId()
            test3StartTimeUs.checkInitialized()
            val tmpNewTrack = streamSplit.track(test3StartTimeUs.trackId, 3)

            val config = (this.primary as List<*>)[index] as Format
            val textId = config.n

            val isExpectedFormat = "application/cea-608" == textId ||
                    "application/cea-708" == textId
            // Only the two CEA caption MIME types are accepted. Any other type fails this
            // assertion.
            Asserts.checkWithMessage("Invalid closed caption MIME type provided: $textId", isExpectedFormat)

            val mainBuilder = FormatBuilder()

            test3StartTimeUs.checkInitialized()

            // The new format takes its id from test3StartTimeUs and uses the normalized MIME type.
            // The remaining fields are copied from the source format.
            mainBuilder.id = test3StartTimeUs.formatId
            mainBuilder.sampleMimeType = MimeTypeUtil.normalize(textId)
            mainBuilder.selectionFlags = config.e
            mainBuilder.language = config.d
            mainBuilder.accessibilityChannel = config.H
            mainBuilder.initializationData = config.q

            tmpNewTrack.setFormat(Format(mainBuilder))

            secondArray[index] = tmpNewTrack
        }
    }

    /**
     * Reads the map under the same monitor that remove, removeAll and tokenFor use.
     */
    fun contains(id: WorkKey): Boolean {
        val containsKey: Boolean
        synchronized(primary!!) {
            containsKey = (secondary as LinkedHashMap<WorkKey, WorkToken>).containsKey(id)
        }
        return containsKey
    }

    fun containsKey(key: EntryKey): Boolean {
        val reference = KeyReference(key, 0)
        // Finds the first reference at or after the probe (key, 0) in BY_KEY order. The key is
        // present only if that reference carries the same key.
        val cursor = (primary as PersistentSortedSet<KeyReference>).iteratorFrom(reference)
        if (!(cursor.inner as Iterator<*>).hasNext()) {
            return false
        }
        return (cursor.next() as KeyReference).key == key
    }

    /**
     * Removes the entry under the lock and returns its token, or null if the key was absent.
     */
    fun remove(id: WorkKey): WorkToken? {
        val tmpLockAny = primary!!
        return synchronized(tmpLockAny) {
            (secondary as LinkedHashMap<WorkKey, WorkToken>).remove(id)
        }
    }

    override fun onComplete(task: Task<Any?>) {
        val registry = primary as TaskRegistry
        val futureSurface = secondary as TaskCompletionSource<*>
        // Drops the completion source from the registry's pending set whether the task succeeded
        // or failed.
        synchronized(registry.lock) { registry.pending.remove(futureSurface) }
    }

    fun removeAll(workSpecId: String): List<WorkToken> {
        val mainLock = this.primary!!
        return synchronized(mainLock) {
            val driveMap = this.secondary as LinkedHashMap<WorkKey, WorkToken>
            // filter builds a new map, so removing keys from the live map inside the loop does not
            // disturb the iteration. The returned tokens keep their insertion order.
            val tmpSome = driveMap.filter { it.key.workSpecId == workSpecId }
            for (pKey in tmpSome.keys) {
                (this.secondary as LinkedHashMap<WorkKey, WorkToken>).remove(pKey)
            }
            tmpSome.values.toList()
        }
    }

    fun removeReferencesForId(targetId: Int): PersistentSortedSet<EntryKey> {
        val driveCursor = EntryKey.empty()
        val range = KeyReference(driveCursor, targetId)
        // Starts at the probe (empty key, targetId) in BY_ID order and collects the run of
        // consecutive references that have this id. The walk stops at the first reference with a
        // different id.
        val s = (secondary as PersistentSortedSet<KeyReference>).iteratorFrom(range)
        var k = EntryKey.EMPTY_SET
        while ((s.inner as Iterator<*>).hasNext()) {
            val entry = s.next() as KeyReference
            if (entry.id != targetId) {
                break
            }
            k = k.insert(entry.key)
            primary = (primary as PersistentSortedSet<KeyReference>).remove(entry)
            secondary = (secondary as PersistentSortedSet<KeyReference>).remove(entry)
        }
        return k
    }

    fun tokenFor(id: WorkKey): WorkToken {
        val tmpMutex = primary!!
        return synchronized(tmpMutex) {
            val tmpWorkSet = secondary as LinkedHashMap<WorkKey, WorkToken>
            // Returns the existing token for an equal key, or creates one and stores it. Repeated
            // calls for the same key therefore get the same token.
            tmpWorkSet.getOrPut(id) { WorkToken(id) }
        }
    }

    /**
     * Like every logging method here, this one catches any throwable and logs it under
     * "BillingLogger", so logging never throws to the caller.
     */
    fun logEvent(event: zzhv) {
        try {
            sendEvent(event, primary as zziq)
        } catch (t: Throwable) {
            zzc.zzp("BillingLogger", "Unable to log.", t)
        }
    }

    /**
     * The code is saved into primary, so later events carry it. A non-zero time is added only to
     * this event's copy of the config. A time of 0 means no time is added.
     */
    fun logEventWithCode(event: zzhv, code: Int, time: Long) {
        try {
            val configBuilder = (primary as zziq).zzo() as zzio
            configBuilder.zzc(code)
            var config = configBuilder.zzg() as zziq
            primary = config
            if (time != 0L) {
                val timedBuilder = config.zzo() as zzio
                timedBuilder.zzo(time)
                config = timedBuilder.zzg() as zziq
            }
            sendEvent(event, config)
        } catch (t: Throwable) {
            zzc.zzp("BillingLogger", "Unable to log.", t)
        }
    }

    /**
     * The flag is set inside this event's details only. primary is left unchanged, and a time of 0
     * sends the stored config as it is.
     */
    fun logEventWithFlag(event: zzhv, time: Long, flag: Boolean) {
        try {
            val eventBuilder = event.zzo() as zzht
            val detailsBuilder = event.zzd().zzo() as zziy
            detailsBuilder.zza(flag)
            eventBuilder.zzn(detailsBuilder)
            val updatedEvent = eventBuilder.zzg() as zzhv
            val config = if (time == 0L) {
                primary as zziq
            } else {
                val configBuilder = (primary as zziq).zzo() as zzio
                configBuilder.zzo(time)
                configBuilder.zzg() as zziq
            }
            sendEvent(updatedEvent, config)
        } catch (t: Throwable) {
            zzc.zzp("BillingLogger", "Unable to log.", t)
        }
    }

    /**
     * Combines the two methods above. The code is saved into primary, while the flag and a
     * non-zero time affect only this event.
     */
    fun logEventWithCodeAndFlag(event: zzhv, code: Int, time: Long, flag: Boolean) {
        try {
            val configBuilder = (primary as zziq).zzo() as zzio
            configBuilder.zzc(code)
            primary = configBuilder.zzg() as zziq
            val eventBuilder = event.zzo() as zzht
            val detailsBuilder = event.zzd().zzo() as zziy
            detailsBuilder.zza(flag)
            eventBuilder.zzn(detailsBuilder)
            val updatedEvent = eventBuilder.zzg() as zzhv
            val config = if (time == 0L) {
                primary as zziq
            } else {
                val timedBuilder = (primary as zziq).zzo() as zzio
                timedBuilder.zzo(time)
                timedBuilder.zzg() as zziq
            }
            sendEvent(updatedEvent, config)
        } catch (t: Throwable) {
            zzc.zzp("BillingLogger", "Unable to log.", t)
        }
    }

    /**
     * Wraps the API event together with the current config from primary in one envelope and sends
     * it through the transport.
     */
    fun logApiCall(apiEvent: zzjm) {
        try {
            val transport = secondary as BillingTransport
            val envelope = zzjg.zza()
            envelope.zzn(primary as zziq)
            envelope.zzo(apiEvent)
            transport.log(envelope.zzg() as zzjg)
        } catch (t: Throwable) {
            zzc.zzp("BillingLogger", "Unable to log.", t)
        }
    }

    fun sendEvent(event: zzhv?, config: zziq) {
        // A null event returns without building an envelope.
        if (event == null) {
            return
        }
        try {
            val envelope = zzjg.zza()
            envelope.zzn(config)
            envelope.zza(event)
            val message = envelope.zzg() as zzjg
            (secondary as BillingTransport).log(message)
        } catch (t: Throwable) {
            zzc.zzp("BillingLogger", "Unable to log.", t)
        }
    }

    fun sendResultEvent(event: zzhz?, config: zziq) {
        // Same as sendEvent, but the event goes into the envelope's other event field.
        if (event == null) {
            return
        }
        try {
            val envelope = zzjg.zza()
            envelope.zzn(config)
            envelope.zzb(event)
            (secondary as BillingTransport).log(envelope.zzg() as zzjg)
        } catch (t: Throwable) {
            zzc.zzp("BillingLogger", "Unable to log.", t)
        }
    }

    override fun onClear() {
        val viewHolder = secondary as InputView

        // Clears the text, then moves focus back to the input and shows the keyboard so the user
        // can type again at once.
        viewHolder.binding.edtInput.setText("")
        viewHolder.requestFocus()
        val editText: AppCompatEditText = viewHolder.binding.edtInput
        editText.showKeyboard()
    }

    override fun onMicClick() {
        val viewHolder = secondary as InputView

        // The recording state is flipped first. If recording is starting and the permission check
        // fails, the state is set back to false and the method returns without starting or
        // updating the mic.
        val wasRecording = viewHolder.isRecording
        viewHolder.isRecording = !wasRecording

        val frag = primary as SynonymFragment
        if (!wasRecording) {
            if (!frag.checkRecordPermission()) {
                viewHolder.isRecording = false
                return
            }
        } else {
            // When the user stops, the fragment stops voice input before the view stops recording.
            frag.stopVoice("ON_STOP_VOICE_BY_USER")
        }

        if (viewHolder.isRecording) {
            viewHolder.startRecording()
        } else {
            viewHolder.stopRecording()
        }

        viewHolder.updateMicState(viewHolder.isRecording)
    }

    override fun onTextStateChanged(hasText: Boolean) {
        val frag = primary as SynonymFragment
        val binding = frag.binding as FragmentSynonymBinding?
        binding?.overlayView?.visibility = if (hasText) View.VISIBLE else View.GONE

        val textInput = secondary as InputView
        if (hasText) {
            textInput.expand()
        }

        val newState =
            if (textInput.getInputLength() == 0) MessageState.INIT else MessageState.TYPING
        frag.viewModel.updateMessageState(newState)
    }

    override fun onInputCleared(v: Boolean) {
        val frag = primary as SynonymFragment
        val viewModel = frag.viewModel

        // A cleared input resets the state to INIT and resets the result. Otherwise the state
        // becomes SUCCESS only when the field is unfocused and not recording, and TYPING in every
        // other case.
        val newState = if (v) {
            MessageState.INIT
        } else {
            val textInput = secondary as InputView
            if (!textInput.binding.edtInput.hasFocus() && !textInput.isRecording) {
                MessageState.SUCCESS
            } else {
                MessageState.TYPING
            }
        }
        viewModel.updateMessageState(newState)

        if (v) {
            frag.resetResult()
        }
    }

    override fun onSubmit() {
        val frag = primary as SynonymFragment
        // Starts the synonym feature, handing the fragment two helper objects that are built
        // around it.
        frag.launchFeature(
            FragmentTask(frag, 2), FragmentTaskCallback(frag, 0),
            Endpoint.SYNONYM
        )
    }

    override fun onInputTap() {
        val frag = primary as SynonymFragment
        // The history tap event is logged only when the screen was opened from history. The screen
        // view is logged on every tap.
        if (frag.viewModel.isFromHistory) {
            val endpoint = Endpoint.SYNONYM
            EventTracker.log(
                TrackingEvent(
                    "history_tap_text_box",
                    TrackingParams.of(endpoint, "type")
                )
            )
        }

        ScreenTracker.logScreen(
            Endpoint.SYNONYM,
            PageScreen.WORD_RELATIONS_RESULT
        )
    }

    override fun onSpeechEnd() {
        val tmpObj = secondary as KeyboardVoiceController

        val tmpMainView = tmpObj.imeConnection
        // Switches back to the main panel only when there is a connection and the voice panel is
        // showing. The recorder is stopped and its listener cleared whether or not that happens.
        if (tmpMainView != null) {
            val boardIME = tmpMainView.ime
            if (boardIME.panelState.current is VoicePanel && tmpMainView != null) {
                val tmpKeyboardST = MainPanel(false, 0)
                boardIME.switchPanel(tmpKeyboardST)
            }
        }

        tmpObj.voiceRecorder.apply {
            stop()
            listener = null
        }
    }

}
