/*
 * Turns text into a Data Matrix barcode bitmap and also provides analytics, feature-limit and text
 * helpers, plus small adapters for bitmaps, camera profiles, files and window bounds.
 * encodeDataMatrix drives the barcode pipeline. It runs a table of mode encoders over a shared
 * MatrixEncodingState, and this class's own encodeCharacter serves as encoder 0. It then pads the
 * codewords, adds error correction, places the bits on a diagonal grid, frames the data regions
 * and scales the result into a BitGrid. The companion functions have no state of their own; each
 * one reads remote config or premium status, or sends one Analytics event.
 */
package unnamed

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.HumanizeInputType
import ai.fenribex.grammargpt.core.tracking.HumanizeResultTapType
import ai.fenribex.grammargpt.core.tracking.HumanizeVoiceAnalyzeType
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.feature.paraphrase.tonelock.ParaphraseToneLockGate.ChipState
import ai.fenribex.grammargpt.feature.paraphrase.tonelock.ToneLockGates
import android.app.Activity
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Rect
import android.media.CamcorderProfile
import android.util.Log
import androidx.compose.ui.unit.LayoutDirection
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.datamatrix.encoder.SymbolShapeHint
import java.io.File
import java.io.IOException
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.util.EnumMap
import java.util.concurrent.Executor

/**
 * Implements many unrelated interfaces. Of the shown members, only toString reads kind, so
 * instances differ only in the name they report.
 */
class AppUtilities(@JvmField val kind: Int) :
	WindowBoundsSource,
	CloseListener,
	kotlin.coroutines.f,
	StateRecordPolicy,
	CodewordEncoder,
	HorizontalPlacement,
	BitmapStore,
	MatrixCodeWriter,
	CameraProfileSource,
	ContentScaler,
	ResultListener,
	FileWriterStrategy,
	DataSourceCreator {
	companion object {
		/**
		 * Shared instances that differ only by kind. For example, ELEVEN reports
		 * "StructuralEqualityPolicy" from toString, and the others fall back to the default text.
		 */
		@JvmField
		val ONE: AppUtilities = AppUtilities(1)
		@JvmField
		val TWO: AppUtilities = AppUtilities(2)
		@JvmField
		val THREE: AppUtilities = AppUtilities(3)
		@JvmField
		val FIVE: AppUtilities = AppUtilities(5)
		@JvmField
		val SEVEN: AppUtilities = AppUtilities(7)
		@JvmField
		val EIGHT: AppUtilities = AppUtilities(8)
		@JvmField
		val NINE: AppUtilities = AppUtilities(9)
		@JvmField
		val ELEVEN: AppUtilities = AppUtilities(11)
		@JvmField
		val LOCK: SharedLock = SharedLock()

		@JvmStatic
		fun String.countWords(): Int {
			val trimmed = this.trim()
			if (trimmed.isEmpty()) return 0
			return trimmed.split("".toRegex()).count { it.isNotEmpty() }
		}

		@JvmStatic
		fun AnimationEffects.voiceToneName(): String =
			when (this) {
				is HumanizerPresetHolder -> this.preset.apiKey
				is CustomVoiceDraft -> "custom"
				is Voice -> "custom"
			}

		@JvmStatic
		fun findEndpointConfig(endpoint: Endpoint): EndpointConfig? {
			val configs =
				RemoteConfigs.loadCached(RemoteConfigs.endpointConfig, ConfigRequest(14))
					.orEmpty()
			return configs.find { it.name == endpoint.key }
		}

		@JvmStatic
		fun getRephraseLimit(accurateLimit: Boolean): Int =
			ResourceHelper.getConfiguredValue(
				accurateLimit,
				Endpoint.REPHRASE,
				findEndpointConfig(Endpoint.REPHRASE)?.characterLimit ?: 2000,
			)

		@JvmStatic
		fun getGrammarLimit(accurateLimit: Boolean): Int =
			ResourceHelper.getConfiguredValue(
				accurateLimit,
				Endpoint.GRAMMAR,
				findEndpointConfig(Endpoint.GRAMMAR)?.characterLimit ?: 1000,
			)

		@JvmStatic
		fun getHumanizeLimit(accurateLimit: Boolean): Int =
			ResourceHelper.getConfiguredValue(
				accurateLimit,
				Endpoint.HUMANIZE,
				findEndpointConfig(Endpoint.HUMANIZE)?.characterLimit ?: 1000,
			)

		@JvmStatic
		fun getDictionaryLimit(accurateLimit: Boolean): Int =
			ResourceHelper.getConfiguredValue(
				accurateLimit,
				Endpoint.DICTIONARY,
				findEndpointConfig(Endpoint.DICTIONARY)?.characterLimit ?: 2000,
			)

		@JvmStatic
		fun getEmailLimit(accurateLimit: Boolean): Int =
			ResourceHelper.getConfiguredValue(
				accurateLimit,
				Endpoint.EMAIL,
				findEndpointConfig(Endpoint.EMAIL)?.characterLimit ?: 2000,
			)

		@JvmStatic
		fun getSynonymLimit(accurateLimit: Boolean): Int =
			ResourceHelper.getConfiguredValue(
				accurateLimit,
				Endpoint.SYNONYM,
				findEndpointConfig(Endpoint.SYNONYM)?.characterLimit ?: 2000,
			)

		@JvmStatic
		fun getTranslateLimit(accurateLimit: Boolean): Int =
			ResourceHelper.getConfiguredValue(
				accurateLimit,
				Endpoint.TRANSLATE,
				findEndpointConfig(Endpoint.TRANSLATE)?.characterLimit ?: 1000,
			)

		@JvmStatic
		fun trackScanCheck(endpoint: Endpoint) {
			val usageContext = UsageContext.IN_APP
			Analytics.trackEvent(
				AnalyticsEvent(
					"scan_check",
					mapOf(
						"type" to endpoint.featureValue,
						"usage_context" to usageContext.value,
					),
				),
			)
		}

		@JvmStatic
		fun trackScanCheckApiSuccess(endpoint: Endpoint) {
			val usageContext = UsageContext.IN_APP
			Analytics.trackEvent(
				AnalyticsEvent(
					"scan_check_api",
					mapOf(
						"type" to endpoint.featureValue,
						"usage_context" to usageContext.value,
						"status" to "success",
					),
				),
			)
		}

		@JvmStatic
		fun trackScanCheckApiFail(
			endpoint: Endpoint,
			error: String,
		) {
			val usageContext = UsageContext.IN_APP
			Analytics.trackEvent(
				AnalyticsEvent(
					"scan_check_api",
					mapOf(
						"type" to endpoint.featureValue,
						"usage_context" to usageContext.value,
						"status" to "fail",
						"error" to error,
					),
				),
			)
		}

		@JvmStatic
		fun trackParaphraseTabClick() {
			val usageContext = UsageContext.IN_APP
			Analytics.trackEvent(
				AnalyticsEvent(
					"parapaphrase_result_click_tab",
					mapOf(
						TrackingParams.premiumParam("is_premium"),
						"usage_context" to usageContext.value,
					),
				),
			)
		}

		@JvmStatic
		fun trackParaphraseSuggestionTap(
			chipValue: String?,
			pageScreen: PageScreen,
		) {
			// Premium status is read once, so the lock check and the is_premium field always
			// agree.
			val isPremium = PremiumManager.getInstance().isPremium()
			var toneLockStatus = false
			// The chip counts as locked only when the tone is non-empty and the gate, built from
			// premium status, shows a lock icon for it. A null or empty tone leaves it false.
			chipValue
				?.takeIf { it.isNotEmpty() }
				?.let { tone ->
					if (ToneLockGates.create(isPremium, null).chipStateFor(tone) == ChipState.LOCK_ICON) {
						toneLockStatus = true
					}
				}

			val map =
				buildMap<String, String> {
					// An empty or null tone is left out of the map instead of being sent as an
					// empty value.
					chipValue
						?.takeIf { it.isNotEmpty() }
						?.let { put("tone", it) }
					put("page_name", pageScreen.value)
					put("is_premium", isPremium.toString())

					if (toneLockStatus) {
						put("condition", "tone_locked")
					}
				}
			Analytics.trackEvent(
				AnalyticsEvent(
					"result_tap_paraphrase_suggestion",
					map,
				),
			)
		}

		@JvmStatic
		fun trackHumanizeResultCopy(
			voice: AnimationEffects,
			itemNumber: Int,
			pageScreen: PageScreen,
		) {
			Analytics.trackEvent(
				AnalyticsEvent(
					"result_humanize_tap_copy",
					mapOf(
						"type" to "humanize",
						"usage_context" to "in_app",
						"page_name" to pageScreen.value,
						"item_number" to itemNumber.toString(),
						"tone" to voice.voiceToneName(),
					),
				),
			)
		}

		@JvmStatic
		fun trackHumanizerResultView(
			voice: AnimationEffects,
			itemNumber: Int,
		) {
			Analytics.trackEvent(
				AnalyticsEvent(
					"humanizer_result_view",
					mapOf(
						"tone" to voice.voiceToneName(),
						"item_number" to itemNumber.toString(),
					),
				),
			)
		}

		@JvmStatic
		fun trackResultTapHumanize(type: HumanizeResultTapType) {
			Analytics.trackEvent(
				AnalyticsEvent(
					"result_tap_humanize",
					mapOf(
						"type" to type.value,
					),
				),
			)
		}

		@JvmStatic
		fun trackHumanizeClickCheck(
			screen: PageScreen,
			value: String,
			pageNameType: HumanizeInputType,
			wordInput: Int,
			voice: AnimationEffects,
		) {
			Analytics.trackEvent(
				AnalyticsEvent(
					"humanize_click_check",
					mapOf(
						"page_name" to screen.value,
						"value" to TextTruncation.truncate(99, value),
						"type" to pageNameType.value,
						"word_input" to wordInput.toString(),
						"tone" to voice.voiceToneName(),
					),
				),
			)
		}

		@JvmStatic
		fun trackHumanizeVoiceSelect(
			voice: AnimationEffects,
			pageScreen: PageScreen,
		) {
			Analytics.trackEvent(
				AnalyticsEvent(
					"humanize_voice_select",
					mapOf(
						"tone" to voice.voiceToneName(),
						"page_name" to pageScreen.value,
					),
				),
			)
		}

		@JvmStatic
		fun String?.trimLastSegment(delimiter: String): String? {
			if (isNullOrEmpty()) return this
			if (delimiter.isEmpty()) return this
			val lastIndex = this.lastIndexOf(delimiter)
			if (lastIndex == -1) return this
			return this.substring(0, lastIndex)
		}

		@JvmStatic
		fun analyzeVoiceInput(
			description: String,
			sample: String,
		): Map<String, String> {
			// word_input reports both counts in one string, for example "description (3), sample
			// (0)".
			val descriptionWordCount = description.countWords()
			val sampleWordCount = sample.countWords()
			val wordCountDesc = "description ($descriptionWordCount), sample ($sampleWordCount)"

			val type =
				when {
					description.isNotBlank() && sample.isNotBlank() -> HumanizeVoiceAnalyzeType.BOTH
					description.isNotBlank() -> HumanizeVoiceAnalyzeType.DESCRIPTION
					else -> HumanizeVoiceAnalyzeType.SAMPLE
				}
			return mapOf(
				"value" to TextTruncation.truncate(99, "$description//$sample"),
				"type" to type.value,
				"word_input" to wordCountDesc,
			)
		}
	}

	override fun arrangeLayout(
		density: LayoutDensity,
		containerWidth: Int,
		values: IntArray,
		direction: LayoutDirection,
		result: IntArray,
	) {
		ng.b(values, result, false)
	}

	override fun onReset() {}

	override fun onObjectChanged(output: Any?) {}

	override fun createDataSource(): PlaybackSource = DefaultPlaybackSource(false)

	override fun getCamcorderProfile(
		cameraId: Int,
		quality: Int,
	): CamcorderProfile? = CamcorderProfile.get(cameraId, quality)

	override fun hasCamcorderProfile(
		cameraId: Int,
		quality: Int,
	): Boolean = CamcorderProfile.hasProfile(cameraId, quality)

	override fun createBitmap(
		width: Int,
		height: Int,
		config: Bitmap.Config,
	): Bitmap = Bitmap.createBitmap(width, height, config)

	override fun createBitmapCopy(
		width: Int,
		height: Int,
		config: Bitmap.Config,
	): Bitmap = Bitmap.createBitmap(width, height, config)

	override fun valuesEqual(
		a: Any?,
		b: Any?,
	): Boolean = a == b

	/**
	 * Passes a ClassKey pairing BackgroundTaskQualifier with Executor to x, casts the result to
	 * Executor and wraps it with ExecutorDispatchers.fromExecutor. A result of another type throws
	 * ClassCastException.
	 */
	override fun createExecutor(x: x71): Any = ExecutorDispatchers.fromExecutor(x.d(ClassKey(BackgroundTaskQualifier::class.java, Executor::class.java)) as Executor)

	override fun recycleBitmap(bitmap: Bitmap) {
		bitmap.recycle()
	}

	override fun release(cameraId: Int) {}

	/**
	 * Both arguments pack two floats, the first in the high 32 bits and the second in the low 32
	 * bits. If a is no larger than b on both axes, the result is (1.0, 1.0). Otherwise both halves
	 * carry the single factor from ScaleMath.minFillScale, so the aspect ratio is kept.
	 */
	override fun maxVector(a: Long, b: Long): Long {
		val ax = java.lang.Float.intBitsToFloat((a shr 32).toInt())
		val bx = java.lang.Float.intBitsToFloat((b shr 32).toInt())
		if (ax <= bx) {
			val ay = java.lang.Float.intBitsToFloat((a and 0xFFFFFFFFL).toInt())
			val by = java.lang.Float.intBitsToFloat((b and 0xFFFFFFFFL).toInt())
			if (ay <= by) {
				// Source already fits: no scaling on either axis
				val w = (java.lang.Float.floatToRawIntBits(1.0f).toLong() and 0xFFFFFFFFL)
				val h = (java.lang.Float.floatToRawIntBits(1.0f).toLong() shl 32)
				val packed = h or w
				return packed
			}
		}
		val scale = ScaleMath.minFillScale(a, b)
		// The same float bits go into both halves, so one scale applies to width and height alike.
		val w = java.lang.Float.floatToRawIntBits(scale).toLong() and 0xFFFFFFFFL
		val h = java.lang.Float.floatToRawIntBits(scale).toLong() shl 32
		return h or w
	}

	/**
	 * Encodes one step of input as the mode-0 encoder inside encodeDataMatrix. It reads and
	 * advances ld.pos and appends through ld.writeCodeword. To hand the following characters to
	 * another encoder, it sets ld.newEncoding.
	 */
	override fun encodeCharacter(ld: MatrixEncodingState) {
		val input = ld.message
		var startPos = ld.pos
		val len = input.length

		// Count consecutive digits
		var digitCount = 0
		// Counts the run of consecutive digits from the current position. Only whether the run
		// reaches two matters below.
		if (startPos < len) {
			var c = input[startPos].code
			while (ObjectUtil.isDigit(c.toChar()) && startPos < len) {
				digitCount++
				startPos++
				if (startPos < len) {
					c = input[startPos].code
				}
			}
		}

		// Two digits are packed into one codeword as 130 plus their two-digit value. For example,
		// "42" becomes 130 + 4*10 + 2 = 172, and the position moves by 2.
		if (digitCount >= 2) {
			var d1 = input[ld.pos].code
			var d2 = input[ld.pos + 1].code
			if (!ObjectUtil.isDigit(d1.toChar()) || !ObjectUtil.isDigit(d2.toChar())) {
				throw IllegalArgumentException("not digits: " + d1.toChar() + d2.toChar())
			}
			d1 -= 48
			d2 -= 48
			ld.writeCodeword((130 + d1 * 10 + d2).toChar())
			ld.pos += 2
			return
		}

		val c = ld.currentChar().code
		// The lookahead is given the current position and current mode 0, and returns the mode the
		// next characters should use.
		val curMode = ObjectUtil.lookAheadTest(ld.pos, 0, input)

		// Any mode other than 0 latches to another encoder and records it as the next mode
		when (curMode) {
			0 -> {
				// Characters above the plain range take two codewords: the fixed codeword 0xEB,
				// then the character code minus 127. For example, 200 becomes 0xEB followed by 73.
				if (ObjectUtil.isExtendedAscii(c.toChar())) {
					ld.writeCodeword('\u00EB')
					val encoded = c - 127
					ld.writeCodeword(encoded.toChar())
					ld.pos++
					return
				}
				// Plain characters are written as their code plus one. For example, 'A' (65)
				// becomes 66.
				ld.writeCodeword((c + 1).toChar())
				ld.pos++
			}
			1 -> {
				// The latch branches write a codeword but do not advance pos, so the newly
				// selected encoder consumes the same character on the next loop pass.
				ld.writeCodeword('\u00E6')
				ld.newEncoding = 1
			}
			2 -> {
				ld.writeCodeword('\u00EF')
				ld.newEncoding = 2
			}
			3 -> {
				ld.writeCodeword('\u00EE')
				ld.newEncoding = 3
			}
			4 -> {
				ld.writeCodeword('\u00F0')
				ld.newEncoding = 4
			}
			5 -> {
				ld.writeCodeword('\u00E7')
				ld.newEncoding = 5
			}
			else -> throw IllegalStateException("Illegal mode: $curMode")
		}
	}

	override fun writeByteBuffer(
		o: Any?,
		file: File,
		tl: EncodeOptions,
	): Boolean {
		// A value that is not a ByteBuffer fails the cast with ClassCastException, which the
		// IOException handler below does not catch.
		val data = o as ByteBuffer
		return try {
			ByteBufferFiles.writeToFile(data, file)
			// A write failure is reported as false instead of being thrown.
			true
		} catch (e: IOException) {
			Log.isLoggable("ByteBufferEncoder", Log.DEBUG)
			false
		}
	}

	override fun getWindowBounds(activity: Activity): Rect {
		// Reads the hidden windowConfiguration field of Configuration by reflection and calls its
		// getBounds method. It returns a copy of the Rect, so the caller cannot change the
		// platform's instance.
		val config = activity.getResources().getConfiguration()
		try {
			val windowConfigField: Field = Configuration::class.java.getDeclaredField("windowConfiguration")
			windowConfigField.setAccessible(true)
			val windowConfiguration = windowConfigField.get(config)

			val getBoundsMethod: Method = windowConfiguration!!.javaClass.getDeclaredMethod("getBounds")
			val bounds = getBoundsMethod.invoke(windowConfiguration) as Rect
			return Rect(bounds)
		} catch (e: Exception) {
			// Only the four reflection failures switch to ColorPalette.boundsFallback. Any other
			// exception, such as a null windowConfiguration, is rethrown.
			if (e is NoSuchFieldException || e is NoSuchMethodException || e is IllegalAccessException || e is InvocationTargetException) {
				return ColorPalette.boundsFallback.getWindowBounds(activity)
			}
			throw e
		}
	}

	override fun toString(): String =
		when (kind) {
			11 -> "StructuralEqualityPolicy"
			15 -> ""
			20 -> "CompositionErrorContext"
			else -> super.toString()
		}

	override fun encodeDataMatrix(
		content: String,
		format: BarcodeFormat,
		hints: EnumMap<EncodeHintType, Any>
	): BitGrid {
		// 如果没有输入任何内容，抛出异常
		if (content.isEmpty()) {
			throw IllegalArgumentException("Found empty contents")
		}
		if (format !== BarcodeFormat.DATA_MATRIX) {
			throw IllegalArgumentException("Can only encode DATA_MATRIX, but got $format")
		}
		var shape: SymbolShapeHint = SymbolShapeHint.FORCE_NONE
		// Without a shape hint, FORCE_NONE is kept.
		val requestedShape: SymbolShapeHint? = hints.get(EncodeHintType.DATA_MATRIX_SHAPE) as SymbolShapeHint?
		if (requestedShape != null) shape = requestedShape

		if (hints.get(EncodeHintType.MIN_SIZE) != null) {
			throw ClassCastException()
		}

		if (hints.get(EncodeHintType.MAX_SIZE) != null) {
			throw ClassCastException()
		}

		// The array index is the mode number used by encodeCharacter and the other encoders. For
		// example, newEncoding 2 selects TextModeEncoder(0), and index 0 is this class's own
		// encodeCharacter.
		val encoders: Array<CodewordEncoder> = arrayOf<CodewordEncoder>(AppUtilities(14), AudioEventLogger(19), TextModeEncoder(0), TextModeEncoder(1), ColorPalette(26), ByteModeEncoder(16))

		val ld: MatrixEncodingState = MatrixEncodingState()
		// ISO-8859-1 encoding turns unmappable characters into '?'. A '?' byte whose source
		// character is not '?' therefore means the input cannot be encoded.
		val bytes = content.toByteArray(StandardCharsets.ISO_8859_1)
		val sb = java.lang.StringBuilder(bytes.size)
		for (i in bytes.indices) {
			val c = (bytes[i].toInt() and 0xff).toChar()
			if (c == '?' && content[i] != '?') {
				throw IllegalArgumentException("Message contains characters outside ISO-8859-1 encoding.")
			}
			sb.append(c)
		}
		ld.message = sb.toString()

		ld.symbolShape = SymbolShapeHint.FORCE_NONE
		ld.codewords = java.lang.StringBuilder(content.length)
		ld.newEncoding = -1
		ld.symbolShape = shape

		if (content.startsWith("") && content.endsWith("")) {
			ld.writeCodeword('\u00EC')
			ld.skipAtEnd = 2
			ld.pos += 7
		} else if (content.startsWith("") && content.endsWith("")) {
			ld.writeCodeword('\u00ED')
			ld.skipAtEnd = 2
			ld.pos += 7
		}

		// Encoding always starts in mode 0, and a requested switch takes effect before the next
		// character is read.
		var encodingMode: Int = 0

		// Run the active encoder; it may request a switch to another mode
		while (ld.hasMoreCharacters()) {
			encoders[encodingMode].encodeCharacter(ld)

			// newEncoding is reset to -1 after each switch, so a request is used only once.
			if (ld.newEncoding >= 0) {
				encodingMode = ld.newEncoding
				ld.newEncoding = -1
			}
		}

		val codewords = ld.codewords as java.lang.StringBuilder
		val capacity = codewords.length
		// Picks a symbol size for the current codeword count, and that symbol's dataCapacity
		// becomes the target the padding fills up to.
		ld.updateSymbolInfo(codewords.length)
		val minimumCapacity: Int = (ld.symbolInfo as SymbolLayout).dataCapacity
		if (capacity < minimumCapacity) {
			// A trailing 0xFE is written only when space remains and the last active mode is not
			// 0, 4 or 5.
			if (encodingMode != 0 && encodingMode != 5 && encodingMode != 4) {
				ld.writeCodeword('\u00FE')
			}
		}
		// The first pad codeword is always 0x81, and the rest come from the position-based formula
		// below.
		if (codewords.length < minimumCapacity) {
			codewords.append('\u0081')
		}
		// Fill the remaining capacity with pseudo-random pad codewords
		while (codewords.length < minimumCapacity) {
			// Each pad codeword depends on its 1-based position. For example, at length 10, (11 *
			// 149) % 253 = 121, plus 130 gives 251, which is kept because it does not exceed 254.
			// Values above 254 wrap by subtracting 254.
			val pad = (((codewords.length + 1) * 149) % 253) + 1 + 129
			if (pad > 254) {
				codewords.append((pad - 254).toChar())
			} else {
				codewords.append(pad.toChar())
			}
		}
		val newCodewords = codewords.toString()

		// The symbol is looked up again for the padded length. The check below throws if its
		// capacity differs from that length.
		val symbolInfo = SymbolLayout.lookup(newCodewords.length, shape)

		// Append the error correction codewords
		val dataLength = newCodewords.length
		val dataCapacity = symbolInfo.dataCapacity
		if (dataLength != dataCapacity) {
			throw IllegalArgumentException("The number of codewords does not match the selected symbol")
		}
		val errorCodewords = symbolInfo.errorCodewords
		val withEcc = java.lang.StringBuilder(dataCapacity + errorCodewords)
		withEcc.append(newCodewords)
		val blockCount = symbolInfo.interleavedBlockCount()
		// With one block, the error codewords for all the data simply follow it.
		if (blockCount == 1) {
			withEcc.append(ErrorCorrectionCodes.createBlock(errorCodewords, newCodewords))
		} else {
			// The builder's capacity was sized to data plus error codewords, so this makes room
			// for writing interleaved error codewords by index.
			withEcc.setLength(withEcc.capacity())
			val dataSizes = IntArray(blockCount)
			val errorSizes = IntArray(blockCount)
			val startPositions = IntArray(blockCount)
			for (block in 0 until blockCount) {
				dataSizes[block] = symbolInfo.dataLengthForBlock(block + 1)
				errorSizes[block] = symbolInfo.errorLengthPerBlock
				startPositions[block] = 0
				if (block > 0) {
					startPositions[block] = startPositions[block - 1] + dataSizes[block]
				}
			}
			for (block in 0 until blockCount) {
				val blockData = java.lang.StringBuilder(dataSizes[block])
				// Block b takes every blockCount-th data codeword starting at b. For example, with
				// 2 blocks and 6 data codewords, block 0 gets indices 0, 2 and 4, and block 1 gets
				// 1, 3 and 5.
				var dataIndex = block
				while (dataIndex < dataCapacity) {
					blockData.append(newCodewords[dataIndex])
					dataIndex += blockCount
				}
				val blockEcc = ErrorCorrectionCodes.createBlock(errorSizes[block], blockData.toString())
				var eccPos = block
				var eccIndex = 0
				// The block's error codewords are written back the same way, at dataCapacity + b,
				// then every blockCount-th slot after it.
				while (eccPos < errorSizes[block] * blockCount) {
					withEcc.setCharAt(dataCapacity + eccPos, blockEcc[eccIndex])
					eccPos += blockCount
					eccIndex++
				}
			}
		}
		val allCodewords = withEcc.toString()

		// Place the codewords into the module grid
		val regionWidth = symbolInfo.regionWidth
		val regionHeight = symbolInfo.regionHeight
		// ModulePlacement sizes the module grid to the data area only. The region borders are
		// added later.
		val placement = ModulePlacement(allCodewords, symbolInfo.horizontalRegionCount() * regionWidth, symbolInfo.verticalRegionCount() * regionHeight)
		// Placement starts at row 4, column 0. pos counts codewords, and each one fills 8 modules.
		var row = 4
		var pos = 0
		var col = 0
		var numCols: Int
		var numRows: Int
		var rowMinus2: Int
		var modules: ByteArray = placement.modules as ByteArray
		do {
			numCols = placement.numCols
			numRows = placement.numRows
			// This and the next three conditions are special starting points of the sweep. At each
			// one, the bits of codeword pos are split between the bottom or left edge and the
			// top-right corner instead of forming the usual shape.
			if (row == numRows && col == 0) {
				val lastRow = numRows - 1
				placement.placeModule(lastRow, 0, pos, 1)
				placement.placeModule(lastRow, 1, pos, 2)
				placement.placeModule(lastRow, 2, pos, 3)
				placement.placeModule(0, numCols - 2, pos, 4)
				val lastCol = numCols - 1
				placement.placeModule(0, lastCol, pos, 5)
				placement.placeModule(1, lastCol, pos, 6)
				placement.placeModule(2, lastCol, pos, 7)
				placement.placeModule(3, lastCol, pos, 8)
				pos++
			}
			rowMinus2 = numRows - 2
			if (row == rowMinus2 && col == 0 && numCols % 4 != 0) {
				placement.placeModule(numRows - 3, 0, pos, 1)
				placement.placeModule(rowMinus2, 0, pos, 2)
				placement.placeModule(numRows - 1, 0, pos, 3)
				placement.placeModule(0, numCols - 4, pos, 4)
				placement.placeModule(0, numCols - 3, pos, 5)
				placement.placeModule(0, numCols - 2, pos, 6)
				val lastCol = numCols - 1
				placement.placeModule(0, lastCol, pos, 7)
				placement.placeModule(1, lastCol, pos, 8)
				pos++
			}
			if (row == rowMinus2 && col == 0 && numCols % 8 == 4) {
				placement.placeModule(numRows - 3, 0, pos, 1)
				placement.placeModule(rowMinus2, 0, pos, 2)
				placement.placeModule(numRows - 1, 0, pos, 3)
				placement.placeModule(0, numCols - 2, pos, 4)
				val lastCol = numCols - 1
				placement.placeModule(0, lastCol, pos, 5)
				placement.placeModule(1, lastCol, pos, 6)
				placement.placeModule(2, lastCol, pos, 7)
				placement.placeModule(3, lastCol, pos, 8)
				pos++
			}
			// This corner case triggers only after the sweep has passed the bottom, at row numRows
			// + 4 and column 2, and only for widths divisible by 8.
			if (row == numRows + 4 && col == 2 && numCols % 8 == 0) {
				val nextPos = pos + 1
				val lastRow = numRows - 1
				placement.placeModule(lastRow, 0, pos, 1)
				val lastCol = numCols - 1
				placement.placeModule(lastRow, lastCol, pos, 2)
				val colMinus3 = numCols - 3
				placement.placeModule(0, colMinus3, pos, 3)
				val colMinus2 = numCols - 2
				placement.placeModule(0, colMinus2, pos, 4)
				placement.placeModule(0, lastCol, pos, 5)
				placement.placeModule(1, colMinus3, pos, 6)
				placement.placeModule(1, colMinus2, pos, 7)
				placement.placeModule(1, lastCol, pos, 8)
				pos = nextPos
			}
			// Sweep diagonally upward
			while (true) {
				modules = placement.modules as ByteArray
				// A negative module value marks a cell not yet filled, as these checks treat it.
				// Cells already set by a corner case are skipped, and off-grid positions are
				// visited without placing anything.
				if (row < numRows && col >= 0 && modules[row * numCols + col] < 0) {
					placement.placeUtah(row, col, pos)
					pos++
				}
				val nextRow = row - 2
				val nextCol = col + 2
				if (nextRow < 0 || nextCol >= numCols) {
					break
				}
				row = nextRow
				col = nextCol
			}
			// The next downward sweep begins one row above and five columns right of the last cell
			// visited. After that sweep, the next upward sweep begins five rows below and one
			// column left.
			row--
			col += 5
			// Sweep diagonally downward
			while (true) {
				if (row >= 0 && col < numCols && modules[row * numCols + col] < 0) {
					placement.placeUtah(row, col, pos)
					pos++
				}
				val nextRow = row + 2
				val nextCol = col - 2
				if (nextRow >= numRows || nextCol < 0) {
					break
				}
				row = nextRow
				col = nextCol
			}
			row += 5
			col--
		} while (row < numRows || col < numCols)
		val lastCol = numCols - 1
		val lastRow = numRows - 1
		// If the bottom-right module is still unset, it is set to 1 together with the module at
		// (numRows - 2, numCols - 2). rowMinus2 still holds numRows - 2 from the loop.
		if (modules[lastRow * numCols + lastCol] < 0) {
			val filled = 1.toByte()
			modules[lastRow * numCols + lastCol] = filled
			modules[rowMinus2 * numCols + (numCols - 2)] = filled
		}

		// Add the alignment patterns and finder borders around each data region
		val symbolDataWidth = symbolInfo.horizontalRegionCount() * regionWidth
		val symbolDataHeight = symbolInfo.verticalRegionCount() * regionHeight
		// Each data region gains a one-module border on every side. For example, one 10x10 region
		// gives a 12x12 matrix.
		val matrix = ModuleMatrix(
			symbolInfo.horizontalRegionCount() * regionWidth + (symbolInfo.horizontalRegionCount() shl 1),
			symbolInfo.verticalRegionCount() * regionHeight + (symbolInfo.verticalRegionCount() shl 1),
		)
		var matrixY = 0
		for (y in 0 until symbolDataHeight) {
			val rowInRegion = y % regionHeight
			// At the start of each region row, a row of alternating modules is written, set at
			// even x.
			if (rowInRegion == 0) {
				var matrixX = 0
				for (x in 0 until symbolInfo.horizontalRegionCount() * regionWidth + (symbolInfo.horizontalRegionCount() shl 1)) {
					matrix.setModule(matrixX, matrixY, x % 2 == 0)
					matrixX++
				}
				matrixY++
			}
			var matrixX = 0
			for (x in 0 until symbolDataWidth) {
				val colInRegion = x % regionWidth
				// The left edge of every region is a solid set module.
				if (colInRegion == 0) {
					matrix.setModule(matrixX, matrixY, true)
					matrixX++
				}
				matrix.setModule(matrixX, matrixY, modules[y * numCols + x].toInt() == 1)
				val nextX = matrixX + 1
				// The right edge of a region alternates, set on even data rows, and the write
				// skips past it.
				if (colInRegion == regionWidth - 1) {
					matrix.setModule(nextX, matrixY, y % 2 == 0)
					matrixX += 2
				} else {
					matrixX = nextX
				}
			}
			val nextY = matrixY + 1
			// After the last data row of a region, a solid row of set modules is written.
			if (rowInRegion == regionHeight - 1) {
				var borderX = 0
				for (x in 0 until symbolInfo.horizontalRegionCount() * regionWidth + (symbolInfo.horizontalRegionCount() shl 1)) {
					matrix.setModule(borderX, nextY, true)
					borderX++
				}
				matrixY += 2
			} else {
				matrixY = nextY
			}
		}

		// Scale the module matrix into a 200x200 output unless it is larger
		val matrixWidth = matrix.width
		// Each side is at least 200. For example, a 12x12 matrix gets multiple 200/12 = 16, and
		// padding (200 - 192) / 2 = 4 on each side.
		val outputWidth = Math.max(200, matrixWidth)
		val matrixHeight = matrix.height
		val outputHeight = Math.max(200, matrixHeight)
		val multiple = Math.min(outputWidth / matrixWidth, outputHeight / matrixHeight)
		var leftPadding = (outputWidth - matrixWidth * multiple) / 2
		var topPadding = (outputHeight - matrixHeight * multiple) / 2
		val output: BitGrid
		// A matrix wider or taller than 200 is drawn at its own size with no padding, and then
		// multiple works out to 1.
		if (200 >= matrixHeight && 200 >= matrixWidth) {
			output = BitGrid(200, 200)
		} else {
			output = BitGrid(matrixWidth, matrixHeight)
			leftPadding = 0
			topPadding = 0
		}
		val outputBits = output.bits
		// The grid is cleared before drawing, so only set modules produce set bits.
		for (index in 0 until outputBits.size) {
			outputBits[index] = 0
		}
		var inputY = 0
		var outputY = topPadding
		while (inputY < matrixHeight) {
			var outputX = leftPadding
			var inputX = 0
			while (inputX < matrixWidth) {
				if (matrix.moduleAt(inputX, inputY).toInt() == 1) {
					// Each set module becomes a multiple-by-multiple square at its scaled, padded
					// position.
					output.setRegion(outputX, outputY, multiple, multiple)
				}
				inputX++
				outputX += multiple
			}
			inputY++
			outputY += multiple
		}
		return output
	}
}
